// Stand-in for Alipay's PayTask (com.alipay.sdk.app), the payment SDK, an outside payment service
// with no reachable server or app here. It answers as Alipay does when the user leaves the payment
// (resultStatus 6001, unpaid). Only a test's own call to answerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests: whether the payments that follow succeed. */
    public static void answerPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /** Pays the order; blocks, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
