/*
 * Dialog that offers two ways to get an image: one button opens a single-selection media picker,
 * the other starts the camera with its output going to a fixed file on external storage. Both are
 * started for result on the owning Activity, with request codes Tools.CHOSSE_PHOTO_CODE and
 * Tools.TAKE_PHOTO_CODE, so that Activity's onActivityResult receives the image. The dialog
 * dismisses itself before launching either one and keeps no result.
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

public class DialogAddImage extends BaseDialog implements DialogInterface.OnDismissListener {

	private Activity activity;

	public DialogAddImage(Activity activity) {
		super(activity);
		this.activity = activity;
		this.setOnDismissListener(this);
		// Clearing these flags lets the window take focus and work with the input method; the soft
		// input mode keeps the keyboard hidden at open and resizes the window when it shows.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public int getContentLayoutId() {
		return R.layout.dialog_add_iamge_view;
	}

	public void initView(View root) {
		// Taps on the background and on cancel both only dismiss.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogAddImage.this.dismiss();
			}
		});
		CustomButton cancel = (CustomButton) root.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogAddImage.this.dismiss();
			}
		});

		root.findViewById(R.id.typeTakePhoto).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogAddImage.this.dismiss();
				// 从相册选择一张图片
				MediaOptions options = new MediaOptions.Builder().canSelectMultiPhoto(false).setShowInfo("最多选择一张图片").setMediaListSelected(null).build();
				MediaPickerActivity.open(activity, Tools.CHOSSE_PHOTO_CODE, options);
			}
		});
		root.findViewById(R.id.typeCamera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogAddImage.this.dismiss();
				// 拍摄照片
				File file = new File(Environment.getExternalStorageDirectory(), "/AppKongfu/image/");
				if (!file.exists()) {
					try {
						file.mkdirs();// 创建文件夹
					} catch (Exception e) {
					}
				}
				// The camera starts only when external storage is mounted; otherwise a toast asks
				// the user to check the SD card and nothing is launched.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
					// Every capture targets the same avatar.png path, so a new photo replaces the
					// previous file.
					Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"/AppKongfu/image/avatar.png")) ;
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					activity.startActivityForResult(getImageByCamera, Tools.TAKE_PHOTO_CODE);
				} else {
					ToastUtils.toast("请确认已经插入SD卡!!!", activity);
				}
			}
		});

	}

	public float heightPercent() {
		return 0.8f;
	}

	/**
	 * Nothing is released on dismiss; the method only satisfies the listener registered in the
	 * constructor.
	 */
	public void onDismiss(DialogInterface dialog) {

	}
}
