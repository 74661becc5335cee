/*
 * Shows the driver's profile summary (avatar, name, score, income, order count, audit state) and a
 * lottery cell, drawn from the DriverInfo cached in UserModel. While logged in, every resume sends
 * two silent requests tagged "INFO" and "lottery". requestSuccess dispatches on those tags: new
 * driver info is stored in UserModel, and the lottery flag is cached in SPUtil and applied to the
 * cell at once. initView redraws the screen on creation and whenever a DRIVER_INFO_CHANGED event
 * arrives through EventBus. Registration in onCreateView is paired with unregistration in
 * onDestroyView.
 */
package com.cynemex.driver.module.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.message.MessageFrg;
import com.cynemex.driver.module.myincome.MyIncomeFrg;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.CommonReqBean;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.driverinfo.DriverInfoFrg;
import com.cynemex.taxicommon.module.orderList.OrderListFrg;
import com.cynemex.taxicommon.view.CommonAty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我
 */
public class MyFrg extends BaseFrg {
    CircleImageView mImgMyHead;
    TextView mTxMyName;
    RatingBar mRbMyStars;
    TextView mTvMyStars;
    TextView mTxEvaluateDesc;
    TextView mTxMyIncome;
    TextView inAuditFlag;
    /**
     * The whole lottery cell, kept so the lottery flag can show or hide it after creation.
     */
    View mTvLottery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_my, container, false);
        mImgMyHead = (CircleImageView) mView.findViewById(R.id.img_my_head);
        mTxMyName = (TextView) mView.findViewById(R.id.tx_my_name);
        mRbMyStars = (RatingBar) mView.findViewById(R.id.rb_my_stars);
        mTvMyStars = (TextView) mView.findViewById(R.id.tv_my_stars);
        mTxEvaluateDesc = (TextView) mView.findViewById(R.id.tx_evaluate_desc);
        mTxMyIncome = (TextView) mView.findViewById(R.id.tx_my_income);
        inAuditFlag = (TextView) mView.findViewById(R.id.inAuditFlag);
        mTvLottery = mView.findViewById(R.id.cell_my_lottery);
        mView.findViewById(R.id.lay_my_head).setOnClickListener(this);
        mView.findViewById(R.id.my_indicator).setOnClickListener(this);
        mView.findViewById(R.id.cell_my_trip).setOnClickListener(this);
        mView.findViewById(R.id.cell_my_bell).setOnClickListener(this);
        mView.findViewById(R.id.cell_my_income).setOnClickListener(this);
        mView.findViewById(R.id.cell_my_lottery).setOnClickListener(this);
        // Paired with unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);
        // Runs after all findViewById calls so every view field it touches is already assigned.
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out nothing is requested and the screen keeps whatever initView drew from
        // the cache.
        if (LoginUtil.isLogin()) {
            // The tag strings here must match the cases in requestSuccess, which is how each reply
            // is routed.
            requestDataWithoutLoading("INFO", Urls.get_userinfo_url(), RM.POST, DriverBean.class, new RequestParams.Builder().putParam("isDriver", TaxiConfig.getIsDriver()).build());
            requestDataWithoutLoading("lottery", Urls.get_lottery(), RM.POST, CommonReqBean.class, new RequestParams.Builder().putParam("isDriver", TaxiConfig.getIsDriver()).build());
        }
    }

    private void initView() {
        DriverInfo driverInfo = UserModel.getInstance().getDriverInfo();
        // Content is drawn only when cached info exists and the fragment is attached to an
        // activity, which Glide.with(this) needs.
        if (driverInfo != null && getActivity() != null) {
            float score = (float) driverInfo.getScore().doubleValue();
            Glide.with(this).load(driverInfo.getUserPic()).placeholder(R.drawable.avatar_default).into(mImgMyHead);
            mTxMyName.setText(driverInfo.getName());
            // One decimal place, for example a score of 4.75 is shown as "4.8".
            mTvMyStars.setText(String.format("%.1f", score));
            mRbMyStars.setRating(MathUtil.getFloatValue(score, 1));
            mTxMyIncome.setText(driverInfo.getIncomeStr());
            mTxEvaluateDesc.setText(String.format("订单数%d", driverInfo.getSuccessNum()));
            // The flag cached from the last lottery reply sets the cell before the new request
            // returns.
            String lottery = SPUtil.getInstance().getData("lottery");
            setTvLottery(lottery);
        }

        // Drivers under audit see the audit flag instead of their rating and order count. With no
        // cached info, visibilities stay as inflated.
        if (driverInfo != null && driverInfo.inAudit()) {
            inAuditFlag.setVisibility(View.VISIBLE);
            mTxEvaluateDesc.setVisibility(View.GONE);

            mRbMyStars.setVisibility(View.GONE);
            mTvMyStars.setVisibility(View.GONE);
        } else if (driverInfo != null) {
            inAuditFlag.setVisibility(View.GONE);
            mTxEvaluateDesc.setVisibility(View.VISIBLE);

            mRbMyStars.setVisibility(View.VISIBLE);
            mTvMyStars.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread delivery lets initView touch views safely whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserModel.DriverInfoEvent driverInfoEvent) {
        switch (driverInfoEvent.getType()) {
            case UserModel.DriverInfoEvent.DRIVER_INFO_CHANGED:
                initView();
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_my_head:
                if (LoginUtil.isLoginWithJump(getActivity())) {
                    // The id is read only after the login check passes, which is when driver info
                    // is expected to be cached.
                    Bundle bundle = DriverInfoFrg.getBundle(UserModel.getInstance().getDriverInfo().getId());
                    CommonAty.callIntent(getContext(), DriverInfoFrg.class, bundle);
                }
                break;
            // Both the indicator and the income cell open the income screen, and neither checks
            // login.
            case R.id.my_indicator:
            case R.id.cell_my_income:
                CommonAty.callIntent(getContext(), MyIncomeFrg.class);
                break;
            case R.id.cell_my_trip:
                if (LoginUtil.isLoginWithJump(getActivity())) {
                    CommonAty.callIntent(getContext(), OrderListFrg.class);
                }
                break;
            case R.id.cell_my_bell:
                if (LoginUtil.isLoginWithJump(getActivity())) {
                    CommonAty.callIntent(getContext(), MessageFrg.class);
                }
                break;
            case R.id.cell_my_lottery:
                //抽奖未开放时，将抽奖CELL隐藏
                if (SPUtil.getInstance().getData("lottery").equals("1")) {
                    // The lottery page URL carries the driver flag and the stored token as query
                    // parameters, for example "<lottery url>?isDriver=<flag>&token=<token>". A tap
                    // needs the cached flag to equal exactly "1".
                    WebAty.actionStart(getContext(), Urls.lottery_url() + "?isDriver=" + TaxiConfig.getIsDriver() + "&token=" + SPUtil.getInstance().getToken(), "我的抽奖", true);
                } else {
                    // INVISIBLE hides the cell but keeps its layout space.
                    mTvLottery.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Any value ending in "1" shows the cell, for example "1"; any other value, such as "0", makes
     * it INVISIBLE. The null check covers calls made before onCreateView has assigned the cell.
     */
    public void setTvLottery(String isshow) {
        int visible;
        if (isshow.endsWith("1")) {
            visible = View.VISIBLE;
        } else {
            visible = View.INVISIBLE;
        }
        if (mTvLottery != null) mTvLottery.setVisibility(visible);
    }

    @Override
    public void requestSuccess(RequestBean requestBean, Config config) {
        super.requestSuccess(requestBean, config);
        switch (requestBean.getRequestTag()) {
            case "INFO":
                DriverBean driverBean = (DriverBean) requestBean;
                // Replaces the cached driver info with the reply data and the whole bean, then
                // saves the token.
                UserModel.getInstance().setDirverInfo(driverBean.getData(), driverBean);
                UserModel.getInstance().saveToken();
                break;
            case "lottery":
                CommonReqBean commonReqBean = (CommonReqBean) requestBean;
                // Cached under the same "lottery" key that initView and the cell's click read, so
                // later screens and taps see the newest flag.
                String lottery = TypeUtil.getValue(commonReqBean.getData());
                SPUtil.getInstance().setData("lottery", lottery);
                setTvLottery(lottery);
                break;
        }
    }

    @Override
    public void requestFail(RequestBean requestBean, Config config) {
        // Failures only delegate to the base class, so the values already shown stay on screen.
        super.requestFail(requestBean, config);
    }

}
