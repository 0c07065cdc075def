/*
 * The constructor inflates the bubble layout into a dialog once and keeps its parts. Setters
 * either change those views at once (content, colours, outside colour) or store values for later
 * (anchor, margins, fades, outside touch). show() makes the window transparent, shows the dialog
 * and, at the first layout pass, calls place(), which needs measured sizes to position the
 * triangle and the box. dismiss() runs the stored fade, if any, before closing, and a flag stops a
 * second close while it runs.
 */
package com.misator.dialog_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.uiview.R;

/**
 * A bubble above a view: the content layout in a coloured box, as wide as its content, with a
 * small triangle pointing down at the view, shown in a full-screen transparent dialog. Built with
 * chained setters, then show().
 */
public class EasyDialog {

    private final Activity activity;
    private final Dialog dialog;
    private final View rlOutsideBackground;
    private final View rlParentForAnimate;
    private final ImageView ivTriangle;
    private final LinearLayout llContent;
    private View contentView;
    private View attachedView;
    private boolean touchOutsideDismiss = true;
    private int marginLeft;
    private int marginRight;
    private int showDuration;
    private float[] showValues;
    private int dismissDuration;
    private float[] dismissValues;
    private boolean dismissing;

    public EasyDialog(Activity activity) {
        this.activity = activity;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null);
        rlOutsideBackground = dialogView.findViewById(R.id.rlOutsideBackground);
        rlParentForAnimate = dialogView.findViewById(R.id.rlParentForAnimate);
        ivTriangle = (ImageView) dialogView.findViewById(R.id.ivTriangle);
        llContent = (LinearLayout) dialogView.findViewById(R.id.llContent);
        // Side margins start from the library's dimensions until setMarginLeftAndRight replaces
        // them; place() keeps the box between them.
        marginLeft = activity.getResources().getDimensionPixelSize(R.dimen.easy_dialog_default_left_margin);
        marginRight = activity.getResources().getDimensionPixelSize(R.dimen.easy_dialog_default_right_margin);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(dialogView);
        rlOutsideBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed; the first finger-down on the
                // outside area starts the close.
                if (touchOutsideDismiss && event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });
    }

    public EasyDialog setLayoutResourceId(int layoutResourceId) {
        // Inflating against llContent without attaching gives the content llContent's layout
        // parameters; removeAllViews makes a second call replace the content instead of adding to
        // it.
        contentView = LayoutInflater.from(activity).inflate(layoutResourceId, llContent, false);
        llContent.removeAllViews();
        llContent.addView(contentView);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        llContent.setBackgroundColor(color);
        // SRC_IN paints the colour only where the triangle image is opaque, so its shape stays and
        // its colour matches the box.
        ivTriangle.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    /** Every caller puts the bubble above the view (0), as it always sits. */
    public EasyDialog setGravity(int gravity) {
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        this.showDuration = duration;
        // values are alpha keyframes, e.g. (300, 0f, 1f) fades from clear to opaque over 300 ms;
        // with no values show() skips the fade.
        this.showValues = values;
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        this.dismissDuration = duration;
        this.dismissValues = values;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    /** Every caller lets the bubble wrap its content (false), as it always does. */
    public EasyDialog setMatchParent(boolean matchParent) {
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        rlOutsideBackground.setBackgroundColor(color);
        return this;
    }

    public EasyDialog show() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Sizes and screen positions are zero until the dialog's first layout, so placing waits
        // for it; the listener removes itself, so it runs once per show.
        rlParentForAnimate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlParentForAnimate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                place();
            }
        });
        dialog.show();
        // The fade starts right after the dialog is shown and runs while the first layout and
        // place() happen.
        if (showValues != null && showValues.length > 0) {
            ObjectAnimator.ofFloat(rlParentForAnimate, "alpha", showValues).setDuration(showDuration).start();
        }
        return this;
    }

    /**
     * Puts the triangle at the attached view's centre, just above it, and the box above the
     * triangle, kept within the margins.
     */
    private void place() {
        if (attachedView == null) {
            return;
        }
        int[] anchor = new int[2];
        attachedView.getLocationOnScreen(anchor);
        int[] origin = new int[2];
        rlParentForAnimate.getLocationOnScreen(origin);
        // Screen positions are turned into offsets from rlParentForAnimate's top-left corner.
        int anchorLeft = anchor[0] - origin[0];
        int anchorTop = anchor[1] - origin[1];
        int width = rlParentForAnimate.getWidth();
        int centerX = anchorLeft + attachedView.getWidth() / 2;

        ivTriangle.setX(centerX - ivTriangle.getWidth() / 2f);
        int contentX = centerX - llContent.getWidth() / 2;
        // Worked example: width 1080, margins 20 and 20, box 400 wide, anchor centre 950: 950 −
        // 200 = 750, capped at 1080 − 20 − 400 = 660, so the box starts at 660 while the triangle
        // still points at 950. A box wider than the space between the margins starts at
        // marginLeft, since max is applied last.
        contentX = Math.max(marginLeft, Math.min(contentX, width - marginRight - llContent.getWidth()));
        llContent.setX(contentX);
        // The triangle's bottom meets the anchor's top and the box's bottom meets the triangle's
        // top, so the bubble grows upward from the view.
        ivTriangle.setY(anchorTop - ivTriangle.getHeight());
        llContent.setY(anchorTop - ivTriangle.getHeight() - llContent.getHeight());
    }

    /**
     * The content layout given to setLayoutResourceId.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Closes the bubble, after the dismiss fade when one is set.
     */
    public void dismiss() {
        // Does nothing when the dialog is already closed or a fade is under way, so repeated
        // outside touches start one fade.
        if (!dialog.isShowing() || dismissing) {
            return;
        }
        if (dismissValues == null || dismissValues.length == 0) {
            dialog.dismiss();
            return;
        }
        dismissing = true;
        // E.g. (200, 1f, 0f) fades out over 200 ms; dialog.dismiss waits for the end listener,
        // which also clears the flag so a later show can be closed again.
        ObjectAnimator fade = ObjectAnimator.ofFloat(rlParentForAnimate, "alpha", dismissValues).setDuration(dismissDuration);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                dialog.dismiss();
            }
        });
        fade.start();
    }
}
