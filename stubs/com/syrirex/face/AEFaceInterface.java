package com.syrirex.face;

/**
 * Stand-in for the listener of the vendor's face SDK, which can't be had here (see README).
 */
public interface AEFaceInterface {
    void onStart(int value, String data);

    void onPrompt(int value, String data);

    void onProcess(int value, String data);

    void onFinish(int value, String data);
}
