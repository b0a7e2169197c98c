package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for the cloud OCR SDK's error, which no registry here serves (see README).
 */
public class OCRError extends Exception {

    public OCRError(int errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
