/*
 * Settings screen that shows the app version and offers three actions: going back, opening
 * LoginOrBindActivity in "login" mode, and opening the market page for the app's package. initView
 * wires the three clickable views and finds the version label. init then fills the label, so the
 * two must run in that order.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.Tools;

public class UserAppSettingActivity extends Activity implements View.OnClickListener {

	private TextView versionNameText;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_app_setting);
		initWindow("#2c2c30");
		initView();
		// Runs after initView because it writes into versionNameText.
		init();
	}

	private void initView() {

		findViewById(R.id.appLayout).setOnClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.toogleBtn).setOnClickListener(this);
		versionNameText = (TextView) findViewById(R.id.versionNameText);
	
	}

	private void init() {
		// The label reads "v " followed by whatever Tools.getVersionName returns.
		versionNameText.setText("v " + Tools.getVersionName(this));
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		SystemBarTintManager tintManager;
		// Below KITKAT no translucent status bar or tint is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.toogleBtn:
			Intent intentLogin = new Intent();
			intentLogin.setClass(this, LoginOrBindActivity.class);
			intentLogin.putExtra("type", "login");
			// The login screen is started without finishing this one, so back returns here.
			startActivity(intentLogin);
			break;

		case R.id.appLayout:
			Tools.openApplicationMarket(this, "com.fenlelin.kf.android");
			break;

		default:
			break;
		}
	}

}
