/*
 * Shows one driver's profile. getBundle stores the driver id in the arguments. onCreateView sets
 * up the header and posts a request with that id and the current role. requestSuccess fills the
 * avatar and the text fields from the DriverInfo in the reply. The fragment has to be opened with
 * getBundle's arguments, because getInt returns 0 for a missing key.
 */
package com.cynemex.taxicommon.module.driverinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.utils.FormatUtils;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * Driver card: avatar, name, score, plate, company and order count, loaded from getInfo.
 */
public class DriverInfoFrg extends BaseFrg {

    private static final String K_DRIVER_ID = "K_DRIVER_ID";

    public static Bundle getBundle(int driverId) {
        Bundle bundle = new Bundle();
        bundle.putInt(K_DRIVER_ID, driverId);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_driver_info, container, false);
        HeaderView headerView = (HeaderView) mView.findViewById(R.id.headerView);
        headerView.setTitle("司机信息");
        headerView.initHeadView(this);
        // The reply comes back in requestSuccess as a DriverBean, because DriverBean.class is
        // passed as the reply type.
        requestData("INFO", Urls.get_userinfo_url(), RM.POST, DriverBean.class, new RequestParams.Builder()
                .putParam("isDriver", TaxiConfig.getIsDriver())
                .putParam("driverId", getArguments().getInt(K_DRIVER_ID))
                .build(), true);
        return mView;
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        super.requestSuccess(bean, config);
        DriverInfo info = ((DriverBean) bean).getData();
        // Glide shows the default avatar until the picture arrives, and it keeps showing it if
        // getUserPic gives nothing loadable.
        Glide.with(this).load(info.getUserPic()).placeholder(R.drawable.avatar_default)
                .into((ImageView) mView.findViewById(R.id.driver_info_avatar));
        setText(R.id.driver_info_name, info.getName());
        // The score goes through TypeUtil.getValue, is cast to float and is formatted by
        // FormatUtils.formatStar before the points suffix is added.
        setText(R.id.driver_info_score, FormatUtils.formatStar((float) TypeUtil.getValue(info.getScore())) + "分");
        setText(R.id.driver_info_plate, info.getPlateNum());
        setText(R.id.driver_info_company, info.getCompanyName());
        // The success count goes through TypeUtil.getValue too and gets the orders suffix.
        setText(R.id.driver_info_count, TypeUtil.getValue(info.getSuccessNum()) + "单");
    }

    /**
     * Looks the view up in mView on every call, so it works only after onCreateView has inflated
     * the layout.
     */
    private void setText(int id, String text) {
        ((TextView) mView.findViewById(id)).setText(text);
    }
}
