/* Stand-in for AMap navigation's AmapNaviType (the served jar needs a native engine). */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
