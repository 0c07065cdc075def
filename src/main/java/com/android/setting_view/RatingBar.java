package com.android.setting_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.uiview.R;

/**
 * A row of starCount stars; the first getStarCount() of them are filled. While the bar is
 * clickable, tapping the n-th star fills stars 1..n.
 */
public class RatingBar extends LinearLayout {

    private int starTotal;
    private int starCount;
    private Drawable starEmpty;
    private Drawable starFill;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        int size = a.getDimensionPixelSize(R.styleable.RatingBarView_starImageSize, LayoutParams.WRAP_CONTENT);
        starTotal = a.getInteger(R.styleable.RatingBarView_starCount, 5);
        starEmpty = a.getDrawable(R.styleable.RatingBarView_starEmpty);
        starFill = a.getDrawable(R.styleable.RatingBarView_starFill);
        setClickable(a.getBoolean(R.styleable.RatingBarView_canClick, true));
        a.recycle();
        if (starEmpty == null) {
            starEmpty = getResources().getDrawable(R.drawable.grey_star);
        }
        if (starFill == null) {
            starFill = getResources().getDrawable(R.drawable.yellow_star);
        }
        for (int i = 0; i < starTotal; i++) {
            ImageView star = new ImageView(context);
            star.setLayoutParams(new LayoutParams(size, size));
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
     * Fills the first stars (clamped to 0..starCount attribute); animate gives the filled stars a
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
