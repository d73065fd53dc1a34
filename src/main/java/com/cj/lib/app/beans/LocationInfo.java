/*
 * Holds a longitude, latitude and country code; the two coordinates can be changed after
 * construction through setters, while the country code stays as the constructor set it.
 */
package com.cj.lib.app.beans;

public class LocationInfo {
    /**
     * These initial values are always overwritten, because the single constructor assigns all
     * three fields; a null country code passed in is kept as null.
     */
    private double longitude = 0;
    private double latitude = 0;
    private String countryCode = "";

    public LocationInfo(double longitude, double latitude, String countryCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
