// Stand-in for Transferee's com.hitomi.tilibrary.style.progress.ProgressPieIndicator (jcenter/jitpack
// only): a round progress spinner in the middle of the page until its image has loaded.
package com.hitomi.tilibrary.style.progress;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hitomi.tilibrary.style.IProgressIndicator;

public class ProgressPieIndicator implements IProgressIndicator {

    private final SparseArray<View> shown = new SparseArray<View>();

    @Override
    public void attach(int position, FrameLayout parent) {
        // An indeterminate spinner stands in for Transferee's pie, which fills with the load
        // percentage; here nothing shows how far a load has got.
        ProgressBar bar = new ProgressBar(parent.getContext());
        bar.setIndeterminate(true);
        parent.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        shown.put(position, bar);
    }

    @Override
    public void onFinish(int position) {
        View bar = shown.get(position);
        if (bar != null) {
            bar.setVisibility(View.GONE);
            shown.remove(position);
        }
    }
}
