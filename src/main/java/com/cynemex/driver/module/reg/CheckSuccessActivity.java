/*
 * Shows the verification-success screen. Its Next button opens BasicInformationOneActivity. Both
 * the header's back button and the device back key go to the login screen through LoginUtil,
 * instead of returning to the previous page.
 */
package com.cynemex.driver.module.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

public class CheckSuccessActivity extends BaseAty {

	public static void start(Context context) {
		Intent starter = new Intent(context, CheckSuccessActivity.class);
		context.startActivity(starter);
	}

	private TextView next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_success_layout);
		next = (TextView) findViewById(R.id.next);
		HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
		mHeaderView.setTitle("认证成功");
		mHeaderView.setLeftImage(R.drawable.sel_topleft);
		mHeaderView.setListener(new HeaderView.HeaderViewListener() {
			@Override
			public void onLeftClick() {
				LoginUtil.jumpToLoginAty(CheckSuccessActivity.this);
			}

			@Override
			public void onRightClick() {
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicInformationOneActivity.start(CheckSuccessActivity.this);
			}
		});
	}

	/**
	 * For the back key, this returns false without calling the superclass, so the superclass's
	 * back handling is not reached from here. All other keys go to the superclass as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
                LoginUtil.jumpToLoginAty(this);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
