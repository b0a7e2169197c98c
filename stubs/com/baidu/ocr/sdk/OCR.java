package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the cloud OCR service's SDK, which no registry here serves (see README). Sign-in
 * is a plain stand-in: initAccessToken hands out a random token valid for a day. Recognition
 * reads the card from the image file, which for this stand-in is a UTF-8 text file with the lines
 * name=... and idNumber=....
 */
public class OCR {
    public static final int ERROR_NO_CARD = 1;
    public static final int ERROR_NO_FIELD = 2;
    private static final long TOKEN_LIFETIME_MILLIS = 24L * 60 * 60 * 1000;
    private static OCR instance;
    private AccessToken accessToken;

    public static OCR getInstance() {
        if (instance == null)
            instance = new OCR();
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        accessToken = new AccessToken(UUID.randomUUID().toString(),
                System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        listener.onResult(accessToken);
    }

    public boolean hasGotToken() {
        return accessToken != null;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getLicense() {
        return accessToken == null ? null : accessToken.getAccessToken();
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        Properties card = new Properties();
        try (Reader reader = new InputStreamReader(
                new FileInputStream(params.getImageFile()), StandardCharsets.UTF_8)) {
            card.load(reader);
        } catch (IOException e) {
            listener.onError(new OCRError(ERROR_NO_CARD, "no card image"));
            return;
        }
        String name = card.getProperty("name");
        String idNumber = card.getProperty("idNumber");
        if (name == null || name.isEmpty() || idNumber == null || idNumber.isEmpty()) {
            listener.onError(new OCRError(ERROR_NO_FIELD, "no name or ID number on the card"));
            return;
        }
        listener.onResult(new IDCardResult(name, idNumber));
    }
}
