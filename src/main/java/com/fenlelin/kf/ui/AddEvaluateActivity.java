/*
 * Collects a text review and a star rating for one course post and submits them. onCreate sets the
 * layout, tints the status bar, wires the back and confirm buttons, and then reads the post id
 * from the launching intent. The confirm click checks that the text is not empty before starNet
 * posts it. On a successful reply the activity broadcasts a global intent with action
 * "CourseEvaluateFragment" and closes.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.setting_view.RatingBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import org.json.JSONObject;

public class AddEvaluateActivity extends Activity implements View.OnClickListener {
	private EditText content;
	private RatingBar ratingBar;
	private Intent intent;
	private long postId;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		initWindow("#2c2c30");
		initView();
		init();
	}

	private void initView() {
		content = (EditText) findViewById(R.id.content);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.yesLayout).setOnClickListener(this);
		
	}

	private void init() {
		intent = getIntent();
		// Defaults to 0 when the caller supplied no "coursePostId" extra, and that 0 is then sent
		// unchanged as postId.
		postId = intent.getLongExtra("coursePostId", 0);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		// Below KitKat the window keeps its default status bar. The color string must be in a form
		// Color.parseColor accepts, such as "#2c2c30".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 设置状态栏背景色
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}
	// 发表评论
	private void starNet() {
		try {
			JSONObject object = new JSONObject();
			object.put("postId", postId);
			object.put("content", content.getText().toString());
			object.put("starLevel", ratingBar.getStarCount());
			NetUtils.getInstance().HttpPost("CLASSCOMMENT_KF", object, false,this, new NetUtils.HttpPostListener() {
				@Override
				public void onStar() {
				}
				@Override
				public void onError() {
				}
				@Override
				public void onSuccess(JSONObject result) {
					// A failure reply or onError leaves the screen open and shows no message.
					if(Tools.isSuccess( result)){
						ToastUtils.toast("评价成功",AddEvaluateActivity.this);
						// A plain sendBroadcast reaches only receivers registered globally, not
						// ones registered with LocalBroadcastManager.
						Intent intentTopic = new Intent("CourseEvaluateFragment");
						sendBroadcast(intentTopic);
						finish();
					};
				}
			});
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.yesLayout:
			String comment = content.getText().toString();
			if (TextUtils.isEmpty(comment)) {
				ToastUtils.toast("请输入内容！！！", this);
			} else {
				starNet();
			}
			break;
		}

	}
}
