/*
 * Holds the face-recognition settings in one shared object and moves them to and from a private
 * SharedPreferences file. updateData loads every key, and saveData writes every field back in one
 * commit. Both use the same key names, so a key renamed in one must be renamed in the other. Only
 * cameraId has a setter, so a camera change reaches storage only when saveData follows
 * setCameraId.
 */
package com.braviria.jlpsi.api.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 人脸识别的设置数据, 保存在应用的SharedPreferences中
 */
public class SettingData {
    private static final String PREFS_NAME = "SettingData";
    private static SettingData settingData;

    // 检测超时(秒)
    private int timeout = 30;
    // 活体变换次数
    private int poseNum = 1;
    // 首次变换动作
    private int aliveFirstMotion = 0;
    private boolean alive = true;
    private boolean voice = true;
    private boolean quality = true;
    // 单一活体动作等待时间(秒)
    private int sideTimeout = 10;
    private boolean sideMotion = false;
    // 人脸连续丢失帧阈值
    private int lostFace = 5;
    // 摄像头编号, 默认前置摄像头
    private int cameraId = 1;

    /**
     * Created on first call and reused afterwards. The default constructor stays public, so a new
     * SettingData, as FaceRecognitionTest builds, starts from the defaults and shares no state
     * with this one.
     */
    public static SettingData getInstance() {
        if (settingData == null)
            settingData = new SettingData();
        return settingData;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 从SharedPreferences读取全部设置, 未保存过的保留默认值
     */
    public void updateData(Context context) {
        SharedPreferences sp = getPreferences(context);
        // Each read falls back to the field's current value. On the shared object, an unsaved
        // setCameraId therefore survives updateData when no cameraId is stored, while a stored one
        // overwrites it.
        timeout = sp.getInt("timeout", timeout);
        poseNum = sp.getInt("poseNum", poseNum);
        aliveFirstMotion = sp.getInt("aliveFirstMotion", aliveFirstMotion);
        alive = sp.getBoolean("alive", alive);
        voice = sp.getBoolean("voice", voice);
        quality = sp.getBoolean("quality", quality);
        sideTimeout = sp.getInt("sideTimeout", sideTimeout);
        sideMotion = sp.getBoolean("sideMotion", sideMotion);
        lostFace = sp.getInt("lostFace", lostFace);
        cameraId = sp.getInt("cameraId", cameraId);
    }

    /**
     * 把全部设置写入SharedPreferences
     */
    public void saveData(Context context) {
        // All keys go into one editor, so they are written together. commit writes synchronously,
        // and its boolean result is not checked.
        getPreferences(context).edit()
                .putInt("timeout", timeout)
                .putInt("poseNum", poseNum)
                .putInt("aliveFirstMotion", aliveFirstMotion)
                .putBoolean("alive", alive)
                .putBoolean("voice", voice)
                .putBoolean("quality", quality)
                .putInt("sideTimeout", sideTimeout)
                .putBoolean("sideMotion", sideMotion)
                .putInt("lostFace", lostFace)
                .putInt("cameraId", cameraId)
                .commit();
    }

    public int getTimeout() {
        return timeout;
    }

    public int getPoseNum() {
        return poseNum;
    }

    public int getAliveFirstMotion() {
        return aliveFirstMotion;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isVoice() {
        return voice;
    }

    public boolean isQuality() {
        return quality;
    }

    public int getSideTimeout() {
        return sideTimeout;
    }

    public boolean isSideMotion() {
        return sideMotion;
    }

    public int getLostFace() {
        return lostFace;
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Changes only the in-memory value; saveData must follow for it to outlast the process.
     */
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }
}
