/*
 * Shows a splash screen with a background image and the app version, asks for fine location and
 * external storage permissions, and then moves on. When every permission is granted it waits two
 * seconds and opens either GuideAty or HomeAty, chosen from a stored "first-open" value. When any
 * permission is refused it waits two seconds and closes. The permission tool created in onCreate
 * is shared with the two result callbacks, which must forward their results to it for the listener
 * to fire.
 */
package com.cynemex.driver.module.launch;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.PermissionUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.VersionUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.module.guide.GuideAty;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.config.Urls;

public class LaunchAty extends BaseAty {

    ImageView mLaunchBg;
    TextView mLaunchVersion;
    PermissionUtil.PermissionTool mPermissionTool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_launch);
        mLaunchBg = findViewById(R.id.launch_bg);
        mLaunchVersion = findViewById(R.id.launch_version);

        mLaunchBg.setImageResource(R.drawable.splash);
        Glide.with(this).load(Urls.APP_URL_DOMAIN + "/resources/css/images/driver.png").into(mLaunchBg);
        mLaunchVersion.setText("v" + VersionUtil.getVersionName(this));
        // Declared final because the anonymous Runnable below reads it. The target is picked once,
        // before permissions are requested: an empty "first-open" value gives GuideAty, anything
        // else gives HomeAty.
        final Class clazz;
        if ("".equals(SPUtil.getInstance().getData("first-open"))){
            clazz = GuideAty.class;
        }else{
            clazz = HomeAty.class;
        }

        mPermissionTool = PermissionUtil.getPermissionTool(new PermissionUtil.PermissionListener() {
            @Override
            public void allGranted() {
                getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LaunchAty.this, clazz);
                        startActivity(intent);
                        // Zero animation resources turn off the transition, and finish() removes
                        // the splash from the back stack.
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }, 2000);

            }

            @Override
            public void partiallyGranted(String... notGrantedPermissions) {
                getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
        });


        mPermissionTool.checkAndRequestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }


    //--------------------------------------[权限相关]----------------------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission tool receives the system's answer only through this call, so its listener
        // depends on this forwarding.
        mPermissionTool.onRequestPermissionResult(this, requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionTool.onActivityResult(this, requestCode, resultCode);
    }
    //--------------------------------------------------------------------------------------------
}
