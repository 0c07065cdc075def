/*
 * Screen for entering a new text block: it reads the "index" extra and, on confirm, returns the
 * entered text and that index to the caller under result code TopicAddActivity.TOPIC_TEXT_ADD,
 * then finishes.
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

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ToastUtils;

public class TopicAddTextActivity extends Activity implements View.OnClickListener{

	/**
	 * The launching intent, reused as the result intent so the caller's own extras come back along
	 * with textValue and index.
	 */
	private Intent intent;
 	private EditText updateName;
 	private int index;
	
 	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_add_text);
		initWindow("#2c2c30");
		initView();
		init();
	}
	
	private void initView(){
		updateName=(EditText)findViewById(R.id.nameText);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.yesLayout).setOnClickListener(this);
	}
	
	private void init(){
		intent=getIntent();
		// Holds -1 when the caller passes no index.
		index=intent.getIntExtra("index",-1);
		System.out.println("index======"+index);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	  public void initWindow(String color) {    	
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)  
	        {  
	            getWindow().addFlags(  
	                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	            SystemBarTintManager tintManager = new SystemBarTintManager(this);  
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
			String name=updateName.getText().toString();
			// Empty input shows a toast and keeps the screen open; nothing is returned.
			if(TextUtils.isEmpty(name)){
				ToastUtils.toast("请输入内容！！！", this);
			}else{
				intent.putExtra("textValue", updateName.getText().toString());
				intent.putExtra("index", index);
				// The result code is TopicAddActivity's constant rather than RESULT_OK, so the
				// caller must match on that value.
				setResult(TopicAddActivity.TOPIC_TEXT_ADD,intent);
				finish();
			}
			break;			
		default:
			break;
		}
	}
	
}
