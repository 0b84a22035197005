// Stand-in for the Alipay App Payment SDK's com.alipay.sdk.app.PayTask (billing). No payment can
// be made in this build: every payment answers "not paid" with Alipay's failure status 4000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers with Alipay's "resultStatus", here always unpaid. (Alipay's "result" and "memo"
     * entries are left out: the app reads only the status.)
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        return result;
    }
}
