package com.fenlelin.kf.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Percentage dialog (0-100) shown while a video is processed. setProgress and dismiss may be
 * called from a worker thread.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
		setMessage("正在处理视频...");
		setCanceledOnTouchOutside(false);
	}
}
