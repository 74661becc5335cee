/*
 * Shows one incoming order full screen by hosting an OrderInfoFrg. The order arrives as a
 * serializable extra under "PARAMS"; onCreate hands it to showOrderInfo, which adds the fragment
 * on the first call and refreshes it on later calls, then speaks a report.
 * DriOrderUtils.isNewOrderAtyDisplay is set on resume and cleared on destroy. Back presses are
 * refused while the fragment is grabbing the order.
 */
package com.cynemex.driver.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cynemex.base.BaseAty;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.utils.DriOrderUtils;
import com.cynemex.taxicommon.data.entity.OrderInfo;

import java.io.Serializable;

public class NewOrderAty extends BaseAty {
    OrderInfoFrg mOrderInfoFrg;

    public static void actionStart(Context context, OrderInfo info) {
        Intent intent = new Intent(context, NewOrderAty.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the caller passes a non-activity context, such
        // as a service or the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAMS", info);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_new_order);
        Intent intent = getIntent();
        Serializable data = intent.getSerializableExtra("PARAMS");
        if (data != null) {
            OrderInfo info = (OrderInfo) data;
            // The order's own local report is used as the text to speak.
            showOrderInfo(info, info.getLocalReport());
        } else {
            // Without an order there is nothing to show, so the screen closes at once.
            finish();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the fragment hides its map layer unless the sliding
        // panel is collapsed.
        if (hasFocus && mOrderInfoFrg != null) {
            mOrderInfoFrg.hideLayMap();
        }
    }


    protected void onResume() {
        super.onResume();
        // Stays true while the screen is stopped in the background, because it is only cleared in
        // onDestroy.
        DriOrderUtils.isNewOrderAtyDisplay = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DriOrderUtils.isNewOrderAtyDisplay = false;
    }

    public void showOrderInfo(OrderInfo info, String report) {
        LogUtil.e("report = " + report);
        if (mOrderInfoFrg == null) {
            mOrderInfoFrg = new OrderInfoFrg();
            Bundle bundle = new Bundle();
            // CONFIG true tells the fragment it is running as the new-order popup.
            bundle.putBoolean("CONFIG", true);
            bundle.putSerializable("PARAMS", info);
            mOrderInfoFrg.setArguments(bundle);
            addFragment(R.id.frgContainer, mOrderInfoFrg, "OrderInfoFrg");
        } else {
            mOrderInfoFrg.refreshDisplay(info);
            showFragment(mOrderInfoFrg);
        }
        // A non-empty report is always spoken; with an empty report, speech happens only for an
        // order that is still waiting.
        if (!TextUtils.isEmpty(report)) {
            SpeechUtil.speech(this, report);
        } else if (info.isWaiting()) {
            SpeechUtil.speech(this, info.getLocalReport());
        }
    }

    @Override
    public void onAttachFragment(Fragment f) {
        super.onAttachFragment(f);
        // Keeps the field pointing at an attached OrderInfoFrg, including one the framework
        // restores, so showOrderInfo refreshes it rather than adding a second one.
        if (f != null && f instanceof OrderInfoFrg) {
            mOrderInfoFrg = (OrderInfoFrg) f;
        }
    }

    @Override
    public void onBackPressed() {
        //如果正在抢单，不能返回
        if (mOrderInfoFrg != null && mOrderInfoFrg.isGrabing) {
            toast("正在抢单，请稍候");
        } else {
            super.onBackPressed();
        }
    }
}
