package com.share.library.util;

import android.app.Activity;
import android.content.Intent;

import com.share.library.ShareActivity;
import com.share.library.bean.ShareEntity;

public class ShareUtil {

    /**
     * Shares entity through the channels in channel (bit flags, see ShareActivity: 1 WeChat
     * friend, 2 WeChat Moments, 4 Weibo, 8 QQ, 16 QZone). One channel shares at once; several
     * show a grid to pick from. The share activity is started for requestCode.
     */
    public static void startShare(Activity activity, int channel, ShareEntity entity, int requestCode) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareActivity.EXTRA_CHANNEL, channel);
        intent.putExtra(ShareActivity.EXTRA_ENTITY, entity);
        activity.startActivityForResult(intent, requestCode);
    }
}
