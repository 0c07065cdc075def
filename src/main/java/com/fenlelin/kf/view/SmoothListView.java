package com.fenlelin.kf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh and load-more (after XListView). Its refresh header is header
 * 0; the load-more footer is added with the adapter, after any other footer. Pulling the header
 * past its height and letting go calls onRefresh; scrolling to the footer (or tapping it) calls
 * onLoadMore. Each stays in progress until stopRefresh / stopLoadMore. Refresh is on and
 * load-more off until set. A listener given to setOnScrollListener gets every scroll callback.
 * The logic lives in SmoothListHelper, shared with SmoothExpandListView.
 */
public class SmoothListView extends ListView {

	public interface ISmoothListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * A scroll listener that is also told of every scroll made by the header.
	 */
	public interface OnSmoothScrollListener extends AbsListView.OnScrollListener {
		void onSmoothScrolling(View view);
	}

	private final SmoothListHelper mHelper = new SmoothListHelper(this);

	public SmoothListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(mHelper);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHelper.addFooterOnce();
		super.setAdapter(adapter);
	}

	public void setRefreshEnable(boolean enable) {
		mHelper.setRefreshEnable(enable);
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
	public void setOnScrollListener(OnScrollListener l) {
		mHelper.setOnScrollListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mHelper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
