/*
 * Exposes native actions to a WebView page through methods marked @JavascriptInterface. The
 * WebView calls these off the main thread, so UI work is posted to a main-looper Handler. Payment
 * methods hand order data to the Alipay or WeChat helpers and, on success, call the page's
 * payResult() through toJs. The other methods dial, scan, store a token, start navigation, or
 * request a one-shot location whose result arrives through MapLocationManager's EventBus post
 * rather than to the page. Every action uses the Activity passed to the constructor.
 */
package com.jalnelix.mhzq.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.jalnelix.mhzq.R;
import com.jalnelix.mhzq.activity.CustomCaptureActivity;
import com.jalnelix.mhzq.payment.Alipay;
import com.jalnelix.mhzq.utils.MapLocationManager;
import com.jalnelix.mhzq.utils.SPUtil;
import com.jalnelix.mhzq.wxapi.WXPayEntryActivity;
import com.jalnelix.mhzq.wxapi.WechatInfo;

public class JavaScriptBridge {
    private Activity context;
    private WebView webView;

    public JavaScriptBridge(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Runs the page's payResult() as script; WebView calls belong on the main thread, hence the
     * posting in the payment callbacks.
     */
    public void toJs() {
        webView.loadUrl("Javascript:payResult()");
    }

    //调起打电话
    @JavascriptInterface
    public void callPhone(String str) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str));
        // Without CALL_PHONE granted the method returns and no dialer opens; the permission is not
        // requested here.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(intent);
    }


    @JavascriptInterface
    public void aliPay(String orderInfo) {
        Alipay.pay(context, orderInfo, new Alipay.Paysucc() {
            @Override
            public void paysucc(boolean pay) {
                // Both outcomes are posted to the main looper, since the callback may arrive on
                // another thread.
                if (pay) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            toJs();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void onBack() {
        context.finish();
    }

    @JavascriptInterface
    public void wxPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign, String packageValue) {
        WechatInfo wechatInfo = new WechatInfo(appid, partnerid, prepayid, noncestr, timestamp, sign, packageValue);
        WXPayEntryActivity.pay(context, wechatInfo, new WXPayEntryActivity.Paysucc() {
            @Override
            public void paysucc(boolean pay) {
                // Only success is reported, so a failed WeChat payment triggers neither a page
                // call nor a toast.
                if (pay) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            toJs();
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void goScan() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CustomCaptureActivity.start(context, 100001, R.style.XQRCodeTheme_Custom);
            }
        });
    }

    @JavascriptInterface
    public void saveToken(String token) {
        // Stored under the key "token", so any reader must use that same key.
        SPUtil.putString(context, "token", token);
    }

    @JavascriptInterface
    public void goNav(String lat1, String lon1, String lat2, String lon2, String addr) {
        //起点
        Poi start = new Poi("我的位置", new LatLng(Double.parseDouble(lat1), Double.parseDouble(lon1)), "");
        //终点
        Poi end = new Poi(addr, new LatLng(Double.parseDouble(lat2), Double.parseDouble(lon2)), "");
        // Routes from start to end with no waypoint (the null middle point), in driving mode, with
        // no callback.
        AmapNaviPage.getInstance().showRouteActivity(context, new AmapNaviParams(start, null, end, AmapNaviType.DRIVER), null);
    }

    @JavascriptInterface
    public void huoqudingwei() {
        // Returns at once; the fix is delivered later as a LocationBean on the EventBus.
        MapLocationManager.getInstance().startLocation();
    }
}
