package com.misator.dialog_view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.uiview.R;

/**
 * A sheet at the bottom of the screen, heightPercent() of the screen high. Subclasses give the
 * layout and fill it in initView. The view is built at the first show() (in onCreate), not in
 * the constructor, because subclasses set their fields after super(activity); show() runs
 * initView before it returns, so setters that use the views may follow show().
 */
public abstract class BaseDialog extends Dialog {

    protected Activity mActivity;

    public BaseDialog(Activity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.mActivity = activity;
    }

    public abstract int getContentLayoutId();

    public abstract void initView(View root);

    public abstract float heightPercent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(mActivity).inflate(getContentLayoutId(), null);
        setContentView(root);
        Window window = getWindow();
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomSheet_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (int) (dm.heightPixels * heightPercent());
        window.setAttributes(lp);
        initView(root);
    }
}
