/*
 * Starts the library's scan screen with a given theme and waits for its result under the caller's
 * request code.
 */
package com.jalnelix.mhzq.activity;

import android.app.Activity;
import android.content.Intent;

import com.xuexiang.xqrcode.ui.CaptureActivity;

/**
 * 扫码页
 */

public class CustomCaptureActivity extends CaptureActivity {

    public static void start(Activity activity, int requestCode, int theme) {
        Intent intent = new Intent(activity, CustomCaptureActivity.class);
        intent.putExtra(KEY_CAPTURE_THEME, theme);
        activity.startActivityForResult(intent, requestCode);
    }
}
