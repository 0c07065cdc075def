/*
 * onCreate reads the entity from the intent and, if present, hands it straight to share(), which
 * builds either a QQ parameter bundle or a WeChat web-page request from the same title, text and
 * address. WeChat counts as done as soon as sendReq accepts the request; QQ reports later through
 * qqListener, reached from onActivityResult. Every path ends in finishWith, and the success paths
 * go through shared() for the broadcast first.
 */
package com.share.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.share.library.bean.ShareEntity;
import com.share.library.util.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares a ShareEntity (a web page) to WeChat or QQ: the channel extra names one channel, and the
 * share starts at once. The activity finishes with RESULT_OK once the share has been handed over
 * (WeChat) or completed (QQ), and then broadcasts "VIDEO_PLAY", which the post page listens for
 * (share-to-unlock of its video).
 */
public class ShareActivity extends Activity {

    public static final String EXTRA_CHANNEL = "share_channel";
    public static final String EXTRA_ENTITY = "share_entity";

    /**
     * share() tests only 8 and 2; any other value, including 1, takes the WeChat chat path.
     */
    public static final int CHANNEL_WEIXIN_FRIEND = 1;
    public static final int CHANNEL_WEIXIN_CIRCLE = 2;
    public static final int CHANNEL_QQ = 8;

    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private ShareEntity entity;

    /**
     * Kept as a field so the same listener serves both shareToQQ and the outcome routed through
     * onActivityResult.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            shared();
        }

        @Override
        public void onError(UiError error) {
            finishWith(RESULT_CANCELED);
        }

        @Override
        public void onCancel() {
            finishWith(RESULT_CANCELED);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (ShareEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        // Without an entity there is nothing to share: a toast, then a cancelled result.
        if (entity == null) {
            ToastUtil.showToast(this, getString(R.string.share_empty_tip), true);
            finishWith(RESULT_CANCELED);
            return;
        }
        // A missing channel extra reads as 0, which goes to a WeChat chat.
        share(getIntent().getIntExtra(EXTRA_CHANNEL, 0));
    }

    private void share(int channel) {
        if (channel == CHANNEL_QQ) {
            Bundle params = new Bundle();
            // The default type is a link share: title, summary, target address and image address,
            // plus the app's name.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, entity.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.getContent());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, entity.getUrl());
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, entity.getImgUrl());
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
            Tencent.createInstance(QQ_APP_ID, getApplicationContext()).shareToQQ(this, params, qqListener);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = entity.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = entity.getTitle();
        message.description = entity.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A per-request tag, "webpage" followed by the current time in milliseconds, so each
        // request carries its own transaction value.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // CHANNEL_WEIXIN_CIRCLE posts to Moments (timeline); 1, 0 or any other value sends to a
        // chat.
        req.scene = channel == CHANNEL_WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // true is taken as success straight away, since nothing here waits for a reply from
        // WeChat; false is treated as no WeChat client being available.
        if (api.sendReq(req)) {
            shared();
        } else {
            ToastUtil.showToast(this, getString(R.string.share_no_weixin_client), true);
            finishWith(RESULT_CANCELED);
        }
    }

    /** QQ reports the share's outcome through this activity's result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    private void shared() {
        sendBroadcast(new Intent("VIDEO_PLAY"));
        finishWith(RESULT_OK);
    }

    private void finishWith(int resultCode) {
        // isFinishing stops a second setResult and finish, e.g. a QQ callback arriving after the
        // activity has already ended.
        if (!isFinishing()) {
            setResult(resultCode);
            finish();
        }
    }
}
