// Stand-in for AndroidImageSlider's com.daimajia.slider.library.SliderLayout (the served library
// pulls Picasso and doesn't have the calls as made here): a ViewPager of slides that moves on to
// the next slide every setDuration() milliseconds, as the real one does, on the main looper.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;


public class SliderLayout extends FrameLayout {

    /**
     * Only two presets exist here, while the library offers many more transformers.
     */
    public enum Transformer {
        Default, ZoomOutSlide
    }

    private final ViewPager pager;
    private final InfinitePagerAdapter adapter = new InfinitePagerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = 4000;
    private boolean cycling;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only ZoomOutSlide animates here; any other preset gives plain sliding.
     */
    public void setPresetTransformer(Transformer transformer) {
        if (transformer == Transformer.ZoomOutSlide) {
            pager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    if (position >= -1 && position <= 1) {
                        float scale = Math.max(0.85f, 1 - Math.abs(position));
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
                    }
                }
            });
        } else {
            pager.setPageTransformer(false, null);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
        startAutoCycle();
    }

    public InfinitePagerAdapter getWrapperAdapter() {
        return adapter;
    }

    public void addSlider(BaseSliderView slider) {
        adapter.addSlider(slider);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                // Wraps back to the first slide because this adapter ends, whereas the library's
                // endless adapter simply moves on.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, duration);
        }
    };

    private void startAutoCycle() {
        stopAutoCycle();
        cycling = true;
        handler.postDelayed(next, duration);
    }

    private void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }
}
