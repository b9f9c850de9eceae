/*
 * Holds the seven WeChat Pay request values as read-only strings, all set once by the constructor.
 */
package com.jalnelix.mhzq.wxapi;

/**
 * 微信支付参数
 */

public class WechatInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * package is a reserved word in Java, so the package value, such as "Sign=WXPay", is kept in
     * this field.
     */
    private String packageX;

    /**
     * All seven arguments are strings, so a swapped order still compiles; keep the order as
     * declared.
     */
    public WechatInfo(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign, String packageX) {
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
        this.packageX = packageX;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageX() {
        return packageX;
    }
}
