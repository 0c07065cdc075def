/*
 * Edits a single text value (name, phone or address), chosen by the "type" extra and prefilled
 * from the "value" extra. On confirm, a non-empty entry is sent back as a local
 * "EDIT_UPDATE_VALUE" broadcast carrying the same type and the new value, and the screen closes.
 * ApplySettledActivity receives that broadcast and updates the matching field. Nothing is returned
 * through setResult, so the broadcast is the only way the value gets back.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.button_view.CustomButton;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

public class ApplyEditActivity extends Activity implements View.OnClickListener {
	private EditText updateName;
	private CustomButton lenthText;
	private String type;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_edit);
		initWindow("#2c2c30");
		initView();
		init();
	}

	private void initView() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		String value = intent.getStringExtra("value");
		TextView title = (TextView) findViewById(R.id.title);
		updateName = (EditText) findViewById(R.id.nameText);
		lenthText = (CustomButton) findViewById(R.id.lenthText);
		// An unknown type keeps the layout's default title and hint, but the value is still edited
		// and sent back.
		if(type.equals("editName")){
			title.setText("名称");
			updateName.setHint("请输入您的名称");
		}else if(type.equals("editPhone")){
			title.setText("联系方式");
			updateName.setHint("请输入您的联系方式");
		}else if(type.equals("editAddress")){
			title.setText("地址");
			updateName.setHint("请输入您的详细地址");
		}
		updateName.setText(value);
		// Puts the cursor after the prefilled text, for example after all 11 characters of an
		// 11-digit phone number.
		updateName.setSelection(value.length());
		// Passes 30, together with the lenthText counter view, to the shared helper that binds
		// them to the field.
		Tools.bindLenthEditText(updateName, lenthText, 30);
		findViewById(R.id.nextBtn).setOnClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
	}

	private void init() {

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 设置状态栏背景色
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
		case R.id.nextBtn:
			String name = updateName.getText().toString();
			// The same empty-input toast is shown whichever of the three types is being edited.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.toast("请输入名称！！！", this);
			} else {
				Intent intent = new Intent("EDIT_UPDATE_VALUE");
				intent.putExtra("type", type);
				intent.putExtra("value", name);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				finish();
			}
			break;
		}

	}

}
