package com.android.statelayout.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.statelayout.R;

/**
 * Kept in the tag of the time-out view, so ViewHelper can reach its tip and image.
 */
public class TimeOutViewHolder {
	public TextView tvTip;
	public ImageView ivImg;

	public TimeOutViewHolder(View view) {
		tvTip = (TextView) view.findViewById(R.id.tv_message);
		ivImg = (ImageView) view.findViewById(R.id.iv_img);
	}
}
