/*
 * Wraps one AMap location client as a lazily created singleton that takes a single fix per start
 * request. The client is configured and left stopped in the constructor, and startLocation
 * triggers a fix. The listener turns a successful result into a LocationBean posted on the default
 * EventBus, so callers receive coordinates by subscribing rather than through a return value. Null
 * results and failed fixes post nothing.
 */
package com.jalnelix.mhzq.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.Utils;
import com.jalnelix.mhzq.bean.LocationBean;

import org.greenrobot.eventbus.EventBus;

public class MapLocationManager {
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    /**
     * Field initializers run before the constructor body, so this listener is non-null when the
     * constructor registers it.
     */
    public AMapLocationListener mLocationListener = new MapListener();

    private MapLocationManager() {
        mLocationClient = new AMapLocationClient(Utils.getApp());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //获取一次定位结果：
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Each startLocation call asks for a single fix rather than continuous updates.
        mLocationOption.setOnceLocation(true);

        mLocationOption.setInterval(1000);
        //设置是否开启定位缓存机制
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // No fix is requested until startLocation is called.
        mLocationClient.stopLocation();

    }

    class MapListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 marks success; any other code is dropped without notice.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    LocationBean lb = new LocationBean(amapLocation.getLongitude(),amapLocation.getLatitude());
                    EventBus.getDefault().post(lb);
                }
            }

        }


    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    public void stopNotification() {
        mLocationClient.disableBackgroundLocation(true);

    }

    /**
     * The holder defers construction until getInstance first reads the field. Class initialization
     * guarantees the instance is created once, even across threads.
     */
    static class MapLocationManagerHelp {
        private static MapLocationManager instance = new MapLocationManager();
    }

    public static MapLocationManager getInstance() {
        return MapLocationManagerHelp.instance;
    }
}
