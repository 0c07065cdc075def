// Stand-in for Transferee's com.hitomi.tilibrary.transfer.Transferee (jcenter/jitpack only): a
// full-screen image viewer over the activity. Pages through the config's source images starting at
// nowThumbnailIndex; a tap or Back closes it.
package com.hitomi.tilibrary.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;

public class Transferee {

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    private final Activity activity;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Activity activity) {
        this.activity = activity;
    }

    public static Transferee getDefault(Activity activity) {
        return new Transferee(activity);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show(final OnTransfereeStateChangeListener listener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        // The pager opens straight on the page, because originImageList is never read; Transferee
        // animates each image out of its thumbnail view.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.sourceImageList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                FrameLayout page = new FrameLayout(activity);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                if (config.progressIndicator != null) {
                    config.progressIndicator.attach(position, page);
                }
                Drawable placeholder = config.missPlaceHolder != 0
                        ? activity.getResources().getDrawable(config.missPlaceHolder) : null;
                String url = config.sourceImageList.get(position);
                if (config.imageLoader != null) {
                    config.imageLoader.showImage(url, image, placeholder, new ImageLoader.Callback() {
                        @Override
                        public void onFinish(boolean loaded) {
                            if (config != null && config.progressIndicator != null) { // null: closed and destroyed
                                config.progressIndicator.onFinish(position);
                            }
                        }
                    });
                } else {
                    image.setImageDrawable(placeholder);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setCurrentItem(config.nowThumbnailIndex);
        dialog.setContentView(pager);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        dismiss();
        dialog = null;
        config = null;
    }
}
