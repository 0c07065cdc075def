package com.fenlelin.kf.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.superplayer.library.SuperPlayer;

/**
 * Base of the screens with a video player: onCreate sets the content view from
 * getContentViewId, then player from initPlayer, before the subclass's own onCreate body.
 * Subclasses forward the lifecycle to player themselves.
 */
public abstract class BaseVideoPlayActivity extends FragmentActivity {

	protected SuperPlayer player;

	protected abstract int getContentViewId();

	protected abstract SuperPlayer initPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		player = initPlayer();
	}
}
