/*
 * Checks the ID-card OCR action through the page bridge: permission handling, the camera screen's
 * round trip and the failure answers. Each test prepares a card file and points
 * CameraActivity.CAPTURE_FILE_PROPERTY at it. scan runs the CameraActivity the plugin requested,
 * feeds its result back to MainActivity and polls for the answer, which arrives after exec has
 * returned.
 */
package com.braviria.cordova.siperpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.braviria.jlpsi.ocr.BaiduOCR;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IdCardOcrTest {
    /**
     * Expected wire answers: status F09 with a string payload, for a refused permission and for a
     * failed read.
     */
    private static final String NO_PERMISSION = "F09 s没有赋予存储或相机权限，无法使用此功能！";
    private static final String FAILED = "F09 s身份证识别失败.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void photographACard() throws Exception {
        // The card has both a name and a number, so recognition succeeds unless a test replaces
        // the file.
        card("name=张三\nidNumber=110101199003070012\n");
    }

    private void card(String text) throws Exception {
        File capture = new File(folder.getRoot(), "card.txt");
        Files.write(capture.toPath(), text.getBytes("UTF-8"));
        System.setProperty(CameraActivity.CAPTURE_FILE_PROPERTY, capture.getPath());
    }

    private static WebPage startWithStoragePermission() {
        // Granting all three permissions before launch lets getOCRIdCard go straight to the camera
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS_STORAGE);
        return WebPage.start(null);
    }

    /** Runs the camera screen the plugin started and hands its result back to MainActivity. */
    private static String scan(WebPage page) {
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        // The request code is how MainActivity tells this result apart, so it must be the OCR
        // code.
        assertEquals(BaiduOCR.BAIDU_OCR_CONTENT_TYPE, started.requestCode);
        // Only create() runs, and the camera screen's result code and intent are read right after
        // it.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).create().get();
        shadowOf(page.activity).receiveResult(started.intent, shadowOf(camera).getResultCode(),
                shadowOf(camera).getResultIntent());
        return page.poll();
    }

    /** Answers the storage permission request that getOCRIdCard made, as the user did. */
    private static void answerPermissionRequest(WebPage page, int... grants) {
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        assertArrayEquals(MainActivity.PERMISSIONS_STORAGE, request.requestedPermissions);
        // Calls the activity's callback directly, in the way the system does after the permission
        // dialog.
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
    }

    @Test
    public void withPermissionTheCardIsRead() {
        WebPage page = startWithStoragePermission();

        // null means no answer yet; it is sent once the camera screen returns.
        assertNull(page.exec("getOCRIdCard", "[]"));

        // The answer joins the name and the ID number with a comma.
        assertEquals("S01 s张三,110101199003070012", scan(page));
    }

    @Test
    public void grantingThePermissionGoesOnToTheCamera() {
        WebPage page = WebPage.start(null);

        page.exec("getOCRIdCard", "[]");
        // The grant is also recorded in the shadow, so any later permission check agrees with the
        // answer below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS_STORAGE);
        answerPermissionRequest(page, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED);

        assertEquals("S01 s张三,110101199003070012", scan(page));
    }

    @Test
    public void denyingThePermissionIsAnError() {
        WebPage page = WebPage.start(null);

        page.exec("getOCRIdCard", "[]");
        // One denial among the three is enough for the error. The error arrives after exec, so
        // poll collects it.
        answerPermissionRequest(page, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED);

        assertEquals(NO_PERMISSION, page.poll());
    }

    @Test
    public void cancelledCameraOrUnreadableCardFails() throws Exception {
        WebPage page = startWithStoragePermission();
        // A capture path with no file makes the read fail. Then, on the same page, a card without
        // a name fails too.
        System.setProperty(CameraActivity.CAPTURE_FILE_PROPERTY, new File(folder.getRoot(), "none").getPath());
        page.exec("getOCRIdCard", "[]");
        assertEquals(FAILED, scan(page));

        card("idNumber=110101199003070012\n");
        page.exec("getOCRIdCard", "[]");
        assertEquals(FAILED, scan(page));
    }
}
