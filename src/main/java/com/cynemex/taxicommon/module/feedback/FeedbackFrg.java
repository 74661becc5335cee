/*
 * Collects feedback text. onCreateView wires the submit button to onClick, which trims the input
 * and posts it with the current role. requestSuccess then thanks the user and closes the host
 * activity.
 */
package com.cynemex.taxicommon.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * Feedback form: the text is posted to feed_back and the page closes on success.
 */
public class FeedbackFrg extends BaseFrg {

    private EditText mEtContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_feedback, container, false);
        HeaderView headerView = (HeaderView) mView.findViewById(R.id.headerView);
        headerView.setTitle("意见反馈");
        headerView.initHeadView(this);
        mEtContent = (EditText) mView.findViewById(R.id.feedback_content);
        mView.findViewById(R.id.feedback_submit).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // ifPressed guards against repeated taps, and a true result drops the click.
        if (ifPressed()) return;
        String content = mEtContent.getText().toString().trim();
        // Input made only of spaces trims to empty, so it gets the prompt and no request is sent.
        if (TextUtils.isEmpty(content)) {
            toast("请输入反馈内容");
            return;
        }
        // Only the base RequestBean is expected back, and its content is never read.
        requestData("FEEDBACK", Urls.feed_back(), RM.POST, RequestBean.class, new RequestParams.Builder()
                .putParam("isDriver", TaxiConfig.getIsDriver())
                .putParam("content", content)
                .build(), true);
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        super.requestSuccess(bean, config);
        toast("感谢您的反馈");
        // The page closes only here, after the thank-you toast, so it stays open until a
        // successful reply.
        closeAty();
    }
}
