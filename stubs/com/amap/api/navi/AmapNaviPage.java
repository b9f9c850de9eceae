/*
 * Stand-in for AMap navigation's AmapNaviPage (the served jar needs a native engine and carries a
 * newer location SDK): showRouteActivity opens AmapRouteActivity with the start, end and type.
 */
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_TYPE = "type";
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the callback, which AMap's real page calls with navigation events.
     */
    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Intent intent = new Intent(context, AmapRouteActivity.class);
        intent.putExtra(KEY_START, params.start);
        intent.putExtra(KEY_END, params.end);
        intent.putExtra(KEY_TYPE, params.type);
        context.startActivity(intent);
    }
}
