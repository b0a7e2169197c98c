/*
 * Cordova plugin that maps action names from the web layer to native features: face checking, app
 * and device info, a camera-facing setting, bill payment, phone calls, photo capture and ID card
 * OCR. Most actions reply at once. Face checking and OCR reply later through a stored callback
 * context. The static aeyeCallbackContext waits for callbackAEyeResult. The instance
 * callbackContext carries an OCR request across the permission prompt and the camera screen until
 * onActivityResult answers it. Each stored context is cleared after its single reply.
 */
package com.braviria.jlpsi.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.braviria.cordova.siperpage.MainActivity;
import com.braviria.cordova.siperpage.WebViewActivity;
import com.braviria.jlpsi.api.AEyeApi;
import com.braviria.jlpsi.api.setting.AEyeResult;
import com.braviria.jlpsi.api.setting.SettingData;
import com.braviria.jlpsi.ocr.BaiduOCR;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JlpsiPlugin extends CordovaPlugin {
    public static final String TAG = JlpsiPlugin.class.getName();

    /**
     * Static so that the static callbackAEyeResult can reach it. A new runAEye call replaces it,
     * so only the latest caller receives the result.
     */
    private static CallbackContext aeyeCallbackContext;
    private CallbackContext callbackContext;

    /**
     * Returns false for an unknown action, which Cordova reports to the caller as an invalid
     * action.
     */
    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        // Assumes the host activity is MainActivity; any other activity throws ClassCastException
        // here.
        final MainActivity activity = (MainActivity) cordova.getActivity();
        AEyeApi aEyeApi = AEyeApi.getInstance();

        if (action.equals("runAEye")) {
            // No reply is sent now; the caller is answered later through callbackAEyeResult.
            aeyeCallbackContext = callbackContext;
            aEyeApi.runAEye("authenticate");
        } else if (action.equals("version")) {
            callbackContext.success(activity.getVersion());
        } else if (action.equals("billPay")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", args.getString(0));
            // Success is sent right after launching the page, not when the page returns.
            activity.startActivityForResult(intent, 0);
            callbackContext.success("success");
        } else if (action.equals("getFaceIndex")) {
            SettingData setData = new SettingData();
            setData.updateData(activity);
            String faceIndex = String.valueOf(setData.getCameraId());
            callbackContext.success(faceIndex);
        } else if (action.equals("setFaceIndex")) {
            String faceIndex = args.getString(0);
            // 保存设置数据
            SettingData setData = new SettingData();
            setData.updateData(activity);
            // A non-numeric argument throws NumberFormatException before anything is saved.
            setData.setCameraId(Integer.parseInt(faceIndex));
            // 写入数据到Shard
            setData.saveData(activity);
            callbackContext.success("success");
        } else if (action.equals("appUpdate")) {
            activity.checkVersion();
            callbackContext.success("success");
        } else if (action.equals("toPhone")) {
            // String.valueOf lets the first argument be a number or a string.
            activity.toPhone(String.valueOf(args.get(0)));
            callbackContext.success("success");
        } else if (action.equals("sdk")) {
            callbackContext.success(Build.VERSION.RELEASE);
        } else if (action.equals("model")) {
            callbackContext.success(Build.MODEL);
        } else if (action.equals("getOCRIdCard")) {
            // Only write storage is checked, but the full MainActivity.PERMISSIONS_STORAGE set is
            // requested with code 1000, which onRequestPermissionResult matches.
            if (cordova.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                getOCRIdCard(callbackContext);
            } else {
                this.callbackContext = callbackContext;
                cordova.requestPermissions(this, 1000, MainActivity.PERMISSIONS_STORAGE);
            }
        } else if (action.equals("getCamera")) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);  // 调用前置摄像头
            intent.putExtra("autofocus", true);             // 自动对焦
            intent.putExtra("fullScreen", false);           // 全屏
            intent.putExtra("showActionIcons", false);
            // Started through the activity rather than cordova, so the photo result does not reach
            // this plugin's onActivityResult. The caller gets "success" immediately.
            activity.startActivityForResult(intent,1);
            callbackContext.success("success");
        } else if (action.equals("openAuth")) {
            callbackContext.success(MainActivity.auth);
        } else {
            // 未知方法，返回错误
            result = false;
        }

        return result;
    }

    /**
     * Sends one object with the status, the image and alive strings parsed as JSON arrays, and
     * flag "authenticate". If either string is not JSON array text, a JSONException is thrown
     * before replying and the context stays stored.
     */
    public static void callbackAEyeResult(final AEyeResult aeyeResult)
            throws JSONException {
        // 调用存在的回调函数，结束本次识别过程
        if (aeyeCallbackContext != null) {
            JSONObject returnObj = new JSONObject();
            returnObj.put("status", aeyeResult.getStatus());
            returnObj.put("imageString", new JSONArray(aeyeResult.getImageString()));
            returnObj.put("aliveString", new JSONArray(aeyeResult.getAliveString()));
            returnObj.put("flag", "authenticate");
            aeyeCallbackContext.success(returnObj);

            // Cleared so that a later result without a new runAEye sends nothing.
            aeyeCallbackContext = null;
        }
    }

    /**
     * 身份证OCR识别
     */
    private void getOCRIdCard(CallbackContext callbackContext) {
        // Stored so the asynchronous recognition result can be delivered to this call.
        this.callbackContext = callbackContext;
        Intent intent = BaiduOCR.getCameraIntent(cordova.getActivity());
        // Launched through cordova with this plugin, so the result is routed back to this plugin's
        // onActivityResult.
        cordova.startActivityForResult(this, intent, BaiduOCR.BAIDU_OCR_CONTENT_TYPE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (BaiduOCR.BAIDU_OCR_CONTENT_TYPE == requestCode) {
            BaiduOCR.onActivityResult(cordova.getActivity(), requestCode,
                    resultCode, data, new OnResultListener<IDCardResult>() {
                        @Override
                        public void onResult(IDCardResult idCardResult) {
                            // The reply is the card's name and ID number joined by one comma, so
                            // "A" and "123" become "A,123".
                            callbackContext.success(idCardResult.getName() + ","
                                    + idCardResult.getIdNumber().toString());
                            // Cleared so the pending call is answered only once.
                            callbackContext = null;
                        }

                        @Override
                        public void onError(OCRError ocrError) {
                            callbackContext.error("身份证识别失败.");
                            callbackContext = null;
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // With an empty grantResults array the loop never runs and the request counts as
            // granted.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant: grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            // When a permission is refused, the stored call gets an error and is cleared. When
            // there is no stored call, nothing happens.
            if (isAllGranted && callbackContext != null) {
                getOCRIdCard(callbackContext);
            } else if (callbackContext != null) {
                callbackContext.error("没有赋予存储或相机权限，无法使用此功能！");
                callbackContext = null;
            }
        }
    }
}
