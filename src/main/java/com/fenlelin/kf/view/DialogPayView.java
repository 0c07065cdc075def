/*
 * Dialog with no interaction: it only shows the dialog_pay_loading_view layout at a height value
 * of 0.4, and its empty initView registers no listeners.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.view.View;

import com.misator.dialog_view.BaseDialog;
import com.fenlelin.kf.android.R;

/**
 * 支付
 */
public class DialogPayView extends BaseDialog {

    public DialogPayView(Activity activity) {
        super(activity);
    }

    /**
     * 获取设置内容的layout 资源id
     */
    public int getContentLayoutId() {
        return R.layout.dialog_pay_loading_view;
    }

    /**
     * 初始化view ，在这里添加事件
     */
    public void initView(View root) {

    }

    public float heightPercent() {
        return 0.4f;
    }
}
