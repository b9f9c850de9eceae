/*
 * Turns the server's version-check JSON into an XUpdate UpdateEntity synchronously. Gson fills
 * AppUpdateModel, and the nested AppUpdateInfo decides whether an update exists, whether it is
 * forced and where to download it. The context is kept only to read the installed version code.
 */
package com.jalnelix.mhzq.update;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnelix.mhzq.utils.APKVersionCodeUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * app自动更新解析类
 */

public class MyUpdateParser implements IUpdateParser {

    private Context context;

    public MyUpdateParser(Context context) {
        this.context = context;
    }

    /**
     * @return 是否为异步解析
     */
    @Override
    public boolean isAsyncParser() {
        // With false, the synchronous parseJson(String) below produces the entity; the callback
        // form does nothing.
        return false;
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {
    }

    /**
     * 解析版本更新json
     *
     * @param json   服务端返回的json
     * @return -更新实例
     * @throws Exception
     */
    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        AppUpdateModel updateModel = new Gson().fromJson(json, AppUpdateModel.class);
        AppUpdateInfo appUpdateInfo = updateModel.appUpdateInfo;
        // When data is missing the result is "no update", and none of the other fields are read.
        if (appUpdateInfo == null) {
            return new UpdateEntity().setHasUpdate(false);
        }


        //是否需要更新
        boolean isNeedUpdate = updateModel.status == 200 && appUpdateInfo.version > APKVersionCodeUtils.getVersionCode(context);

        // For example, status 200, server version 12 and installed version 10 give hasUpdate true.
        // An isSale of 1 forces the update, and the version name becomes the string "12" because
        // the response carries no separate name.
        UpdateEntity updateEntity = new UpdateEntity();
        updateEntity.setHasUpdate(isNeedUpdate)
                .setIsIgnorable(false)
                //是否强制更新
                .setForce(appUpdateInfo.isSale == 1)
                .setVersionCode(appUpdateInfo.version)
                //版本名
                .setVersionName("" + appUpdateInfo.version)
                //更新下载链接
                .setDownloadUrl(appUpdateInfo.apkUrl)
                //更新描述
                .setUpdateContent(appUpdateInfo.remarks);
        return updateEntity;
    }
}
