package com.android.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.statelayout.anim.ViewAnimProvider;
import com.android.statelayout.bean.BaseItem;
import com.android.statelayout.bean.EmptyItem;
import com.android.statelayout.bean.LoadingItem;
import com.android.statelayout.helper.ViewHelper;
import com.android.statelayout.holder.EmptyViewHolder;
import com.android.statelayout.holder.LoadingViewHolder;

/**
 * Shows one of its views at a time: the content (the child declared in the layout XML) or one of
 * the state views (loading, empty). Tapping the empty view calls the refresh listener, so the
 * screen can load again.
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

	/** The view now visible; the content until a show method is called. */
	private View currentShowingView;

	private boolean useAnimation;
	private ViewAnimProvider viewAnimProvider;
	private OnViewRefreshListener refreshListener;

	public StateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.layout_loading, this, false);
		loadingView.setTag(new LoadingViewHolder(loadingView));
		emptyView = inflater.inflate(R.layout.layout_empty, this, false);
		emptyView.setTag(new EmptyViewHolder(emptyView));

		apply(ViewHelper.LOADING, loadingView, new LoadingItem(context.getString(R.string.loading_tip)));
		apply(ViewHelper.EMPTY, emptyView,
				new EmptyItem(R.drawable.ic_state_empty, context.getString(R.string.empty_tip)));

		emptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (refreshListener != null) {
					refreshListener.refreshClick();
				}
			}
		});
		for (View v : new View[] { loadingView, emptyView }) {
			v.setVisibility(GONE);
			addView(v);
		}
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
			if (child != loadingView && child != emptyView) {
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
			case ViewHelper.EMPTY:
				return emptyView;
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
