/*
 * Holds one coordinate pair; note the constructor takes longitude before latitude.
 */
package com.jalnelix.mhzq.bean;

public class LocationBean {
    public double latitude;
    public double longitude;

    public LocationBean(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
