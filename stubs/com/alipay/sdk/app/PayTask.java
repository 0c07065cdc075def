// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the old alipaySdk jar is not served).
// pay always answers as Alipay does when the payer backs out (resultStatus 6001) unless a test has
// called setPaidForTest(true), then 9000 (paid); nothing in the app or its start calls it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook only: makes the next Alipay payments answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Blocks like the real one, so callers run it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={\u64cd\u4f5c\u5df2\u7ecf\u53d6\u6d88\u3002};result={}";
    }
}
