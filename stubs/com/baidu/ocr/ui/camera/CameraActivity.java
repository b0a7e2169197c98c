package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the cloud OCR SDK's camera screen, which no registry here serves (see README). Its
 * capture is the file named by the system property ocr.capture.file, copied to
 * KEY_OUTPUT_FILE_PATH; with no such file the capture is cancelled.
 */
public class CameraActivity extends Activity {
    public static final String CAPTURE_FILE_PROPERTY = "ocr.capture.file";
    public static final String KEY_OUTPUT_FILE_PATH = "output_file_path";
    public static final String KEY_NATIVE_TOKEN = "native_token";
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "id_card_front";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File capture = new File(System.getProperty(CAPTURE_FILE_PROPERTY, ""));
        try {
            Files.copy(capture.toPath(), new File(getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH)).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            Intent data = new Intent();
            data.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
