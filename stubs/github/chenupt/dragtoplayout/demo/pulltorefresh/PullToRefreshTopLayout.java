// Stand-in for the DragTopLayout demo's github.chenupt.dragtoplayout.demo.pulltorefresh.PullToRefreshTopLayout
// (demo code, in no artifact): pull-to-refresh around a DragTopLayout. The children declared inside
// it in a layout go into that DragTopLayout; a pull refreshes only while its content is at its top.
package github.chenupt.dragtoplayout.demo.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import github.chenupt.dragtoplayout.DragTopLayout;

public class PullToRefreshTopLayout extends PullToRefreshBase<DragTopLayout> {

    public PullToRefreshTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DragTopLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new DragTopLayout(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isTouchMode();
    }
}
