/* Stand-in for AMap navigation's INaviInfoCallback (the served jar needs a native engine). */
package com.amap.api.navi;

/**
 * Declares no callbacks here, unlike AMap's interface, which has many navigation callbacks to
 * implement.
 */
public interface INaviInfoCallback {
}
