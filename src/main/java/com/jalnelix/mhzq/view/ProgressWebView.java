/*
 * Wraps a WebView and a ProgressBar inflated from view_web_progress, and configures the WebView
 * only when loadUrl is called. The WebViewClient keeps every navigation inside this view, hands
 * tel links to IntentUtils, and shows the progress bar from page start to page finish. The
 * JavaScriptBridge is given the activity field, so setActivity must run before loadUrl. The
 * annotated methods start dialing, Alipay or WXPayEntryActivity payments, scanning, AMap route
 * navigation and token saving. A successful payment calls back into the page through toJs on the
 * main thread.
 */
package com.jalnelix.mhzq.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.jalnelix.mhzq.utils.IntentUtils;
import com.jalnelix.mhzq.utils.SPUtil;
import com.jalnelix.mhzq.wxapi.WXPayEntryActivity;
import com.jalnelix.mhzq.wxapi.WechatInfo;

public class ProgressWebView extends LinearLayout {

    ProgressBar mProgressBar;
    WebView mWebView;
    private Context mContext;
    private String url;
    /**
     * Both are opened on the "user" preferences file in the constructor; saveToken writes through
     * SPUtil instead.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Set by setActivity and used for the permission check, the payments and the bridge, while
     * mContext serves the remaining calls.
     */
    private Activity activity;

    @JavascriptInterface
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Without the CALL_PHONE grant the method returns silently and no dialer opens.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void aliPay(String info) {
        // The result arrives on whatever Looper Alipay's handler is bound to, so both outcomes are
        // reposted to the main looper before touching the WebView or showing a toast.
        Alipay.pay(activity, info, new Alipay.Paysucc() {
            @Override
            public void paysucc(boolean isSuccess) {
                if (isSuccess) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toJs();
                        }
                    });
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    public void toJs() {
        // Loading a javascript: URL runs the page's global payResult function; WebView calls need
        // the UI thread, hence the main-looper posts in the payment callbacks.
        mWebView.loadUrl("Javascript:payResult()");
    }

    @JavascriptInterface
    public void onBack() {
        ((Activity) mContext).finish();
    }

    @JavascriptInterface
    public void wxPay(String appid, String partnerId, String prepayId, String packageValue, String nonceStr, String time, String sign) {
        // packageValue is fourth in this method's parameters but last in the WechatInfo
        // constructor's.
        WechatInfo wechatInfo = new WechatInfo(appid, partnerId, prepayId, nonceStr, time, sign, packageValue);
        WXPayEntryActivity.pay(activity, wechatInfo, new WXPayEntryActivity.Paysucc() {
            @Override
            public void paysucc(boolean isSuccess) {
                // Only success is reported to the page; a failed payment here shows no toast,
                // unlike aliPay.
                if (isSuccess) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toJs();
                        }
                    });
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void goScan() {
        // This also casts mContext to Activity.
        CustomCaptureActivity.start((Activity) mContext, 100001, R.style.XQRCodeTheme_Custom);
    }

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The preferences are opened and the layout is inflated, but no
     * WebView settings are applied until loadUrl.
     */
    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        initView(context);
    }

    public WebView getWebView() {
        return mWebView;
    }

    private void initView(final Context context) {
        // Inflating with this as the root attaches the layout directly, so inflate is this view
        // and the lookups search its children.
        View inflate = View.inflate(context, R.layout.view_web_progress, this);
        mWebView = inflate.findViewById(R.id.web_view);
        mProgressBar = inflate.findViewById(R.id.progress_bar);
    }

    @JavascriptInterface
    public void saveToken(String token) {
        // The token is stored under the key "token" through SPUtil, not through the editor field.
        SPUtil.putString(mContext, "token", token);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JavascriptInterface
    public void goNav(String slat, String slng, String elat, String elng, String title) {
        // The coordinates arrive as strings, and Double.parseDouble throws for a null, empty or
        // non-numeric value, which aborts the navigation.
        Poi start = new Poi("我的位置", new LatLng(Double.parseDouble(slat), Double.parseDouble(slng)), "");
        Poi end = new Poi(title, new LatLng(Double.parseDouble(elat), Double.parseDouble(elng)), "");
        // There are no waypoints and driving mode is used; for example, start 39.9,116.4 and end
        // 31.2,121.5 open a driving route between them, with the end point labelled by title.
        AmapNaviParams amapNaviParams = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        AmapNaviPage.getInstance().showRouteActivity(mContext, amapNaviParams, null);
    }

    public void loadUrl(String url) {
        // A null url becomes the empty string, so initWebview still registers the bridge and
        // applies the settings.
        if (url == null) {
            url = "";
        }
        initWebview(url);
    }

    private void initWebview(final String url) {
        // The bridge is registered on every loadUrl call, and pages reach it as window.android.
        mWebView.addJavascriptInterface(new JavaScriptBridge(activity, mWebView), "android");
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        //设置可以支持缩放
        ws.setSupportZoom(true);
        ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // 设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        ws.setDefaultFontSize(14);
        mWebView.loadUrl(url);
        //滚动条
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setGeolocationEnabled(true); // 开启地理定位
        // 缩放至屏幕大小
        ws.setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);// 启用DOM存储
        mWebView.getSettings().setSaveFormData(true);//自动保存表单数据
        WebView.setWebContentsDebuggingEnabled(true);
        ws.setAppCacheEnabled(true);//应用可以有缓存
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {//WebView加载任何链接都会触发此方法（通过访问链接，在WebView里面加载）
                // For example, "tel:12345" splits into "tel" and "12345" and dials 12345, while
                // "tel:" alone is consumed without dialing.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel")) {
                    String[] split = url.split(":");
                    if (split.length > 1) {
                        if (!split[1].equals("")) {
                            IntentUtils.goTelCall(mContext, split[1]);
                        }
                    }
                    return true;
                }
                // Every other URL loads in this same WebView, and returning true keeps the system
                // from handling it elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is only shown or hidden; this class never sets its progress value.
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        mWebView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. The back key steps through history while there is any,
                // and otherwise the listener returns false so the activity handles back itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });

    }

    /**
     * 返回
     */
    public boolean canBack() {
        // Returns false after stepping back in history, and true only when there is no history,
        // which tells the caller it may leave the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }
}
