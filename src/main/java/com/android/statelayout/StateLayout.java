package com.android.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.statelayout.anim.ViewAnimProvider;
import com.android.statelayout.bean.BaseItem;
import com.android.statelayout.bean.EmptyItem;
import com.android.statelayout.bean.ErrorItem;
import com.android.statelayout.bean.LoadingItem;
import com.android.statelayout.bean.NoNetworkItem;
import com.android.statelayout.bean.TimeOutItem;
import com.android.statelayout.helper.ViewHelper;
import com.android.statelayout.holder.EmptyViewHolder;
import com.android.statelayout.holder.ErrorViewHolder;
import com.android.statelayout.holder.LoadingViewHolder;
import com.android.statelayout.holder.NoNetworkViewHolder;
import com.android.statelayout.holder.TimeOutViewHolder;

/**
 * Shows one of its views at a time: the content (the child declared in the layout XML) or one of
 * the state views (loading, empty, error, no network, time out). Tapping the empty, error,
 * no-network or time-out view calls the refresh listener, so the screen can load again.
 */
public class StateLayout extends FrameLayout {

	/**
	 * Called when the user taps a state view to load again.
	 */
	public interface OnViewRefreshListener {
		void refreshClick();
	}

	private final ViewHelper viewHelper = new ViewHelper();

	private View contentView;
	private View loadingView;
	private View emptyView;
	private View errorView;
	private View noNetworkView;
	private View timeOutView;

	/** The view now visible; the content until a show method is called. */
	private View currentShowingView;

	private boolean useAnimation;
	private ViewAnimProvider viewAnimProvider;
	private OnViewRefreshListener refreshListener;

	public StateLayout(Context context) {
		this(context, null);
	}

	public StateLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateLayout, defStyleAttr, 0);
		ErrorItem errorItem = new ErrorItem(
				a.getResourceId(R.styleable.StateLayout_errorImg, R.drawable.ic_state_error),
				text(a, R.styleable.StateLayout_errorText, R.string.error_tip));
		EmptyItem emptyItem = new EmptyItem(
				a.getResourceId(R.styleable.StateLayout_emptyImg, R.drawable.ic_state_empty),
				text(a, R.styleable.StateLayout_emptyText, R.string.empty_tip));
		NoNetworkItem noNetworkItem = new NoNetworkItem(
				a.getResourceId(R.styleable.StateLayout_noNetworkImg, R.drawable.ic_state_no_network),
				text(a, R.styleable.StateLayout_noNetworkText, R.string.no_network_tip));
		TimeOutItem timeOutItem = new TimeOutItem(
				a.getResourceId(R.styleable.StateLayout_timeOutImg, R.drawable.ic_state_time_out),
				text(a, R.styleable.StateLayout_timeOutText, R.string.time_out_tip));
		LoadingItem loadingItem = new LoadingItem(text(a, R.styleable.StateLayout_loadingText, R.string.loading_tip));
		a.recycle();

		LayoutInflater inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.layout_loading, this, false);
		loadingView.setTag(new LoadingViewHolder(loadingView));
		errorView = inflater.inflate(R.layout.layout_error, this, false);
		errorView.setTag(new ErrorViewHolder(errorView));
		emptyView = inflater.inflate(R.layout.layout_empty, this, false);
		emptyView.setTag(new EmptyViewHolder(emptyView));
		noNetworkView = inflater.inflate(R.layout.layout_no_network, this, false);
		noNetworkView.setTag(new NoNetworkViewHolder(noNetworkView));
		timeOutView = inflater.inflate(R.layout.layout_time_out, this, false);
		timeOutView.setTag(new TimeOutViewHolder(timeOutView));

		apply(ViewHelper.LOADING, loadingView, loadingItem);
		apply(ViewHelper.ERROR, errorView, errorItem);
		apply(ViewHelper.EMPTY, emptyView, emptyItem);
		apply(ViewHelper.NOT_NETWORK, noNetworkView, noNetworkItem);
		apply(ViewHelper.TIMEOUT, timeOutView, timeOutItem);

		OnClickListener retry = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refreshListener != null) {
					refreshListener.refreshClick();
				}
			}
		};
		for (View v : new View[] { errorView, emptyView, noNetworkView, timeOutView }) {
			v.setOnClickListener(retry);
		}
		for (View v : new View[] { loadingView, errorView, emptyView, noNetworkView, timeOutView }) {
			v.setVisibility(GONE);
			addView(v);
		}
	}

	private static String text(TypedArray a, int index, int defaultRes) {
		String s = a.getString(index);
		return s != null ? s : a.getResources().getString(defaultRes);
	}

	private void apply(int status, View view, BaseItem item) {
		viewHelper.getTvTip(status, view).setText(item.getTip());
		ImageView img = viewHelper.getImg(status, view);
		if (img != null && item.getResId() != 0) {
			img.setImageResource(item.getResId());
		}
	}

	/**
	 * The content is the child from the layout XML, i.e. the one child that is not a state view.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != loadingView && child != errorView && child != emptyView
					&& child != noNetworkView && child != timeOutView) {
				contentView = child;
				break;
			}
		}
		currentShowingView = contentView;
	}

	/**
	 * Sets the tip text of the state view for status (a ViewHelper status; 2 = EMPTY).
	 */
	public void setTipText(int status, String text) {
		View view = stateView(status);
		if (view != null) {
			viewHelper.getTvTip(status, view).setText(text);
		}
	}

	private View stateView(int status) {
		switch (status) {
			case ViewHelper.LOADING:
				return loadingView;
			case ViewHelper.ERROR:
				return errorView;
			case ViewHelper.EMPTY:
				return emptyView;
			case ViewHelper.NOT_NETWORK:
				return noNetworkView;
			case ViewHelper.TIMEOUT:
				return timeOutView;
		}
		return null;
	}

	public void showLoadingView() {
		switchTo(loadingView);
	}

	public void showEmptyView() {
		switchTo(emptyView);
	}

	public void showContentView() {
		switchTo(contentView);
	}

	public void setUseAnimation(boolean useAnimation) {
		this.useAnimation = useAnimation;
	}

	public void setViewSwitchAnimProvider(ViewAnimProvider provider) {
		this.viewAnimProvider = provider;
	}

	public void setRefreshListener(OnViewRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * Hides every other view at once and shows toShow, fading it in with the provider's show
	 * animation when animation is on.
	 */
	private void switchTo(View toShow) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != toShow) {
				child.clearAnimation();
				child.setVisibility(GONE);
			}
		}
		if (toShow == null) {
			currentShowingView = null;
			return;
		}
		boolean changed = currentShowingView != toShow || toShow.getVisibility() != VISIBLE;
		currentShowingView = toShow;
		toShow.setVisibility(VISIBLE);
		if (changed && useAnimation && viewAnimProvider != null) {
			toShow.startAnimation(viewAnimProvider.showAnimation());
		}
	}
}
