/*
 * Captures the front of an ID card with the SDK's camera screen and, once the capture returns,
 * runs ID card recognition on the saved image and hands the outcome to the caller's listener. The
 * camera screen writes the image to the path from getSaveFile, and recognition reads that same
 * path. A caller starts the intent from getCameraIntent with request code BAIDU_OCR_CONTENT_TYPE,
 * then passes the returned result to onActivityResult. That method first fetches a new access
 * token if none is held or the current one has expired.
 */
package com.braviria.jlpsi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;

public class BaiduOCR {
    // 身份证识别的请求码
    public static final int BAIDU_OCR_CONTENT_TYPE = 1414;
    /**
     * The returned intent must be started with BAIDU_OCR_CONTENT_TYPE as its request code, or
     * onActivityResult will ignore its result.
     */
    public static Intent getCameraIntent(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                getSaveFile(context).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN,
                OCR.getInstance().getLicense());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        return intent;
    }

    /**
     * Results with any other request code are ignored and the listener is not called. A result
     * that is not RESULT_OK, such as a cancelled capture, gives error 501. A content type other
     * than the ID card front gives error 500.
     */
    public static void onActivityResult(final Context context,
                                        int requestCode, int resultCode, Intent data,
                                        final OnResultListener<IDCardResult> listener) {
        if (requestCode == BAIDU_OCR_CONTENT_TYPE) {
            if (resultCode == Activity.RESULT_OK) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    // When the token is missing or expired, the token request runs asynchronously,
                    // so recognition starts only from its success callback. A failure goes
                    // straight to the listener.
                    if (OCR.getInstance().hasGotToken() && !OCR.getInstance().getAccessToken().hasExpired()){
                        onRecognizeGeneral(context, listener);
                    } else {
                        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
                            @Override
                            public void onResult(AccessToken accessToken) {
                                onRecognizeGeneral(context, listener);
                            }

                            @Override
                            public void onError(OCRError ocrError) {
                                listener.onError(ocrError);
                            }
                        }, context);
                    }

                } else {
                    listener.onError(new OCRError(500, "请保证身份证正面朝上."));
                }
            } else {
                listener.onError(new OCRError(501, "未知错误."));
            }
        }
    }

    /**
     * Asks the recognizer to detect image rotation and to treat the image as the card's front
     * side. Results and errors are passed to the listener unchanged.
     */
    private static void onRecognizeGeneral(final Context context, final OnResultListener<IDCardResult> listener) {
        String filePath = getSaveFile(context).getAbsolutePath();
        IDCardParams param = new IDCardParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        param.setIdCardSide("front");
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                listener.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * 保存图片文件
     */
    public static File getSaveFile(Context context) {
        // The file name is fixed, so each capture replaces the previous image.
        return new File(context.getFilesDir(), "temp_pic.jpg");
    }
}
