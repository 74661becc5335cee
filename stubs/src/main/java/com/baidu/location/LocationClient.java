// Stand-in for Baidu's LocationClient: passes on the fixes of the device's LocationManager as they come,
// unchanged (no coordinate conversion).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
    private final LocationManager mManager;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        try {
            for (String provider : mManager.getAllProviders()) {
                mManager.requestLocationUpdates(provider, Math.max(mOption.mScanSpan, 1000), 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            mStarted = false;
        }
    }

    public void stop() {
        mManager.removeUpdates(this);
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public void onLocationChanged(Location location) {
        BDLocation fix = new BDLocation(location);
        for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
