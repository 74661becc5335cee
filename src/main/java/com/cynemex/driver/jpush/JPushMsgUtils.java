/*
 * Turns a JPush custom message into a JPushMsgBean by parsing, with fastjson, the JSON stored
 * under the extras key.
 */
package com.cynemex.driver.jpush;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.taxicommon.data.bean.JPushMsgBean;

public class JPushMsgUtils {

    /* 说明
     * 仅取出订单信息，不做具体处理
     */

    public static JPushMsgBean getMsgBean(Bundle bundle) {

        JPushMsgBean msgBean;
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Any exception in this block, including toString on a null parse result, yields null, so
        // callers must null-check the result.
        try {
            msgBean = JSON.parseObject(extra, JPushMsgBean.class);
            LogUtil.d("--- JPushMsgUtils --- " + msgBean.toString());
        } catch (Exception e) {
            LogUtil.d("--- JPushMsgUtils --- 数据解析异常！");
            msgBean = null;
        }

        return msgBean;
    }


}
