// Stand-in for Transferee's com.hitomi.tilibrary.style.IProgressIndicator (jcenter/jitpack only):
// what the viewer shows on a page while its image loads.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IProgressIndicator {

    void attach(int position, FrameLayout parent);

    void onFinish(int position);
}
