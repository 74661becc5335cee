/*
 * Keeps one shared listener on the system location service and remembers the most recent fix.
 * init, or the first read that has a context, fetches the manager and registers on every provider.
 * Later reads retry the registration until it succeeds. Callbacks on the main looper then replace
 * the stored fix.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/** The device position from Android's LocationManager; the latest fix is kept. */
public class LocationUtils implements LocationListener {
    private static LocationUtils sInstance;
    private LocationManager mManager;
    private boolean mStarted;
    private Location mLast;

    public static synchronized LocationUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LocationUtils();
        }
        return sInstance;
    }

    public void init(Context c) {
        // The application context is used so the singleton holds no activity.
        mManager = (LocationManager) c.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        start();
    }

    /** The latest fix, or (0,0) before the first one; never null. */
    public LatLng getMyLocation(Context context) {
        Location l = getLastLocation(context);
        return l == null ? new LatLng(0, 0) : new LatLng(l.getLatitude(), l.getLongitude());
    }

    /** The latest fix or null; starts listening first if that has not worked yet. */
    Location getLastLocation(Context context) {
        if (mManager == null) {
            // Without a context and without an earlier init, nothing starts and the stored fix
            // stays null.
            if (context != null) {
                init(context);
            }
        } else if (!mStarted) {
            start();
        }
        return mLast;
    }

    /** Listens on every provider; without the permission yet it is tried again on the next read. */
    private void start() {
        try {
            for (String p : mManager.getAllProviders()) {
                // Asks for updates every 5000 ms with no minimum distance, delivered on the main
                // thread; each provider's last known fix seeds mLast, and the newest by time wins.
                mManager.requestLocationUpdates(p, 5000, 0, this, Looper.getMainLooper());
                Location l = mManager.getLastKnownLocation(p);
                if (l != null && (mLast == null || l.getTime() > mLast.getTime())) {
                    mLast = l;
                }
            }
            // Reached only when every provider registered; a SecurityException leaves this false,
            // so the next getLastLocation tries again.
            mStarted = true;
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix from any provider replaces the stored one, whatever its accuracy.
        mLast = location;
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
