/*
 * Shows one lost item by id. onCreateView reads the id from the arguments and posts lost_info with
 * tag TAG. requestSuccess stores the LostInfo, and updateView fills the texts and loads the
 * picture, showing a thumbnail first. The action button depends on role: a passenger dials the
 * item's mobile number, while a driver confirms in a dialog, which posts lost_set_status with tag
 * Found and then finishes the activity. Tapping the image opens the PhotoView overlay, but only
 * once hasLoaded shows the full picture is ready. Tapping the overlay, or the area around its
 * picture, shrinks it and hides it.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.ScreenUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.LostInfoBean;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.utils.ThumbUtil;
import com.cynemex.taxicommon.view.HeaderView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Detail page for one lost item. Drivers can mark it found; passengers can call the driver.
 * Tapping the image opens a zoomable full-size view.
 */
public class LostInfoFrg extends BaseFrg implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * The argument key shared by getBundle and onCreateView.
     */
    private static final String K_LOST_ID = "K_LOST_ID";
    private HeaderView mHeaderView;
    private TextView mTxFoundTitle;
    private ImageView mImgFound;
    private TextView mTxFoundTime;
    private TextView mTxFoundDriver;
    private TextView mTxFoundInfo;
    private TextView mBtnFoundTellDriver;
    /**
     * The id read from the arguments, which is 0 when none was given.
     */
    private int lostId;
    /**
     * Null until the lost_info reply arrives. The button branch of onClick and showPhotoView both
     * read it.
     */
    private LostInfo mLostInfo;
    private PhotoView mPhotoView;
    /**
     * Set to true once Glide reports the full picture ready, and never set back in this class.
     */
    private boolean hasLoaded=false;

    /**
     * The id is stored boxed and read back with getInt, which returns 0 if no argument was set.
     */
    public static Bundle getBundle(int lostId) {
        Bundle bundle=new Bundle();
        bundle.putSerializable(K_LOST_ID, lostId);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_lost_and_found_info, container, false);
        initView();
        lostId=getArguments().getInt(K_LOST_ID,0);
        // The reply arrives in requestSuccess under tag TAG, which stores it and calls updateView.
        getLostInfo(lostId);
        initView();
        return mView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both requests this page can start, so neither callback arrives after
        // destruction.
        cancelRequestByUrl(Urls.lost_info());
        cancelRequestByUrl(Urls.lost_set_status());
    }

    private void getLostInfo(int lostArticleId){
        // The "TAG" and "Found" request tags are how requestSuccess tells the load reply from the
        // status-change reply.
        requestData("TAG", Urls.lost_info(), RM.POST, LostInfoBean.class,
                new RequestParams.Builder().putParam("lostArticleId", lostArticleId).build(),
                false);
    }

    /**
     * Sent only from the confirm button of the driver's dialog. The Found tag makes requestSuccess
     * show a toast and finish the activity.
     */
    private void foundLost(int lostArticleId){
        requestData("Found", Urls.lost_set_status(), RM.POST, LostInfoBean.class,
                new RequestParams.Builder().putParam("lostArticleId", lostArticleId).build(),
                false);
    }

    /**
     * Looks up the views and sets the header, the image height, the button text and the listeners.
     * It reads only mView, so it must run after inflation.
     */
    private void initView(){
        mHeaderView= (HeaderView) mView.findViewById(R.id.headerView);
        mTxFoundTitle= (TextView) mView.findViewById(R.id.tx_found_title);
        mImgFound= (ImageView) mView.findViewById(R.id.img_found);
        mTxFoundTime= (TextView) mView.findViewById(R.id.tx_found_time);
        mTxFoundDriver= (TextView) mView.findViewById(R.id.tx_found_driver);
        mTxFoundInfo= (TextView) mView.findViewById(R.id.tx_found_info);
        mBtnFoundTellDriver= (TextView) mView.findViewById(R.id.btn_found_tell_driver);
        mPhotoView= (PhotoView) mView.findViewById(R.id.photo_view);
        mHeaderView.setTitle(R.string.str_lost_and_found);
        mHeaderView.initHeadView(this);

        // Height is screen width minus 15dp on each side. For example, 1080px at density 3 gives
        // 1080 - 45*2 = 990px.
        ViewGroup.LayoutParams params = mImgFound.getLayoutParams();
        params.height=ScreenUtil.getScreenWitdh(getContext())- ScreenUtil.dip2px(15f,getContext())*2;
        mImgFound.setLayoutParams(params);

        // The button's meaning depends on role: a driver confirms the owner was found, a passenger
        // calls the driver.
        if(TaxiConfig.isDriver()){
            mBtnFoundTellDriver.setText("已找到失主");
        }else{
            mBtnFoundTellDriver.setText("联系司机");
        }

        // This fragment listens to the button, the image and the overlay, and onClick tells them
        // apart by id.
        mBtnFoundTellDriver.setOnClickListener(this);
        mImgFound.setOnClickListener(this);
        mPhotoView.setOnClickListener(this);
        // Taps on the picture or beside it inside the overlay arrive at onPhotoTap and
        // onOutsidePhotoTap, and both hide the overlay.
        mPhotoView.setOnPhotoTapListener(this);

    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // The tag chosen when the request was made decides the branch, and any other tag is
        // ignored.
        if("TAG".equals(baseBean.getRequestTag())){
            LostInfoBean lostInfoBean=(LostInfoBean)baseBean;
            // Kept for later clicks, since the button branch and showPhotoView read it.
            mLostInfo=lostInfoBean.getData();
            updateView();
        }else if("Found".equals(baseBean.getRequestTag())){
            ToastUtil.getInstance().toast("已经联系到失主");
            // A successful status change ends the page, because the item is withdrawn from the
            // lost centre.
            getActivity().finish();
        }

    }

    private void updateView(){
        // Called only from requestSuccess, so mLostInfo is set by now.
        mTxFoundTitle.setText(mLostInfo.getTitle());

        // The thumbnail is shown until the full picture arrives.
        DrawableTypeRequest<String> thumbnailRequest = Glide
                .with( this )
                .load( ThumbUtil.getThumbPicPath(mLostInfo.getPic()) );

        // DiskCacheStrategy.SOURCE caches the original download, so showPhotoView's later load of
        // the same url can come from disk.
        Glide.with( this)
                .load( mLostInfo.getPic() )
                .thumbnail( thumbnailRequest )
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling.
                        // hasLoaded stays false, so the overlay never opens.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Set only when the full picture (not the thumbnail) is ready;
                        // showPhotoView does nothing until then.
                        hasLoaded=true;
                        // Returning false lets Glide put the picture into mImgFound itself.
                        return false;
                    }
                })
                .into(mImgFound);
        // Time, description and driver name come straight from the reply.
        mTxFoundTime.setText(mLostInfo.getlostStr());
        mTxFoundInfo.setText(mLostInfo.getContent());
        mTxFoundDriver.setText(mLostInfo.getName());
    }

    @Override
    public void onClick(View view) {
        // The button does nothing until the info reply has set mLostInfo; both branches read it.
        if(view.getId()==R.id.btn_found_tell_driver && mLostInfo != null){
            // Role decides the action: a passenger dials the item's mobile number, and every other
            // role gets the confirm dialog.
            if(TaxiConfig.isPassenger()) {
                PhoneUtils.skip(getContext(), mLostInfo.getMobile());
            }else{
                // The dialog warns that the item will leave the lost centre. Only its confirm
                // button posts the status change, and cancel just closes the dialog.
                AlertUtils.showDialog2(getContext(), "提示", "确认联系到失主后，失物信息将从失物中心撤下", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the id from the reply, not the lostId argument.
                        foundLost(mLostInfo.getId());
                        // The dialog closes right away, before the status reply arrives.
                        AlertUtils.dismissDailog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertUtils.dismissDailog();
                    }
                });
            }
        }else if(view.getId()==R.id.img_found){
            // Opens the overlay, which does nothing until hasLoaded is true.
            showPhotoView();
        }else if(view.getId()==R.id.photo_view){
            // A click on the overlay itself closes it, the same as a photo tap.
            hidePhotoView();
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // A tap on the picture inside the overlay closes it.
        hidePhotoView();
    }

    @Override
    public void onOutsidePhotoTap() {
        // A tap beside the picture inside the overlay closes it too.
        hidePhotoView();
    }

    private void showPhotoView(){
        // Starts at scale 0.2 and animates to 1. ObjectAnimator drives the "scale" property
        // through PhotoView's setScale.
        if(hasLoaded) {
            mPhotoView.setScale(0.2f);
            // Loads the full picture into the overlay, where the SOURCE disk cache can serve it
            // from the earlier download.
            Glide.with(this).load(mLostInfo.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mPhotoView);
            // The overlay is made visible before the animator starts, so the growth from 0.2 to 1
            // is seen.
            mPhotoView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mPhotoView,"scale",1f).start();
        }
    }

    private void hidePhotoView(){
        // Shrinks to 0.3, then hides. Hiding also happens on cancel, so an interrupted animation
        // does not leave the overlay visible.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mPhotoView,"scale",0.3f);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
                mPhotoView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mPhotoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The picture stays in the overlay after hiding. The next showPhotoView loads it again and
        // resets the scale to 0.2.
        oa.start();

    }
}
