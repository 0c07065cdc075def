// Stand-in for DragTopLayout's github.chenupt.dragtoplayout.DragTopLayout (jcenter only): a
// vertical layout of the top view and the content. The top stays open; setTouchMode tells it
// whether the content is scrolled to its top, which is when a pull may refresh.
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.widget.LinearLayout;

public class DragTopLayout extends LinearLayout {

    private boolean touchMode = true;

    public DragTopLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    public boolean isTouchMode() {
        return touchMode;
    }
}
