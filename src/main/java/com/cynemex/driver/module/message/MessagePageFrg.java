/*
 * Shows one paged list of messages inside the pull-to-refresh layout from BaseRefreshFrg; a
 * boolean argument decides whether it holds system messages or the other kind. A refresh requests
 * page 1 under the tag GET_FIRST_PAGE, and load-more requests page lastPage+1 under GET_NEXT_PAGE.
 * requestSuccess tells the two apart by tag, then either replaces or appends the adapter data and
 * advances lastPage. Any page with fewer than 10 items turns load-more off. Tapping a row opens
 * the income screen for non-system messages, and a web page or a text page for system ones.
 */
package com.cynemex.driver.module.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.module.myincome.MyIncomeFrg;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.MessageBean;
import com.cynemex.taxicommon.data.entity.MessageInfo;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.msg.TextFrg;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.List;

public class MessagePageFrg extends BaseRefreshFrg implements MessageAdp.OnMessageClickListener {

    /**
     * This key is written by getBundle and read back in onCreateView.
     */
    private static final String K_IS_SYSTEM_MSG = "K_IS_SYSTEM_MSG";


    private MessageAdp mMessageAdp;
    private TextView mEmptyView;

    private boolean isSystemMsg;
    /**
     * Counts the pages loaded so far: it is 0 until the first page succeeds, is set back to 1 on
     * each refresh and goes up by one for each next page.
     */
    private int lastPage = 0;

    public static Bundle getBundle(boolean isSystemMsg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(K_IS_SYSTEM_MSG, isSystemMsg);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_message_page, container, false);
        mEmptyView = (TextView) mView.findViewById(R.id.tvEmpty);

        // Arguments must be set, as MessageFrg.createFragment does through getBundle; a missing
        // key falls back to the non-system list.
        isSystemMsg = getArguments().getBoolean(K_IS_SYSTEM_MSG, false);
        // Runs before initView, which hands the adapter to mRefreshLayout.
        initRefreshLayout();
        initView();

        // The first page is loaded straight away through the same path that a pull-to-refresh
        // uses.
        onRefresh();
        return mView;
    }

    private void reqFirstPage()
    {
        String reqFirst = "GET_FIRST_PAGE";
        // msgType is "0" for the system list and "1" for the other, and nowPage is fixed at 1 so
        // that a refresh replaces what was shown.
        requestData(reqFirst, Urls.message(), RM.POST, MessageBean.class, new RequestParams.Builder(). //
                putParam("isDriver", TaxiConfig.getIsDriver()).//
                putParam("msgType", isSystemMsg? "0":"1").//
                putParam("nowPage", 1L).//
        build(), false);
    }

    private void reqNextPage()
    {
        String reqNext = "GET_NEXT_PAGE";
        // With lastPage at 2 this asks for page 3; lastPage only rises in requestSuccess, so after
        // a failed load the next request asks for the same page again.
        requestData(reqNext, Urls.message(), RM.POST, MessageBean.class, new RequestParams.Builder(). //
                putParam("isDriver", TaxiConfig.getIsDriver()).//
                putParam("msgType", isSystemMsg? "0":"1").//
                putParam("nowPage", lastPage+1).//
                build(), false);
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        MessageBean bean = (MessageBean) baseBean;
        MessageBean.MessageWrap wrap = bean.getData();
        List<MessageInfo> messageInfos = wrap.getList();
        int count = wrap.getCount();

        // The tag given to requestData decides whether the result replaces the list (refresh) or
        // is appended to it (load-more).
        if("GET_FIRST_PAGE".equals(baseBean.getRequestTag())) {
            mMessageAdp.setData(messageInfos);
            lastPage = 1;
            onRefreshComplete();
        }else if("GET_NEXT_PAGE".equals(baseBean.getRequestTag())){
            mMessageAdp.addData(messageInfos);
            lastPage++;
            onLoadComplete();
            // A short next page means the end has been reached, so the user sees a no-more-data
            // toast.
            if(messageInfos.size()<10) //每页固定10个纪录
                ToastUtil.getInstance().toast(R.string.base_has_nomore_data);
        }

        // This applies to both tags: a page of 7 items turns load-more off, while a page of
        // exactly 10 keeps it on, so one more request is needed to find the end.
        if(messageInfos.size()<10){ //每页固定10个纪录
            hasNoMoreData(true);
        }else{
            hasNoMoreData(false);
        }
    }

    @Override
    public void requestFail(RequestBean baseBean, Config config) {
        super.requestFail(baseBean, config);
        // Only errCode 1 with exactly this server text counts as "no messages". Load-more is
        // turned off, and the list is cleared only when it was the first page that had none.
        if(baseBean.getErrCode() == 1 && "没更多消息".equals(baseBean.getMessage())){
            hasNoMoreData(true);
            if("GET_FIRST_PAGE".equals(baseBean.getRequestTag())){
                mMessageAdp.setData(null);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reqFirstPage();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        reqNextPage();
    }

    private void initView() {

        mMessageAdp = new MessageAdp(getContext(), this);
        mRefreshLayout.setAdapter(mMessageAdp);
        mMessageAdp.setLayEmpty(mEmptyView);
    }


    @Override
    public void onClick(MessageInfo data) {
        // Every non-system message opens the income screen without reading data, so here data may
        // be null.
        if (!isSystemMsg) {
            //跳转至我的收入
            CommonAty.callIntent(getContext(), MyIncomeFrg.class);
        } else {
            if (data != null) {
                //跳转至外链
                if (isUrl(data.getUrl())) {
                    WebAty.actionStart(getContext(), data.getUrl(), data.getTitle());
                } else if (!TextUtils.isEmpty(data.getContent())) {
                    //跳转到文本页面
                    Bundle bundle = new Bundle();
                    // The text page receives the content under PARAMS and the title under CONFIG.
                    bundle.putString("PARAMS",data.getContent());
                    bundle.putString("CONFIG",TypeUtil.getValue(data.getTitle()));
                    CommonAty.callIntent(mContext,TextFrg.class,bundle);
                }
            }
        }
    }

    private boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }


}
