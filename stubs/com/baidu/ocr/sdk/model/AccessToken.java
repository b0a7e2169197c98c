package com.baidu.ocr.sdk.model;

/**
 * Stand-in for the cloud OCR SDK's access token, which no registry here serves (see README).
 */
public class AccessToken {
    private final String token;
    private final long expiresAt;

    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return token;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
