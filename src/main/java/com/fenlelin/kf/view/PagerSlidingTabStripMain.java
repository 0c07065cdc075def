package com.fenlelin.kf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenlelin.kf.android.R;

/**
 * The home screen's tab strip: the same strip, styled through the *_kf attributes.
 */
public class PagerSlidingTabStripMain extends PagerSlidingTabStrip {

	public PagerSlidingTabStripMain(Context context) {
		super(context);
	}

	public PagerSlidingTabStripMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void readAttributes(TypedArray a) {
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor_kf, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor_kf, underlineColor);
		indicatorHeight = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight_kf, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight_kf, underlineHeight);
		tabPadding = a.getDimensionPixelSize(
				R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight_kf, tabPadding);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand_kf, shouldExpand);
	}
}
