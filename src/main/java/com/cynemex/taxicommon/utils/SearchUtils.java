/*
 * Runs a two-step place search on the Baidu map SDK. A keyword first goes to suggestion search.
 * The suggestion callback then starts a POI search inside a city, and that callback hands the
 * result to the caller's OnSearchListener. One shared instance holds both SDK searchers, the
 * listener and the last city and keyword, so onCreate must run before search, and each search
 * replaces the listener of the one before it. Results arrive only through the SDK callbacks, never
 * as return values.
 */
package com.cynemex.taxicommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cynemex.base.utils.GeoUtils;
import com.cynemex.base.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class SearchUtils {
    private static SearchUtils instance;
    private static Context mContext;

    private PoiSearch mPoiSearch;
    /**
     * Never assigned in this class, so every city search requests page 0.
     */
    private int load_Index;
    private String currentCity, currentKeyword;
    private SuggestionSearch mSuggestionSearch;
    private OnSearchListener listener;

    private SearchUtils() {    }

    /**
     * Lazily creates the single shared instance; the lock and second check keep two first callers
     * from both constructing one.
     */
    public static SearchUtils getInstance() {
        if (instance == null) {
            synchronized (SearchUtils.class) {
                if (instance == null) {
                    instance = new SearchUtils();
                }
            }
        }
        return instance;
    }


    public void onCreate(Context context) {        
        mContext = context;

        // POI检索：    城市内检索
        mPoiSearch = PoiSearch.newInstance();
        // poiListener and suggestionListener are field initializers, so both already exist when
        // they are registered here.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        

        // POI 联想词 
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
    }

    
    public void onDestory() {
    	
        // The null checks let this run even when onCreate never ran.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }

        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        
    }
    
    /**
     * 关键字搜索
     * */
    public void search(String keyWord, OnSearchListener listener) {
        this.listener = listener;
        String city = GeoUtils.getInstance().getCity();
        // When no current city is known, a fixed default city name is used so the search can still
        // proceed.
        if (TextUtils.isEmpty(city)) {
            LogUtil.w("SearchUtil --- 没有获取到当前所在的城市");
            city = "厦门";
        }
        // Saved so the suggestion callback and the fallback search() can reuse them after the SDK
        // answers.
        currentCity = city;
        currentKeyword = keyWord;
        LogUtil.d("city = " + city + " | keyWord = " + keyWord);
        searchSuggest(city, keyWord);
    }

    
    /**
     * 联想检索
     * */

    private void searchSuggest(String city, String keyWord) {
        // A request that throws is answered to the listener as an empty search.
        try {
            // The city narrows the suggestions; an exception here is reported as empty, so the
            // caller still gets an answer.
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyWord).city(city));
        } catch (Exception e) {
            if (listener != null) {
                listener.OnSearched(null, true);
            }
        }

    }

    
  //联想检索之后    城市内检索
    
    private void search(String city, String keyWord) {
        try {
            // An exception is dropped here, so no OnSearched call follows for that search.
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                .city(city)
                .keyword(keyWord)
                .pageNum(load_Index));
        } catch (Exception e) {
        }
    }
    
//	关键字检索  接口回调
    
	private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		
	    @Override
	    public void onGetPoiResult(PoiResult result) {
	        boolean ifEmpty = false;
	        // Only a null result or RESULT_NOT_FOUND counts as empty; any other error code reaches
	        // the listener with isEmpty false, so the listener has to check result.error itself.
	        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
	            ifEmpty = true;
	        }
            if (listener != null) {
                listener.OnSearched(result, ifEmpty);
            }
	    }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {}
	};
	/**
	 * 调试显示 result
	 */
	protected void printResult(PoiResult result) {

		// Debug helper that logs each POI's fields through a temporary map; location is added only
		// when present.
		if(result == null ){
			LogUtil.d("printResult --- result为空！");
			return;
		}
		List<PoiInfo> list = result.getAllPoi();
		if(list == null){
			LogUtil.d("printResult --- list为空！");
			return;
		}
		LogUtil.d("size = "+list.size());
		LogUtil.d("搜索结果：(集合) ----------------");
		HashMap<String, String> map;
		for(int i=0; i<list.size();i++){
			PoiInfo info = list.get(i);
			map = new HashMap<String, String>();
			map.put("address", info.address);
			map.put("city", info.city);
			map.put("hasCaterDetails", info.hasCaterDetails+"");
			if(info.location != null)
				map.put("location", info.location.toString()+"");
			map.put("name", info.name);
			map.put("phoneNum", info.phoneNum);
			map.put("postCode", info.postCode);
			map.put("type", info.type+"");
			map.put("uid", info.uid);
			LogUtil.d("[info]"+map.toString());
		}
		
	}

	

	private OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
		 @Override
	        public void onGetSuggestionResult(SuggestionResult res) {   
	            // With no suggestion list, the saved city and keyword are searched directly.
	            if (res  == null ||	res.getAllSuggestions() == null) {
	                LogUtil.d("无建议结果");
	                search();
	                return;
	            }
	            // 返回城市内 建议搜索结果 
	            boolean ifHasResult = false;
	            for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
	                // Entries lacking a city or key are skipped; the loop stops at the first
	                // complete one.
	                if ( TextUtils.isEmpty(info.city) || TextUtils.isEmpty(info.key) ) {
	                    continue;
	                }
	                ifHasResult = true;
	                
	                LogUtil.d("info.city = " + info.city + " | info.key = " + info.key);
	                String key;
	                // The user's own keyword wins. The suggestion key is used only when the saved
	                // keyword is null, so the suggestion mainly supplies the city.
	                if (currentKeyword != null) {
	                    key = currentKeyword;
	                } else {
	                    key = info.key;
	                }
	                LogUtil.d("info.city = " + info.city + " | key = " + key);
	                // The city comes from the suggestion, not from currentCity, so the POI search
	                // can run in a different city from the detected one.
	                search(info.city, key);
	                break;
	            }
	            LogUtil.d("ifHasResult=" + ifHasResult);
	            if (!ifHasResult) {
	                search();
	            }
	        }
	    };
	/**
	* 无联想建议结果时  用保存的城市和关键字  再次搜索
	*/
	private void search() {
	    // currentCity is non-empty after any public search, so the else branch is reached only
	    // with a null keyword or before the first search.
	    if (currentCity != null && currentKeyword != null) {
	    	search(currentCity, currentKeyword);
	    } else {
            if (listener != null) {
                listener.OnSearched(null, true);
            }
	    }
	}
    /**
     * isEmpty is true for a null or not-found result and for a suggestion request that threw.
     */
    public interface OnSearchListener {
        void OnSearched(PoiResult result, boolean isEmpty);
    }
}
