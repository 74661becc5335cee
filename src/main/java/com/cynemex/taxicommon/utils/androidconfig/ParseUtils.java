/*
 * Holds the MyConfig that fastjson parses from the string ConfigManager saved in SPUtil.
 * initMyConfig re-reads and replaces it, and getMyConfig returns the result of the last parse that
 * did not throw.
 */
package com.cynemex.taxicommon.utils.androidconfig;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.taxicommon.data.entity.MyConfig;

/**
 * Parses the Android config that ConfigManager stored.
 */
public class ParseUtils {

    static final String K_CONFIG = "ANDROID_CONFIG";

    private static ParseUtils instance;

    private MyConfig mMyConfig;

    private ParseUtils() {
    }

    public static synchronized ParseUtils getInstance() {
        if (instance == null) {
            instance = new ParseUtils();
        }
        return instance;
    }

    public void initMyConfig() {
        try {
            // When parsing throws, mMyConfig keeps its previous value, so an unreadable download
            // does not erase a config parsed before.
            mMyConfig = JSON.parseObject(SPUtil.getInstance().getData(K_CONFIG), MyConfig.class);
        } catch (Exception e) {
            LogUtil.e("ParseUtils --- 配置解析异常：" + e.getMessage());
        }
    }

    /**
     * null while no config has been stored.
     */
    public MyConfig getMyConfig() {
        return mMyConfig;
    }
}
