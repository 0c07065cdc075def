// Stand-in for the app's fork of fyales' TagCloud, com.fyales.tagcloud.library.TagBaseAdapter
// (upstream on jcenter only): one rounded label per TagPojo, filled when selected.
package com.fyales.tagcloud.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TagBaseAdapter extends BaseAdapter {

    private static final int ACCENT = 0xFFE8541E;

    private final Context context;
    private final List<TagPojo> list;

    public TagBaseAdapter(Context context, List<TagPojo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TagPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float dp = context.getResources().getDisplayMetrics().density;
        TagPojo pojo = list.get(position);
        view.setText(pojo.tag);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(14 * dp);
        background.setStroke((int) Math.max(1, dp), ACCENT);
        background.setColor(pojo.isSelect ? ACCENT : Color.WHITE);
        view.setBackground(background);
        view.setTextColor(pojo.isSelect ? Color.WHITE : ACCENT);
        return view;
    }
}
