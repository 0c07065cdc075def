/*
 * Screen for editing or removing one text block, given its text in "value" and its position in
 * "index". The save button (changeBtn) rejects empty text and otherwise sends an
 * "UPDATE_TOPIC_ITEM" broadcast with itemType "text", type "update", the edited text and the
 * index. The delete button confirms through a dialog and sends the same broadcast with type
 * "delete". Both paths finish the screen, and no activity result is set.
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
import com.fenlelin.kf.view.DialogShowView;

public class TopicEditTextActivity extends Activity implements View.OnClickListener{

	private Intent intent;
 	private EditText updateName;
 	private int index;
 	private String value;
	
 	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_edit_text);
		initWindow("#2c2c30");
		initView();
		init();
	}
	
	private void initView(){
		updateName=(EditText)findViewById(R.id.nameText);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.changeBtn).setOnClickListener(this);
		findViewById(R.id.delBtn).setOnClickListener(this);
	}
	
	private void init(){
		intent=getIntent();
		index=intent.getIntExtra("index",-1);
		// The "value" extra is required: value.length() below throws if the caller omits it.
		value=intent.getStringExtra("value");
		updateName.setText(value);
		// Places the cursor at the end of the existing text.
		updateName.setSelection(value.length());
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
		case R.id.changeBtn:
			String name=updateName.getText().toString();
			// Empty text is rejected with a toast, so an update broadcast never carries an empty
			// value.
			if(TextUtils.isEmpty(name)){
				ToastUtils.toast("请输入内容！！！", this);
			}else{
				Intent intent=new Intent("UPDATE_TOPIC_ITEM");
				intent.putExtra("itemType", "text");
				intent.putExtra("type", "update");
				intent.putExtra("value", updateName.getText().toString());
				intent.putExtra("index", index);
				sendBroadcast(intent);
				finish();
			}
			break;
		case R.id.delBtn:
			final DialogShowView dialogDel=new DialogShowView(this);
			dialogDel.show();
			dialogDel.setTitleShow("确定删除文字？");
			dialogDel.setYesBtn("确定");
			dialogDel.setCancelBtn("取消");
			dialogDel.setListener(new DialogShowView.DialogClickListener() {
				
				@Override
				public void clickListener(int type) {
					// Type 0 only dismisses the dialog; type 1 sends the delete broadcast and
					// closes this screen.
					switch (type) {
					case 0:
						dialogDel.dismiss();
						break;
					case 1:
						dialogDel.dismiss();
						Intent intent=new Intent("UPDATE_TOPIC_ITEM");
						intent.putExtra("itemType", "text");
						intent.putExtra("type", "delete");
						// The delete broadcast carries the text as currently edited, not the
						// original value; the index identifies the block.
						intent.putExtra("value", updateName.getText().toString());
						intent.putExtra("index", index);
						sendBroadcast(intent);
						finish();
						break;

					default:
						break;
					}
				}
			});
			
			break;
		default:
			break;
		}
	}
	
}
