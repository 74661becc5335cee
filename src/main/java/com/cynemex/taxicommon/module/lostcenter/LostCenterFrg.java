/*
 * Lists lost items page by page. onRefresh asks for page 1 and onLoad for lastPage + 1, both
 * through requestPage, which picks the endpoint from isMine and mWord. requestSuccess replaces or
 * appends according to the request tag, moves lastPage on and tells the refresh layout whether
 * more pages remain. The search button and the header's right text both go through setMine, which
 * reloads from page 1. A row tap arrives in onItem and opens LostInfoFrg.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lost-and-found centre: all items (lost_list), a title search (lost_search) or my items
 * (lost_my_list), in pages of 10. A row opens LostInfoFrg.
 */
public class LostCenterFrg extends BaseRefreshFrg implements OnLostListListener, HeaderView.HeaderViewListener {

    private LostCenterAdp mAdapter;
    private HeaderView mHeaderView;
    private EditText mEtSearch;
    private boolean isMine;
    /**
     * Empty means no search. A non-empty word switches requestPage to the search endpoint and adds
     * the word as title.
     */
    private String mWord = "";
    /**
     * The last page that arrived. A first-page reply sets it to 1 and each next-page reply adds
     * one, so a failed load never moves it on and is simply asked for again.
     */
    private int lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_lost_center, container, false);
        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mHeaderView.setTitle(R.string.str_lost_and_found);
        mHeaderView.setRightText("我的");
        mHeaderView.setListener(this);
        mEtSearch = (EditText) mView.findViewById(R.id.lost_search_input);
        mView.findViewById(R.id.lost_search_btn).setOnClickListener(this);
        initRefreshLayout();
        mAdapter = new LostCenterAdp(getContext(), this);
        mRefreshLayout.setAdapter(mAdapter);
        mAdapter.setLayEmpty(mView.findViewById(R.id.tvEmpty));
        return mView;
    }

    /**
     * Reloads on each return, since an item marked found leaves the centre.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Every reload, including a mode change, starts again from page 1 under the GET_FIRST_PAGE
        // tag.
        requestPage("GET_FIRST_PAGE", 1);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        requestPage("GET_NEXT_PAGE", lastPage + 1);
    }

    private void requestPage(String tag, int page) {
        RequestParams params = new RequestParams.Builder()
                .putParam("isDriver", TaxiConfig.getIsDriver())
                .putParam("nowPage", page)
                .build();
        String url = Urls.lost_list();
        // My items take precedence over the search: the word is kept but ignored while isMine is
        // true.
        if (isMine) {
            url = Urls.lost_my_list();
        } else if (!mWord.isEmpty()) {
            url = Urls.lost_search();
            // The title is added to the RequestParams that was already built above.
            params.putParam("title", mWord);
        }
        // The tag passed along tells requestSuccess whether to replace the list or append to it.
        requestData(tag, url, RM.POST, LostListBean.class, params, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lost_search_btn) {
            mWord = mEtSearch.getText().toString().trim();
            // A search always returns to all items, because my-items mode would ignore the word;
            // an empty word shows the full list again.
            setMine(false);
        }
    }

    @Override
    public void onLeftClick() {
        closeAty();
    }

    /**
     * Switches between my items and all items.
     */
    @Override
    public void onRightClick() {
        setMine(!isMine);
    }

    private void setMine(boolean mine) {
        isMine = mine;
        // The right text names the mode that the next tap switches to.
        mHeaderView.setRightText(mine ? "全部" : "我的");
        onRefresh();
    }

    @Override
    public void onItem(LostInfo info) {
        CommonAty.callIntent(getContext(), LostInfoFrg.class, LostInfoFrg.getBundle(info.getId()));
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        super.requestSuccess(bean, config);
        List<LostInfo> list = ((LostListBean) bean).getData();
        // A null list is treated as empty, so the adapter calls and the size check below still
        // work.
        if (list == null) list = new ArrayList<>();
        if ("GET_FIRST_PAGE".equals(bean.getRequestTag())) {
            mAdapter.setData(list);
            lastPage = 1;
            onRefreshComplete();
        } else {
            mAdapter.addData(list);
            lastPage++;
            onLoadComplete();
        }
        // The page size is 10. A short page, for example 7 items, ends loading. A full page of 10
        // keeps loading on, even when the next page then comes back empty.
        hasNoMoreData(list.size() < 10);
    }

    /**
     * Reply shape shared by all three list endpoints.
     */
    public static class LostListBean extends RequestBean {
        private List<LostInfo> data;

        public List<LostInfo> getData() {
            return data;
        }

        public void setData(List<LostInfo> data) {
            this.data = data;
        }
    }
}
