package io.nlopez.smartadapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.android.uiview.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;
import io.nlopez.smartadapters.views.BindableFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class MultiAdapterTest {

    public abstract static class Row<T> extends BindableFrameLayout<T> {
        Object bound;
        JSONObject info;

        Row(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_hint_popupwindow;
        }

        @Override
        public void onViewInflated() {
        }

        @Override
        public void bind(T item, JSONObject info) {
            bound = item;
            this.info = info;
        }
    }

    public static class TextRow extends Row<String> {
        public TextRow(Context context) {
            super(context);
        }
    }

    public static class NumberRow extends Row<Integer> {
        public NumberRow(Context context) {
            super(context);
        }
    }

    @Test
    public void mapsEachItemClassToItsViewAndReportsRowActions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        List<Object> items = new ArrayList<>();
        JSONObject info = new JSONObject().put("myUserId", 7);
        MultiAdapter adapter = SmartAdapter.items(items)
                .map(String.class, TextRow.class)
                .map(Integer.class, NumberRow.class)
                .setInfo(info)
                .into(list);
        assertSame(adapter, list.getAdapter());

        List<Object> page = new ArrayList<>();
        page.add("a");
        page.add(5);
        adapter.addItems(page);
        adapter.insertItems(0, java.util.Collections.singletonList("top"));
        assertEquals(3, adapter.getCount());

        View first = adapter.getView(0, null, list);
        View second = adapter.getView(2, null, list);
        assertTrue(first.getClass() == TextRow.class);
        assertTrue(second.getClass() == NumberRow.class);
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertEquals("top", ((TextRow) first).bound);
        assertSame(info, ((TextRow) first).info);

        final Object[] event = new Object[3];
        adapter.setViewEventListener(new ViewEventListener<Object>() {
            @Override
            public void onViewEvent(int actionId, Object item, int position, View view) {
                event[0] = actionId;
                event[1] = item;
                event[2] = position;
            }
        });
        TextRow row = (TextRow) adapter.getView(1, first, list);
        assertSame(first, row); // same view class: the row is reused
        row.notifyItemAction(100);
        assertEquals(100, event[0]);
        assertEquals("a", event[1]);
        assertEquals(1, event[2]);
    }
}
