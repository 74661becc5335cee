/*
 * Hands navigation to an external app. startNavi builds a baidumap navigation URI for the target
 * point and starts whatever activity handles it. The lazily created singleton holds no state.
 */
package com.cynemex.driver.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.utils.ToastUtil;

/**
 * 导航：不接入导航SDK，由已安装的百度地图应用导航
 */
public class NaviUtils {

    private static NaviUtils instance;

    public static NaviUtils getInstance() {
        if (instance == null) {
            instance = new NaviUtils();
        }
        return instance;
    }

    /**
     * 导航SDK初始化的空实现
     */
    public void initNavi(Activity activity) {
    }

    public void startNavi(Activity activity, LatLng to) {
        // Latitude comes before longitude in the location parameter.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/navi?location=" + to.latitude + "," + to.longitude));
        // resolveActivity returns null when no installed app handles the URI, so the message is
        // shown instead of calling startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtil.getInstance().toast("未安装百度地图，无法导航");
        }
    }
}
