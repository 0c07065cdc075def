/*
 * Shows a short toast with a custom layout whose message view displays the given text, placed at
 * the bottom centre with a 320-pixel vertical offset.
 */
package com.fenlelin.kf.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlelin.kf.android.R;

/**
 * @ClassName: ToastUtils
 * @Description: Toast 工具类
 */
public class ToastUtils {

    /**
     * 描述：显示提示信息
     */
    @SuppressLint("InflateParams")
    public static void toast(String info,Activity context) {

        // A null activity shows nothing; a null info is shown as the text null because of the
        // string concatenation.
        if(context!=null){
            View layout = context.getLayoutInflater().inflate(R.layout.view_toast_layout, null);
            TextView txt = (TextView) layout.findViewById(R.id.simplehud_message);
            txt.setText(info+"");
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 320);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }
}
