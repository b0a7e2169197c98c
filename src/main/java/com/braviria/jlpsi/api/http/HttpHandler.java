/*
 * Turns messages posted by an HTTP request into hooks that subclasses override, handled on the
 * looper of the thread that built this Handler. handleMessage dispatches on msg.what: 0 calls
 * start, 1 closes the loading dialog and reports a network error, and 2 closes it and passes the
 * String response to succeed(String). showLoadingDialog opens the non-cancelable dialog that cases
 * 1 and 2 close.
 */
package com.braviria.jlpsi.api.http;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * post后台请求基类
 */
public class HttpHandler extends Handler {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 正在等待的对话框
     */
    private Dialog progressDialog;


    /***
     * 重写HttpHandler构造函数
     * 是为了获取上下文对象
     */
    public HttpHandler(Context context) {
        this.context = context;
    }

    /**
     * 显示正在等待的对话框
     * 创建对话框
     * 在任意点击对话框以外的屏幕时，对话框不会消失，所以要加上：
     * progressDialog.setCanceledOnTouchOutside(false);
     */
    public void showLoadingDialog() {
        // Each call makes a new dialog and replaces the stored reference, so handleMessage closes
        // only the latest one.
        progressDialog = new AlertDialog.Builder(context).create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * 发送请求时调用
     */
    protected void start() {

    }

    /**
     * post请求时响应
     * @param jsonObject
     */
    protected void succeed(JSONObject jsonObject) {
    }

    /**
     * post请求状况为真时调用
     * @param message
     */
    protected void succeed(String message) {
        System.out.println(message+"=============================");
    }

    /**
     * post请求状况为假时调用
     * @param jsonObject
     */
    protected void failed(JSONObject jsonObject) {
    }

    /**
     * post请求状况为假时调用
     * @param str
     */
    protected void RequestFailed(String str) {
    }

    /**
     * 网络异常时调用
     * @param message
     */
    protected void connectError(Message message) {
        Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
    }

    public static final String removeBOM(String data) {
        if (TextUtils.isEmpty(data))
            return data;
        // Strips just one leading U+FEFF byte order mark; null or empty input is returned as is.
        if (data.startsWith("\uFEFF")) {
            return data.substring(1);
        } else {
            return data;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored, and an open dialog stays open.
        switch (msg.what) {
            case 0:
                Log.d(context.getClass().getSimpleName(),
                        "http connection start...");
                start();
                break;
            case 1:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                connectError(msg);
                break;
            case 2:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The sender must put a String in obj; any other type throws ClassCastException
                // here.
                String result = (String) msg.obj;
                Log.e(context.getClass().getSimpleName(),
                        "http connection return." + result);
                succeed(result);
                break;
        }
    }
}
