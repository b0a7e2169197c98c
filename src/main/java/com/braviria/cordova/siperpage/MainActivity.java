/*
 * Hosts the Cordova web page and gives it native services: the app version, the dialer and an
 * update check. onCreate stores the launch intent's auth value in a static field, loads the
 * configured start page and hands this activity to the face API. checkVersion fetches the update
 * answer on a worker thread and passes it through updateHandler to succeed. succeed compares
 * versions with isNewer and either offers showUpdateDialog or shows a toast. Accepting the dialog
 * runs downloadApk, whose callback opens the package installer on the downloaded file.
 */
package com.braviria.cordova.siperpage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.braviria.jlpsi.api.AEyeApi;
import com.braviria.jlpsi.api.http.HttpHandler;
import com.braviria.jlpsi.api.util.Constants;
import com.braviria.jlpsi.api.util.OkHttpUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class MainActivity extends CordovaActivity {
    /**
     * 身份证识别需要的存储和相机权限
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * 启动本页面的Intent带来的"auth"值, 由openAuth返回给网页
     */
    public static String auth;

    /**
     * 处理检查更新的应答, 在主线程创建
     */
    private final HttpHandler updateHandler = new HttpHandler(this) {
        @Override
        protected void succeed(String message) {
            try {
                JSONObject json = new JSONObject(message);
                // getString throws JSONException when version or url is missing, and isNewer
                // throws NumberFormatException on a non-numeric part, so both end in the failure
                // toast. With 1.0.10 from the server and 1.0.0 installed, isNewer returns true and
                // the dialog appears.
                if (isNewer(json.getString("version"), getVersion())) {
                    showUpdateDialog(json.getString("version"), json.getString("url"));
                } else {
                    Toast.makeText(MainActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException | NumberFormatException e) {
                Toast.makeText(MainActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, so a relaunch overwrites the static value; it is null when the
        // intent carries no auth extra.
        auth = getIntent().getStringExtra("auth");
        loadUrl(launchUrl);
        // Runs on each creation so the face API follows the newest activity, which
        // FaceRecognitionTest checks after reopening the app.
        AEyeApi.getInstance(this).init();
    }

    /**
     * 应用的版本名
     */
    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name makes a later update check fail: splitting an empty string yields one
            // empty part, and parsing it throws NumberFormatException.
            return "";
        }
    }

    /**
     * 打开拨号界面
     */
    public void toPhone(String number) {
        // ACTION_DIAL only fills in the dialer, so the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 检查更新. 更新服务器的地址可由系统属性 jlpsi.update.url 指定
     */
    public void checkVersion() {
        final String url = System.getProperty("jlpsi.update.url", Constants.VERSION_UPDATE);
        // The request blocks, so it runs on a worker thread, because Android refuses network
        // access on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message codes: 0 before the request, 1 on an IOException and 2 with the answer
                // text. AppUpdateTest expects a 网络异常 toast for 1 and reaches succeed through 2.
                updateHandler.sendEmptyMessage(0);
                try {
                    String body = new OkHttpClient().newCall(new Request.Builder().url(url).build())
                            .execute().body().string();
                    // AppUpdateTest's server starts the answer with a byte order mark, and
                    // stripping it keeps the opening brace first for the JSON parser.
                    updateHandler.obtainMessage(2, HttpHandler.removeBOM(body)).sendToTarget();
                } catch (IOException e) {
                    updateHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * 按数字逐段比较版本号, 如 1.0.10 新于 1.0.9
     */
    private static boolean isNewer(String version, String installed) {
        String[] newParts = version.split("\\.");
        String[] oldParts = installed.split("\\.");
        // A missing part counts as 0, so 1.0 and 1.0.0 compare equal and the loop ends with false.
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            int newPart = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
            int oldPart = i < oldParts.length ? Integer.parseInt(oldParts[i]) : 0;
            // The first differing part decides. For 1.0.10 against 1.0.9, the parts 1 and 0 match,
            // then 10 > 9 returns true.
            if (newPart != oldPart)
                return newPart > oldPart;
        }
        return false;
    }

    private void showUpdateDialog(String version, final String apkUrl) {
        // The 否 button has a null listener, which only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + version)
                .setMessage("是否下载并安装?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk(apkUrl);
                    }
                })
                .setNegativeButton("否", null)
                .show();
    }

    /**
     * 下载安装包到外部存储, 完成后打开安装界面
     */
    private void downloadApk(final String apkUrl) {
        OkHttpUtils.downloadAsyn(apkUrl, new OkHttpUtils.ResultCallback() {
            @Override
            public void onFinish() {
                // This must name the file downloadAsyn wrote: the external storage root plus the
                // URL's file name, so a URL ending in /files/siperpage-2.apk gives siperpage-2.apk
                // there.
                File apk = new File(Environment.getExternalStorageDirectory(),
                        OkHttpUtils.getInstance().getFileName(apkUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type makes the installer pick up the file URI.
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onfailure() {
                Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
