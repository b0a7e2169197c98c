/*
 * Runs a face-recognition session through the AEFacePack SDK and hands the outcome to JlpsiPlugin.
 * One instance is kept in a static field and bound to one Activity. init starts the SDK, stores
 * settings and records the device ID in MainAppliation. runAEye loads settings into a parameter
 * Bundle, registers this object as listener and begins recognition. The SDK then calls onFinish,
 * which maps the code to a status, parses images only for status 1 and forwards the AEyeResult.
 */
package com.braviria.jlpsi.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syrirex.face.AEFaceInterface;
import com.syrirex.face.AEFacePack;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.braviria.cordova.siperpage.MainAppliation;
import com.braviria.jlpsi.api.setting.AEyeResult;
import com.braviria.jlpsi.api.setting.SettingData;
import com.braviria.jlpsi.plugin.JlpsiPlugin;

import java.util.ArrayList;
import java.util.List;

public class AEyeApi implements AEFaceInterface {
    public static final String TAG = AEyeApi.class.getName();
    public static int RESULT_AEYE_RESULT = 99999;
    public static AEyeApi aEyeApi;
    private SettingData setting = SettingData.getInstance();
    private Activity activity;

    private AEyeApi(Activity activity) {
        this.activity = activity;
    }

    public static AEyeApi getInstance(Activity activity) {
        // A new instance is made when none exists or when a different Activity asks, so the shared
        // one always holds the latest caller's Activity.
        if (aEyeApi == null || aEyeApi.activity != activity)
            aEyeApi = new AEyeApi(activity);
        return aEyeApi;
    }

    /**
     * Returns null until getInstance(Activity) has run once; after that, the instance bound to the
     * last Activity passed in.
     */
    public static AEyeApi getInstance() {
        return aEyeApi;
    }

    public void init() {
        try {
            AEFacePack.getInstance().AEYE_Init(activity);
            setting.updateData(activity);
            setting.saveData(activity);

            //1获取设备IMEI号码
            //需要权限<uses-permission android:name="android.permission.READ_PHONE_STATE" />
            TelephonyManager mTelMgr = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Needs READ_PHONE_STATE; a SecurityException or any other failure is caught below and
            // only logged, leaving MainAppliation's device ID unchanged.
            String deviceId = mTelMgr.getDeviceId();
            ((MainAppliation) activity.getApplication()).setDeviceId(deviceId);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

    }

    /***
     * 开始人脸识别
     */
    public void runAEye(String flag) {
        // Settings are reloaded on every run, so changes made since init take effect in this
        // session.
        setting.updateData(activity);
        Bundle paras = new Bundle();
        // 检测超时
        paras.putInt("ModelOverTime", setting.getTimeout());
        // 变换次数
        paras.putInt("AliveMotionNum", setting.getPoseNum());
        // 首次变换
        paras.putInt("AliveFirstMotion", setting.getAliveFirstMotion());
        // 固定变脸
        paras.putInt("AliveFixMotionSwitch", 1);
        //<1>活体检测开关（1：为开启，0：为关闭）
        paras.putInt("AliveSwitch", (setting.isAlive() ? 1 : 0));
        //<1>语音开关 (1:为打开 0:为关闭)
        paras.putInt("VoiceSwitch", (setting.isVoice() ? 1 : 0));
        //<2>活体照片截取张数
        paras.putInt("FetchImageNum", 1);
        //<3>活体等级
        paras.putInt("AliveLevel", 3);
        //<4>底层算法连续检测通过次数
        paras.putInt("ContinueSuccessDetectNum", 1);
        //<5>质量检测开关(1为打开，0为关闭)
        paras.putInt("QualitySwitch", (setting.isQuality() ? 1 : 0));
        //<6>单一活体动作等待时间
        paras.putInt("SingleAliveMotionTime", setting.getSideTimeout());
        //<7>侧脸开关,0为关闭,1为打开.
        paras.putInt("ModelMutiAngleSwitch", (setting.isSideMotion() ? 1 : 0));
        //<8>人脸连续丢失帧阈值
        paras.putInt("ContinueFailDetectNum", setting.getLostFace());
        //<10>底部栏颜色
        paras.putInt("ColorBottomBarBg", 0x00000000);
        //<11>顶部栏颜色
        paras.putInt("ColorTopBarBg", 0xEE222222);
        //<12>退出按钮显示开关 1为显示， 0为隐藏
        paras.putInt("ShowBackButton", 1);
        //<13>摄像头编号
        paras.putInt("CameraId", setting.getCameraId());
        // Only camera 0 gets a 90-degree decode rotation; for any other camera the key is left out
        // of the Bundle.
        if (setting.getCameraId() == 0)
            paras.putInt("DecodeRotate", 90);

        Log.d(TAG, "AEFacePack 开始");
        AEFacePack.getInstance().AEYE_SetListener(this);
        AEFacePack.getInstance().AEYE_SetParameter(paras);
        AEFacePack.getInstance().AEYE_BeginRecog(activity);
        Log.d(TAG, "AEFacePack 开始完成");
    }

    /**
     * Expects JSON with an alive and an images object, each keyed by index strings, so
     * {"alive":{"0":"a","1":"b"}} yields [a, b]. Keys are read from 0 to size minus one, so a
     * missing index adds null. On a JSONException neither list is set on the result.
     */
    private void fillImages(AEyeResult result, String str_img) {
        List<String> str_imgs = new ArrayList<String>();
        List<String> str_alives = new ArrayList<String>();
        try {
            JSONObject json = JSONObject.parseObject(str_img);
            JSONObject jsonImage = json.getJSONObject("alive");
            int len = jsonImage.size();
            for (int i = 0; i < len; i++) {
                str_alives.add(jsonImage.getString("" + i));
            }
            jsonImage = json.getJSONObject("images");
            len = jsonImage.size();
            for (int i = 0; i < len; i++) {
                str_imgs.add(jsonImage.getString("" + i));
            }
            result.setAliveString(str_alives);
            result.setImageString(str_imgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onStart(int value, String data) {

    }

    @Override
    public void onPrompt(int value, String data) {

    }

    @Override
    public void onProcess(int value, String data) {

    }

    @Override
    public void onFinish(int value, String data) {
        Log.d(TAG, "onFinish:" + value);
        AEyeResult result = new AEyeResult();
        result.setStatus(decodeError(value));

        // Only status 1 carries images; statuses 2 and 3 are sent with no image lists.
        if (result.getStatus() == 1) {
            fillImages(result, data);
        }
        try {
            // The plugin callback may throw org.json's JSONException, a different class from the
            // fastjson one caught in fillImages, so it is caught here and logged.
            JlpsiPlugin.callbackAEyeResult(result);
        } catch (org.json.JSONException e) {
            Log.e(TAG,e.getLocalizedMessage());
        }

    }

    // 将识别结果码映射为返回状态
    private int decodeError(int value) {
        // For example -9 gives 2 and -1 gives 3, while any other code, including 0 or -2, counts
        // as status 1.
        int status;
        switch (value) {
            case -10:
            case -9:
                status = 2;
                break;
            case -4:
            case -1:
                status = 3;
                break;
            default:
                status = 1;
                break;
        }
        return status;
    }
}
