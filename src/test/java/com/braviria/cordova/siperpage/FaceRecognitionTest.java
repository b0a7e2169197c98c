/*
 * Checks the face-recognition actions through the page bridge, plus the introduction screens.
 * Camera frames are files in a temporary folder named by the aeye.frames.dir system property, set
 * before each test. frame writes one file and returns its Base64 text, the form the result arrays
 * carry. Other tests cover how the face API follows the newest MainActivity, how setFaceIndex
 * stores the camera index in SettingData, and how IntroduceActivity steps forward, skips and backs
 * out.
 */
package com.braviria.cordova.siperpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.braviria.jlpsi.api.AEyeApi;
import com.braviria.jlpsi.api.setting.SettingData;
import com.syrirex.cloud.ui.IntroduceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {
    @Rule
    public TemporaryFolder camera = new TemporaryFolder();

    @Before
    public void pointTheCameraAtAFolder() {
        System.setProperty("aeye.frames.dir", camera.getRoot().getPath());
    }

    private String frame(String name, String bytes) throws Exception {
        File file = camera.newFile(name);
        Files.write(file.toPath(), bytes.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 text on one line, the same as the entries in the result's JSON
        // arrays.
        return Base64.encodeToString(bytes.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    @Test
    public void runAEyeAnswersTheCameraFrames() throws Exception {
        String first = frame("0.jpg", "first frame");
        String second = frame("1.jpg", "second frame");
        WebPage page = WebPage.start(null);

        String answer = page.exec("runAEye", "[]");

        assertTrue(answer, answer.startsWith("S01 "));
        // substring(4) drops "S01 " and leaves the result object.
        JSONObject result = new JSONObject(answer.substring(4));
        assertEquals(1, result.getInt("status"));
        // The first frame file, 0.jpg, is expected in aliveString, and the second, 1.jpg, in
        // imageString.
        assertEquals(new JSONArray().put(first).toString(), result.getJSONArray("aliveString").toString());
        assertEquals(new JSONArray().put(second).toString(), result.getJSONArray("imageString").toString());
        assertEquals("authenticate", result.getString("flag"));
    }

    @Test
    public void runAEyeWithoutFramesTimesOutWithEmptyArrays() throws Exception {
        WebPage page = WebPage.start(null);

        JSONObject result = new JSONObject(page.exec("runAEye", "[]").substring(4));

        // Status 2 with empty arrays matches AEyeResult's "[]" defaults, which hold when no photos
        // are set.
        assertEquals(2, result.getInt("status"));
        assertEquals(0, result.getJSONArray("imageString").length());
        assertEquals(0, result.getJSONArray("aliveString").length());
    }

    @Test
    public void reopenedAppRecognizesOnItsNewScreen() {
        WebPage.start(null);
        // onCreate calls AEyeApi.getInstance(this).init() on each launch, so the second activity
        // replaces the first.
        WebPage reopened = WebPage.start(null);

        assertSame(reopened.activity, AEyeApi.getInstance().getActivity());
    }

    @Test
    public void faceIndexIsKeptAndANonNumericOneIsRefused() {
        WebPage page = WebPage.start(null);

        assertEquals("S01 ssuccess", page.exec("setFaceIndex", "[\"0\"]"));
        assertEquals("S01 s0", page.exec("getFaceIndex", "[]"));
        // A new SettingData reads straight from SharedPreferences. Getting 0 rather than the
        // default 1 shows that setFaceIndex saved the index, not only held it in memory.
        SettingData fresh = new SettingData();
        fresh.updateData(RuntimeEnvironment.getApplication());
        assertEquals(0, fresh.getCameraId());

        // The refusal answers F09 and leaves the stored 0, which a freshly launched page still
        // reports.
        String refused = page.exec("setFaceIndex", "[\"x\"]");
        assertTrue(refused, refused.startsWith("F09 "));
        assertEquals("S01 s0", WebPage.start(null).exec("getFaceIndex", "[]"));
    }

    @Test
    public void introductionStepsThroughToRecognition() {
        // Launching a page first gives the face API an activity before the introduction screen
        // opens.
        WebPage.start(null);
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        TextView next = (TextView) intro.findViewById(R.id.induceNext);

        next.performClick();
        // Idling for a second lets delayed main-looper work run before the step views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, intro.findViewById(R.id.induceStep1).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.induceStep2).getVisibility());

        next.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.induceStep3).getVisibility());
        assertEquals("完 成", next.getText().toString());

        // Clearing the log first means any entry under AEyeApi.TAG afterwards came from the final
        // click.
        ShadowLog.clear();
        next.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        assertTrue(ShadowLog.getLogsForTag(AEyeApi.TAG).size() > 0);
    }

    @Test
    public void introductionSkipAndBack() {
        WebPage.start(null);
        IntroduceActivity skipped = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        ShadowLog.clear();
        skipped.findViewById(R.id.inducePass).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(skipped).getResultCode());
        assertTrue(ShadowLog.getLogsForTag(AEyeApi.TAG).size() > 0);

        IntroduceActivity left = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        // Backing out finishes with RESULT_CANCELED, whereas skipping and completing both report
        // RESULT_OK.
        left.onBackPressed();
        assertTrue(left.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
    }
}
