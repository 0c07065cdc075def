/*
 * ExpandableListView whose pull-to-refresh and load-more are done by a SmoothListHelper. The
 * helper is made with the list, adds the header and becomes the scroll listener. setAdapter adds
 * the footer first. Touch events go to the helper before the list handles them, and the other
 * public calls pass straight to it.
 */
package com.fenlelin.kf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the pull-to-refresh and load-more of SmoothListView (same header,
 * footer and listener calls; the logic lives in SmoothListHelper).
 */
public class SmoothExpandListView extends ExpandableListView {

	/**
	 * Only narrows the type for callers; it adds no methods, so onRefresh and onLoadMore are the
	 * SmoothListView ones.
	 */
	public interface ISmoothListViewListener extends SmoothListView.ISmoothListViewListener {
	}

	private final SmoothListHelper mHelper = new SmoothListHelper(this);

	public SmoothExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Goes through super so the helper itself gets the list's scroll callbacks.
		super.setOnScrollListener(mHelper);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		// The footer goes in before the adapter is set; addFooterOnce keeps a repeated setAdapter
		// from adding it twice.
		mHelper.addFooterOnce();
		super.setAdapter(adapter);
	}

	public void setLoadMoreEnable(boolean enable) {
		mHelper.setLoadMoreEnable(enable);
	}

	public void setSmoothListViewListener(ISmoothListViewListener listener) {
		mHelper.setSmoothListViewListener(listener);
	}

	public void stopRefresh() {
		mHelper.stopRefresh();
	}

	public void stopLoadMore() {
		mHelper.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		mHelper.setRefreshTime(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees each event first, then the list still scrolls and expands as usual.
		mHelper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
