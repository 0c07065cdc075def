/*
 * Error-state item built from an image resource id and tip text.
 */
package com.android.statelayout.bean;

public class ErrorItem extends BaseItem {
	public ErrorItem(int resId, String tip) {
		setResId(resId);
		setTip(tip);
	}
}
