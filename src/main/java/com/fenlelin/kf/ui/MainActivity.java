/*
 * Hosts the three-tab main screen: a ViewPager fed by TabMainAdapter with three fragments, tied to
 * a tab strip. Clicks open either the user home screen, filled from the user_ entries in ACache
 * that login stores, or the topic-add screen. onResume refreshes two indicators from public static
 * fields and ACache flags. A back press must be repeated within two seconds to close the screen.
 */
package com.fenlelin.kf.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.fenlelin.kf.adapter.TabMainAdapter;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.fragment.MainFragment1;
import com.fenlelin.kf.fragment.MainFragment2;
import com.fenlelin.kf.fragment.MainFragment3;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.view.PagerSlidingTabStripMain;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private PagerSlidingTabStripMain tabs;
	private ViewPager mViewPager;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private View topicLayout;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 puts the first press
	 * in the toast branch, since the current time is far more than 2000 ms past 0.
	 */
	private long firstTime = 0;
	/**
	 * These are public static, so other classes can set them. black == 1 hides topicLayout, and a
	 * non-zero messageCount shows messageTip. Both are read only in onResume, so a change appears
	 * on the next resume.
	 */
	public static int black=1;
	public static int messageCount=0;
	public static boolean isShowShare=true;
	private View meIcon,messageTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initWindow("#2c2c30");

		findViewById(R.id.meLayout).setOnClickListener(this);
		topicLayout = findViewById(R.id.topicLayout);
		topicLayout.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.pager_view);
		tabs = (PagerSlidingTabStripMain) findViewById(R.id.tabs);
		// Three titles for the three fragments added below, given in the same order.
		tabs.setTitles(new String[] { "练", "功", "夫" });

		fragmentList.add(MainFragment1.newInstance());
		fragmentList.add(MainFragment2.newInstance());
		fragmentList.add(MainFragment3.newInstance());

		mViewPager.setAdapter(new TabMainAdapter(getSupportFragmentManager(), fragmentList));

		// 关键句，设置ViewPager
		tabs.setViewPager(mViewPager);
		
		meIcon=findViewById(R.id.meIcon);
		messageTip=findViewById(R.id.messageTip);
		messageTip.setVisibility(View.GONE);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.meLayout:
			intent = new Intent();
			intent.setClass(MainActivity.this, UserHomeMainActivity.class);
			// The user id, name and avatar come from the values login cached in ACache.
			intent.putExtra("userId", ACache.get(this).getAsString("user_id"));
			intent.putExtra("displayName", ACache.get(this).getAsString("user_display"));
			intent.putExtra("avatar", ACache.get(this).getAsString("user_avatar"));
			startActivity(intent);
			break;
		case R.id.topicLayout:
			intent = new Intent();
			intent.setClass(MainActivity.this, TopicAddActivity.class);
			intent.putExtra("type", "main");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
	    {
	    	// For example, a press at t shows the toast and stores t; another press at t+1500 ms
	    	// is within 2000 ms and finishes, while one at t+2500 ms toasts again and restarts the
	    	// window.
	    	if ((System.currentTimeMillis() - firstTime) > 2000l){
				 ToastUtils.toast("再按一次退出程序", this);
				 firstTime = System.currentTimeMillis();
		    }else{
			    finish();
		    }
	    }else {
	    	// Keys other than a back press go to the default handling, and its result is returned.
	    	handled = super.onKeyDown(keyCode, event);
	    }
	  return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent session tracking relies on onPause and onResume being paired in each
		// activity.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// messageTip stays hidden only when messageCount is 0 and both ShowNamePoint and
		// ShowAvatarPoint are empty. Any one of them set shows it; for example, a count of 0 with
		// ShowAvatarPoint set still shows the tip.
		if (messageTip != null) {
			if(messageCount==0&&(TextUtils.isEmpty(ACache.get(this).getAsString("ShowNamePoint"))
					&&TextUtils.isEmpty(ACache.get(this).getAsString("ShowAvatarPoint")))){
				messageTip.setVisibility(View.GONE);
			}else{
				messageTip.setVisibility(View.VISIBLE);
			}
		}
		
		if (topicLayout != null) {
			if (black == 1) {
				topicLayout.setVisibility(View.GONE);
			} else {
				topicLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
