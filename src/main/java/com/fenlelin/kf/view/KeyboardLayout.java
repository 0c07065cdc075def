package com.fenlelin.kf.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenlelin.kf.tools.InterfaceTools;

/**
 * Watches the window's visible area to tell whether the soft keyboard is shown. On each change
 * the listener gets the new state and the keyboard height in pixels (0 when hidden).
 */
public class KeyboardLayout extends FrameLayout {

	private InterfaceTools.KeyboardLayoutListener mListener;
	private boolean mIsKeyboardActive = false;
	private int mKeyboardHeight = 0;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindowVisibleDisplayFrame(r);
				int screenHeight = getRootView().getHeight();
				int heightDifference = screenHeight - r.bottom;
				// more than a fifth of the screen hidden at the bottom counts as a keyboard
				boolean isActive = screenHeight > 0 && heightDifference > screenHeight / 5;
				int height = isActive ? heightDifference : 0;
				if (isActive != mIsKeyboardActive || height != mKeyboardHeight) {
					mIsKeyboardActive = isActive;
					mKeyboardHeight = height;
					if (mListener != null) {
						mListener.onKeyboardStateChanged(isActive, height);
					}
				}
			}
		});
	}

	public void setKeyboardListener(InterfaceTools.KeyboardLayoutListener listener) {
		mListener = listener;
	}

	public boolean isKeyboardActive() {
		return mIsKeyboardActive;
	}
}
