package com.cynemex.driver.module.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.BackUtils;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.view.UIEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginAty extends BaseAty {


    private LoginFrg mLoginFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted before the layout is set and before the login check below.
        EventBus.getDefault().post(new UIEvent(UIEvent.CLOSE_HOME));
        setContentView(R.layout.aty_login);
        // A logged-in user goes straight to home. No fragment is added, and this activity is
        // finished so that Back from home does not return to an empty login screen.
        if (LoginUtil.isLogin()) {
            HomeAty.actionStart(this);
            finish();
        } else if (mLoginFrg == null) {
            mLoginFrg = new LoginFrg();
            addFragment(R.id.frg_container, mLoginFrg, "login_fragment");
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (mLoginFrg == null) {
            if (fragment instanceof LoginFrg) {
                mLoginFrg = (LoginFrg) fragment;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled by BackUtils.pressHome and does not call super.
        BackUtils.pressHome(this);
    }
}
