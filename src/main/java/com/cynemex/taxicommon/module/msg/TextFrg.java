/*
 * Shows a title and a block of plain text from the fragment arguments, using the same PARAMS and
 * CONFIG keys that HelpFrg.open fills. The fragment must be started with an arguments Bundle,
 * because getArguments is used without a check.
 */
package com.cynemex.taxicommon.module.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * Plain text page: the text under "PARAMS", the title under "CONFIG".
 */
public class TextFrg extends BaseFrg {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_text, container, false);
        HeaderView headerView = (HeaderView) mView.findViewById(R.id.headerView);
        headerView.setTitle(getArguments().getString("CONFIG"));
        headerView.initHeadView(this);
        ((TextView) mView.findViewById(R.id.text_content)).setText(getArguments().getString("PARAMS"));
        return mView;
    }
}
