/*
 * Turns the latest fix kept by LocationUtils into a city name with Android's Geocoder; every
 * failure path gives an empty string.
 */
package com.cynemex.base.utils;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.cynemex.base.BaseApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Place names of the current position (Android's Geocoder). */
public class GeoUtils {
    private static final GeoUtils sInstance = new GeoUtils();

    public static GeoUtils getInstance() {
        return sInstance;
    }

    /** The city of the latest fix, or "" when unknown. */
    public String getCity() {
        // A null context never starts location listening here, so this stays null until
        // LocationUtils has been initialised elsewhere.
        Location l = LocationUtils.getInstance().getLastLocation(null);
        if (l == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            // Locale.CHINA sets the language of the returned names; the lookup blocks until the
            // geocoder answers, and it asks for one result only.
            List<Address> list = new Geocoder(BaseApplication.getApp(), Locale.CHINA)
                    .getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            return list == null || list.isEmpty() ? "" : TypeUtil.getValue(list.get(0).getLocality());
        } catch (IOException e) {
            return "";
        }
    }
}
