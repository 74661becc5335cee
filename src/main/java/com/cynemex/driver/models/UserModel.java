/*
 * Holds the signed-in driver's profile and token in a process-wide singleton backed by SPUtil
 * storage. setDirverInfo takes a freshly fetched profile, keeps its token in memory, stores the
 * raw response JSON under "DRIVER_BEAN" and posts a DriverInfoEvent so listeners can refresh.
 * saveToken must be called afterwards for that token to be persisted. getDriverInfo rebuilds the
 * profile from the stored JSON when the in-memory copy is empty.
 */
package com.cynemex.driver.models;

import android.text.TextUtils;

import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;

import org.greenrobot.eventbus.EventBus;

public class UserModel {

    private static UserModel inst;

    /**
     * Null until setDirverInfo runs or getDriverInfo restores it from the stored bean.
     */
    private DriverInfo mDriverInfo;
    /**
     * Filled by setDirverInfo and written to storage only when saveToken is called.
     */
    private String mToken;

    /**
     * 单例
     */
    public static UserModel getInstance() {
        if (inst == null) {
            synchronized (UserModel.class) {
                if (inst == null) {
                    inst = new UserModel();
                }
            }
        }
        return inst;
    }


    /**
     * 设置网络请求到的用户信息，token值的处理
     *
     * @param driver 可能是null
     */
    public void setDirverInfo(DriverInfo driver, DriverBean bean) {

        // A null driver clears the persisted token, but mToken keeps any earlier value in memory.
        if (driver == null) {
            SPUtil.getInstance().setToken(null);
        }
        // An empty token leaves the previous mToken in place rather than overwriting it.
        if (driver != null && !TextUtils.isEmpty(driver.getUserToken())) {
            mToken = driver.getUserToken();
        }

        mDriverInfo = driver;

        //记录网络请求获得的原字符串
        SPUtil.getInstance().setBean("DRIVER_BEAN", bean != null ? bean.beanJson : null);

        // Posted for a null driver too, so listeners must handle getDriverInfo returning null.
        EventBus.getDefault().post(new DriverInfoEvent(DriverInfoEvent.DRIVER_INFO_CHANGED));
    }

    /**
     * 保存token值
     * 如不调用，token则不会保存
     */
    public void saveToken() {
        if (!TextUtils.isEmpty(mToken)) {
            SPUtil.getInstance().setToken(mToken);
        }
    }

    public DriverInfo getDriverInfo() {
        // Lazy restore: only reads storage while nothing is cached, then reuses the decoded
        // profile.
        if (mDriverInfo == null) {
            DriverBean bean = SPUtil.getInstance().getBean("DRIVER_BEAN", DriverBean.class);
            if (bean != null) {
                mDriverInfo = bean.getData();
            }
        }
        if(mDriverInfo != null) {
            // Pushes the name to LoginUtil on every call that returns a profile, not only on
            // restore.
            LoginUtil.setUserName(mDriverInfo.getName());
        }
        return mDriverInfo;
    }

    public static class DriverInfoEvent {
        public static final int DRIVER_INFO_CHANGED = 1;

        private int type;

        public DriverInfoEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
