package com.android.statelayout.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.statelayout.R;

/**
 * The holder ViewHelper casts the tag of a time-out view to; StateLayout shows no such view.
 */
public class TimeOutViewHolder {
	public TextView tvTip;
	public ImageView ivImg;

	public TimeOutViewHolder(View view) {
		tvTip = (TextView) view.findViewById(R.id.tv_message);
		ivImg = (ImageView) view.findViewById(R.id.iv_img);
	}
}
