/*
 * Empty-state item built from an image resource id and tip text.
 */
package com.android.statelayout.bean;

public class EmptyItem extends BaseItem {
	public EmptyItem(int resId, String tip) {
		setResId(resId);
		setTip(tip);
	}
}
