package com.share.library.util;

import android.app.Activity;
import android.content.Intent;

import com.share.library.ShareActivity;
import com.share.library.bean.ShareEntity;

public class ShareUtil {

    /**
     * Shares entity through channel (see ShareActivity: 1 WeChat friend, 2 WeChat Moments,
     * 8 QQ). The share activity is started for requestCode.
     */
    public static void startShare(Activity activity, int channel, ShareEntity entity, int requestCode) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareActivity.EXTRA_CHANNEL, channel);
        intent.putExtra(ShareActivity.EXTRA_ENTITY, entity);
        activity.startActivityForResult(intent, requestCode);
    }
}
