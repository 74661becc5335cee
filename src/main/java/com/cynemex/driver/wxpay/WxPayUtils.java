/*
 * Sends a prepared payment request to the WeChat app. getInstance sets up the shared API handle
 * and request object and returns the single instance. pay copies the server-supplied payment
 * fields into that request and then sends it.
 */
package com.cynemex.driver.wxpay;

import android.content.Context;

import com.cynemex.base.MyConfig;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.taxicommon.data.entity.WxpayInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付主调用的类
 */

public class WxPayUtils
{

    private static Context mContext;

    private static WxPayUtils instance; // 单例模式

    private WxpayInfo info;

    static PayReq req;

    private static IWXAPI msgApi;

    Map<String, String> resultunifiedorder;

    /**
     * Each call replaces the static context, API handle and request and registers the app again,
     * even when the instance already exists. pay depends on these statics, so getInstance must run
     * before it.
     */
    public static WxPayUtils getInstance(Context context)
    {
        mContext = context;

        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        req = new PayReq();

        msgApi.registerApp(MyConfig.WX_APPID);// 这里相当于配置了下
        if (instance == null)
        {
            synchronized (WxPayUtils.class)
            {
                if (instance == null)
                {
                    instance = new WxPayUtils();
                }
            }
        }

        return instance;
    }

    private void sendPayReq()
    {
        msgApi.registerApp(MyConfig.WX_APPID);
        msgApi.sendReq(req);
    }

    /**
     * 发起微信支付
     */
    public void pay(WxpayInfo info)
    {
        // A null info is logged and ignored, and no request is sent.
        if (info == null)
        {
            LogUtil.i("WxPayUtils--传入的WxpayInfo为空");
            return;
        }
        this.info = info;
        genPayReqNew();
        sendPayReq();
    }

    private void genPayReqNew()
    {
        // Fills the shared request field by field from info. The same request object is reused, so
        // each pay overwrites the previous values.
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();// 商户号
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPkg();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
    }

}
