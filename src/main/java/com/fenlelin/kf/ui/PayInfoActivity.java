/*
 * Shows the amount passed in the "money" extra and offers three buttons that each copy a fixed
 * text to the clipboard, plus a button that opens a customer-service dialog. onCreate makes this
 * activity the click listener for back, the three copy buttons and call, and onClick dispatches on
 * the view id.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.view.DialogViewCustomerService;

public class PayInfoActivity extends Activity implements View.OnClickListener {

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);
		initWindow("#2c2c30");

		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.copy1).setOnClickListener(this);
		findViewById(R.id.copy2).setOnClickListener(this);
		findViewById(R.id.copy3).setOnClickListener(this);
		findViewById(R.id.call).setOnClickListener(this);
		
		
		// With no extra this is null, and setText then shows an empty field.
		String  money =getIntent().getStringExtra("money");
		
		
		
		moneyText = (TextView) findViewById(R.id.moneyText);
		moneyText.setText(money);
	}



	
	private TextView moneyText;
	/**
	 * Same status-bar tinting as the other screens; nothing happens below API 19.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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
		case R.id.copy1:
			ToastUtils.toast("复制成功", PayInfoActivity.this);
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
			// 将文本内容放到系统剪贴板里。  
			cm.setText("000000000000000"); 
			break;
		case R.id.copy2:
			ToastUtils.toast("复制成功", PayInfoActivity.this);
			ClipboardManager c2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
			// 将文本内容放到系统剪贴板里。  
			c2.setText("Example Bank Sample Branch"); 
			break;
		case R.id.copy3:
			ToastUtils.toast("复制成功", PayInfoActivity.this);
			ClipboardManager c3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
			// 将文本内容放到系统剪贴板里。  
			c3.setText("Example Payee Ltd"); 
			break;
		case R.id.call:
			// A new dialog is built on each tap.
			DialogViewCustomerService dialog = new DialogViewCustomerService(PayInfoActivity.this);
			dialog.show();
			break;
		default:
			break;
		}
	}
	
}
