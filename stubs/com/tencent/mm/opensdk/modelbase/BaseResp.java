/* Stand-in for the WeChat SDK's BaseResp (billing, not rebuilt here): see WXAPIFactory. */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;

    /**
     * Holds only three codes; the SDK's ErrCode also has others, such as ERR_AUTH_DENIED.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }
}
