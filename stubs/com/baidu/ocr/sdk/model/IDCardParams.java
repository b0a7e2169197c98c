package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Stand-in for the cloud OCR SDK's ID card request, which no registry here serves (see README).
 */
public class IDCardParams {
    private boolean detectDirection;
    private File imageFile;
    private String idCardSide;

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }
}
