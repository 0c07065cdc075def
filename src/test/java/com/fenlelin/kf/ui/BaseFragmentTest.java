package com.fenlelin.kf.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlelin.kf.adapter.TabMainAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Home tabs in a ViewPager load their data once, when they are first shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

	/** Loads the way the app's tabs do: once, when inflated and visible. */
	public static class TabFragment extends BaseFragment {
		int loads;
		private boolean isPrepared;
		private boolean mHasLoadedOnce;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			isPrepared = true;
			lazyLoad();
			return new View(getActivity());
		}

		@Override
		protected void lazyLoad() {
			if (!isPrepared || !isVisible || mHasLoadedOnce) {
				return;
			}
			mHasLoadedOnce = true;
			loads++;
		}
	}

	@Test
	public void eachTabLoadsOnceWhenFirstShown() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TabFragment first = new TabFragment();
		TabFragment second = new TabFragment();
		TabFragment third = new TabFragment();
		List<Fragment> tabs = new ArrayList<Fragment>();
		tabs.add(first);
		tabs.add(second);
		tabs.add(third);

		ViewPager pager = new ViewPager(activity);
		pager.setId(0x7f0affff);
		activity.setContentView(pager);
		pager.setAdapter(new TabMainAdapter(activity.getSupportFragmentManager(), tabs));
		shadowOf(Looper.getMainLooper()).idle();

		// the neighbour page is created but not shown, so it has not loaded
		assertEquals(1, first.loads);
		assertEquals(0, second.loads);
		assertEquals(0, third.loads);

		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, second.loads);
		assertEquals(0, third.loads);

		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, first.loads);
		assertEquals(1, second.loads);
		assertEquals(1, third.loads);
	}
}
