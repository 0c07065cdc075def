// Stand-in for AndroidImageSlider's com.daimajia.slider.library.Tricks.InfinitePagerAdapter: the
// slider's pager adapter; getRealCount() is the number of slides added.
package com.daimajia.slider.library.Tricks;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class InfinitePagerAdapter extends PagerAdapter {

    private final List<BaseSliderView> slides = new ArrayList<BaseSliderView>();

    public void addSlider(BaseSliderView slider) {
        slides.add(slider);
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return slides.size();
    }

    /**
     * Counts just the added slides, unlike the library's adapter, whose huge count lets pages
     * repeat endlessly.
     */
    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = slides.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
