/*
 * Row of text tabs over a ViewPager, inside a horizontal scroll view. Titles set with setTitles
 * become tabs through notifyDataSetChanged, so the tab count follows titles rather than the
 * adapter. The page listener records the scroll position for onDraw, which slides the indicator
 * between tabs. On page selection it recolours the tabs and scrolls the chosen one into view.
 * Tapping a tab sets the pager's current item. setViewPager needs a pager that already has an
 * adapter.
 */
package com.fenlelin.kf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager (after astuetz's PagerSlidingTabStrip). The tab texts come from
 * setTitles, not from the adapter; setViewPager and
 * notifyDataSetChanged rebuild the tabs. A tap selects that page, and the indicator under the
 * tabs follows the pager's scrolling. The selected tab's text takes the indicator colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Empty by default, so rebuilding before setTitles makes no tabs and onDraw draws nothing.
	 */
	private CharSequence[] titles = new CharSequence[0];

	/**
	 * The page being scrolled from, and the fraction towards the next one; these drive the
	 * indicator's position.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * The page whose tab text takes the indicator colour.
	 */
	private int selectedPosition = 0;

	private Paint rectPaint;

	/**
	 * ARGB values; the underline is black at about 10% alpha.
	 */
	private int indicatorColor = 0xFFFF3105;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	/**
	 * When true, every tab gets weight 1 and so an equal share of the width.
	 */
	private boolean shouldExpand = true;
	private int tabTextColor = 0xFF666666;
	private int tabTextSize;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Stored for onDraw; invalidate redraws the indicator on every scroll step.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Leaves the selected tab a third of the strip's width from the left edge.
				// Example: tab left 600, width 900 gives scroll 300; a tab near the start clamps
				// to 0.
				smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 3), 0);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With fill viewport, the tab container stretches to the full width when the tabs are
		// narrower than the strip.
		setFillViewport(true);
		// Turns drawing back on for this view group; without it onDraw, and so the indicator,
		// would not run.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(2);
		underlineHeight = dp(1);
		tabPadding = dp(12);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setTitles(String[] titles) {
		this.titles = titles == null ? new CharSequence[0] : titles;
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			// The old pager stops driving this strip.
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(pageListener);
		// Starts the indicator and text colour at the pager's current page, with no partial
		// scroll.
		selectedPosition = pager.getCurrentItem();
		currentPosition = selectedPosition;
		currentPositionOffset = 0f;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Rebuilds every tab from titles, so repeated calls never duplicate tabs.
		tabsContainer.removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			addTab(i, titles[i]);
		}
		updateTabStyles();
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		// Each listener keeps its own position; tabs before setViewPager do nothing when tapped.
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pager != null) {
					pager.setCurrentItem(position);
				}
			}
		});
		LinearLayout.LayoutParams params = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, params);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// The size is in pixels because tabTextSize was already converted from 15sp.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(i == selectedPosition ? indicatorColor : tabTextColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tabCount = tabsContainer.getChildCount();
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		rectPaint.setColor(underlineColor);
		// The faint underline spans the whole tab container under all tabs.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// Clamped so a pager with more pages than tabs still draws under the last tab.
		View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabCount - 1));
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Blends the edges towards the next tab. Example: offset 0.25, current left 0, next left
		// 200 gives left 50.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}
}
