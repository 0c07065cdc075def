package com.android.statelayout.bean;

/**
 * The image resource and tip text of one state view; StateLayout writes them into the view.
 */
public class BaseItem {
	private int resId;
	private String tip;

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
