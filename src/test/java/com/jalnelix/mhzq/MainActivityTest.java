/*
 * Builds MainActivity in Robolectric and calls the bridge object that the page sees as "android"
 * directly, as page script would. Each test then checks the started intents, toasts and the last
 * loaded URL. The ShopServer rule points the API URLs at a local server before each test. tearDown
 * destroys the screen and resets both pay answers to unpaid, because those flags are static and
 * would otherwise carry into later tests.
 */
package com.jalnelix.mhzq;

import static com.jalnelix.mhzq.ShopServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapRouteActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnelix.mhzq.activity.CustomCaptureActivity;
import com.jalnelix.mhzq.activity.MainActivity;
import com.jalnelix.mhzq.api.Urls;
import com.jalnelix.mhzq.utils.MapLocationManager;
import com.jalnelix.mhzq.utils.SPUtil;
import com.jalnelix.mhzq.view.JavaScriptBridge;
import com.jalnelix.mhzq.view.ProgressWebView;
import com.jalnelix.mhzq.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The main screen and its page bridge, each started as the user or the page starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ShopServer server = new ShopServer();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView page;
    private JavaScriptBridge android;

    @Before
    public void setUp() throws Exception {
        // setup() runs create, start and resume, so the shop URL is loaded and EventBus is
        // registered.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        page = shadowOf(webView);
        // The bridge is looked up by the name page script uses; if it were registered under
        // another name this would be null.
        android = (JavaScriptBridge) page.getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        controller.destroy();
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
    }

    @Test
    public void shopPageLoadsWithBridgeAndProgress() {
        assertEquals(Urls.WEB_SERVER, page.getLastLoadedUrl());
        View progress = activity.findViewById(R.id.progress_bar);
        // Robolectric loads no real page, so the client's callbacks are called by hand to see the
        // bar shown and then hidden.
        page.getWebViewClient().onPageStarted(webView, Urls.WEB_SERVER, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        page.getWebViewClient().onPageFinished(webView, Urls.WEB_SERVER);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void backGoesBackInPageThenLeaves() {
        // With page history, the first press must step back once and keep the screen; without
        // history, the second press finishes it.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telLinkOpensDialer() {
        WebViewClient client = page.getWebViewClient();
        // A bare tel: is still consumed by the client but opens nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        client.shouldOverrideUrlLoading(webView, "tel:10086");
        assertDial("tel:10086", shadowOf(activity).getNextStartedActivity());
    }

    private static void assertDial(String uri, Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void callPhoneNeedsPermission() {
        // Without CALL_PHONE granted, the bridge starts nothing; once granted, it opens the
        // dialer, just as ProgressWebView.callPhone does when called directly.
        android.callPhone("10086");
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        android.callPhone("10086");
        assertDial("tel:10086", shadowOf(activity).getNextStartedActivity());
        ((ProgressWebView) activity.findViewById(R.id.progress_web_view)).callPhone("10086");
        assertDial("tel:10086", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aliPayUnpaidToastsPaidTellsPage() throws Exception {
        // The answer comes back asynchronously, so waitFor runs the main looper until it lands:
        // unpaid gives a failure toast, paid makes the page load payResult.
        android.aliPay("order=1");
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        PayTask.setPaid(true);
        android.aliPay("order=1");
        assertTrue(waitFor(() -> "Javascript:payResult()".equals(page.getLastLoadedUrl())));
    }

    /**
     * The bridge call leads to WXPayEntryActivity being started. The test builds it from that
     * intent, as the system would, and idles the looper so its answer reaches the page.
     */
    private void wxPay() {
        android.wxPay("app", "partner", "prepay", "nonce", "1700000000", "sign", "Sign=WXPay");
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wxPayUnpaidCancelsPaidTellsPage() {
        wxPay();
        PayReq req = (PayReq) WXAPIFactory.getLastReq();
        // Each argument must land in its own PayReq field, timestamp and package value included,
        // in the order wxPay takes them.
        assertEquals("app partner prepay nonce 1700000000 sign Sign=WXPay", req.appId + " " + req.partnerId + " "
                + req.prepayId + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign + " " + req.packageValue);
        // Unpaid shows the cancel toast and leaves the page at the shop URL; paid shows success
        // and loads payResult.
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Urls.WEB_SERVER, page.getLastLoadedUrl());
        WXAPIFactory.setPaid(true);
        wxPay();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Javascript:payResult()", page.getLastLoadedUrl());
    }

    /**
     * Makes a 200 by 200 white frame with a QR code of the text drawn over it; null text gives a
     * frame with no code.
     */
    private static Bitmap frame(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        return bitmap;
    }

    @Test
    public void scanLoadsPayPageWithSavedToken() throws Exception {
        android.saveToken("tok1");
        android.goScan();
        // The scan screen only shows up as started after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // This must equal the request code that MainActivity.onActivityResult checks, or the
        // result would be dropped.
        assertEquals(100001, scan.requestCode);
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup().get();
        assertEquals((long) R.style.XQRCodeTheme_Custom, (long) shadowOf(capture).callGetThemeResId());
        // A blank frame keeps the capture screen open; a readable code finishes it with the text
        // as its result.
        capture.onFrame(frame(null));
        assertFalse(capture.isFinishing());
        capture.onFrame(frame("shop 8"));
        assertTrue(capture.isFinishing());
        // The capture result is handed back by hand, as the system would do on return.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The space in "shop 8" is encoded as %20, and the saved token is appended.
        assertEquals(Urls.API_SCAN_PAY + "?code=shop%208&token=tok1", page.getLastLoadedUrl());
    }

    @Test
    public void saveTokenStoresUnderToken() {
        android.saveToken("tok2");
        assertEquals("tok2", SPUtil.getString(activity, "token"));
    }

    @Test
    public void goNavOpensDrivingRoute() {
        // The arguments are start latitude and longitude, end latitude and longitude, then the
        // end's name; the start is always named 我的位置.
        android.goNav("30.1", "120.2", "31.5", "121.6", "店铺");
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(AmapRouteActivity.class.getName(), route.getComponent().getClassName());
        Poi start = (Poi) route.getSerializableExtra(AmapNaviPage.KEY_START);
        Poi end = (Poi) route.getSerializableExtra(AmapNaviPage.KEY_END);
        assertEquals("我的位置 30.1 120.2", start.getName() + " " + start.getCoordinate().latitude + " " + start.getCoordinate().longitude);
        assertEquals("店铺 31.5 121.6", end.getName() + " " + end.getCoordinate().latitude + " " + end.getCoordinate().longitude);
        assertEquals(AmapNaviType.DRIVER, route.getSerializableExtra(AmapNaviPage.KEY_TYPE));
    }

    /**
     * Feeds a location result with the given error code straight to the manager's listener, then
     * idles the main looper so any posted delivery runs.
     */
    private static void fix(int errorCode) {
        AMapLocation fix = new AMapLocation("");
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setErrorCode(errorCode);
        MapLocationManager.getInstance().mLocationListener.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationFixReachesPageFailedFixDoesNot() {
        // huoqudingwei starts locating; error code 12 must leave the page alone, and only code 0
        // passes 30.25 and 120.5 to locationResult.
        android.huoqudingwei();
        fix(12);
        assertEquals(Urls.WEB_SERVER, page.getLastLoadedUrl());
        fix(0);
        assertEquals("javascript:locationResult(30.25,120.5)", page.getLastLoadedUrl());
    }

    @Test
    public void onBackClosesScreen() {
        android.onBack();
        assertTrue(activity.isFinishing());
    }
}
