// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). No payment can be made here: every payment
// ends unpaid, answered as a user cancel (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs the (unavailable) payment for the signed order info; the map holds resultStatus, result and memo. */
    public Map<String, String> pay(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
