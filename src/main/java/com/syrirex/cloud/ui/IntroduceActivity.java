/*
 * Shows a three-page introduction and then starts face recognition. The next button moves step
 * from 1 to 3, fading out the current page and revealing the next when the fade ends. On page 3,
 * or when the inducePass image is tapped, the activity returns RESULT_OK, finishes and calls
 * AEyeApi.runAEye. Back returns RESULT_CANCELED.
 */
package com.syrirex.cloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braviria.cordova.siperpage.R;
import com.braviria.jlpsi.api.AEyeApi;

public class IntroduceActivity extends Activity {
    TextView induceNext;
    ImageView inducePass;
    int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);

        step = 1;

        induceStep1 = findViewById(R.id.induceStep1);
        induceStep2 = findViewById(R.id.induceStep2);
        induceStep3 = findViewById(R.id.induceStep3);

        induceNext = findViewById(R.id.induceNext);
        induceNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // step advances as soon as a fade starts, so a tap during the 500 ms fade already
                // acts on the next step.
                if (step == 1) {
                    gotoStep2();
                } else if (step == 2) {
                    gotoStep3();
                } else if (step == 3) {
                    setResult(Activity.RESULT_OK);
                    // finish only schedules the close, so runAEye still runs after it.
                    finish();
                    runAEye();
                }
            }
        });
        inducePass = findViewById(R.id.inducePass);
        inducePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
                runAEye();
            }
        });
    }

    LinearLayout induceStep1, induceStep2, induceStep3;

    private void runAEye() {
        // Relies on an AEyeApi instance created earlier by getInstance(Activity); that instance
        // carries its own Activity, not this one.
        AEyeApi.getInstance().runAEye("authenticate");
    }

    private void gotoStep2() {
        // Fades the current page from full to no opacity; the page is hidden and the next one
        // shown only in onAnimationEnd.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                induceStep1.setVisibility(View.GONE);
                induceStep2.setVisibility(View.VISIBLE);
            }
        });
        induceStep1.startAnimation(animation);
        step = 2;
    }

    private void gotoStep3() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                induceStep2.setVisibility(View.GONE);
                induceStep3.setVisibility(View.VISIBLE);
                // The label changes only once page 3 is shown, marking that the next tap finishes.
                induceNext.setText("完 成");
            }
        });
        induceStep2.startAnimation(animation);
        step = 3;
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super, which finishes the activity.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
