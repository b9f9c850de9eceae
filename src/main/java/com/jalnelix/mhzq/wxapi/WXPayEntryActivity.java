/*
 * Starts a WeChat Pay request and receives its result. The static pay method copies the order
 * fields from a WechatInfo into a PayReq, sends it through the SDK and keeps the caller's Paysucc
 * in a static field. When WeChat opens this activity, onStart or onNewIntent passes the intent to
 * handleIntent, which calls back onResp. onResp shows a toast, reports true only for ERR_OK, and
 * always finishes the activity.
 */
package com.jalnelix.mhzq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Static so that the callback set by pay, before any instance exists, can still be reached
     * from the instance that WeChat launches later. It is cleared whenever an instance is
     * destroyed.
     */
    private static Paysucc paysucc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onNewIntent uses this field, so it depends on onStart having run at least once.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    /**
     * 启动微信支付
     */
    public static void pay(Activity context, WechatInfo weixin, Paysucc paysucc) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        WXPayEntryActivity.paysucc = paysucc;
        String appid = weixin.getAppid();
        String noncestr = weixin.getNoncestr();
        String packageX = weixin.getPackageX();
        String partnerid = weixin.getPartnerid();
        String prepayid = weixin.getPrepayid();
        String sign = weixin.getSign();
        // Concatenation turns the timestamp into the string form that PayReq fields hold.
        String timestamp = weixin.getTimestamp() + "";

        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageX;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // Registration uses the app id from the order data, since this api was created with a null
        // id.
        api.registerApp(appid);
        api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a result that arrives later reaches no callback.
        paysucc = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent current for the next onStart.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every branch calls the callback at most once and then finishes the activity. A null
        // callback is skipped.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // this.paysucc reads the static field through the instance.
                if (this.paysucc != null) this.paysucc.paysucc(true);
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXPayEntryActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
                if (this.paysucc != null) this.paysucc.paysucc(false);
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Toast.makeText(WXPayEntryActivity.this, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等",
                        Toast.LENGTH_SHORT).show();
                if (this.paysucc != null) this.paysucc.paysucc(false);
                this.finish();
                break;
            default:
                Toast.makeText(WXPayEntryActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
                if (this.paysucc != null) this.paysucc.paysucc(false);
                this.finish();
                break;
        }
    }

    public interface Paysucc {
        void paysucc(boolean success);
    }
}
