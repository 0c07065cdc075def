/*
 * Shows one video attached to a topic item, plays it on request, and lets the user confirm,
 * replace or delete it, reporting the outcome in an "UPDATE_TOPIC_ITEM" broadcast. videoPath and
 * videoImage start from the launching intent and are overwritten when a new video or cover photo
 * is picked in onActivityResult. Confirming sends both values, and deleting sends only the path.
 * The cover image and play button sit over the inherited player: tapping play hides them and
 * starts playback, and both finishing playback and picking a new video show them again. Lifecycle
 * and back events go to the player first whenever it is non-null.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ThreadUtil;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogShowView;
import com.fenlelin.kf.view.DialogVideoChosseView;
import com.superplayer.library.SuperPlayer;

import java.io.File;
import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class TopicEditVideoActivity extends BaseVideoPlayActivity implements
		View.OnClickListener {

	private ImageView image;
	private Intent intent;
	/**
	 * Path played on tap and sent in both broadcasts; a newly picked video replaces it.
	 */
	private String videoPath;
	/**
	 * Cover path: it comes from the intent extra and is replaced by a saved frame of a picked
	 * video or by a picked photo.
	 */
	private String videoImage;
	private View playView;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_topic_edit_video;
	}

	@Override
	protected SuperPlayer initPlayer() {
		SuperPlayer player = (SuperPlayer) findViewById(R.id.view_super_player);
		// Configured as on-demand playback with controls always hidden, so the playView overlay is
		// the only way to start it.
		player.setLive(false) // false表示点播
				.setNetChangeListener(true) // 是否监听网络变化
				.setScaleType("fillParent")
				.setAlwaysHideControl()
				.setPlayerWH(0, player.getMeasuredHeight())
				.onPrepared(new SuperPlayer.OnPreparedListener() {

					@Override
					public void onPrepared() {
					}
				}).onComplete(new Runnable() {

					@Override
					public void run() {
						image.setVisibility(View.VISIBLE);
						playView.setVisibility(View.VISIBLE);
					}
				}).onInfo(new SuperPlayer.OnInfoListener() {

					@Override
					public void onInfo(int what, int extra) {
					}
				}).onError(new SuperPlayer.OnErrorListener() {

					@Override
					public void onError(int what, int extra) {
					}
				});
		return player;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow("#2c2c30");
		// initView must run before init, because init loads the cover into the image view that
		// initView looks up.
		initView();
		init();
	}

	private void initView() {
		image = (ImageView) findViewById(R.id.image);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.yesLayout).setOnClickListener(this);
		findViewById(R.id.changeBtn).setOnClickListener(this);
		findViewById(R.id.delBtn).setOnClickListener(this);
		playView = findViewById(R.id.playView);
		playView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				image.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
				// Plays whatever videoPath holds at tap time, including a video picked after the
				// screen opened.
				player.play(videoPath);
			}
		});
	}

	private void init() {
		intent = getIntent();
		videoPath = intent.getStringExtra("videoPath");
		videoImage = intent.getStringExtra("videoImage");
		// getStringExtra returns null for a missing extra, so both fields can be null here.
		Tools.loadIntoUseFitWidth(this, videoImage, 0, image);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		SystemBarTintManager tintManager;
		// Below KITKAT the window is left unchanged; Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.yesLayout:

			// Sends the current path and cover, including any replacement picked on this screen,
			// then closes; the receiver tells update from delete by the "type" extra.
			Intent intent = new Intent("UPDATE_TOPIC_ITEM");
			intent.putExtra("itemType", "video");
			intent.putExtra("type", "update");
			intent.putExtra("value", videoPath);
			intent.putExtra("videoCover", videoImage);
			sendBroadcast(intent);
			finish();

			break;

		case R.id.changeBtn:
			DialogVideoChosseView dialog = new DialogVideoChosseView(this);
			dialog.show();
			break;

		case R.id.delBtn:
			final DialogShowView dialogDel = new DialogShowView(this);
			dialogDel.show();
			dialogDel.setTitleShow("确定删除视频？");
			dialogDel.setYesBtn("确定");
			dialogDel.setCancelBtn("取消");
			dialogDel.setListener(new DialogShowView.DialogClickListener() {

				@Override
				public void clickListener(int type) {
					// Type 0 only closes the dialog; type 1 also stops and releases playback
					// before reporting the deletion and finishing.
					switch (type) {
					case 0:
						dialogDel.dismiss();
						break;
					case 1:
						dialogDel.dismiss();
						player.stop();
						player.release();

						Intent intent = new Intent("UPDATE_TOPIC_ITEM");
						intent.putExtra("itemType", "video");
						intent.putExtra("type", "delete");
						intent.putExtra("value", videoPath);
						sendBroadcast(intent);
						finish();
						break;
					}

				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored, so cancelling a picker keeps the current
		// video and cover.
		if (resultCode == RESULT_OK) {
			if (requestCode == Tools.CHOSSE_VIDEO_CODE) {
				ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
				if (mMediaSelectedList != null) {
					// For each selected item the overlay is restored and the player is stopped and
					// released before videoPath is replaced, so with several items the last path
					// is kept.
					for (MediaItem mediaItem : mMediaSelectedList) {
						image.setVisibility(View.VISIBLE);
						playView.setVisibility(View.VISIBLE);
						player.stop();
						player.release();

						videoPath = mediaItem.getPathFromUri(this, mediaItem.getUriOrigin());
						ThreadUtil thread = new ThreadUtil(
								new ThreadUtil.ThreadListem() {

									@Override
									public Object runing() {
										// runing grabs a representative frame of the chosen video
										// and returns what Tools.saveImage gives for it; result
										// casts that value to File and shows its path as the new
										// cover.
										MediaMetadataRetriever media = new MediaMetadataRetriever();
										media.setDataSource(videoPath);
										Bitmap bitmap = media
												.getFrameAtTime();
										try {
											media.release();
										} catch (Exception e) {
											e.printStackTrace();
										}
										return Tools.saveImage(bitmap);
									}

									@Override
									public void result(Object result) {
										videoImage = ((File) result).getPath();
										Tools.loadIntoUseFitWidth(TopicEditVideoActivity.this, videoImage,
												0, image);
									}
								});
						thread.execute();
					}

				}
			} else if (requestCode == Tools.CHOSSE_PHOTO_CODE_TOPIC) {
				// Each selected photo replaces the cover path and is drawn without animation; with
				// several items the last one stays.
				ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
				if (mMediaSelectedList != null) {
					for (MediaItem mediaItem : mMediaSelectedList) {
						videoImage = mediaItem.getPathFromUri(this, mediaItem.getUriOrigin());
						Glide.with(this).load(new File(videoImage)).dontAnimate().into(image);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null)
			player.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null)
			player.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null)
			player.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// The player gets the first chance at back; only when it is null or returns false does the
		// activity handle back normally.
		if (player == null ? true : !player.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
