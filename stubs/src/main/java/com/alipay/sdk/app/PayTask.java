// Stand-in for the Alipay SDK's PayTask: no payment is ever made; it answers unpaid (resultStatus 6001,
// cancelled).
package com.alipay.sdk.app;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class PayTask {
    public PayTask(Context activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // orderInfo is ignored and no Alipay screen opens.
        return Collections.singletonMap("resultStatus", "6001");
    }
}
