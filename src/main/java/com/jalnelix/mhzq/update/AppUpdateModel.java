/*
 * Gson target for the update response: status, with data mapped into appUpdateInfo.
 */
package com.jalnelix.mhzq.update;

import com.google.gson.annotations.SerializedName;

/**
 * app更新bean
 */

public class AppUpdateModel {
    public int status;
    @SerializedName("data")
    public AppUpdateInfo appUpdateInfo;
}
