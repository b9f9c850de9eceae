/*
 * Builds the endpoint strings by appending paths to API_SERVER once, when the class loads, so
 * reassigning API_SERVER later leaves these endpoints unchanged.
 */
package com.jalnelix.mhzq.api;

/**
 * 接口类
 */

public class Urls {
    //api请求地址
    public static String API_SERVER = "https://api.shop.example";
    public static String WEB_SERVER = "https://www.shop.example";

    //扫码支付
    public static String API_SCAN_PAY = API_SERVER + "/api/scanCodePayment";
    //启动页图片
    public static String API_SPLASH_IMAGE = API_SERVER + "/api/advert";
    //获取app最新版本信息
    public static String API_APP_UPDATE = API_SERVER + "/api/getAppEdition";
}
