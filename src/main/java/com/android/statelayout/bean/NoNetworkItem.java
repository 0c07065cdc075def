/*
 * No-network-state item built from an image resource id and tip text.
 */
package com.android.statelayout.bean;

public class NoNetworkItem extends BaseItem {
	public NoNetworkItem(int resId,String tip) {
		setResId(resId);
		setTip(tip);
	}
}
