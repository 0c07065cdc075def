/*
 * Bottom sheet that lets the user pick one existing photo from the gallery or take a new one with
 * the camera. Each choice dismisses the sheet first and then starts an activity for result on the
 * host activity. The chosen image therefore comes back to that activity's onActivityResult under
 * Tools.CHOSSE_PHOTO_CODE or Tools.TAKE_PHOTO_CODE, not to this dialog. The camera path writes its
 * picture to one fixed file on external storage.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import com.misator.dialog_view.BaseDialog;
import com.android.button_view.CustomButton;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import java.io.File;

import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class DialogUpdateImageView extends BaseDialog implements DialogInterface.OnDismissListener {

    private Activity activity;
    private CustomButton cancel;

    public DialogUpdateImageView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setOnDismissListener(this);
        // Clearing these two window flags lets the dialog window take focus and work with the
        // input method. The soft input mode resizes the window for the keyboard and keeps the
        // keyboard hidden when the dialog opens.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_update_iamge_view;
    }

    @Override
    public float heightPercent() {
        return 0.8f;
    }

    @Override
    public void initView(View mContentView) {
        // A tap on the content view that no child consumes closes the sheet.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUpdateImageView.this.dismiss();
            }
        });

        cancel = (CustomButton) mContentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUpdateImageView.this.dismiss();
            }
        });
        mContentView.findViewById(R.id.typeTakePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUpdateImageView.this.dismiss();
                // 从图库选择
                MediaOptions options = new MediaOptions.Builder()
                    .canSelectMultiPhoto(false)
                    .setShowInfo("最多选择一张图片")
                    .setMediaListSelected(null)
                    .build();
                // The picker is limited to one photo with nothing preselected. Its request code
                // lets the host activity tell a gallery pick from a camera shot.
                MediaPickerActivity.open(activity, Tools.CHOSSE_PHOTO_CODE, options);
            }
        });
        mContentView.findViewById(R.id.typeCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUpdateImageView.this.dismiss();
                //拍照
                File path = new File(Environment.getExternalStorageDirectory(), "/AppKongfu/image/");
                // Creates the image folder if it is absent. The result and any exception are
                // ignored, and only the storage-state check below decides whether the camera
                // starts.
                if (!path.exists()) {
                    try {
                        path.mkdirs();
                    } catch (Exception e) {
                    }
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // EXTRA_OUTPUT tells the camera app to write the full picture to this fixed
                    // path, so each new shot replaces the previous avatar.png.
                    Uri imageUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(),
                        "/AppKongfu/image/avatar.png"));
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(getImageByCamera, Tools.TAKE_PHOTO_CODE);
                } else {
                    ToastUtils.toast("请确认已经插入SD卡!!!", activity);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
