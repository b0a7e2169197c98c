/*
 * Keeps app-wide strings in plain fields with getters and setters, and initializes the image
 * loader when the application starts. AEyeApi.init stores the phone's device ID here, and
 * getPhoneDeviceId returns it; it stays null until that runs.
 */
package com.braviria.cordova.siperpage;

import android.app.Application;

import com.braviria.jlpsi.api.util.ImageLoadUtil;

public class MainAppliation extends Application {
    private String deviceId;
    private String snapData;
    private String model;
    private String compare;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so every screen can load images.
        ImageLoadUtil.initImageLoader(this);
    }

    public String getPhoneDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSnapData() {
        return snapData;
    }

    public void setSnapData(String snapData) {
        this.snapData = snapData;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCompare() {
        return compare;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }
}
