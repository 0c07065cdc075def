package com.misator.dialog_view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.uiview.R;

/**
 * A small pop-up by an anchor view with a message and two buttons: the left one ("忽略", ignore)
 * and the right one ("查看", view). Either tap reports to the listener, which decides what to do
 * and dismisses the pop-up.
 */
public class HintPopupWindow {

    public interface OnDialogClickListener {
        void onClick(boolean onRight, HintPopupWindow dialog);
    }

    private final PopupWindow popupWindow;

    public HintPopupWindow(Activity activity, String message, final OnDialogClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root = inflater.inflate(R.layout.item_root_hintpopupwindow, null);
        ((TextView) root.findViewById(R.id.tv_content)).setText(message);
        LinearLayout buttons = (LinearLayout) root.findViewById(R.id.linearLayout);
        String[] texts = { "忽略", "查看" };
        for (int i = 0; i < texts.length; i++) {
            TextView button = (TextView) inflater.inflate(R.layout.item_hint_popupwindow, buttons, false);
            button.setText(texts[i]);
            final boolean onRight = i == 1;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(onRight, HintPopupWindow.this);
                    }
                }
            });
            buttons.addView(button);
        }
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Closes the pop-up; onRight tells which button closed it.
     */
    public void dismissPopupWindow(boolean onRight) {
        popupWindow.dismiss();
    }
}
