/*
 * Base for portrait-only activities. Every setContentView call, by layout id or by view, then runs
 * initView, init and loadData in that order, so views found in initView exist before init and
 * loadData run.
 */
package com.fenlelin.kf.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.fragmentmaster.app.MasterActionBarActivity;

public abstract class BaseActivity extends MasterActionBarActivity {
	private Activity mActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
		init();
		loadData();
		
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initView();
		init();
		loadData();
	}

	public abstract void initView();

	public abstract void init();

	public abstract void loadData();
	
	public Activity getContext(){
		return mActivity;
	}
	
	/**
	 * The cast is unchecked, so a wrong T fails with a ClassCastException where the result is
	 * assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findView(int res){
		return (T) findViewById(res);
	}

}
