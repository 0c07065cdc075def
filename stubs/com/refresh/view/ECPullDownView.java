// Stand-in for the chat library's pull-down view com.refresh.view.ECPullDownView (no registry
// serves it). A vertical layout with a loading row above the list it holds: pulling the list down
// while it shows its first row asks the listener for earlier rows (onRefalsh(-1)) and shows the
// row until setOnReflashEnd(); after setOnReflashFinish(true) there is nothing more to load.
package com.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class ECPullDownView extends LinearLayout {

    public interface OnListViewTopListener {
        void onRefalsh(int refalshType);
    }

    private final LinearLayout topView;
    private final int touchSlop;
    private boolean loading;
    private boolean finished;
    private ListView listView;
    private OnListViewTopListener listener;
    private float initialY;

    public ECPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        topView = new LinearLayout(context);
        topView.setGravity(Gravity.CENTER);
        topView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        topView.setVisibility(GONE);
        addView(topView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListView(ListView listView, OnListViewTopListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    /** Watches the touches on their way to the list, leaving the list's own touch listener to the app. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listView != null && !loading && !finished && event.getY() - initialY > touchSlop && atTop(listView)) {
                    loading = true;
                    topView.setVisibility(VISIBLE);
                    listener.onRefalsh(-1);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private static boolean atTop(ListView listView) {
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public boolean isLoadDatefinish() {
        return finished;
    }

    public int getTopViewHeight() {
        return topView.getHeight();
    }

    public void setOnReflashEnd() {
        loading = false;
        topView.setVisibility(GONE);
    }

    public void setOnReflashFinish(boolean finished) {
        this.finished = finished;
    }
}
