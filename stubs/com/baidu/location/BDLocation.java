// Stands in for com.baidu.location.BDLocation (Baidu location SDK, not served): one fix handed on
// by the LocationClient stand-in from Android's LocationManager, with the address Android's
// Geocoder found for it (when the option asks for one).
package com.baidu.location;

public class BDLocation {
    double latitude, longitude;
    String country, province, city, district, street, streetNumber, addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
