// Replacement for Baidu's POI search: searches the place list of the city (first page of 10), answers later on the
// main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PoiInfo> all = Places.find(option.mCity, option.mKeyword);
        if (!all.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.mPois = all.subList(0, Math.min(PAGE_SIZE, all.size()));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        // Posted, not called, so the listener runs after searchInCity returns, as with Baidu's
        // asynchronous search.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        // Pending answers are dropped, so none arrives after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
