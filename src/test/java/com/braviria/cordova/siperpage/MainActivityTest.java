/*
 * Checks what a launch sets up and the simple bridge actions, each test starting a fresh
 * MainActivity. The launcher test grants phone state and gives the shadow telephony service a
 * device id. It then checks the start page, the registered JlpsiPlugin, the initialised image
 * loader and the id stored on the application. The other tests call version, sdk, model, billPay,
 * toPhone, getCamera, openAuth and an unknown action, and compare the wire answers and the started
 * intents.
 */
package com.braviria.cordova.siperpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braviria.jlpsi.plugin.JlpsiPlugin;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.cordova.CordovaWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensThePageWithThePluginAndStoresTheDeviceId() {
        Context app = RuntimeEnvironment.getApplication();
        // Granted before launch, together with a device id, so the launch can read the id and
        // store it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");

        WebPage page = WebPage.start(null);

        // 100 is the same id WebPage uses to find Cordova's web view.
        WebView webView = (WebView) page.activity.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(((CordovaWebViewEngine.EngineView) webView).getCordovaWebView().getPluginManager()
                .getPlugin("JlpsiPlugin") instanceof JlpsiPlugin);
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("860000000000017", ((MainAppliation) app).getPhoneDeviceId());
    }

    @Test
    public void appAndDeviceFacts() {
        WebPage page = WebPage.start(null);

        // 1.0.0 is the installed versionName that getVersion returns and that AppUpdateTest
        // compares against.
        assertEquals("S01 s1.0.0", page.exec("version", "[]"));
        assertEquals("S01 s" + Build.VERSION.RELEASE, page.exec("sdk", "[]"));
        assertEquals("S01 s" + Build.MODEL, page.exec("model", "[]"));
    }

    @Test
    public void billPayShowsTheUrlInWebViewActivity() {
        WebPage page = WebPage.start(null);

        assertEquals("S01 ssuccess", page.exec("billPay", "[\"https://pay.example.com/bill?id=7\"]"));

        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Running the started intent shows WebViewActivity loading the url extra in the WebView it
        // sets as content.
        WebViewActivity bill = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        ViewGroup content = (ViewGroup) bill.findViewById(android.R.id.content);
        assertEquals("https://pay.example.com/bill?id=7",
                shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void toPhoneDialsStringAndNumberArguments() {
        WebPage page = WebPage.start(null);

        assertEquals("S01 ssuccess", page.exec("toPhone", "[\"10086\"]"));
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());

        // A JSON number is accepted as well as a string, and it gives the same kind of tel: URI.
        page.exec("toPhone", "[12345]");
        assertEquals(Uri.parse("tel:12345"), shadowOf(page.activity).getNextStartedActivity().getData());
    }

    @Test
    public void getCameraOpensTheFrontCamera() {
        WebPage page = WebPage.start(null);

        assertEquals("S01 ssuccess", page.exec("getCamera", "[]"));

        Intent capture = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The extra value 1 asks the camera app for the front camera; -1 is only the default for a
        // missing extra.
        assertEquals(1, capture.getIntExtra("android.intent.extras.CAMERA_FACING", -1));
    }

    @Test
    public void openAuthAnswersTheLaunchValue() {
        // The auth extra travels from the launch intent through MainActivity.auth into openAuth's
        // answer.
        WebPage page = WebPage.start("ticket-42");

        assertEquals("S01 sticket-42", page.exec("openAuth", "[]"));
    }

    @Test
    public void unknownActionIsInvalid() {
        WebPage page = WebPage.start(null);

        // An unknown action answers status F07 with a string payload, unlike the F09 errors
        // elsewhere.
        assertEquals("F07 sInvalid action", page.exec("noSuchAction", "[]"));
    }
}
