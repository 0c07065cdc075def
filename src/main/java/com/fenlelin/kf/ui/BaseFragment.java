package com.fenlelin.kf.ui;

import android.support.v4.app.Fragment;

/**
 * Lazy-loading base of the pager tabs. The pager marks the page on screen as visible to the
 * user; isVisible follows that mark, and each time the page becomes visible lazyLoad runs.
 * Subclasses also call lazyLoad once their view exists and decide themselves whether to load
 * (inflated, visible, not loaded before).
 */
public abstract class BaseFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = getUserVisibleHint();
		if (isVisible) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
