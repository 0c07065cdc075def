/*
 * Login-state item built from an image resource id and tip text.
 */
package com.android.statelayout.bean;

public class LoginItem extends BaseItem {
	public LoginItem(int resId, String tip) {
		setResId(resId);
		setTip(tip);
	}
}
