// Stand-in for the AMap services SDK: the address a reverse geocode found.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private String formatAddress;
    private String city;

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
