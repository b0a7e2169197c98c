/*
 * Downloads a file with one shared OkHttpClient, saves it under external storage and reports the
 * outcome on the main thread. downloadAsyn or downloadApk enqueues a GET. The response is streamed
 * to a file named after the URL's last path segment. Success or failure is then posted through a
 * main-looper Handler to a ResultCallback. The singleton is created lazily on the first
 * getInstance.
 */
package com.braviria.jlpsi.api.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *封装OkHttp的下载功能
 */
public class OkHttpUtils {


    public static final String TAG= OkHttpUtils.class.getName();
    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        // Bound to the main looper so callbacks run on the UI thread, even though OkHttp calls
        // onResponse on a worker thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        // The lock is taken only while no instance exists; the inner check stops two threads that
        // both saw null from building two clients.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public void downloadApk(final String url, final ResultCallback resultCallback)
    {

        Log.d(TAG,"这是下载URL:"+url);
        Log.d(TAG,"这是callback:"+resultCallback);
        Request request = new Request.Builder()
                .url(url)
                .build();
        Log.d(TAG,"这是request:"+request);
        Call call = mOkHttpClient.newCall(request);
        Log.d(TAG, "这是call:" + call);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Request request, IOException e)
            {
                // A connection or I/O failure ends in onfailure with no details.
                sendFailedStringCallback(null, resultCallback);
            }

            @Override
            public void onResponse(Response response)
            {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try
                {
                    // 错误状态的应答体不是安装包, 按下载失败处理
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    is = response.body().byteStream();
                    // 储存下载文件的目录
                    String destFileDir= Environment.getExternalStorageDirectory().getAbsolutePath();
                    // The name comes from getFileName, so a/b/app.apk saves as app.apk; an
                    // existing file with that name is overwritten.
                    File file = new File(destFileDir, getFileName(url));
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) != -1)
                    {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // Success is reported only after all bytes are written and flushed.
                    sendSuccessResultCallback(resultCallback);
                } catch (Exception e)
                {
                    // Any exception, including the HTTP status error or a storage failure, reports
                    // failure; a partly written file is left in place.
                    sendFailedStringCallback(e, resultCallback);
                } finally
                {
                    // Each stream is closed in its own try, so a failing close on one still lets
                    // the other close.
                    try
                    {
                        if (is != null) is.close();
                    } catch (IOException e)
                    {
                    }
                    try
                    {
                        if (fos != null) fos.close();
                    } catch (IOException e)
                    {
                    }

                }

            }
        });
    }





    /**
     * Callers implement onFinish for success and onfailure for any error; both run on the main
     * thread.
     */
    public static abstract class ResultCallback
    {
        public abstract void onFinish();
        public abstract void onfailure();
    }

    public String getFileName(String pathandname){

        // Takes the text after the last slash, so a/b/app.apk?v=2 gives app.apk?v=2; a string with
        // no slash is returned whole.
        int start=pathandname.lastIndexOf("/");
        if(start!=-1)
        {
            return pathandname.substring(start + 1,pathandname.length());
        }else
        {
            return pathandname;
        }
    }

    /**
     * 异步下载文件
     *
     * @param url
     * @param callback
     */
    public static void downloadAsyn(String url,  ResultCallback callback)
    {
        getInstance().downloadApk(url, callback);
    }

    private void sendSuccessResultCallback( final ResultCallback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    callback.onFinish();
                }
            }
        });
    }

    private void sendFailedStringCallback(final Exception e,final ResultCallback callback)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    callback.onfailure();
                }
            }
        });
    }
}
