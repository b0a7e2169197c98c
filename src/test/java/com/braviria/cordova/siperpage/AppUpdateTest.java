/*
 * Exercises the update check end to end. A local HTTP server answers the update request and serves
 * the package, and the page calls appUpdate through the bridge. await pumps the main looper until
 * the dialog, toast or installer intent appears. The server address reaches the app through the
 * jlpsi.update.url system property, and the announced version is compared with the installed
 * 1.0.0.
 */
package com.braviria.cordova.siperpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Arbitrary bytes that the downloaded file is compared against byte for byte.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 0, -1, 42, 7};
    private HttpServer server;

    /** Serves the update answer and the APK on this machine, and points the app at it. */
    private void serve(String version) throws Exception {
        // Port 0 lets the system choose a free port, which the next line reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The leading byte order mark exercises the check's BOM removal. The url points back at
        // this server, so the download also stays local.
        final byte[] answer = ("\uFEFF{\"version\":\"" + version + "\",\"url\":\"" + base + "/files/siperpage-2.apk\"}")
                .getBytes("UTF-8");
        server.createContext("/jlpsi/app/update", exchange -> send(exchange, answer));
        server.createContext("/files/siperpage-2.apk", exchange -> send(exchange, APK));
        server.start();
        // System properties outlive a test, so each test here sets its own address before starting
        // the page.
        System.setProperty("jlpsi.update.url", base + "/jlpsi/app/update?appType=android");
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stop() {
        if (server != null)
            server.stop(0);
    }

    /** Runs the main looper until the check gives a value, for at most ten seconds. */
    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Messages posted from the check's worker thread reach the handler only when the main
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null)
                return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        serve("1.0.10");
        final WebPage page = WebPage.start(null);

        // The bridge answers success at once because the check itself runs on a worker thread.
        assertEquals("S01 ssuccess", page.exec("appUpdate", "[]"));
        AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // Clicking 是 starts the download, and the installer intent follows only after it finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = await(() -> shadowOf(page.activity).getNextStartedActivity());
        // The file lands in the external storage root under the URL's last path segment.
        File apk = new File(Environment.getExternalStorageDirectory(), "siperpage-2.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void installedVersionIsUpToDate() throws Exception {
        // Equal to the installed version, so isNewer finds every part equal and returns false.
        serve("1.0.0");
        WebPage page = WebPage.start(null);

        page.exec("appUpdate", "[]");

        assertEquals("已是最新版本", await(ShadowToast::getTextOfLatestToast));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "siperpage-2.apk").exists());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // connection fails with an IOException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("jlpsi.update.url", "http://127.0.0.1:" + port + "/jlpsi/app/update");
        WebPage page = WebPage.start(null);

        page.exec("appUpdate", "[]");

        assertEquals("网络异常", await(ShadowToast::getTextOfLatestToast));
    }
}
