package com.braviria.cordova.siperpage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The web page's side of Cordova's bridge, as cordova.js drives it: prompts to the web view's
 * chrome client, which reach PluginManager.exec. Answers come back in the bridge's wire form,
 * "S01 s..." (success) or "F09 s..." (error), without their length and callback id.
 */
class WebPage {
    final MainActivity activity;
    private final WebView webView;
    private final String secret;

    WebPage(MainActivity activity) {
        this.activity = activity;
        webView = (WebView) activity.findViewById(100);
        secret = prompt("", "gap_init:0");
    }

    /** Starts MainActivity as Android starts the launcher, with the given "auth" extra. */
    static WebPage start(String auth) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                        .putExtra("auth", auth));
        return new WebPage(controller.setup().get());
    }

    String exec(String action, String args) {
        return decode(prompt(args, "gap:[" + secret + ",\"JlpsiPlugin\",\"" + action + "\",\"" + action + "\"]"));
    }

    /** Answers that arrived after exec returned. */
    String poll() {
        shadowOf(Looper.getMainLooper()).idle();
        return decode(prompt("", "gap_poll:" + secret));
    }

    private String prompt(String message, String defaultValue) {
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        webView.getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html",
                message, defaultValue, result);
        return result.getStringResult();
    }

    /** One message "<length> <status> <callbackId> <payload>" becomes "<status> <payload>". */
    private static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty())
            return null;
        String[] parts = encoded.split(" ", 4);
        return parts[1] + " " + parts[3];
    }
}
