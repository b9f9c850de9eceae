/*
 * Stand-in for the WeChat SDK (billing, not rebuilt here). sendReq answers as WeChat does, by
 * opening <package>.wxapi.WXPayEntryActivity with the answer in the intent: ERR_USER_CANCEL,
 * unless a test's own call of setPaid made it ERR_OK. handleIntent hands that answer to onResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean paid;
    private static BaseReq lastReq;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The request that WeChat got last. */
    public static BaseReq getLastReq() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            // Always returns true and never checks the request's fields or whether WeChat is
            // installed, unlike the SDK's sendReq, which returns false when those checks fail.
            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                String entry = context.getPackageName() + ".wxapi.WXPayEntryActivity";
                Intent intent = new Intent().setClassName(context, entry)
                        .putExtra(KEY_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
