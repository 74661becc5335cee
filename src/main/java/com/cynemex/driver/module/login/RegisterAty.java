/*
 * First registration screen (2 of 3), where the driver picks a profile photo before going on to
 * Register2Aty. The chosen path is saved in SPUtil under registerDriverPic, which Register2Aty
 * reads when it uploads the form. onCreate clears that key, so a path from an earlier visit is not
 * reused and the Next button is blocked until a new image succeeds.
 */
package com.cynemex.driver.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.selectimage.SelectImageUtils;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

public class RegisterAty extends BaseAty implements SelectImageUtils.SelectImageListener {

    private HeaderView mHeaderView;
    private ImageView mImageView;
    private TextView mBtnNext;

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, RegisterAty.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_register);

        mHeaderView = (HeaderView) findViewById(R.id.headerView);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mBtnNext = (TextView) findViewById(R.id.btnNext);
        mImageView.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        mHeaderView.setTitle("注册（2/3）");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Reset to an empty string so that the Next check in onClick fails until success stores a
        // new path.
        SPUtil.getInstance().setData("registerDriverPic", "");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView) {
            // SelectImageUtils reports back through success or error on this activity.
            SelectImageUtils.selectedImageByGalleryFinal(this, true, this);
        } else if (v.getId() == R.id.btnNext) {
            String file = SPUtil.getInstance().getData("registerDriverPic");
            // An empty path means no image has been picked since this screen opened.
            if (TextUtils.isEmpty(file)) {
                toast("请先设置头像");
                return;
            } else {
                Register2Aty.startIntent(this);
            }
        }
    }

    @Override
    public void success(String path) {
        SPUtil.getInstance().setData("registerDriverPic", path);
        Glide.with(this).load(path).into(mImageView);
    }

    @Override
    public void error(String errorMsg) {
        // The stored path is not changed, so an image picked earlier stays selected.
        toast("图片选择失败");
    }
}
