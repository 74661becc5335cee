/*
 * Downloads the Android config as a string through Volley and saves it raw in SPUtil under
 * ParseUtils.K_CONFIG. It then has ParseUtils parse that stored copy. A failed download only logs,
 * so any config saved earlier stays in place.
 */
package com.cynemex.taxicommon.utils.androidconfig;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.taxicommon.config.Urls;

/**
 * Fetches the Android config file (JSON {open, host, title}), stores it and has ParseUtils read it.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * The context argument is not used; the request goes on the shared RequestUtil queue.
     */
    public void downloadFile(Context context) {
        RequestUtil.getQueue().add(new StringRequest(Urls.android_config(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is stored before parsing because initMyConfig reads only from
                // SPUtil, never from the response itself.
                SPUtil.getInstance().setData(ParseUtils.K_CONFIG, response);
                ParseUtils.getInstance().initMyConfig();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("ConfigManager --- 配置下载失败：" + error);
            }
        }));
    }
}
