// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk is not served).
// The IWXAPI it makes answers as WeChat does once the user has acted: the reply to a SendAuth.Req
// (accepted, with a fresh auth code and the request's state) reaches <package>.wxapi.WXEntryActivity,
// the reply to a PayReq (unpaid unless PayReq.setPaidForTest(true)) reaches
// <package>.wxapi.WXPayEntryActivity, in the intent's extras; a SendMessageToWX.Req (a share) is
// taken as handed over to WeChat, with no reply; handleIntent turns them back into a
// Resp for onResp. The WeChat web APIs the app calls with the code (api.weixin.qq.com/sns/...) are
// answered by the stand-in server.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext());
    }

    private static final class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendMessageToWX.Req) {
                return ((SendMessageToWX.Req) req).message != null;
            }
            BaseResp resp;
            String entry;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                auth.code = UUID.randomUUID().toString().replace("-", "");
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
                entry = ".wxapi.WXEntryActivity";
            } else if (req instanceof PayReq) {
                PayResp pay = new PayResp();
                pay.errCode = PayReq.isPaidForTest() ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                resp = pay;
                entry = ".wxapi.WXPayEntryActivity";
            } else {
                return false;
            }
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + entry));
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey("_wxapi_command_type")) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("_wxapi_command_type")) {
                case SendAuth.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case PayReq.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
