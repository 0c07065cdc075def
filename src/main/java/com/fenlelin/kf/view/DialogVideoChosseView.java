/*
 * Bottom sheet for attaching media to a topic: one button opens a single-video picker, and another
 * opens a single-photo picker for the cover. Both dismiss the sheet and then open
 * MediaPickerActivity on the host activity. They use different request codes,
 * Tools.CHOSSE_VIDEO_CODE and Tools.CHOSSE_PHOTO_CODE_TOPIC, so the activity's result handling can
 * tell a video from a cover. Tapping the bare content area or cancel only closes the sheet.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.misator.dialog_view.BaseDialog;
import com.android.button_view.CustomButton;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.Tools;

import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class DialogVideoChosseView extends BaseDialog implements DialogInterface.OnDismissListener {

    private Activity activity;
    private CustomButton cancel;

    public DialogVideoChosseView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setOnDismissListener(this);
        // Clearing the focus flags lets the window take focus and use the input method. The
        // keyboard starts hidden and resizes the window if shown.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_video_chosse;
    }

    @Override
    public float heightPercent() {
        return 0.8f;
    }

    @Override
    public void initView(View mContentView) {
        // Only taps that no child view consumes reach this handler, so the option buttons keep
        // their own actions.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogVideoChosseView.this.dismiss();
            }
        });

        cancel = (CustomButton) mContentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogVideoChosseView.this.dismiss();
            }
        });

        mContentView.findViewById(R.id.updateVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogVideoChosseView.this.dismiss();
                //视频
                MediaOptions.Builder builderVideo = new MediaOptions.Builder();
                // Sets the picker to video mode with setIndex(0), at most one video and no
                // preselected items.
                MediaOptions optionsVideo = builderVideo.setIndex(0)
                    .selectVideo()
                    .canSelectMultiVideo(false)
                    .setMediaListSelected(null)
                    .build();
                MediaPickerActivity.open(activity,Tools.CHOSSE_VIDEO_CODE, optionsVideo);
            }
        });

        mContentView.findViewById(R.id.updateCover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogVideoChosseView.this.dismiss();
                //封面
                MediaOptions options = new MediaOptions.Builder()
                    .canSelectMultiPhoto(false)
                    .setMediaListSelected(null)
                    .build();
                // The cover pick allows one photo with nothing preselected, under a request code
                // separate from the video one.
                MediaPickerActivity.open(activity, Tools.CHOSSE_PHOTO_CODE_TOPIC, options);

            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
