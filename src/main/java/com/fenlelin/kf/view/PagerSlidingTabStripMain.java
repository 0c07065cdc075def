package com.fenlelin.kf.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's tab strip: the same strip.
 */
public class PagerSlidingTabStripMain extends PagerSlidingTabStrip {

	public PagerSlidingTabStripMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
