// Stand-in for Transferee's com.hitomi.tilibrary.loader.ImageLoader (jcenter/jitpack only): loads one
// image for the viewer and says when it is done.
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    interface Callback {
        void onFinish(boolean loaded);
    }

    void showImage(String url, ImageView imageView, Drawable placeholder, Callback callback);
}
