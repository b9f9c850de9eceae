/*
 * Opens the dialer with the number filled in; ACTION_DIAL needs no permission and places no call.
 */
package com.jalnelix.mhzq.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    /**
     * 打开拨号界面
     */
    public static void goTelCall(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
