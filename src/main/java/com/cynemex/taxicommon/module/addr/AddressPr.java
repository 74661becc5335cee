/*
 * Presenter for AddressFrg. It holds the history list, the search results and the saved home and
 * company addresses, and pushes them into the fragment's adapter. reqMatchResult shows history for
 * an empty word and otherwise runs a SearchUtils POI search. The search callback converts the POIs
 * into AddressInfo and updates the adapter on the UI thread. The isSearchResult flag is shared
 * between the input path and the callback, so a search that finishes after the input was cleared
 * does not replace the history list. setView has to be called first, because it initialises
 * SearchUtils with the fragment's context.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.cynemex.base.utils.AppUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.module.BasePr;
import com.cynemex.taxicommon.utils.AddrUtils;
import com.cynemex.taxicommon.utils.SearchUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressPr extends BasePr<AddressFrg> {

    /**
     * This one list is cleared and refilled for each search, so the adapter always receives the
     * same object.
     */
    List<AddressInfo> resultList = new ArrayList<>();
    /**
     * Loaded from AddrUtils on first use and reused after that.
     */
    List<AddressInfo> historyList;
    AddressInfo homeAddr;
    AddressInfo companyAddr;

    String mWord;
    boolean isSearchResult;

    SearchUtils.OnSearchListener listener = new SearchUtils.OnSearchListener() {
        @Override
        public void OnSearched(PoiResult result, boolean ifEmpty) {
            // Results are applied only while the current word is non-empty, and an empty result
            // clears the list. dealWithResult runs in every case, so the loading indicator is
            // always hidden.
            if (isSearchResult) {
                if (!ifEmpty) {
                    parseResult(result);
                } else {
                    resultList.clear();
                }
            }
            dealWithResult();
        }
    };

    @Override
    public void setView(AddressFrg frg) {
        super.setView(frg);
        SearchUtils.getInstance().onCreate(frg.getContext());
    }

    public void setCommonAddr(TextView tvHome,TextView tvCompany) {
        // When logged out, both addresses are cleared, so both labels show as unselected and
        // tapping either row leads to login.
        if(LoginUtil.isLogin()) {
            homeAddr = AddrUtils.getHomeAddr();
            companyAddr = AddrUtils.getCompanyAddr();
        }else{
            companyAddr = null;
            homeAddr = null;
        }
        tvHome.setSelected(homeAddr != null);
        tvCompany.setSelected(companyAddr != null);
    }

    public void selectHome() {
        // With no saved home address, a logged-out user is sent to login, while a logged-in user
        // gets a nested AddressAty for Home whose result returns through
        // AddressAty.onActivityResult. A saved address is returned directly, without saving.
        if(homeAddr == null) {
            if(!LoginUtil.isLogin()) {
                LoginUtil.jumpToLoginAty(mFrg.getActivity());
            }else{
                AddressAty.actionStart(mFrg.getContext(), AddressType.Home);
            }
        }else{
            mFrg.returnData(null,homeAddr,false);
        }
    }

    public void selectCompany() {
        if(companyAddr == null) {
            if(!LoginUtil.isLogin()) {
                LoginUtil.jumpToLoginAty(mFrg.getActivity());
            }else {
                AddressAty.actionStart(mFrg.getContext(), AddressType.Workplace);
            }
        }else{
            mFrg.returnData(null,companyAddr,false);
        }
    }

    public void reqMatchResult(String word) {
        mWord = word;
        // An empty word shows history. With no network, only a toast is shown and no search is
        // started. In both cases the loading indicator is hidden.
        if (TextUtils.isEmpty(word)) {
            isSearchResult = false;
            mFrg.mLayInput.hideLoading();
            setHistoryData();
        } else {
            isSearchResult = true;
            if (!AppUtil.isNetworkConnected(mFrg.getContext())) {
                ToastUtil.getInstance().toast("网络异常,请检查网络");
                mFrg.mLayInput.hideLoading();
            } else {
                mFrg.mLayInput.showLoading();
                SearchUtils.getInstance().search(word, listener);
            }
        }
    }

    public void setHistoryData() {
        if (historyList == null) {
            historyList = new ArrayList<>();
            List<AddressInfo> all = AddrUtils.getRecentAddress();
            historyList.addAll(all);
        }
        mFrg.mAdapter.setHistoryData(historyList);
    }

    @Override
    public void onDestroy() {
        SearchUtils.getInstance().onDestory();
    }

    /**
     * The adapter update is posted with runOnUiThread, so it runs on the UI thread whichever
     * thread delivers the search callback. The fragment and its activity are checked first, and
     * mFrg is checked again inside the runnable.
     */
    private void dealWithResult() {
        if (mFrg == null) {
            return;
        }
        Activity aty = mFrg.getActivity();
        if(aty == null){
            return;
        }
        aty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFrg == null) {
                    return;
                }
                mFrg.mLayInput.hideLoading();
                // isSearchResult is read again when the runnable runs, so clearing the input in
                // the meantime keeps the history list on screen.
                if (isSearchResult) {
                    if (resultList.isEmpty()) {
                        ToastUtil.getInstance().toast("没有搜索到结果");
                    }
                    mFrg.mAdapter.setSearchData(resultList);
                }
            }
        });

    }

    private void parseResult(PoiResult result) {
        List<PoiInfo> list = result.getAllPoi();
        // A null POI list leaves resultList unchanged. POIs without a location are skipped, so 5
        // POIs with 1 missing location give 4 rows.
        if (list != null) {
            resultList.clear();
            for (int i = 0; i < list.size(); i++) {
                PoiInfo info = list.get(i);
                AddressInfo bean = new AddressInfo();
                bean.setUid(info.uid);
                bean.setAddress(info.name);
                bean.setDetail(info.address);
                bean.setCity(info.city);

                LatLng latLng = info.location;
                if (latLng != null) {
                    bean.setLat(latLng.latitude);
                    bean.setLng(latLng.longitude);
                    resultList.add(bean);
                }
            }
        }
    }
}
