/*
 * Static helpers around an order: reading its status and departure time, building address and name
 * texts, splitting evaluation tags, and opening the complaint, driver info and evaluation pages.
 * skipToComplaint chains two requests with a dialog between them. It loads the reasons for the
 * order, lists them in an AlertDialog and files the picked one with the same params map.
 * ToastCallback supplies the failure handling both requests share, so each call only writes its
 * success path.
 */
package com.cynemex.taxicommon.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.OrderStatus;
import com.cynemex.taxicommon.data.bean.AddressBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.driverinfo.DriverInfoFrg;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order display rules and the pages an order leads to (complaint, driver card, evaluation).
 */
public class OrderUtils {

    public static int getOrderStatus(OrderInfo info) {
        // A null order reads as OrderStatus.ERROR instead of throwing.
        return info == null ? OrderStatus.ERROR : info.getIntStatus();
    }

    /**
     * Appointments go by their departure time, other orders by their creation time.
     */
    public static long getDepartTime(OrderInfo info) {
        return TypeUtil.getValue(info.isAppoint() ? info.getDepartTime() : info.getCreatedOn());
    }

    /**
     * Carpool addresses are prefixed with their city, e.g. "厦门 · 火车站".
     */
    public static void setAddrDisplay(AddressBean.AddressData addr, TextView tv, boolean isCarPooling) {
        if (addr == null) {
            tv.setText("");
            return;
        }
        String address = TypeUtil.getValue(addr.getAddress());
        // The city prefix is added only for carpool orders with a non-empty city; otherwise the
        // plain address shows.
        tv.setText(isCarPooling && !TextUtils.isEmpty(addr.getCity()) ? addr.getCity() + " · " + address : address);
    }

    public static void setAddrDisplayNewOrder(AddressBean.AddressData addr, TextView tv, boolean isCarPooling) {
        setAddrDisplay(addr, tv, isCarPooling);
    }

    public static String getCompanyAndName(DriverInfo info) {
        // trim removes the leftover space when either part is empty.
        return (TypeUtil.getValue(info.getCompanyName()) + " " + TypeUtil.getValue(info.getName())).trim();
    }

    /**
     * The comma separated tags of an evaluation; never null.
     */
    public static List<String> getCommentList(String comment) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(comment)) {
            // Blank pieces are skipped, so "准时, ,礼貌" gives [准时, 礼貌].
            for (String s : comment.split(",")) {
                if (!TextUtils.isEmpty(s.trim())) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    /**
     * Loads the complaint reasons, lets the user pick one and files it for the order.
     */
    public static void skipToComplaint(final Context context, String orderId) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("isDriver", TaxiConfig.getIsDriver());
        params.put("orderId", orderId);
        RequestUtil.requestData(RequestUtil.getQueue(), "getComplaintMsg", Urls.get_complaintmsg_url(), RM.POST, RequestBean.class, params, new ToastCallback() {
            @Override
            public void requestSuccess(RequestBean bean, Config config) {
                // The answer may arrive after the screen has finished, and a dialog needs a live
                // Activity, so the answer is ignored in that case.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // The reasons are the strings of the response's data array, read from the raw
                // beanJson rather than from a typed bean.
                final List<String> reasons = JSON.parseObject(bean.beanJson).getJSONArray("data").toJavaList(String.class);
                new AlertDialog.Builder(context).setTitle("投诉原因")
                        .setItems(reasons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The shared params map gets the picked reason, so the complaint
                                // carries isDriver, orderId and content.
                                params.put("content", reasons.get(which));
                                RequestUtil.requestData(RequestUtil.getQueue(), "complaint", Urls.add_complaint_url(), RM.POST, RequestBean.class, params, new ToastCallback() {
                                    @Override
                                    public void requestSuccess(RequestBean bean, Config config) {
                                        ToastUtil.getInstance().toast("投诉已提交");
                                    }
                                });
                            }
                        }).show();
            }
        });
    }

    public static void skipToDriverInfo(DriverInfo driver, Context context) {
        if (driver != null) {
            // A null driver opens nothing; DriverInfoFrg receives only the driver's id.
            CommonAty.callIntent(context, DriverInfoFrg.class, DriverInfoFrg.getBundle(driver.getId()));
        }
    }

    /**
     * Opens the evaluation page registered in OrderDetailAty: "PARAMS" the order id, "CONFIG" the score.
     */
    public static void skipToEvaluate(Context context, String orderId, float score) {
        // While OrderDetailAty.EvaluateFrg is null, nothing opens and only an error is logged.
        if (OrderDetailAty.EvaluateFrg == null) {
            LogUtil.e("OrderUtils --- EvaluateFrg未初始化！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS", orderId);
        bundle.putFloat("CONFIG", score);
        CommonAty.callIntent(context, OrderDetailAty.EvaluateFrg, bundle);
    }

    /**
     * Failure and token-invalid answers toast the server's message; subclasses only implement
     * requestSuccess.
     */
    private abstract static class ToastCallback implements RequestCallback {

        @Override
        public void requestFail(RequestBean bean, Config config) {
            ToastUtil.getInstance().toast(bean.getMessage());
        }

        @Override
        public void requestTokenInvalid(String msg, Config config) {
            ToastUtil.getInstance().toast(msg);
        }
    }
}
