package com.fenlelin.kf.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlelin.kf.android.R;

/**
 * The pull-to-refresh and load-more (after XListView) of SmoothListView and SmoothExpandListView,
 * which delegate to it. The list's refresh header is header 0; the load-more footer is added with
 * the adapter, after any other footer. Pulling the header past its height and letting go calls
 * onRefresh; scrolling to the footer (or tapping it) calls onLoadMore. Each stays in progress
 * until stopRefresh / stopLoadMore. Refresh is on and load-more off until set. It is the list's
 * own scroll listener; a listener given to the list's setOnScrollListener gets every scroll callback.
 */
class SmoothListHelper implements AbsListView.OnScrollListener {

	private static final float OFFSET_RADIO = 1.8f;

	private final ListView mList;
	private float mLastY = -1;
	private AbsListView.OnScrollListener mScrollListener;
	private SmoothListView.ISmoothListViewListener mListener;

	private View mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	/** Adds the header to the list; the list then makes this its scroll listener. */
	SmoothListHelper(ListView list) {
		mList = list;
		LayoutInflater inflater = LayoutInflater.from(list.getContext());

		mHeaderView = inflater.inflate(R.layout.smoothlistview_header, list, false);
		mHeaderContent = mHeaderView.findViewById(R.id.smoothlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.smoothlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.smoothlistview_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		list.addHeaderView(mHeaderView);
		setHeaderHeight(0);

		mFooterView = inflater.inflate(R.layout.smoothlistview_footer, list, false);
		mFooterContent = mFooterView.findViewById(R.id.smoothlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.smoothlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
	}

	/** Called by the list's setAdapter before it sets the adapter. */
	void addFooterOnce() {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			mList.addFooterView(mFooterView);
		}
	}

	void setRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	void setLoadMoreEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
		} else {
			mFooterHint.setText(R.string.smoothlistview_footer_hint_normal);
			mFooterContent.setVisibility(View.VISIBLE);
		}
	}

	void setSmoothListViewListener(SmoothListView.ISmoothListViewListener listener) {
		mListener = listener;
	}

	void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderHint.setText(R.string.smoothlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		mFooterHint.setText(R.string.smoothlistview_footer_hint_normal);
	}

	void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		// a ListView measures a height of 0 as wrap_content: with its content gone the header wraps to 0
		mHeaderContent.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
		mHeaderView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		return lp == null ? 0 : lp.height;
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + getHeaderHeight());
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
					? R.string.smoothlistview_header_hint_ready
					: R.string.smoothlistview_header_hint_normal);
		}
		mList.setSelection(0);
		if (mScrollListener instanceof SmoothListView.OnSmoothScrollListener) {
			((SmoothListView.OnSmoothScrollListener) mScrollListener).onSmoothScrolling(mList);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.smoothlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** Called by the list's onTouchEvent before the list handles the event itself. */
	void onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && mList.getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (mList.getFirstVisiblePosition() == 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText(R.string.smoothlistview_header_hint_loading);
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// only a scroll made by the user reaching the footer loads more, not a layout pass
		if (mScrollState != SCROLL_STATE_IDLE && mIsFooterReady && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
