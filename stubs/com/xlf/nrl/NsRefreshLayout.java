// Stand-in for xiaolifan's NsRefreshLayout, com.xlf.nrl.NsRefreshLayout (no registry serves it).
// Wraps one content view (its child in a layout). Pulling down while the content is at its top
// refreshes, pulling up while it is at its bottom loads more, each only while the controller
// enables it; a status line shows until finishPullRefresh()/finishPullLoad().
package com.xlf.nrl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Turns a vertical drag into a pull-to-refresh or load-more: onInterceptTouchEvent takes the
 * gesture once it passes the touch slop downward with the content unable to scroll up, or upward
 * with it unable to scroll down, and the controller enabling that direction. onTouchEvent shows
 * the status line at the top or bottom, changing its text once the drag reaches 60 dp. Releasing
 * at 60 dp or more sets the refreshing or loading flag and calls the listener; both flags block
 * further pulls until finishPullRefresh or finishPullLoad clears them.
 */
public class NsRefreshLayout extends FrameLayout {

    public interface NsRefreshLayoutController {
        boolean isPullRefreshEnable();

        boolean isPullLoadEnable();
    }

    public interface NsRefreshLayoutListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = 2;

    private final TextView status;
    private final int touchSlop;
    private final int triggerDistance;
    private NsRefreshLayoutController controller;
    private NsRefreshLayoutListener listener;
    private float initialY;
    private int pull = NONE;
    private boolean refreshing;
    private boolean loading;

    public NsRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setRefreshLayoutController(NsRefreshLayoutController controller) {
        this.controller = controller;
    }

    public void setRefreshLayoutListener(NsRefreshLayoutListener listener) {
        this.listener = listener;
    }

    public void finishPullRefresh() {
        refreshing = false;
        status.setVisibility(GONE);
    }

    public void finishPullLoad() {
        loading = false;
        status.setVisibility(GONE);
    }

    private View content() {
        return getChildCount() > 0 && getChildAt(0) != status ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        View c = content();
        return !refreshing && !loading && controller != null && controller.isPullRefreshEnable()
                && (c == null || !c.canScrollVertically(-1));
    }

    private boolean canLoad() {
        View c = content();
        return !refreshing && !loading && controller != null && controller.isPullLoadEnable()
                && (c == null || !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - initialY;
                if (dy > touchSlop && canRefresh()) {
                    pull = DOWN;
                } else if (-dy > touchSlop && canLoad()) {
                    pull = UP;
                }
                break;
            }
            default:
                break;
        }
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - initialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return canRefresh() || canLoad();
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE) {
                    if (dy > touchSlop && canRefresh()) {
                        pull = DOWN;
                    } else if (-dy > touchSlop && canLoad()) {
                        pull = UP;
                    }
                }
                if (pull != NONE) {
                    boolean far = Math.abs(dy) >= triggerDistance;
                    showStatus(pull == DOWN ? Gravity.TOP : Gravity.BOTTOM,
                            pull == DOWN ? (far ? "\u677e\u5f00\u5237\u65b0" : "\u4e0b\u62c9\u5237\u65b0")
                                    : (far ? "\u677e\u5f00\u52a0\u8f7d\u66f4\u591a" : "\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a"));
                }
                return pull != NONE;
            case MotionEvent.ACTION_UP:
                if (pull == DOWN && dy >= triggerDistance) {
                    refreshing = true;
                    showStatus(Gravity.TOP, "\u6b63\u5728\u5237\u65b0...");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (pull == UP && -dy >= triggerDistance) {
                    loading = true;
                    showStatus(Gravity.BOTTOM, "\u6b63\u5728\u52a0\u8f7d...");
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                } else {
                    status.setVisibility(GONE);
                }
                pull = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pull = NONE;
                if (!refreshing && !loading) {
                    status.setVisibility(GONE);
                }
                return true;
            default:
                return pull != NONE;
        }
    }

    private void showStatus(int gravity, String text) {
        LayoutParams lp = (LayoutParams) status.getLayoutParams();
        if (lp != null && lp.gravity != gravity) {
            lp.gravity = gravity;
            status.setLayoutParams(lp);
        }
        status.setText(text);
        status.setVisibility(VISIBLE);
    }
}
