package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the cloud OCR SDK's ID card answer, which no registry here serves (see README).
 */
public class IDCardResult {
    private final String name;
    private final String idNumber;

    public IDCardResult(String name, String idNumber) {
        this.name = name;
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
