package com.fenlelin.kf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenlelin.kf.android.R;

/**
 * ExpandableListView with pull-to-refresh and load-more (after XListView). Its refresh header is header
 * 0; the load-more footer is added with the adapter, after any other footer. Pulling the header
 * past its height and letting go calls onRefresh; scrolling to the footer (or tapping it) calls
 * onLoadMore. Each stays in progress until stopRefresh / stopLoadMore. Refresh is on and
 * load-more off until set. A listener given to setOnScrollListener gets every scroll callback.
 */
public class SmoothExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {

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

	private static final float OFFSET_RADIO = 1.8f;

	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private ISmoothListViewListener mListener;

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

	public SmoothExpandListView(Context context) {
		super(context);
		init(context);
	}

	public SmoothExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SmoothExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.smoothlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.smoothlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.smoothlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.smoothlistview_header_time);
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		addHeaderView(mHeaderView);
		setHeaderHeight(0);

		mFooterView = inflater.inflate(R.layout.smoothlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.smoothlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.smoothlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setLoadMoreEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
		} else {
			mFooterHint.setText(R.string.smoothlistview_footer_hint_normal);
			mFooterContent.setVisibility(View.VISIBLE);
		}
	}

	public void setSmoothListViewListener(ISmoothListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderHint.setText(R.string.smoothlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		mFooterHint.setText(R.string.smoothlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		return lp == null ? 0 : lp.height;
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + getHeaderHeight());
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
					? R.string.smoothlistview_header_hint_ready
					: R.string.smoothlistview_header_hint_normal);
		}
		setSelection(0);
		if (mScrollListener instanceof OnSmoothScrollListener) {
			((OnSmoothScrollListener) mScrollListener).onSmoothScrolling(this);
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

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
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
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && !mPullRefreshing) {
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
		return super.onTouchEvent(ev);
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
