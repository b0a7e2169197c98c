package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for the cloud OCR SDK's result listener, which no registry here serves (see README).
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
