/*
 * Supplies 200 ms alpha animations for showing and hiding a view, building a fresh instance on
 * every call.
 */
package com.android.statelayout.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * A default fade view show/hide animation provider.
 */
public class FadeViewAnimProvider implements ViewAnimProvider {

	@Override
	public Animation showAnimation() {
		// Fades from fully transparent (0) to opaque (1), decelerating toward the end.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(200);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		return alphaAnimation;
	}

    @Override
    public Animation hideAnimation() {
		// Reverse fade from opaque to transparent, eased at both ends of the 200 ms run.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(200);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		return alphaAnimation;
	}
}
