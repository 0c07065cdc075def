/*
 * Loading-state item carrying only tip text, with no image resource id set.
 */
package com.android.statelayout.bean;

public class LoadingItem extends BaseItem {
	public LoadingItem(String tip) {
		setTip(tip);
	}
}
