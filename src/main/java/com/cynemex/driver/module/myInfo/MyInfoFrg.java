/*
 * Shows the driver's profile fields from UserModel and lets only the avatar be changed; the other
 * rows just show a toast saying they cannot be edited. A tap on the avatar row opens an image
 * picker with this fragment as its SelectImageListener. success() uploads the picked file, and
 * mAvatarListener parses the JSON reply into a DriverBean and stores it in UserModel. Fields are
 * redrawn by initView on creation and on each DRIVER_INFO_CHANGED event. The EventBus registration
 * made in onCreateView is undone in onDestroyView.
 */
package com.cynemex.driver.module.myInfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.selectimage.SelectImageUtils;
import com.cynemex.base.widget.CircleImageView;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.view.HeaderView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料
 */
public class MyInfoFrg extends BaseFrg implements SelectImageUtils.SelectImageListener {
    HeaderView mHeaderView;
    CircleImageView mImgMyInfoHead;
    TextView mTxMyInfoName;
    TextView mTxMyinfoPhone;
    TextView mTxMyinfoCar;
    TextView mTxMyinfoCompany;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_my_info, container, false);
        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mImgMyInfoHead = (CircleImageView) mView.findViewById(R.id.img_my_info_head);
        mTxMyInfoName = (TextView) mView.findViewById(R.id.tx_my_info_name);
        mTxMyinfoPhone = (TextView) mView.findViewById(R.id.tx_myinfo_phone);
        mTxMyinfoCar = (TextView) mView.findViewById(R.id.tx_myinfo_car);
        mTxMyinfoCompany = (TextView) mView.findViewById(R.id.tx_myinfo_company);
        mView.findViewById(R.id.setting_my_head).setOnClickListener(this);
        mView.findViewById(R.id.setting_my_name).setOnClickListener(this);
        mView.findViewById(R.id.setting_my_phone).setOnClickListener(this);
        mView.findViewById(R.id.setting_car_num).setOnClickListener(this);
        mView.findViewById(R.id.setting_my_company).setOnClickListener(this);
        // Balanced by unregister in onDestroyView; a second registration of the same subscriber is
        // rejected by EventBus.
        EventBus.getDefault().register(this);
        mHeaderView.setTitle("个人资料");
        mHeaderView.initHeadView(this);
        initView();
        return mView;
    }

    private void initView() {
        DriverInfo driverInfo = UserModel.getInstance().getDriverInfo();
        // The avatar loads only for a non-empty URL, so an empty one leaves the inflated image in
        // place.
        if (driverInfo != null && !TextUtils.isEmpty(driverInfo.getUserPic())) {
            Glide.with(this).load(driverInfo.getUserPic()).into(mImgMyInfoHead);
        }
        // Without cached info the text fields keep their inflated values.
        if (driverInfo == null) {
            return;
        }
        mTxMyInfoName.setText(driverInfo.getName());
        mTxMyinfoPhone.setText(driverInfo.getMobile());
        mTxMyinfoCar.setText(driverInfo.getPlateNum());
        mTxMyinfoCompany.setText(driverInfo.getCompanyName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread because initView updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserModel.DriverInfoEvent driverInfoEvent) {
        // Only DRIVER_INFO_CHANGED refreshes the fields.
        switch (driverInfoEvent.getType()) {
            case UserModel.DriverInfoEvent.DRIVER_INFO_CHANGED:
                initView();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_my_head:
                // The picker reports back through success or error below.
                SelectImageUtils.selectedImageByGalleryFinal(getContext(), true, this);
                break;
            case R.id.setting_my_name:
                ToastUtil.getInstance().toast("当前版本不支持姓名修改");
                break;
            case R.id.setting_my_phone:
                ToastUtil.getInstance().toast("当前版本不支持手机号修改");
                break;
            case R.id.setting_car_num:
                ToastUtil.getInstance().toast("车牌号不能修改");
                break;
            case R.id.setting_my_company:
                ToastUtil.getInstance().toast("公司名称不能修改");
                break;
        }
    }

    //will be called if success select a photo
    @Override
    public void success(String filePath) {
        File file = new File(filePath);
        // Wraps the picked file as a form part named "avatar" for the multipart upload.
        FormFile formFile = new FormFile(filePath, file, "avatar", null, null);
        FormFile[] formFiles = null;
        if (formFile != null) {
            // A constructor never returns null, so the array always holds this one file.
            formFiles = new FormFile[]{formFile};
        }
        RequestParams params = new RequestParams.Builder()
                .putParam("isDriver", TaxiConfig.getIsDriver())
                .build();
        // The upload posts the isDriver flag with the file; progress and the server reply are
        // reported to mAvatarListener.
        uploadFiles(Urls.set_avatar_url(), params, formFiles, mAvatarListener);
    }

    @Override
    public void error(String errorMsg) {
        //will be called if select photo failure
        ToastUtil.getInstance().toast("图片选择失败");
    }

    /**
     * Created with the fragment, so its callbacks can call the fragment's hideLoading and toast.
     */
    private HttpRequester.OnRequestListener mAvatarListener = new HttpRequester.OnRequestListener() {

        @Override
        public void onProgressing(int already, int total) {
            LogUtil.d("MyCenterAty ---- 已上传:" + already + "/总量:" + total);
        }

        @Override
        public void onFinish(String result) {
            LogUtil.d("response=" + result);
            // An empty reply only hides the loading state, without any message.
            if (TextUtils.isEmpty(result)) {
                hideLoading();
            } else {
                // If the reply cannot be mapped to a bean, the loading state is hidden and nothing
                // is stored.
                DriverBean driverBean = JSON.parseObject(result, DriverBean.class);
                if (driverBean != null) {
                    DriverInfo driverInfo = driverBean.getData();
                    if (driverInfo == null) {
                        ToastUtil.getInstance().toast("解析的数据为空");
                    } else {
                        // The raw reply is attached to the bean before both are handed to
                        // UserModel, so the stored bean keeps the exact JSON received.
                        driverBean.beanJson = result;
                        UserModel.getInstance().setDirverInfo(driverInfo, driverBean);
                        toast("头像设置成功");
                    }
                    // Loading is hidden whether or not the reply carried driver data.
                    hideLoading();
                } else {
                    hideLoading();
                }
            }
        }
    };


}
