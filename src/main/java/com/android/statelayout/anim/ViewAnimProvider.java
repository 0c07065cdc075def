package com.android.statelayout.anim;

import android.view.animation.Animation;

/**
 * This interface is a view show/hide animation provider.
 */
public interface ViewAnimProvider {
	/**
	 * make an animation to show a view.
	 */
	Animation showAnimation();

	/**
	 * make an animation to hide a view.
	 */
	Animation hideAnimation();
}
