/*
 * Lists help topics. onCreateView sets up the header, the guide row and the adapter, then requests
 * help_list for the current role. requestSuccess hands the HelpBean's list to the adapter. Each
 * row shows its title, and a tap goes through open, which starts WebAty when the entry has a url
 * and otherwise starts TextFrg inside CommonAty. HelpBean and HelpInfo give the shape of the
 * reply.
 */
package com.cynemex.taxicommon.module.help;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.msg.TextFrg;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.List;

/**
 * Help centre: the driver guide page and the help entries of help_list. An entry opens its url
 * when it has one, else its text.
 */
public class HelpFrg extends BaseFrg {

    private HelpAdp mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_help, container, false);
        HeaderView headerView = (HeaderView) mView.findViewById(R.id.headerView);
        headerView.setTitle("帮助中心");
        headerView.initHeadView(this);
        mView.findViewById(R.id.help_guide).setOnClickListener(this);
        mAdapter = new HelpAdp(getContext());
        // The adapter is attached before the request is sent, so requestSuccess can hand the reply
        // straight to it.
        initRecyclerView(mAdapter);
        requestData("HELP", Urls.help_list(), RM.POST, HelpBean.class, new RequestParams.Builder()
                .putParam("isDriver", TaxiConfig.getIsDriver())
                .build(), true);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Only the guide row has this fragment as its click listener, so no other id reaches here.
        if (v.getId() == R.id.help_guide) {
            WebAty.actionStart(getContext(), Urls.help_driver(), getString(R.string.tc_help_guide));
        }
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        super.requestSuccess(bean, config);
        // Replaces the adapter's contents with the entries from the reply.
        mAdapter.setData(((HelpBean) bean).getData());
    }

    private void open(HelpInfo info) {
        // TextUtils.isEmpty treats both null and "" as no url, so such an entry opens its content
        // as plain text instead.
        if (!TextUtils.isEmpty(info.getUrl())) {
            WebAty.actionStart(getContext(), info.getUrl(), info.getTitle());
        } else {
            // TextFrg reads these keys: PARAMS is the body text and CONFIG is the title. These are
            // the same key names WebAty uses for its extras.
            Bundle bundle = new Bundle();
            bundle.putString("PARAMS", info.getContent());
            bundle.putString("CONFIG", info.getTitle());
            CommonAty.callIntent(getContext(), TextFrg.class, bundle);
        }
    }

    /**
     * Reply of help_list, with the entries held under data.
     */
    public static class HelpBean extends RequestBean {
        private List<HelpInfo> data;

        public List<HelpInfo> getData() {
            return data;
        }

        public void setData(List<HelpInfo> data) {
            this.data = data;
        }
    }

    /**
     * One help entry. The title is shown in the list and used as the page title, the content is
     * the text body, and a non-empty url takes precedence over the content.
     */
    public static class HelpInfo {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Kept as an inner class so onItemClick can call the fragment's private open.
     */
    private class HelpAdp extends MySimpleAdapter<HelpInfo, HelpHolder> {

        HelpAdp(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_help;
        }

        @Override
        protected HelpHolder findViewHolder(View view, boolean isItem) {
            return new HelpHolder(view, isItem);
        }

        /**
         * The root of the row layout is cast to TextView, so item_help must be a single TextView.
         */
        @Override
        protected void setViewDisplay(int position, HelpInfo item, HelpHolder holder) {
            ((TextView) holder.itemView).setText(item.getTitle());
        }

        @Override
        public void onItemClick(int position, HelpInfo item, HelpHolder holder, View v) {
            open(item);
        }
    }

    /**
     * Adds nothing to MySimpleHolder and only fixes the holder type for the adapter.
     */
    static class HelpHolder extends MySimpleHolder {
        HelpHolder(View itemView, boolean isItem) {
            super(itemView, isItem);
        }
    }
}
