/*
 * Looks up the tip TextView or the ImageView inside a state view by reading the view holder stored
 * as that view's tag. The status code decides which holder class the tag is cast to, so the tag
 * must hold the holder matching that status, or the call throws a ClassCastException, or a
 * NullPointerException if the tag is null. Unknown status codes, and LOADING for images, return
 * null.
 */
package com.android.statelayout.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.statelayout.holder.EmptyViewHolder;
import com.android.statelayout.holder.ErrorViewHolder;
import com.android.statelayout.holder.LoadingViewHolder;
import com.android.statelayout.holder.NoNetworkViewHolder;
import com.android.statelayout.holder.TimeOutViewHolder;

public class ViewHelper {
	/**
	 * Status codes that choose the holder cast; their values are not in display order and must be
	 * distinct for the switch labels to compile.
	 */
	public static final int LOADING = 5;
	public static final int ERROR = 1;
	public static final int EMPTY = 2;
	public static final int NOT_NETWORK = 4;
	public static final int TIMEOUT = 3;

	public TextView getTvTip(int status, View view) {
		TextView tvTip = null;
		switch(status) {
			case LOADING:
				LoadingViewHolder holder = (LoadingViewHolder)view.getTag();
				tvTip = holder.tvTip;
				break;
			case ERROR:
				ErrorViewHolder errorHolder = (ErrorViewHolder)view.getTag();
				tvTip = errorHolder.tvTip;
				break;
			case EMPTY:
				EmptyViewHolder emptyHolder = (EmptyViewHolder)view.getTag();
				tvTip = emptyHolder.tvTip;
				break;
			case TIMEOUT:
				TimeOutViewHolder timeOutViewHolder = (TimeOutViewHolder)view.getTag();
				tvTip = timeOutViewHolder.tvTip;
				break;
			case NOT_NETWORK:
				NoNetworkViewHolder notNetworkViewHolder = (NoNetworkViewHolder)view.getTag();
				tvTip = notNetworkViewHolder.tvTip;
				break;
		}
		return tvTip;
	}

	public ImageView getImg(int status, View view) {
		ImageView ivImg = null;
		switch(status) {
			// Loading has no image to return here, so the result stays null.
			case LOADING:
				break;
			case ERROR:
				ErrorViewHolder errorHolder = (ErrorViewHolder)view.getTag();
				ivImg = errorHolder.ivImg;
				break;
			case EMPTY:
				EmptyViewHolder emptyHolder = (EmptyViewHolder)view.getTag();
				ivImg = emptyHolder.ivImg;
				break;
			case TIMEOUT:
				TimeOutViewHolder timeOutViewHolder = (TimeOutViewHolder)view.getTag();
				ivImg = timeOutViewHolder.ivImg;
				break;
			case NOT_NETWORK:
				NoNetworkViewHolder notNetworkViewHolder = (NoNetworkViewHolder)view.getTag();
				ivImg = notNetworkViewHolder.ivImg;
				break;
		}
		return ivImg;
	}
}
