/* Stand-in for the WeChat SDK's BaseReq (billing, not rebuilt here): see WXAPIFactory. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
