/*
 * Hosts the password form fragment and is started with a phone number and a ShowType in the intent
 * extras, which the fragment reads back from this activity's intent.
 */
package com.cynemex.driver.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.driver.R;

import java.io.Serializable;

/**
 * 修改密码页面
 */

public class ChangePasswordAty extends BaseAty {
    public static final String SHOW_TYPE = "SHOW_TYPE";
    public static final String PHONE_NUM = "PHONE_NUM";

    /**
     * Serializable so that a value can travel as an intent extra and be read back with
     * getSerializableExtra.
     */
    public enum   ShowType implements Serializable {
        FIRST_LOGIN,FORGOT_PASSWORD,CHANGE_PASSWORD,REGISTER_DRIVER;
    }

    private ChangePasswordFrg mChangePasswordFrg;

    public static void actionStart(Activity activity, String phone, ShowType type){
        Intent intent = new Intent(activity, ChangePasswordAty.class);
        intent.putExtra(SHOW_TYPE, type);
        intent.putExtra(PHONE_NUM, phone);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_change_password);
        // When the activity is recreated, saved fragments are reattached during super.onCreate.
        // onAttachFragment has then already filled the field, so no second copy is added.
        if (mChangePasswordFrg == null) {
            mChangePasswordFrg = new ChangePasswordFrg();
            addFragment(R.id.frg_container, mChangePasswordFrg, "first_login");
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (mChangePasswordFrg == null) {
            if (fragment instanceof ChangePasswordFrg) {
                mChangePasswordFrg = (ChangePasswordFrg) fragment;
            }
        }
    }
}
