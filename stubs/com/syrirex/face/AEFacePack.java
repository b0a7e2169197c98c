package com.syrirex.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the vendor's face SDK (its camera screen and native liveness models), which can't
 * be had here (see README). Its camera is the folder named by the system property
 * aeye.frames.dir: recognition takes the image files there in name order, first one per alive
 * motion (when AliveSwitch is 1), then FetchImageNum photos, starting over when the frames run
 * out, and finishes with their Base64 text. No frames at all end as a timeout.
 */
public class AEFacePack {
    public static final String FRAMES_DIR_PROPERTY = "aeye.frames.dir";
    public static final int RECOG_SUCCESS = 0;
    public static final int RECOG_CAMERA_ERROR = -1;
    public static final int RECOG_TIMEOUT = -9;

    private static AEFacePack instance;
    private AEFaceInterface listener;
    private Bundle parameter = new Bundle();

    public static AEFacePack getInstance() {
        if (instance == null)
            instance = new AEFacePack();
        return instance;
    }

    public void AEYE_Init(Context context) {
    }

    public void AEYE_SetListener(AEFaceInterface listener) {
        this.listener = listener;
    }

    public void AEYE_SetParameter(Bundle parameter) {
        this.parameter = parameter;
    }

    public void AEYE_BeginRecog(Activity activity) {
        listener.onStart(0, "");
        File[] frames = new File(System.getProperty(FRAMES_DIR_PROPERTY, "")).listFiles();
        if (frames == null || frames.length == 0) {
            listener.onFinish(RECOG_TIMEOUT, "");
            return;
        }
        Arrays.sort(frames);
        int aliveNum = parameter.getInt("AliveSwitch") == 1 ? parameter.getInt("AliveMotionNum") : 0;
        try {
            JSONObject alive = new JSONObject();
            JSONObject images = new JSONObject();
            int next = 0;
            for (int i = 0; i < aliveNum; i++)
                alive.put(String.valueOf(i), encode(frames[next++ % frames.length]));
            for (int i = 0; i < parameter.getInt("FetchImageNum"); i++)
                images.put(String.valueOf(i), encode(frames[next++ % frames.length]));
            listener.onFinish(RECOG_SUCCESS,
                    new JSONObject().put("alive", alive).put("images", images).toString());
        } catch (IOException | JSONException e) {
            listener.onFinish(RECOG_CAMERA_ERROR, e.toString());
        }
    }

    private static String encode(File frame) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(frame.toPath()), Base64.NO_WRAP);
    }
}
