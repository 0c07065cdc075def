/*
 * Adds status-bar tinting to BaseActivity. onCreate runs the parent setup and then tints the bar
 * with the shape_title_bg drawable, and subclasses may call the color overload to repaint it from
 * a parsed color string.
 */
package com.fenlelin.kf.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;

public abstract class BaseSystemBarActivity extends BaseActivity {
	/**
	 * Stays null below KitKat. On KitKat or later, each initWindow call replaces it with a new
	 * manager.
	 */
	private SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			// 设置状态栏背景
			tintManager.setStatusBarTintResource(R.drawable.shape_title_bg);
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		// The string must be in a form Color.parseColor accepts, such as "#2c2c30".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			// 设置状态栏背景色
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

}
