package com.android.statelayout.holder;

import android.view.View;
import android.widget.TextView;

import com.android.statelayout.R;

/**
 * Kept in the tag of the loading view; the loading view has a tip but no image.
 */
public class LoadingViewHolder {
	public TextView tvTip;

	public LoadingViewHolder(View view) {
		tvTip = (TextView) view.findViewById(R.id.tv_message);
	}
}
