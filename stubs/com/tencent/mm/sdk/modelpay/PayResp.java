// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (libammsdk is not served).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
