package com.android.setting_view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.uiview.R;

/**
 * A row of five stars; the first getStarCount() of them are filled. While the bar is
 * clickable, tapping the n-th star fills stars 1..n.
 */
public class RatingBar extends LinearLayout {

    private final int starTotal = 5;
    private int starCount;
    private Drawable starEmpty;
    private Drawable starFill;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        starEmpty = getResources().getDrawable(R.drawable.grey_star);
        starFill = getResources().getDrawable(R.drawable.yellow_star);
        for (int i = 0; i < starTotal; i++) {
            ImageView star = new ImageView(context);
            star.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            star.setImageDrawable(starEmpty.getConstantState().newDrawable().mutate());
            final int stars = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable()) {
                        setStar(stars, true);
                    }
                }
            });
            addView(star);
        }
    }

    /**
     * Fills the first stars (clamped to 0..5); animate gives the filled stars a
     * short grow.
     */
    public void setStar(int stars, boolean animate) {
        starCount = Math.max(0, Math.min(stars, starTotal));
        for (int i = 0; i < starTotal; i++) {
            ImageView star = (ImageView) getChildAt(i);
            Drawable d = i < starCount ? starFill : starEmpty;
            star.setImageDrawable(d.getConstantState().newDrawable().mutate());
            if (animate && i < starCount) {
                ScaleAnimation grow = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                grow.setDuration(200);
                star.startAnimation(grow);
            }
        }
    }

    /**
     * The number of filled stars, i.e. the rating chosen or set.
     */
    public int getStarCount() {
        return starCount;
    }
}
