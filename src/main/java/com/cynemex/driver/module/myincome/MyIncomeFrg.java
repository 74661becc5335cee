/*
 * Shows the driver's income screen: a header with a graph and total, monthly and withdrawable
 * sums, above a paged list of payments fed to MyIncomeAdp. Each resume calls onRefresh, which
 * requests page 1, and loading more requests lastPage + 1. requestSuccess routes each reply by its
 * request tag and updates the header only for page 1. The withdrawable text in the header also
 * drives the title and header buttons: a positive value opens the withdrawal screen, while a
 * negative value lets the driver pay the debt through WeChat Pay or Alipay, whose replies start
 * the matching SDK payment.
 */
package com.cynemex.driver.module.myincome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.withdrawals.WithdrawalsFrg;
import com.cynemex.driver.view.MyIncomeGraph;
import com.cynemex.driver.wxpay.WxPayUtils;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.AlipayInfo;
import com.cynemex.taxicommon.data.bean.MyIncomeBean;
import com.cynemex.taxicommon.data.bean.WxpayBean;
import com.cynemex.taxicommon.data.entity.MyIncomeInfo;
import com.cynemex.taxicommon.data.entity.WxpayInfo;
import com.cynemex.taxicommon.module.alipay.AlipayUtils;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyIncomeFrg extends BaseRefreshFrg {
    private TextView mBtnWithdraw;

    private MyIncomeAdp mMyIncomeAdp;
    /**
     * Number of the last page loaded: 0 before any reply, reset to 1 by each first-page reply and
     * raised by one per next-page reply, so getNextPage asks for lastPage + 1.
     */
    private int lastPage = 0;
    private View mHeaderView;
    private MyIncomeGraph mIncomeGraph;
    private TextView mMyIncomeExt;
    private TextView mMyIncomeAll;
    private TextView mMyIncomeMonth;
    HeaderView mTitleView;

    /**
     * Withdrawable amount from the latest first-page reply (getIncomeExt), handed to
     * WithdrawalsFrg.getBundle when the withdraw button is pressed.
     */
    private double maxMoney = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_my_income, container, false);
        mTitleView = (HeaderView) mView.findViewById(R.id.headerView);
        // initRefreshLayout runs before initView because initView hands the adapter to
        // mRefreshLayout.
        initRefreshLayout();
        initView(container);
        return mView;
    }

    private void initView(ViewGroup container) {
        mTitleView.setRightText("账户充值");
        mTitleView.setLeftImage(R.drawable.sel_topleft);
        mTitleView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                getActivity().finish();
            }

            @Override
            public void onRightClick() {
                addBalance();
            }
        });
        mMyIncomeAdp = new MyIncomeAdp(getContext());

        // Inflated against container without attaching, so that the adapter can add it itself as a
        // header.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.lay_my_income_header, container, false);
        mIncomeGraph = (MyIncomeGraph) mHeaderView.findViewById(R.id.my_income_graph);
        mMyIncomeExt = (TextView) mHeaderView.findViewById(R.id.my_income_ext);
        mMyIncomeAll = (TextView) mHeaderView.findViewById(R.id.my_income_all);
        mMyIncomeMonth = (TextView) mHeaderView.findViewById(R.id.my_income_month);
        mMyIncomeAdp.addHeaderView(mHeaderView);

        mBtnWithdraw = (TextView) mHeaderView.findViewById(R.id.btn_withdraw);
        mBtnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the displayed withdrawable text, not maxMoney. While the text is blank
                // (before the first page arrives) nothing happens, a value of 0 or less shows a
                // refusal, and only a positive value opens WithdrawalsFrg with maxMoney and the
                // driver's name.
                if (!mMyIncomeExt.getText().toString().trim().isEmpty()) {
                    if (Double.valueOf(mMyIncomeExt.getText().toString()) <= 0) {
                        showWithdrawRefused();
                    } else {

                        CommonAty.callIntent(getContext(), WithdrawalsFrg.class
                                , WithdrawalsFrg.getBundle(maxMoney, UserModel.getInstance().getDriverInfo().getName()));
                    }
                }
            }
        });


        mRefreshLayout.setAdapter(mMyIncomeAdp);
    }

    /**
     * The inverse of the withdraw check: blank text does nothing, zero or positive shows a
     * refusal, and only a debt goes on; e.g. the text "-30" gives balance -30 and showAdd(-30).
     */
    private void addBalance() {
        if (!mMyIncomeExt.getText().toString().trim().isEmpty()) {
            final double balance = Double.valueOf(mMyIncomeExt.getText().toString());
            if (balance >= 0) {
                showRechargeRefused();
            } else {
                showAdd(balance);
            }
        }
    }

    private void showAdd(final double balance) {
        // The id and listener arrays pair by index: imgClose only dismisses, while R.id.cancel
        // dismisses and moves on to the payment choice. The texts then show the balance and its
        // absolute value as the only amount that can be paid.
        AlertDialog alertDialog = AlertUtils.showCustomDialog(getActivity(), R.layout.dialog_select_special_type3, new int[]{R.id.imgClose, R.id.cancel}, new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertUtils.dismissDailog();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.dismissDailog();
                showZhifu(balance);
            }
        }
        });

        ((TextView) alertDialog.getWindow().findViewById(R.id.money)).setText(String.valueOf(balance));
        ((TextView) alertDialog.getWindow().findViewById(R.id.content)).setText("当前用户欠费" + Math.abs(balance) + "元，仅可充值" + Math.abs(balance) + "元");

    }

    /**
     * Pairs wechat, alipay and cancel with the three listeners in order. Both payment requests
     * send orderId as "10_" plus the balance, e.g. "10_-30.0" for -30, and their tags route the
     * reply in requestSuccess.
     */
    private void showZhifu(final double balance) {
        AlertUtils.showCustomDialog(getActivity(), R.layout.dialog_zhifu, new int[]{R.id.wechat, R.id.alipay, R.id.cancel}, new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertUtils.dismissDailog();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("orderId", "10_" + balance);
                        // Only the WeChat request also carries the device's Wi-Fi IP from getIp.
                        map.put("spbillCreateIp", getIp());
                        requestData("PAY_WEIXIN", Urls.pay_weixin(), RM.POST, WxpayBean.class, map, true);
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.dismissDailog();
                HashMap<String, String> map = new HashMap<>();
                map.put("orderId", "10_" + balance);
                requestData("PAY_ALIPAY", Urls.pay_alipay(), RM.POST, AlipayInfo.class, map, true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.dismissDailog();
            }
        }
        });
    }

    private void showRechargeRefused() {
        // The empty title argument goes with hiding the title view, so only the message shows.
        AlertUtils.showConfirmDialog(getActivity(), "", "当前账户余额大于或等于0，不可充值！", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtils.dismissDailog();
            }
        }).getWindow().findViewById(R.id.title).setVisibility(View.GONE);
    }

    /**
     * Same dialog form as showRechargeRefused, used by the withdraw button.
     */
    private void showWithdrawRefused() {
        AlertUtils.showConfirmDialog(getActivity(), "", "当前账户余额为0或负数，不可提现！", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtils.dismissDailog();
            }
        }).getWindow().findViewById(R.id.title).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so the header sums are refreshed after returning from
        // the withdrawal screen or a payment.
        onRefresh();
    }

    private void getFirstPage() {
        // Both page requests are skipped while ifPressed() returns true.
        if (!ifPressed()) {
            // Page 1 is sent as a long, while next pages are sent as an int.
            requestData("GET_FIRST_PAGE", Urls.my_income(), RM.POST, MyIncomeBean.class, new RequestParams.Builder().putParam("nowPage", 1L).build(), false);
        }
    }

    private void getNextPage() {
        if (!ifPressed()) {
            requestData("GET_NEXT_PAGE", Urls.my_income(), RM.POST, MyIncomeBean.class, new RequestParams.Builder().putParam("nowPage", lastPage + 1).build(),
                    false);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        getNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getFirstPage();
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Tags set in requestData pick the branch; any tag other than the two payment tags is cast
        // to an income page.
        if ("PAY_WEIXIN".equals(baseBean.getRequestTag())) {
            WxpayInfo info = ((WxpayBean) baseBean).getData();
            WxPayUtils.getInstance(mContext).pay(info);
        } else if ("PAY_ALIPAY".equals(baseBean.getRequestTag())) {
            String url = ((AlipayInfo) baseBean).getData();
            AlipayUtils.getInstance(mContext).pay(url);
        } else {
            MyIncomeBean mMyIncomeBean = (MyIncomeBean) baseBean;
            MyIncomeInfo data = mMyIncomeBean.getData();
            List<MyIncomeInfo.PaymentListEntity> list = mMyIncomeBean.getData().getPaymentList();
            if ("GET_FIRST_PAGE".equals(baseBean.getRequestTag())) {
                // Reverses the server's list in place before the graph gets it, so the graph
                // receives it in the opposite order.
                Collections.reverse(data.getFiveIncome());
                mIncomeGraph.setNumbers(data.getFiveIncome());
                mMyIncomeAll.setText(data.getIncomeSumStr());
                mMyIncomeMonth.setText(data.getIncomeMonStr());
                mMyIncomeExt.setText(data.getIncomeExtStr1());
                // A first-page reply replaces the rows and resets lastPage to 1, dropping any
                // pages loaded earlier.
                mMyIncomeAdp.setData(list);
                maxMoney = data.getIncomeExt();
                lastPage = 1;
                onRefreshComplete();
            } else if ("GET_NEXT_PAGE".equals(baseBean.getRequestTag())) {
                mMyIncomeAdp.addData(list);
                lastPage++;
                onLoadComplete();
                // A page shorter than 10 rows is taken as the last one; e.g. 7 rows after a full
                // page shows this toast and then turns off further loading below. The same test
                // runs for page 1, but without the toast.
                if (list.size() < 10) {
                    ToastUtil.getInstance().toast(R.string.base_has_nomore_data);
                }
            }
            if (list.size() < 10) {
                hasNoMoreData(true);
            } else {
                hasNoMoreData(false);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != data) {

            try {

                String resMsg = data.getStringExtra("result");
                LogUtil.e("resMsg = " + resMsg);
                // Only a result extra equal to the payment-success text turns on the refresh
                // indicator, and only when no refresh is already running.
                if ("支付成功".equals(resMsg))
                    if (!mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(true);
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getIp() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //获取32位整型IP地址
        int ipAddress = wifiInfo.getIpAddress();

        //返回整型地址转换成“*.*.*.*”地址
        String ip = ((ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF));


        return ipAddress == 0 ? "127.0.0.1" : ip;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
