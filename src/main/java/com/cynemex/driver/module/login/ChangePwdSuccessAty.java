/*
 * Hosts the password-change success fragment, is started without extras, and sends Back to the
 * home screen.
 */
package com.cynemex.driver.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;

public class ChangePwdSuccessAty extends BaseAty {


    /**
     * Reference to the hosted fragment. onAttachFragment refills it when the activity is
     * recreated, so the null check in onCreate does not add a second copy.
     */
    ChangePwdSuccessFrg mFrg;

    /**
     * Starts this screen with no extras; the fragment takes its data from UserModel instead.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ChangePwdSuccessAty.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_pwd_success);

        if (mFrg == null) {
            mFrg = new ChangePwdSuccessFrg();
            addFragment(R.id.frg_container, mFrg, "change_success");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (mFrg == null) {
            if (fragment instanceof ChangePwdSuccessFrg) {
                mFrg = (ChangePwdSuccessFrg) fragment;
            }
        }
    }

    /**
     * Back opens home instead of returning to the password screen, and this activity is finished.
     */
    @Override
    public void onBackPressed() {
        HomeAty.actionStart(this);
        finish();
    }
}
