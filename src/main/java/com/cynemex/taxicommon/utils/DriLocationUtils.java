/*
 * A single instance polls LocationUtils on the main thread: start posts mTick once, and mTick
 * reposts itself every PERIOD until stop removes it. mRunning keeps start from posting a second
 * loop, so init and onResume may be called repeatedly. init must run first, because getMyLocation
 * passes the application context it stores to LocationUtils.
 */
package com.cynemex.taxicommon.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.utils.LocationUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The driver's position feed over LocationUtils (the one location core): while started it hands
 * the latest fix to its listeners every 5 s.
 */
public class DriLocationUtils {

    private static final long PERIOD = 5000;

    private static DriLocationUtils instance;

    private final List<OnMyLocationListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so listeners are called on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            LatLng point = getMyLocation();
            // A missing fix skips this round, but the loop keeps going.
            if (point != null) {
                for (OnMyLocationListener l : mListeners) {
                    l.OnLocated(point);
                }
            }
            mHandler.postDelayed(this, PERIOD);
        }
    };

    public interface OnMyLocationListener {
        void OnLocated(LatLng point);
    }

    private DriLocationUtils() {
    }

    public static synchronized DriLocationUtils getInstance() {
        if (instance == null) {
            instance = new DriLocationUtils();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        start();
    }

    public void addListener(OnMyLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListner(OnMyLocationListener listener) {
        mListeners.remove(listener);
    }

    public void onResume() {
        start();
    }

    public void stop() {
        // Clearing mRunning lets a later start post the loop again.
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * The latest fix, or null before the first one.
     */
    public LatLng getMyLocation() {
        LatLng point = LocationUtils.getInstance().getMyLocation(mContext);
        // Only the exact point with latitude 0 and longitude 0 is treated as no fix.
        return point.latitude == 0 && point.longitude == 0 ? null : point;
    }

    private void start() {
        if (!mRunning) {
            mRunning = true;
            mHandler.post(mTick);
        }
    }
}
