package com.android.statelayout.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.statelayout.R;

/**
 * Kept in the tag of the empty view, so ViewHelper can reach its tip and image.
 */
public class EmptyViewHolder {
	public TextView tvTip;
	public ImageView ivImg;

	public EmptyViewHolder(View view) {
		tvTip = (TextView) view.findViewById(R.id.tv_message);
		ivImg = (ImageView) view.findViewById(R.id.iv_img);
	}
}
