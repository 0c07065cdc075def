package com.android.loading_view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenlelin.kf.android.R;

/**
 * A small loading dialog: a spinner and a message. One shows at a time; dismiss() is safe when none shows.
 */
public class SimpleHUD {

    private static Dialog dialog;

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        dismiss();
        dialog = new Dialog(context, R.style.SimpleHUD);
        dialog.setContentView(R.layout.simplehud);
        ((TextView) dialog.findViewById(R.id.simplehud_message)).setText(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        // a dialog whose window went with its activity shows nothing any more
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().getParent() != null) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
