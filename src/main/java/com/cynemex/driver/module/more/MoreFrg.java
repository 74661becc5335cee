/*
 * Builds a menu screen whose rows each open another screen through CommonAty.callIntent, with this
 * fragment as the click listener for every row. A share row is shown or hidden from the config
 * returned by ParseUtils. That config is checked again on every resume and on every tap of share.
 * If sharing was turned off after the last resume, a tap hides the row instead of opening the
 * share page.
 */
package com.cynemex.driver.module.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.settting.SettingFrg;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.data.entity.MyConfig;
import com.cynemex.taxicommon.module.about.AboutFrg;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.feedback.FeedbackFrg;
import com.cynemex.taxicommon.module.help.HelpFrg;
import com.cynemex.taxicommon.module.lostcenter.LostCenterFrg;
import com.cynemex.taxicommon.utils.androidconfig.ParseUtils;
import com.cynemex.taxicommon.view.CommonAty;

/**
 * 更多
 */
public class MoreFrg extends BaseFrg {
    /**
     * Kept as a field because onResume and onClick change its visibility after creation; it is
     * assigned in onCreateView, which runs before onResume.
     */
    View mShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_more_new, container, false);
        mShare = mView.findViewById(R.id.item_more_share);
        mView.findViewById(R.id.item_more_setting).setOnClickListener(this);
        mView.findViewById(R.id.item_more_lost_conter).setOnClickListener(this);
        mView.findViewById(R.id.item_more_feedback).setOnClickListener(this);
        mView.findViewById(R.id.item_more_help).setOnClickListener(this);
        mView.findViewById(R.id.item_more_about).setOnClickListener(this);
        mView.findViewById(R.id.item_more_shop).setOnClickListener(this);
        mView.findViewById(R.id.item_more_share).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyConfig myConfig = ParseUtils.getInstance().getMyConfig();
        // Only getOpen() == 1 shows the row; a null config or any other value hides it with GONE,
        // so it takes no layout space.
        if (myConfig != null && myConfig.getOpen() == 1) {
            mShare.setVisibility(View.VISIBLE);
        } else {
            mShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Each row maps to one screen class; the shop row falls through to break and does nothing.
        switch (v.getId()) {
            case R.id.item_more_setting:
                CommonAty.callIntent(getContext(), SettingFrg.class);
                break;
            case R.id.item_more_lost_conter:
                CommonAty.callIntent(getContext(), LostCenterFrg.class);
                break;
            case R.id.item_more_feedback:
                CommonAty.callIntent(getContext(), FeedbackFrg.class);
                break;
            case R.id.item_more_help:
                CommonAty.callIntent(getContext(), HelpFrg.class);
                break;
            case R.id.item_more_about:
                CommonAty.callIntent(getContext(), AboutFrg.class);
                break;
            case R.id.item_more_shop:
                break;
            case R.id.item_more_share:
                // The config is read again rather than trusted from onResume, since it may have
                // changed while the screen was visible.
                MyConfig myConfig = ParseUtils.getInstance().getMyConfig();
                if (myConfig != null && myConfig.getOpen() == 1) {
                    // The page URL is the config host followed by a query, for example host "h"
                    // gives "h?isDriver=<flag>&mobile=<driver mobile>", and the config title
                    // becomes the page title.
                    WebAty.actionStart(getContext(), myConfig.getHost() + "?isDriver=" + TaxiConfig.getIsDriver() + "&mobile=" + UserModel.getInstance().getDriverInfo().getMobile(), myConfig.getTitle());
                } else {
                    // Sharing was closed since the last resume, so the stale row is hidden instead
                    // of opening anything.
                    mShare.setVisibility(View.GONE);
                }
                break;
        }
    }
}
