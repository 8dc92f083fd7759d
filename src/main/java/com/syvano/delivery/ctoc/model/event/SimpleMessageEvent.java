/*
 * Adds a latitude and longitude pair to the inherited tag. Both stay 0.0 until their setters are
 * called.
 */
package com.syvano.delivery.ctoc.model.event;

/**
 * 携带定位经纬度的消息
 */
public class SimpleMessageEvent extends BaseMessageEvent {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
