// Stand-in for Baidu's city POI search option (the code asks only for the first page).
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String mCity;
    String mKeyword;

    public PoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    /**
     * Ignored: PoiSearch always serves the first page.
     */
    public PoiCitySearchOption pageNum(int pageNum) {
        return this;
    }
}
