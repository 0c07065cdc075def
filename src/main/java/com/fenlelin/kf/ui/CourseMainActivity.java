/*
 * Runs a course detail page: a video player header over a cover image, the course title, subtitle
 * and subscriber count, and a tabbed pager of course fragments. onCreate registers a broadcast
 * receiver, finds the views, then starNet posts the course id, and a successful reply goes to
 * initView(JSONObject), which rebuilds the tabs from the subscription and has-lessons flags.
 * Pull-down refresh and the PAY_COURSE_RESULT broadcast both stop playback, restore the cover and
 * refetch, so a new subscription state rebuilds the tabs. Lesson taps come back through
 * onClick(CourseListDto), which plays the lesson, opens the topic pop view, or shows a pay or lock
 * tip. The fields videoUrl, isSub, subPrice and postDetail carry state between these paths.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.misator.dialog_view.HintPopupWindow;
import com.misator.dialog_view.HintPopupWindow.OnDialogClickListener;
import com.android.button_view.CustomButton;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.fragment.CourseDiscussFragment;
import com.fenlelin.kf.fragment.CourseEvaluateFragment;
import com.fenlelin.kf.fragment.CourseIntroduceFragment;
import com.fenlelin.kf.fragment.CourseListFragment;
import com.fenlelin.kf.tools.InterfaceTools.OnCourseClickListener;
import com.fenlelin.kf.ui.chat.ChatActvitiy;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.DensityUtil;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogShareCourseView;
import com.fenlelin.kf.view.PagerSlidingTabStrip;
import com.fenlelin.kf.view.TopicDetailPopView;
import com.superplayer.library.SuperPlayer;
import com.superplayer.library.SuperPlayer.ChangeScreenListener;
import com.superplayer.library.SuperPlayer.OnErrorListener;
import com.superplayer.library.SuperPlayer.OnInfoListener;
import com.superplayer.library.SuperPlayer.OnPreparedListener;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.demo.pulltorefresh.PullToRefreshTopLayout;
import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseMainActivity extends BaseVideoPlayActivity implements
		OnClickListener, OnCourseClickListener {

	public static final int SDK_PAY_FLAG = 1;

	private View backView;
	private ImageView background;
	private View backLayout;
	private View shareLayout;
	private View managerLayout;
	private TextView title;
	private TextView detail;
	private TextView subCount;
	private CustomButton yesBtn;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	/**
	 * Handed to the adapter once and then cleared and refilled in place on each load, so the
	 * adapter keeps working on the same list instance.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ModelPagerAdapter adapter;
	private PullToRefreshTopLayout pullToRefreshTopLayout;
	private TopicDetailPopView topicDetailPopView;
	/**
	 * Set by each successful detail load; the share action reads its title, content and cover.
	 */
	private JSONObject postDetail;
	/**
	 * Taken from the "postId" intent extra, 0 when missing; sent as the detail request key and
	 * passed on to payment, topic creation and course management.
	 */
	private int postId;
	private View kfLayout;
	private String subPrice;
	/**
	 * isSub 0 means the course is not subscribed, so the main button pays; isHaveCourse nonzero
	 * adds the lesson list tab.
	 */
	private int isSub, isHaveCourse;
	private CustomButton payBtn;
	private View contentLayout;
	private TextView tipTextView;
	private View tipView;
	private View playView;
	/**
	 * Comes from the detail load or from the last tapped lesson; when empty, the play button is
	 * hidden wherever the header is reset.
	 */
	private String videoUrl;

	@Override
	protected int getContentViewId() {
		// Cleared while this page exists and set back to true in onDestroy.
		MainActivity.isShowShare = false;
		return R.layout.activity_course_main;
	}

	@Override
	protected SuperPlayer initPlayer() {
		SuperPlayer player = (SuperPlayer) findViewById(R.id.view_super_player);
		player.setLive(false)
				.setNetChangeListener(true)
				.setScaleType("fitParent")

				.setShowTopControl(false)
				.setPlayerWH(0,
						player.getMeasuredHeight())
				.onPrepared(new OnPreparedListener() {
					@Override
					public void onPrepared() {

					}
				}).onComplete(new Runnable() {
					// After playback ends, the cover and back view return, and the play button
					// shows only if there is a URL to replay.
					@Override
					public void run() {
						if (TextUtils.isEmpty(videoUrl)) {
							playView.setVisibility(View.GONE);
						} else {
							playView.setVisibility(View.VISIBLE);
						}
						background.setVisibility(View.VISIBLE);
						backView.setVisibility(View.VISIBLE);

					}
				}).onInfo(new OnInfoListener() {
					@Override
					public void onInfo(int what, int extra) {

					}
				}).onError(new OnErrorListener() {
					@Override
					public void onError(int what, int extra) {

					}
				}).setChangeScreenListener(new ChangeScreenListener() {

					@Override
					public void onChangeScreen(boolean isFullScreen) {
						// Fullscreen hides everything below the player; leaving fullscreen brings
						// the content back.
						if (isFullScreen) {
							contentLayout.setVisibility(View.GONE);
						} else {
							contentLayout.setVisibility(View.VISIBLE);
						}
					}
				});

		return player;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first: starNet's reply and initWindow's padding both use views it
		// finds.
		initView();
		init();
		initWindow("#00000000");
	}

	/**
	 * Handles three actions: courseInfo shows a hint popup with the "date" extra as text,
	 * PAY_RESULT passes the payment outcome to the topic pop view, and PAY_COURSE_RESULT resets
	 * the header and reloads the course.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("courseInfo")) {
				String date = intent.getStringExtra("date");
				HintPopupWindow hintPopupWindow = new HintPopupWindow(
						CourseMainActivity.this, date,
						new OnDialogClickListener() {
							@Override
							public void onClick(boolean onRight,
									HintPopupWindow dialog) {
								dialog.dismissPopupWindow(onRight);
								// Either button clears the cached message, so the delayed popup in
								// initView does not show it again on the next visit; only the
								// right button opens chat.
								ACache.get(CourseMainActivity.this).put(
										"msgContent", "");
								if (onRight) {
									Intent intent = new Intent(
											CourseMainActivity.this,
											ChatActvitiy.class);
									startActivity(intent);
								}
							}
						});
				hintPopupWindow.showPopupWindow(kfLayout);
			} else if (intent.getAction().equals("PAY_RESULT")) {
				// A missing extra counts as success, since the default is true.
				boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
				if (topicDetailPopView != null) {
					topicDetailPopView.reflash(isSuccess);
				}
			} else if (intent.getAction().equals("PAY_COURSE_RESULT")) {
				if (player.isPlaying()) {
					player.stop();
				}
				background.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.GONE);
				backView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(videoUrl)) {
					playView.setVisibility(View.GONE);
				} else {
					playView.setVisibility(View.VISIBLE);
				}
				starNet();
			}
		}
	};

	private void initView() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("courseInfo");
		filter.addAction("PAY_RESULT");
		filter.addAction("PAY_COURSE_RESULT");

		// Registered for the page's whole life and unregistered in onDestroy; each call needs the
		// other.
		registerReceiver(myReceiver, filter);

		topicDetailPopView = (TopicDetailPopView) findViewById(R.id.mLoginView);
		topicDetailPopView.setEnabled(true);
		shareLayout = findViewById(R.id.shareLayout);
		shareLayout.setOnClickListener(this);
		managerLayout = findViewById(R.id.managerLayout);
		managerLayout.setOnClickListener(this);
		backView = (View) findViewById(R.id.backView);
		background = (ImageView) findViewById(R.id.background);
		backLayout = (View) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		payBtn = (CustomButton) findViewById(R.id.payBtn);
		contentLayout = (View) findViewById(R.id.contentLayout);
		tipView = (View) findViewById(R.id.tipView);
		kfLayout = (View) findViewById(R.id.kfLayout);
		kfLayout.setOnClickListener(this);
		playView = (View) findViewById(R.id.playView);
		// Hides every overlay over the player first, then plays whatever videoUrl currently holds.
		playView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipView.setVisibility(View.GONE);
				background.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
				backView.setVisibility(View.GONE);
				player.play(videoUrl);

			}
		});
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pullToRefreshTopLayout = (PullToRefreshTopLayout) findViewById(R.id.pull_to_refresh_layout);
		pullToRefreshTopLayout
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// Same reset as PAY_COURSE_RESULT: stop playback, show the cover and back
						// view, show the play button only when a URL exists, then refetch.
						if (player.isPlaying()) {
							player.stop();
						}
						background.setVisibility(View.VISIBLE);
						tipView.setVisibility(View.GONE);
						backView.setVisibility(View.VISIBLE);
						if (TextUtils.isEmpty(videoUrl)) {
							playView.setVisibility(View.GONE);
						} else {
							playView.setVisibility(View.VISIBLE);
						}
						starNet();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {

					}
				});
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		yesBtn = (CustomButton) findViewById(R.id.yesBtn);
		yesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unsubscribed user pays subPrice; a subscriber opens topic creation with type
				// "main" and this course's post id.
				if (isSub == 0) {
					pay(subPrice);
				} else {
					Intent intentTopic = new Intent();
					intentTopic.setClass(CourseMainActivity.this,
							TopicAddActivity.class);
					intentTopic.putExtra("type", "main");
					intentTopic.putExtra("coursePostId", postId);
					startActivity(intentTopic);
				}
			}
		});
		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.detail);
		subCount = (TextView) findViewById(R.id.subCount);
		tipTextView = (TextView) findViewById(R.id.tipTextView);

		// A message cached in "msgContent" is shown one second after the page opens, anchored on
		// the chat button.
		final String msgContent = ACache.get(CourseMainActivity.this)
				.getAsString("msgContent");
		if (!TextUtils.isEmpty(msgContent)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// the page was left meanwhile: its window has gone
					if (isFinishing()) {
						return;
					}
					HintPopupWindow hintPopupWindow = new HintPopupWindow(
							CourseMainActivity.this, msgContent,
							new OnDialogClickListener() {
								@Override
								public void onClick(boolean onRight,
										HintPopupWindow dialog) {
									dialog.dismissPopupWindow(onRight);
									ACache.get(CourseMainActivity.this).put(
											"msgContent", "");
									if (onRight) {
										Intent intent = new Intent(
												CourseMainActivity.this,
												ChatActvitiy.class);
										startActivity(intent);
									}
								}
							});
					hintPopupWindow.showPopupWindow(kfLayout);
				}
			}, 1000);
		}
	}

	private void init() {
		postId = getIntent().getIntExtra("postId", 0);
		System.out.println("mypostId==" + postId);
		starNet();
	}

	private void starNet() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("postId", postId);

			// On a reply that Tools.isSuccess accepts, the return object goes to
			// initView(JSONObject); any other reply, or onError, only ends the refresh spinner.
			NetUtils.getInstance().HttpPost("QUERYPOSTDETIAL_KF", jsonObject,
					false, CourseMainActivity.this,
					new NetUtils.HttpPostListener() {

						@Override
						public void onSuccess(JSONObject jsonObject) {
							System.out.println("QUERYPOSTDETIAL_KF=="
									+ jsonObject);
							if (Tools.isSuccess(jsonObject)) {
								JSONObject object = Tools
										.getReturnCode(jsonObject);
								initView(object);
								// initView(JSONObject) already ends the refresh, so this only
								// redraws the layout.
								pullToRefreshTopLayout.invalidate();
							} else {
								onError();
							}
						}

						@Override
						public void onError() {
							pullToRefreshTopLayout.onRefreshComplete();
						}

						@Override
						public void onStar() {

						}
					});
		} catch (Exception e) {

		}
	}

	/**
	 * Rebuilds the header and tabs from the reply; if "postDetail" is missing, the first optString
	 * throws, the catch prints it, and the page stays as it was.
	 */
	private void initView(JSONObject object) {
		postDetail = object.optJSONObject("postDetail");

		try {
			String content = postDetail.optString("postContent");
			videoUrl = postDetail.optString("videoUrl");
			if (TextUtils.isEmpty(videoUrl)) {
				playView.setVisibility(View.GONE);
			} else {
				playView.setVisibility(View.VISIBLE);
			}
			Glide.with(this)
					.load(Tools.getImageUrl(postDetail.optString("cover"), false))
					.into(background);
			title.setText(postDetail.optString("title"));
			detail.setText(postDetail.optString("subTitle"));
			// The suffix after the count is a fixed label.
			subCount.setText(postDetail.optString("subCount") + "人订阅");
			String myUserId = ACache.get(this).getAsString("user_id");
			String userId = postDetail.optString("userId");
			String category = ACache.get(this).getAsString("user_category");
			// Course management is shown to the course owner and to category "2" users
			if (TextUtils.isEmpty(category)) {
				managerLayout.setVisibility(View.INVISIBLE);
			} else {
				if (myUserId.equals(userId) || category.equals("2")) {
					managerLayout.setVisibility(View.VISIBLE);
				} else {
					managerLayout.setVisibility(View.INVISIBLE);
				}
			}
			shareLayout.setVisibility(View.VISIBLE);
			// Emptied before refilling so repeated loads do not stack fragments.
			fragments.clear();
			subPrice = postDetail.optString("subPrice");
			isSub = postDetail.optInt("isSub");
			isHaveCourse = postDetail.optInt("isHaveCourse");
			// Four layouts. Unsubscribed: intro, evaluate, with lessons inserted in between when
			// present. Subscribed: discuss, intro, evaluate, with lessons placed first when
			// present. For example, isSub 1 and isHaveCourse 3 gives four tabs, lessons first.
			// Each titles array must match the fragment order its builder returns.
			if (isSub == 0) {
				if (isHaveCourse == 0) {
					String[] titles = { "介绍", "评价" };
					tabs.setTitles(titles);
					yesBtn.setText("订阅：¥" + subPrice);
					fragments.addAll(getFragments(content,
							postDetail.optLong("postId"), isSub, false));
				} else {
					String[] titles = { "介绍", "课程", "评价" };
					tabs.setTitles(titles);
					yesBtn.setText("订阅：¥" + subPrice);
					fragments.addAll(getFragments(content,
							postDetail.optLong("postId"), isSub, true));
				}
			} else {
				if (isHaveCourse == 0) {
					String[] titles = { "讨论", "介绍", "评价" };
					tabs.setTitles(titles);
					yesBtn.setText("提问/交作业");
					fragments.addAll(getFragmentSub(content,
							postDetail.optLong("postId"), isSub, false));
				} else {
					String[] titles = { "学习", "讨论", "介绍", "评价" };
					tabs.setTitles(titles);
					yesBtn.setText("提问/交作业");
					fragments.addAll(getFragmentSub(content,
							postDetail.optLong("postId"), isSub, true));
				}
			}

			// The first load creates the adapter and binds the tabs; later loads notify both and
			// rebind, because the number and titles of tabs may have changed.
			if (adapter == null) {
				adapter = new ModelPagerAdapter(this,
						getSupportFragmentManager(), fragments);
				viewPager.setAdapter(adapter);
				tabs.setViewPager(viewPager);
			} else {
				tabs.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				tabs.setViewPager(viewPager);
			}
			pullToRefreshTopLayout.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On KitKat and later, makes the status bar translucent with a tint from the colour string,
	 * and pads the back and chat buttons 18 dp down so they sit below the bar; older versions skip
	 * all of it.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			SystemBarTintManager mTintManager = new SystemBarTintManager(this);

			mTintManager.setStatusBarTintColor(Color.parseColor(color));
			mTintManager.setStatusBarTintEnabled(true);

			backLayout.setPadding(0, DensityUtil.dip2px(this, 18f), 0, 0);
			kfLayout.setPadding(0, DensityUtil.dip2px(this, 18f), 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.kfLayout: {
			Intent intentKF = new Intent();
			intentKF.setClass(this, ChatActvitiy.class);
			startActivity(intentKF);
		}
			break;
		case R.id.shareLayout: {
			DialogShareCourseView shareView = new DialogShareCourseView(this);

			try {
				// The post content is URL-decoded as UTF-8 before sharing; if that throws, the
				// error is printed and the dialog still opens without the course data.
				shareView.setCourseId(postId, postDetail.optString("title"),
						URLDecoder.decode(postDetail.optString("postContent"), "utf-8"), postDetail.optString("cover"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			shareView.show();
		}
			break;
		case R.id.managerLayout: {
			Intent intent = new Intent(CourseMainActivity.this,
					CourseManagerActivity.class);
			intent.putExtra("coursePostId", postId);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the payment-type screen with the price string as "money" and this course's post id.
	 */
	private void pay(String subPrice) {
		Intent intent = new Intent();
		intent.setClass(CourseMainActivity.this, PayTypeActivity.class);
		intent.putExtra("money", subPrice);
		intent.putExtra("postId", postId);
		startActivity(intent);
	}

	/**
	 * Lesson list from the unsubscribed layout: intro first, then lessons if any, then evaluation.
	 */
	private List<Fragment> getFragments(String content, long postId, int isSub,
			boolean isHaveCourse) {
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(CourseIntroduceFragment.newInstance(content));
		if (isHaveCourse) {
			list.add(CourseListFragment.newInstance(postId, this));
		}
		list.add(CourseEvaluateFragment.newInstance(postId, isSub));
		return list;
	}

	/**
	 * Lesson list from the subscribed layout: lessons first if any, then discussion, intro and
	 * evaluation.
	 */
	private List<Fragment> getFragmentSub(String content, long postId,
			int isSub, boolean isHaveCourse) {
		List<Fragment> list = new ArrayList<Fragment>();
		if (isHaveCourse) {
			list.add(CourseListFragment.newInstance(postId, this));
		}
		list.add(CourseDiscussFragment.newInstance(postId));
		list.add(CourseIntroduceFragment.newInstance(content));
		list.add(CourseEvaluateFragment.newInstance(postId, isSub));

		return list;
	}

	/**
	 * EventBus delivers Boolean events here only while the page is registered, which is between
	 * onResume and onPause; each event sets the touch mode of the refreshable view.
	 */
	public void onEvent(Boolean touchMode) {
		pullToRefreshTopLayout.getRefreshableView().setTouchMode(touchMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player != null) {
			player.onResume();
		}
		// Registering here and unregistering in onPause limits events to the time the page is in
		// the foreground.
		EventBus.getDefault().register(CourseMainActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.onPause();
		}
		EventBus.getDefault().unregister(CourseMainActivity.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			player.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed() {
		// The player gets the back press first; the page goes back only when there is no player or
		// the player does not consume it.
		if (player == null || !player.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the flag cleared in getContentViewId.
		MainActivity.isShowShare = true;
		// Matches the registerReceiver call in initView.
		unregisterReceiver(myReceiver);
	}

	@Override
	public void onClick(final CourseListDto item) {
		Glide.with(this).load(Tools.getImageUrl(item.cover, false)).into(background);
		if (item.isSub == 1 && item.isLock == 0) {
			background.setVisibility(View.GONE);
			playView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			backView.setVisibility(View.GONE);
			if (!item.isCheck) {
				videoUrl = item.videoUrl;
				player.play(videoUrl);
			} else {
				topicDetailPopView.show();
				topicDetailPopView.loadDate(item.postId);
			}
		} else {
			player.stop();
			background.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
			backView.setVisibility(View.VISIBLE);
			playView.setVisibility(View.GONE);
			// The course-level check comes first: without a course subscription the button pays
			// subPrice even if the lesson has its own price. Only a subscribed course falls
			// through to the lesson's own price and then to the lock tip, which hides the button.
			// Each branch replaces the button's previous listener.
			if (isSub == 0) {
				tipTextView.setText("尚未订阅该课程");
				payBtn.setVisibility(View.VISIBLE);
				payBtn.setText("订阅：¥" + subPrice);
				payBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pay(subPrice);
					}
				});
			} else if (item.isSub == 0) {
				tipTextView.setText("如需学习全套课程，请购买完整版");
				payBtn.setVisibility(View.VISIBLE);
				payBtn.setText("订阅：¥" + item.subPrice);
				payBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pay(item.subPrice + "");
					}
				});
			} else if (item.isLock == 1) {
				tipTextView.setText("请在【讨论】里提交练习视频帖，老师批改合格后，将为您开启下一课");
				payBtn.setVisibility(View.GONE);
			}
		}

	}
}
