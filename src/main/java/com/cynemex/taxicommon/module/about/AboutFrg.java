/*
 * Shows the about screen. onCreateView inflates the layout, binds the header, the version label
 * and the two clickable rows, and then hands them to initView. The version text is the installed
 * package's versionName. Tapping the call row dials the number from TaxiConfig through PhoneUtils.
 * Tapping the WeChat row copies a fixed ID to the clipboard and shows a toast. The WeChat row and
 * its bottom line are hidden unless MyConfig.isHuLian() returns true.
 */
package com.cynemex.taxicommon.module.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.MyConfig;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.view.HeaderView;

public class AboutFrg extends BaseFrg {

    private HeaderView mHeaderView;
    private TextView mVersion;
    private TextView mCallUs ;
    private TextView mWechat;
    private View mWechatBottomLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_about, container, false);
        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mVersion = (TextView) mView.findViewById(R.id.about_version);
        mCallUs = (TextView) mView.findViewById(R.id.about_call_us);
        mWechat = (TextView) mView.findViewById(R.id.about_wechat);
        mWechatBottomLine = mView.findViewById(R.id.about_wechat_bottom_line);

        // initView has to run after the findViewById calls, because it uses every field bound
        // above.
        initView();
        return mView;
    }

    private void initView() {
        mHeaderView.setTitle("关于");
        mHeaderView.initHeadView(this);
        mVersion.setText("v " + getVerName(getContext()));
        mCallUs.setOnClickListener(this);
        mWechat.setOnClickListener(this);

        // The row and its bottom line are hidden together, so no divider is left behind when the
        // WeChat option is not offered.
        if (!MyConfig.isHuLian()) {
            mWechat.setVisibility(View.GONE);
            mWechatBottomLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs before the id checks, so the base class still sees every click,
        // including clicks on views other than these two rows.
        super.onClick(v);
        if (v.getId() == R.id.about_call_us) {
            PhoneUtils.skip(getContext(), TaxiConfig.getCustomerServicePhone());
        } else if (v.getId() == R.id.about_wechat) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText("example_wechat_id");
            ToastUtil.getInstance().toast("微信ID已经复制到剪贴板");
        }

    }

    /**
     * 获取当前版本
     */
    private static String getVerName(Context context) {
        String verName = "";
        // A null context gives an empty string, so the label reads just "v ". A package that
        // cannot be found also gives the empty string, after the error is logged.
        if (context == null) return "";
        try {
            // ---get the package info---
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            verName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("bin-->", "AboutFrg#getVerName(): " + e);
        }
        return verName;
    }
}
