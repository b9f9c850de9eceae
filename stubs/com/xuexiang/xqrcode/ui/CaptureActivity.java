/*
 * Stand-in for XQRCode's capture screen (XQRCode is not served, and the camera is a device): it
 * takes its theme from the intent, and a camera frame handed to onFrame is decoded with ZXing. A
 * code found sets RESULT_OK with its text under KEY_RESULT and finishes; a frame without one leaves
 * the screen open.
 */
package com.xuexiang.xqrcode.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {
    public static final String KEY_CAPTURE_THEME = "key_capture_theme";
    public static final String KEY_RESULT = "result_string";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(KEY_CAPTURE_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        // No layout or camera preview is set here, unlike XQRCode's screen, which shows a live
        // viewfinder.
        super.onCreate(savedInstanceState);
    }

    public void onFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
            finish();
        } catch (NotFoundException e) {
            // no code in this frame: keep scanning
        }
    }
}
