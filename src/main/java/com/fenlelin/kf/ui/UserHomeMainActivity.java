/*
 * Shows the signed-in user's own "me" menu: a header with name and avatar, plus entries that open
 * the profile page, profile editing, subscriptions, wallet, customer-service chat and settings.
 * onCreate reads the user from the Intent, binds the views, makes the status bar translucent and
 * fills the header. The Intent values are shown first, and a QUERYMYSELF_KF reply fills the header
 * only when no display name was passed. A USER_INFO_UPDATE receiver updates the header while the
 * screen is alive. onResume refreshes two red-dot hints, one from MainActivity.messageCount and
 * one from cached flags.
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
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.chat.ChatActvitiy;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.DensityUtil;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeMainActivity extends FragmentActivity implements
		View.OnClickListener {

	private View addTopicLayout;
	private View backLayout;
	private View messageTip;
	private View messageEditTip;
	private ImageView avatar;
	private TextView displayName;
	/**
	 * Read from the cached "user_id". It is compared with userId to allow editing only one's own
	 * data.
	 */
	private String myUserId;
	private String userId;
	private String displayNameValue;
	private String avatarValue;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_home_main);
		IntentFilter filter = new IntentFilter();
		filter.addAction("USER_INFO_UPDATE");
		registerReceiver(myReceiver, filter);
		Intent intent = getIntent();
		displayNameValue = intent.getStringExtra("displayName");
		avatarValue = intent.getStringExtra("avatar");
		userId = intent.getStringExtra("userId");
		myUserId = ACache.get(this).getAsString("user_id");
		// initView must come before initWindow and init, because both use the views it finds.
		initView();
		initWindow("#00000000");
		init();
	}

	private void initView() {
		addTopicLayout = findViewById(R.id.addTopicLayout);
		addTopicLayout.setOnClickListener(this);
		backLayout = findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		avatar = (ImageView) findViewById(R.id.avatar);
		messageTip = (View) findViewById(R.id.messageTip);
		messageEditTip = (View) findViewById(R.id.messageEditTip);
		displayName = (TextView) findViewById(R.id.displayName);
		findViewById(R.id.userInfoLayout).setOnClickListener(this);
		findViewById(R.id.editDataLayout).setOnClickListener(this);
		findViewById(R.id.serviceLayout).setOnClickListener(this);
		findViewById(R.id.settingLayout).setOnClickListener(this);
		findViewById(R.id.subscriptionsLayout).setOnClickListener(this);
		findViewById(R.id.walletLayout).setOnClickListener(this);
	}

	private void init() {
		// The Intent's name and avatar are shown right away, before the network reply.
		displayName.setText(displayNameValue);
		Glide.with(this)
				.load(Tools.getImageUrl(avatarValue, false))
				.transform(new GlideCircleTransform(this))
				.placeholder(R.drawable.avatar_user_default)
				.into(avatar);
		try {
			JSONObject object = new JSONObject();
			object.put("lookedUserId", userId);
			NetUtils.getInstance().HttpPost("QUERYMYSELF_KF", object, false,
					this, new NetUtils.HttpPostListener() {

						@Override
						public void onSuccess(JSONObject result) {
							if (Tools.isSuccess(result)) {
								JSONObject object = Tools.getReturnCode(result);
								JSONObject myself = object
										.optJSONObject("myself");
								// When a display name was passed, the server's name and avatar are
								// ignored; this screen uses nothing else from the reply.
								if(TextUtils.isEmpty(displayNameValue)){
								displayName.setText(myself
										.optString("displayName"));
								Glide.with(UserHomeMainActivity.this)
										.load(Tools.getImageUrl(
												myself.optString("avatar"),
												false))
										.transform(
												new GlideCircleTransform(
														UserHomeMainActivity.this))
										.placeholder(R.drawable.avatar_user_default)
										.into(avatar);
								}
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
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
		// The 18dp top padding keeps the back and add-topic controls clear of the translucent
		// status bar set just above.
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
		case R.id.userInfoLayout:
			Intent intentUser = new Intent();
			intentUser.setClass(this, UserHomeActivity.class);
			// Passes the cached "user_id" as userId, so UserHomeActivity finds it equal to its own
			// cached id and shows the own-profile tabs with the follow controls hidden.
			intentUser.putExtra("userId", ACache.get(this).getAsString("user_id"));
			intentUser.putExtra("displayName", ACache.get(this).getAsString("user_display"));
			intentUser.putExtra("avatar",ACache.get(this).getAsString("user_avatar"));
			startActivity(intentUser);
			break;
		case R.id.editDataLayout:
			// Requires a non-null cached "user_id". The editor opens only when the viewed userId
			// is the signed-in user's.
			if (myUserId.equals(userId)){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), UserInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.subscriptionsLayout:
			Intent intentSubscribe = new Intent();
			intentSubscribe.setClass(this, MySubscribeActivity.class);
			startActivity(intentSubscribe);
			break;
		case R.id.walletLayout:
			Intent intentWallet = new Intent();
			intentWallet.setClass(this, MyMoneyActivity.class);
			startActivity(intentWallet);
			break;
		case R.id.serviceLayout:
			Intent intentKF = new Intent();
			intentKF.setClass(this, ChatActvitiy.class);
			startActivity(intentKF);
			break;
		case R.id.settingLayout:
			Intent intentSetting = new Intent();
			intentSetting.setClass(this, UserAppSettingActivity.class);
			startActivity(intentSetting);
			break;

		default:
			break;
		}

	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "type" extra must be non-null. "name" updates the header text, and any other
			// type loads "value" as the new avatar.
			if (intent.getAction().equals("USER_INFO_UPDATE")) {
				String type = intent.getStringExtra("type");
				String value = intent.getStringExtra("value");
				if(type.equals("name"))
					displayName.setText(value);
				else
				Glide.with(UserHomeMainActivity.this)
				.load(Tools.getImageUrl(value,
								true))
						.transform(
								new GlideCircleTransform(
										UserHomeMainActivity.this))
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
		// onResume runs again on each return to this screen, so both hints update, for example
		// after UserInfoActivity changes the cached flags.
		if (messageTip != null){
			if (MainActivity.messageCount == 0)
				messageTip.setVisibility(View.GONE);
			else
				messageTip.setVisibility(View.VISIBLE);
		}
		if (messageEditTip != null){
			// The edit hint stays visible while either "ShowNamePoint" or "ShowAvatarPoint" holds
			// a non-empty cached value. It hides only when both are empty or missing.
			if (TextUtils.isEmpty(ACache.get(this).getAsString("ShowNamePoint")) && TextUtils.isEmpty(ACache.get(this).getAsString("ShowAvatarPoint")))
				messageEditTip.setVisibility(View.GONE);
			else
				messageEditTip.setVisibility(View.VISIBLE);
		}
	}
}
