/*
 * Runs an Alipay PayTask order on a new thread and hands its result map back through a static
 * Handler. The Handler checks the result status and reports success or failure to the single
 * static Paysucc callback. Callers register that callback with the three-argument pay. The
 * two-argument pay leaves whatever callback was stored before in place.
 */
package com.jalnelix.mhzq.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝
 */

public class Alipay {
    private static Paysucc paysucc;

    private static Handler mHandler;

    static {
        // The no-argument Handler binds to the Looper of the thread that first initializes this
        // class, so handleMessage runs there and not on the payment thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The unchecked cast relies on pay always putting the payV2 result map in
                        // obj under what 1.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (paysucc != null) {
                                paysucc.paysucc(true);
                            }
                        } else {
                            if (paysucc != null) {
                                paysucc.paysucc(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static void pay(final Activity activity, final String payInfo) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow returns, which is why it runs on this worker
                // thread rather than on the caller's.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    public static void pay(final Activity activity, final String payInfo, Paysucc paysucc) {
        // The callback is stored statically, so a later call replaces it, and a result still in
        // flight is reported to whichever callback is current when the message is handled.
        Alipay.paysucc = paysucc;
        new Thread() {
            @Override
            public void run() {
                super.run();
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    public interface Paysucc {
        void paysucc(boolean isSuccess);
    }
}
