package com.android.statelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {

    /** The views of the layout that are visible. */
    private static int visibleCount(StateLayout layout) {
        int n = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void showsOneViewAtATimeAndRetriesFromTheEmptyView() {
        StateLayout layout = new StateLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        layout.addView(content);
        layout.onFinishInflate(); // as after inflating <StateLayout><content/></StateLayout>
        layout.setUseAnimation(true);
        layout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
        final int[] refreshes = { 0 };
        layout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                refreshes[0]++;
            }
        });
        layout.setTipText(ViewHelper.EMPTY, "没有数据");

        layout.showLoadingView();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(1, visibleCount(layout));

        layout.showEmptyView();
        assertEquals(1, visibleCount(layout));
        View empty = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                empty = layout.getChildAt(i);
            }
        }
        assertEquals("没有数据", ((TextView) empty.findViewById(R.id.tv_message)).getText().toString());
        empty.performClick();
        assertEquals(1, refreshes[0]);

        layout.showContentView();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1, visibleCount(layout));
        assertTrue(empty.getVisibility() == View.GONE);
    }
}
