/*
 * Takes one position fix at construction and keeps it in two fields that the getters return; later
 * values arrive only through onLocationChanged.
 */
package io.jalrivik.basic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's current position: the last known fix of the GPS, else the network, provider.
 */
public class GpsLocationListener implements LocationListener {

    private double latitude;
    private double longitude;

    /**
     * Location permission must already be granted; with the lint check suppressed, a missing
     * permission fails only at runtime.
     */
    @SuppressLint("MissingPermission")
    public GpsLocationListener(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried before network, and the loop stops at the first non-null fix; if both are
        // null, latitude and longitude stay 0.0.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
                break;
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
