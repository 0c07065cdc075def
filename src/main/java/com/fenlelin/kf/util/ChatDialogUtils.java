/*
 * Shows a small black popup next to a long-pressed view and copies the given text to the system
 * clipboard when the popup is tapped. copy vibrates the device, then builds and shows an
 * EasyDialog anchored to the view. It then sets a click listener on the dialog's content view,
 * which shows a toast, writes the text to the clipboard and dismisses the dialog.
 */
package com.fenlelin.kf.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.misator.dialog_view.EasyDialog;
import com.fenlelin.kf.android.R;

/**
 * 聊天内容弹窗工具类
 */
public class ChatDialogUtils {

    /**
     * 描述：CHAT内容 复制
     */
    public static void copy(final Activity activity, View view, final String textContent) {
        VibratorUtil.Vibrate(activity, 100); //震动100ms

        final EasyDialog dialog= new EasyDialog(activity)
                .setLayoutResourceId(R.layout.item_long_click_copy)
                .setBackgroundColor(Color.BLACK)
                .setLocationByAttachedView(view)  //通过View的位置形成坐标
                .setGravity(0)
                .setAnimationAlphaShow(600, 0.0f, 1.0f)
                .setAnimationAlphaDismiss(200, 1.0f, 0.0f)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(24, 24)
                .setOutsideColor(Color.TRANSPARENT)
                .show();

        // The listener sits on the whole content view, so a tap anywhere inside the popup copies;
        // a tap outside only dismisses it.
        final View mView=dialog.getContentView();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toast("复制成功",activity);
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(textContent);
                dialog.dismiss();
            }
        });
    }

}
