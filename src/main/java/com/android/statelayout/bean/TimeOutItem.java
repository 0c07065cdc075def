/*
 * Time-out-state item built from an image resource id and tip text.
 */
package com.android.statelayout.bean;

public class TimeOutItem extends BaseItem {
	public TimeOutItem(int resId,String tip) {
		setResId(resId);
		setTip(tip);
	}
}
