/*
 * Shows a submission-success page whose only action, the right header button, sends the user to
 * the login screen through LoginUtil; the back arrow is hidden.
 */
package com.cynemex.driver.module.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

public class SubmitSuccessActivity extends BaseAty {

    public static void start(Context context) {
        Intent starter = new Intent(context, SubmitSuccessActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_succss_layout);
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("提交成功");
        mHeaderView.setLeftVisible(false);
        mHeaderView.setRightText("完成");
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            // Left clicks do nothing, which matches the left button being hidden just above.
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // The login jump is the only way forward from here, and this page is not finished
                // first.
                LoginUtil.jumpToLoginAty(SubmitSuccessActivity.this);
            }
        });
    }
}
