package com.jalnelix.mhzq.update;

/**
 * app更新信息
 */

public class AppUpdateInfo {
    //app版本号
    public int version;
    //是否强制下载后使用
    public int isSale;
    //app下载链接
    public String apkUrl;
    //更新日志
    public String remarks;

}
