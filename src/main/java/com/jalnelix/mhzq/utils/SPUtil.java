/*
 * Keeps strings in the private "user" preferences file; apply() writes in the background, and a
 * missing key reads as an empty string, never null.
 */
package com.jalnelix.mhzq.utils;

import android.content.Context;

/**
 * 本地存储，与ProgressWebView同用"user"
 */

public class SPUtil {
    private static final String NAME = "user";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
