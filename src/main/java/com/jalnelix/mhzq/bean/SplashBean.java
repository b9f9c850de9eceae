/*
 * Gson maps the splash-image response onto these fields using the @SerializedName keys. The top
 * level is an envelope with msg, status and time, plus a data list of entries. Only data and each
 * entry's pic are public, so callers can read just those two without accessors.
 */
package com.jalnelix.mhzq.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SplashBean {

    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private Integer status;
    @SerializedName("time")
    private String time;
    @SerializedName("data")
    public List<DataDTO> data;

    public static class DataDTO {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("pic")
        public String pic;
        @SerializedName("url")
        private String url;
        @SerializedName("wxapp_url")
        private String wxappUrl;
        @SerializedName("uniapp_url")
        private String uniappUrl;
        @SerializedName("sort")
        private String sort;
        @SerializedName("status")
        private Integer status;
        @SerializedName("imageArr")
        private List<String> imageArr;
    }
}
