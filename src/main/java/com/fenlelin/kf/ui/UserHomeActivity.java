/*
 * Shows one user's profile page, which is either the signed-in user's own page or another user's.
 * onCreate reads the target user from the Intent and compares it with the cached "user_id" to pick
 * the tab titles and decide whether the follow controls show. It then binds the views, styles the
 * status bar and fills the header and four tab fragments. A QUERYMYSELF_KF request fills in the
 * counts and the follow state. The follow button toggles that state before the server answers, and
 * a receiver for USER_INFO_UPDATE keeps the name and avatar current until onDestroy unregisters
 * it.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.button_view.CustomButton;
import com.bumptech.glide.Glide;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.adapter.TabMainAdapter;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.fragment.TabUserHomeOneFragment;
import com.fenlelin.kf.fragment.TabUserHomeOtherFragment;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.DensityUtil;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;
import com.fenlelin.kf.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView fansText;
	private TextView followText;
	private CustomButton followBtn;
	private View addTopicLayout;
	private PagerSlidingTabStrip tabs;
	private ViewPager mViewPager;
	private String userId;
	private ImageView avatar;
	private View backLayout;
	private View messageTip;
	private TextView displayName;
	private String displayNameValue;
	private String avatarValue;
	private String myUserId;
	/**
	 * Holds the four tab fragments in order, and the titles set in initView must be in the same
	 * order; init adds them all once.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Whether the signed-in user follows this user. QUERYMYSELF_KF sets it, and a tap on followBtn
	 * changes it before the request is sent.
	 */
	private boolean isFans;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_home);
		IntentFilter filter = new IntentFilter();
		filter.addAction("USER_INFO_UPDATE");
		// Registered before the views are bound; onDestroy unregisters it, so the two calls must
		// stay paired.
		registerReceiver(myReceiver, filter);
		Intent intent = getIntent();
		displayNameValue = intent.getStringExtra("displayName");
		avatarValue = intent.getStringExtra("avatar");
		userId = intent.getStringExtra("userId");
		myUserId = ACache.get(this).getAsString("user_id");
		// The "userId" extra must be present, because equals is called on it. The follow controls
		// are hidden only when the page belongs to the signed-in user.
		if (userId.equals(myUserId))
			findViewById(R.id.followLayout).setVisibility(View.GONE);
		else
			findViewById(R.id.followLayout).setVisibility(View.VISIBLE);
		
		// initView must run first, because initWindow pads backLayout and addTopicLayout and init
		// fills displayName, avatar, tabs and mViewPager.
		initView();
		initWindow("#00000000");
		init();
	}

	private void initView() {
		fansText = (TextView) findViewById(R.id.fansText);
		followText = (TextView) findViewById(R.id.followText);
		followBtn = (CustomButton) findViewById(R.id.followBtn);
		followBtn.setOnClickListener(this);
		addTopicLayout = findViewById(R.id.addTopicLayout);
		addTopicLayout.setOnClickListener(this);
		findViewById(R.id.itemLeft).setOnClickListener(this);
		findViewById(R.id.itemRight).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.pager_view);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// The reversed comparison needs the cached "user_id" to be non-null. The titles differ
		// only in the first and last tab.
		if (myUserId.equals(userId)) {
			tabs.setTitles(new String[] { "我的帖子", "阅读足迹", "评论过的", "我的收藏" });
			// When MainActivity.black is 1, the add-topic entry is hidden on every page. Otherwise
			// it is made visible on the signed-in user's own page, and on other pages it keeps the
			// visibility the layout gives it.
			if (MainActivity.black == 1)
				addTopicLayout.setVisibility(View.GONE);
			else
				addTopicLayout.setVisibility(View.VISIBLE);
		} else {
			tabs.setTitles(new String[] { "TA的帖子", "阅读足迹", "评论过的", "TA的收藏" });
			if (MainActivity.black == 1)
				addTopicLayout.setVisibility(View.GONE);
		}
		backLayout = findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		avatar = (ImageView) findViewById(R.id.avatar);
		messageTip = (View) findViewById(R.id.messageTip);
		displayName = (TextView) findViewById(R.id.displayName);
		findViewById(R.id.userInfoLayout).setOnClickListener(this);
	}

	private void init() {
		displayName.setText(displayNameValue);
		// Shows the avatar passed in the Intent at once. The QUERYMYSELF_KF reply replaces it only
		// when no display name was passed.
		Glide.with(this)
				.load(Tools.getImageUrl(avatarValue, false))
				.transform(new GlideCircleTransform(this))
				.placeholder(R.drawable.avatar_user_default)
				.into(avatar);
		// Each fragment gets its tab index and the viewed userId. Index 0 uses
		// TabUserHomeOneFragment and indexes 1 to 3 share TabUserHomeOtherFragment, which tells
		// the tabs apart by that index.
		fragmentList.add(TabUserHomeOneFragment.newInstance(0, userId));
		fragmentList.add(TabUserHomeOtherFragment.newInstance(1, userId));
		fragmentList.add(TabUserHomeOtherFragment.newInstance(2, userId));
		fragmentList.add(TabUserHomeOtherFragment.newInstance(3, userId));
		mViewPager.setAdapter(new TabMainAdapter(getSupportFragmentManager(),
				fragmentList));
		tabs.setViewPager(mViewPager);
		try {
			JSONObject object = new JSONObject();
			// lookedUserId names the profile being viewed, so the server reports the counts and
			// follow state relative to it.
			object.put("lookedUserId", userId);
			NetUtils.getInstance().HttpPost("QUERYMYSELF_KF", object, false,
					this, new NetUtils.HttpPostListener() {

						@Override
						public void onSuccess(JSONObject result) {
							if (Tools.isSuccess(result)) {
								JSONObject object = Tools.getReturnCode(result);
								JSONObject myself = object
										.optJSONObject("myself");
								// The server's name and avatar are used only when the caller did
								// not pass a display name. When one was passed, the values from
								// the Intent stay.
								if(TextUtils.isEmpty(displayNameValue)){
								displayName.setText(myself
										.optString("displayName"));
								Glide.with(UserHomeActivity.this)
										.load(Tools.getImageUrl(
												myself.optString("avatar"),
												false))
										.transform(
												new GlideCircleTransform(
														UserHomeActivity.this))
										.placeholder(R.drawable.avatar_user_default)
										.into(avatar);
								}
								
								// optInt gives 0 when a field is missing, so a reply without
								// fansCount shows "0". Concatenating with "" turns the number into
								// text for setText.
								fansText.setText(myself.optInt("fansCount")
										+ "");
								followText.setText(myself
										.optInt("followCount") + "");
								// Only an isFans value of 1 counts as following. A missing field
								// reads as 0 and shows "加关注".
								if(myself.optInt("isFans")==1){
									followBtn.setText("取消关注");
									isFans = true;
								}
								else{
									followBtn.setText("加关注");
									isFans = false;
								}
								// The button is enabled only here, after isFans has been set from
								// the server.
								followBtn.setEnabled(true);
							}
						}

						@Override
						public void onStar() {
						}

						@Override
						public void onError() {
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		// On KitKat and later the status bar becomes translucent and is tinted with the given
		// color. onCreate passes fully transparent "#00000000", so the layout shows through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
		// Under a translucent status bar the content starts at the top of the screen. The 18dp top
		// padding moves the back and add-topic controls below the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			backLayout.setPadding(0, DensityUtil.dip2px(this, 18), 0, 0);
			addTopicLayout.setPadding(0, DensityUtil.dip2px(this, 18), 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;

		case R.id.followBtn:
			try {
				// The label and isFans flip before the request is sent. followType is taken from
				// the new state: 1 to follow, 2 to unfollow. A refused or failed request shows the
				// server's errorMsg (or the network toast) and flips them back.
				final boolean wasFans = isFans;
				isFans = !isFans;
				if(isFans)
					followBtn.setText("取消关注");
				else
					followBtn.setText("加关注");
				JSONObject object = new JSONObject();
				object.put("followedUserId", userId);
				if (isFans)
					object.put("followType", 1);
				else
					object.put("followType", 2);
				NetUtils.getInstance().HttpPost("FOLLOWUSER_KF", object, false,
						this, new NetUtils.HttpPostListener() {

							@Override
							public void onSuccess(JSONObject result) {
								if (!Tools.isSuccess(result)) {
									ToastUtils.toast(
											result.optString("errorMsg"),
											UserHomeActivity.this);
									onError();
								}
							}

							@Override
							public void onStar() {
							}

							@Override
							public void onError() {
								isFans = wasFans;
								followBtn.setText(isFans ? "取消关注" : "加关注");
							}
						});
			} catch (Exception e) {
			}
			break;

		case R.id.addTopicLayout:
			Intent intentTopic = new Intent();
			intentTopic.setClass(this, TopicAddActivity.class);
			intentTopic.putExtra("type", "userHome");
			startActivity(intentTopic);
			break;

		// Opens the fans list with followType 2; itemRight opens the follow list with 1. These
		// values are separate from the 1 and 2 that FOLLOWUSER_KF takes.
		case R.id.itemLeft:
			Intent intentFans = new Intent();
			intentFans.setClass(this, UserFansFollowActivity.class);
			intentFans.putExtra("userId", userId);
			intentFans.putExtra("followType", 2);
			startActivity(intentFans);
			break;

		case R.id.itemRight:
			Intent intentFollow = new Intent();
			intentFollow.setClass(this, UserFansFollowActivity.class);
			intentFollow.putExtra("userId", userId);
			intentFollow.putExtra("followType", 1);
			startActivity(intentFollow);
			break;

		default:
			break;
		}

	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a "type" extra: "name" sets the display name. Any other value, including a
			// missing one, treats "value" as an avatar path, and that path goes to getImageUrl
			// with true rather than the false used in init.
			if (intent.getAction().equals("USER_INFO_UPDATE")) {
				String type = intent.getStringExtra("type");
				String value = intent.getStringExtra("value");
				if(type.equals("name"))
					displayName.setText(value);
				else
				Glide.with(UserHomeActivity.this)
				.load(Tools.getImageUrl(value,
								true))
						.transform(
								new GlideCircleTransform(
										UserHomeActivity.this))
						.placeholder(R.drawable.avatar_user_default)
						.into(avatar);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// messageTip is only touched when the layout provides it.
		if (messageTip != null){
			if (MainActivity.messageCount == 0 && TextUtils.isEmpty(ACache.get(this).getAsString("ShowNamePoint")) && TextUtils.isEmpty(ACache.get(this).getAsString("ShowAvatarPoint")))
				messageTip.setVisibility(View.GONE);
			else{
				if (userId.equals(myUserId))
					messageTip.setVisibility(View.GONE);
				else
					messageTip.setVisibility(View.GONE);
			}
		}
	}

}
