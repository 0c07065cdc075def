/*
 * Generic two-button prompt whose title and button labels are set from outside and whose clicks
 * are forwarded as integer codes to one listener. initView looks up the three views, and the
 * setters then write to them, so the setters only work after initView has run. Neither button
 * dismisses the dialog itself, so closing it is left to the listener.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.misator.dialog_view.BaseDialog;
import com.android.button_view.CustomButton;
import com.fenlelin.kf.android.R;

public class DialogShowView extends BaseDialog implements DialogInterface.OnDismissListener {

    private Activity activity;
    private CustomButton textTitle;
    private CustomButton yes;
    private CustomButton cancel;
    private DialogShowView.DialogClickListener listener;


    /**
     * Receives 1 for the yes button and 0 for the cancel button.
     */
    public interface DialogClickListener{
        void clickListener(int id);
    }
    
    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public DialogShowView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setOnDismissListener(this);
    }

    public void setTitleShow(String string) {
        textTitle.setText(string);
    }

    public void setYesBtn(String string) {
        yes.setText(string);
        // The click handler is attached only here, so the yes button gets no handler from this
        // class until its label is set; with a null listener the click does nothing.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickListener(1);
                }
            }
        });
    }

    public void setCancelBtn(String string) {
        cancel.setText(string);
        // Makes the cancel button visible whatever its state in the layout.
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickListener(0);
                }
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_show_view;
    }

    @Override
    public float heightPercent() {
        return 0.4f;
    }

    @Override
    public void initView(View mContentView) {
        textTitle = (CustomButton) mContentView.findViewById(R.id.textTitle);
        yes = (CustomButton) mContentView.findViewById(R.id.yes);
        cancel = (CustomButton) mContentView.findViewById(R.id.cancel);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
