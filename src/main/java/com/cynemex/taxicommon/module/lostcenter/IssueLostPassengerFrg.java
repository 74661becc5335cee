/*
 * Runs the form for posting a lost-item notice: a title, a lost time picked on a two-column wheel,
 * a description, an optional picture and a reward amount. The wheel hands back a day index and a
 * bucket index through selectItems, which fills the time field and sets lostTime and bucket for
 * the request. The issue button is enabled only while the title and time fields both hold text,
 * and each edit to those two fields re-checks this. postIssue checks the reward and sends a
 * multipart upload, and its listener passes any non-empty response to requestSuccess.
 * requestSuccess shows the push-to-drivers progress, then opens the detail screen for the new item
 * and closes this activity.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.KeyboardUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.selectimage.SelectImageUtils;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.LostIssueBean;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;
import com.cynemex.taxicommon.view.WheelAty;

import java.io.File;
import java.util.List;

public class IssueLostPassengerFrg extends BaseFrg implements TextWatcher,CommonAty.IWheelCallback,SelectImageUtils.SelectImageListener {

    EditText mEtIssueName;
    HeaderView mHeaderView;
    TextView mBtnIssue;
    private String mImagePath;
    EditText mEtIssueTime;
    private LostWheelAction mWheelAction;
    /**
     * Last wheel selection, starting at 0. Each new LostWheelAction is seeded with these, so the
     * wheel reopens at the previous choice.
     */
    private int mDayIndex=0,mBucketIndex=0;
    EditText mEtIssueDesc;
    EditText mEtIssueGold;
    /**
     * lostTime and bucket are set only in selectItems and stay 0 and null until a wheel selection
     * is made.
     */
    private long lostTime;
    private String bucket;
    ImageView mImgIssue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.lay_issue_lost_presenger,container,false);
        mHeaderView= (HeaderView) view.findViewById(R.id.headerView);
        mEtIssueName= (EditText) view.findViewById(R.id.et_issue_name);
        mEtIssueTime= (EditText) view.findViewById(R.id.et_issue_time);
        mEtIssueDesc= (EditText) view.findViewById(R.id.et_issue_desc);
        mImgIssue= (ImageView) view.findViewById(R.id.img_issue);
        mBtnIssue= (TextView) view.findViewById(R.id.btn_issue);
        mEtIssueGold= (EditText) view.findViewById(R.id.et_issue_gold);
        mImgIssue.setOnClickListener(this);
        mBtnIssue.setOnClickListener(this);
        mEtIssueTime.setOnClickListener(this);
        // A tap on the bare layout falls into onClick's last branch, which hides the keyboard.
        view.setOnClickListener(this);
        // Only the title and time fields are watched, because only they decide whether the button
        // is enabled; the description and reward never do.
        mEtIssueName.addTextChangedListener(this);
        mEtIssueTime.addTextChangedListener(this);

        mHeaderView.setTitle(R.string.str_issue_lost);
        mHeaderView.initHeadView(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any save request still pending under the lost_save URL once the view is gone.
        cancelRequestByUrl(Urls.lost_save());
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored while ifPressed() returns true.
        if(!ifPressed()){
            if(view.getId()==R.id.et_issue_time){
                WheelAty.WheelConfig wheelConfig = new WheelAty.WheelConfig.Builder(2, "丢失时间")
                        .build();
                // A fresh action is built on each open so it starts from the stored indexes and is
                // the one selectItems later reads.
                mWheelAction = new LostWheelAction(mDayIndex,mBucketIndex);
                WheelAty.actionStart(getActivity(), wheelConfig, mWheelAction);
            }else if(view.getId()==R.id.btn_issue){
                postIssue();
            }else if(view.getId()==R.id.img_issue){
                SelectImageUtils.selectedImageByGalleryFinal(getContext(),false,this);
            }else{
                KeyboardUtil.HideKeyboard(view);
            }

        }
    }

    private void postIssue(){
        // The bounds are inclusive: "0" and "10000" pass, but "10001", "-5" or non-numeric text
        // fail. Non-numeric text fails because getGold returns Integer.MAX_VALUE for it.
        if(getGold()<=10000&&getGold()>=0){
            File file=null;
            if(mImagePath!=null){
                file= new File(mImagePath);
            }
            // The FormFile is built even when no picture was chosen; in that case its path and
            // file are both null.
            FormFile formFile = new FormFile(mImagePath, file, "pic", "multipart/form-data;boundary=---------------------------7da2137580612\n", null);
            HttpRequester.OnRequestListener listener = new HttpRequester.OnRequestListener() {
                @Override
                public void onProgressing(int sendCount, int totalCount) {
                    LogUtil.d("MyCenterAty ---- 已上传:" + sendCount + "/总量:" + totalCount);
                }
                @Override
                public void onFinish(String responseMsg) {
                    LogUtil.d("response="+ responseMsg);
                    // The disable goes through View.post so it runs on the UI thread. The button
                    // stays disabled after any finished upload, including one with an empty
                    // response.
                    mBtnIssue.post(new Runnable() {
                        @Override
                        public void run() {
                            mBtnIssue.setEnabled(false);
                        }
                    });
                    // An empty response only hides the loading indicator. Otherwise the raw JSON
                    // is kept in beanJson so requestSuccess can parse it again as a LostIssueBean.
                    if(TextUtils.isEmpty(responseMsg)){
                        hideLoading();
                    }else{
                        RequestBean bean = JSON.parseObject(responseMsg, RequestBean.class);
                        bean.beanJson=responseMsg;
                        requestSuccess(bean,new Config(true,false));
                    }
                }
            };
            FormFile[] files=null;
            if(formFile!=null) {
                files=new FormFile[]{formFile};
            }
            RequestParams params=new RequestParams.Builder()
                    .putParam("isDriver", TaxiConfig.getIsDriver())
                    .putParam("name", LoginUtil.getUserName())
                    .putParam("title", getName())
                    .putParam("bucket", bucket)
                    .putParam("loseOn", lostTime)
                    .putParam("content", getContent())
                    .putParam("gold", getGold())
                    .build();
            // The loading indicator is shown before the upload starts; the empty-response branch
            // of onFinish hides it.
            mContext.showLoading();
            uploadFiles(Urls.lost_save(), params,files,listener);
        }else{
            ToastUtil.getInstance().toast("感谢金只能在0到10000之间");
        }

    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        // Everything is skipped if the fragment is no longer attached. The response data gives the
        // number of drivers for the progress dialog and the id of the new item.
        if(getActivity()!=null){
            LostIssueBean lostIssueBean = JSON.parseObject(baseBean.beanJson, LostIssueBean.class);
            int driverCount = lostIssueBean.getData().getDriverCount();
            final int lostId = lostIssueBean.getData().getLostArticleId();
            AlertUtils.showSend2DriverProcess(getContext(), driverCount, new AlertUtils.ProgressListener() {
                @Override
                public void onComplete() {
                    ToastUtil.getInstance().toast("您发布的物品推送完成~");
                    AlertUtils.dismissDailog();
                    Bundle bundle = LostInfoFrg.getBundle(lostId);
                    // Checked again because onComplete runs later, after the progress dialog
                    // finishes, when the fragment may already be detached.
                    if(getActivity()!=null) {
                        CommonAty.callIntent(getContext(), LostInfoFrg.class, bundle);
                        getActivity().finish();
                    }
                }
            });

            super.requestSuccess(baseBean, config);
        }


    }

    /**
     * Fields are trimmed first, so text made only of spaces counts as empty and keeps the button
     * disabled.
     */
    public boolean checkIssueEnable(){
        if(!TextUtils.isEmpty(getName())
                &&!TextUtils.isEmpty(getTime())){
            return true;
        }else {
            return false;
        }
    }

    private String getName(){
        return mEtIssueName.getText().toString().trim();
    }

    private String getContent(){
        return mEtIssueDesc.getText().toString().trim();
    }

    private String getTime(){
        return mEtIssueTime.getText().toString().trim();
    }

    /**
     * An empty or blank field counts as 0; otherwise the trimmed text is parsed as an int. Text
     * that is no int, such as a number too large for one, counts as above the limit.
     */
    private int getGold(){
        try {
            return TextUtils.isEmpty(mEtIssueGold.getText().toString().trim())?0:Integer.valueOf(mEtIssueGold.getText().toString().trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit to the title or time field.
        mBtnIssue.setEnabled(checkIssueEnable());
    }

    @Override
    public void selectItems(List<Integer> items) {
        // Element 0 comes from the day column and element 1 from the bucket column, in the order
        // of the two-column wheel.
        mDayIndex = items.get(0);
        mBucketIndex = items.get(1);
        mEtIssueTime.setText(mWheelAction.getTime(mDayIndex,mBucketIndex));
        lostTime=mWheelAction.getTimeMillis(mDayIndex);
        bucket=mWheelAction.getBucket(mBucketIndex);
    }


    @Override
    public void success(String picUrl) {
        // The picked path becomes the upload path used later in postIssue; the picture is also
        // loaded into the preview image.
        mImagePath=picUrl;
        Glide.with(this).load(picUrl).into(mImgIssue);
    }

    @Override
    public void error(String errorMsg) {
        ToastUtil.getInstance().toast(errorMsg);
    }
}
