// Stand-in for the UniversalImageLoader adapter of Transferee that the app imports from
// com.filippudak.ProgressPieView (no registry serves it). Loads through Glide (the real package) on
// the application's request manager, so the viewer's images load while the app pauses the
// screen's own Glide requests.
package com.filippudak.ProgressPieView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hitomi.tilibrary.loader.ImageLoader;

public class UniversalImageLoader implements ImageLoader {

    private final Context context;

    private UniversalImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UniversalImageLoader with(Context context) {
        return new UniversalImageLoader(context);
    }

    @Override
    public void showImage(String url, ImageView imageView, Drawable placeholder, final Callback callback) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        callback.onFinish(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        callback.onFinish(true);
                        return false;
                    }
                }).into(imageView);
    }
}
