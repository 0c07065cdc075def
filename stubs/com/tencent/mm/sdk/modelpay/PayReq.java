// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (libammsdk is not served).
// A PayReq sent through IWXAPI always comes back unpaid (ERR_USER_CANCEL) unless a test has called
// setPaidForTest(true); nothing in the app or its start calls it.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public static final int COMMAND_PAY_BY_WX = 5;

    private static volatile boolean paidForTest;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    /** Test hook only: makes the next WeChat payments answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static boolean isPaidForTest() {
        return paidForTest;
    }
}
