// Stand-in for the app's fork of fyales' TagCloud, com.fyales.tagcloud.library.TagCloudLayout
// (upstream on jcenter only): lays the adapter's views out left to right, wrapping into lines, and
// reports taps by position. Rebuilt whenever the adapter's data changes.
package com.fyales.tagcloud.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagCloudLayout extends ViewGroup {

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    private final int tagSpacing;
    private final int lineSpacing;
    private TagBaseAdapter adapter;
    private TagItemClickListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            drawLayout();
        }
    };

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both spacings are fixed at 8dp, and attrs is only passed to the superclass; fyales'
        // TagCloudLayout reads its lineSpacing and tagSpacing from the layout's attributes.
        float dp = context.getResources().getDisplayMetrics().density;
        tagSpacing = (int) (8 * dp);
        lineSpacing = (int) (8 * dp);
    }

    public void setAdapter(TagBaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        drawLayout();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.listener = listener;
    }

    private void drawLayout() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(position);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            x += w + tagSpacing;
            widest = Math.max(widest, x - tagSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + tagSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
