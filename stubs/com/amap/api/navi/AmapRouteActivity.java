/* Stand-in for AMap navigation's route screen (the served jar needs a native engine): a plain screen. */
package com.amap.api.navi;

import android.app.Activity;

public class AmapRouteActivity extends Activity {
}
