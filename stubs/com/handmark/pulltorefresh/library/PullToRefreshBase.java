// Stand-in for Chris Banes' Android-PullToRefresh com.handmark.pulltorefresh.library.PullToRefreshBase
// (no registry serves it). A vertical layout: a header that shows while pulling, then the
// refreshable view, which takes the children declared inside it in a layout. Pulling down far
// enough while isReadyForPullStart() and letting go refreshes (onPullDownToRefresh) until
// onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * Never called here, because only pulling down from the start refreshes; the library also
         * refreshes from the end in its pull-up modes.
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String TEXT_PULL = "\u4e0b\u62c9\u5237\u65b0";
    private static final String TEXT_RELEASE = "\u677e\u5f00\u5237\u65b0";
    private static final String TEXT_REFRESHING = "\u6b63\u5728\u5237\u65b0...";

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener2<T> listener;
    private float initialY;
    private boolean pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, triggerDistance / 4, 0, triggerDistance / 4);
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // Adds to this layout when the refreshable view is not a ViewGroup, where the library
            // throws UnsupportedOperationException.
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Hides the header at once, where the library scrolls it back with an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && event.getY() - initialY > touchSlop && isReadyForPullStart()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE: {
                float distance = event.getY() - initialY;
                if (!pulling && distance > touchSlop && isReadyForPullStart()) {
                    pulling = true;
                }
                if (pulling) {
                    header.setVisibility(distance > 0 ? VISIBLE : GONE);
                    header.setText(distance >= triggerDistance ? TEXT_RELEASE : TEXT_PULL);
                }
                return pulling;
            }
            case MotionEvent.ACTION_UP:
                if (pulling && event.getY() - initialY >= triggerDistance) {
                    refreshing = true;
                    header.setText(TEXT_REFRESHING);
                    header.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onPullDownToRefresh(this);
                    }
                } else {
                    header.setVisibility(GONE);
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                header.setVisibility(GONE);
                return true;
            default:
                return pulling;
        }
    }
}
