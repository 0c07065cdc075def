package com.share.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows text in a toast; isShort picks the short duration, otherwise the long one.
     */
    public static void showToast(Context context, String text, boolean isShort) {
        Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
