// Stand-in for the old WeChat SDK's factory: no WeChat app here, so nothing is ever paid. sendReq keeps the
// request (getLastReq) and answers false (not sent).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static BaseReq sLastReq;

    public static BaseReq getLastReq() {
        return sLastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sLastReq = req;
                return false;
            }
        };
    }
}
