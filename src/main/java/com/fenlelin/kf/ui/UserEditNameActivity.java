/*
 * Lets the user change their display name. The field is prefilled from the ACache key
 * "user_display", and submitting posts it under "MODIFYDISPLAYNAME_KF". On success the new name is
 * cached, the "ShowNamePoint" entry is updated, the keyboard closes, and a "USER_INFO_UPDATE"
 * broadcast of type "name" goes out before the screen finishes. An empty name is rejected before
 * any request is made.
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

import com.android.button_view.CustomButton;
import com.android.loading_view.SimpleHUD;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.KeyBoardUtils;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserEditNameActivity extends Activity implements View.OnClickListener {

	private EditText updateName;
	private CustomButton lenthText;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_name);
		initWindow("#2c2c30");
		initView();
		init();
	}

	private void initView() {
		updateName = (EditText) findViewById(R.id.nameText);
		lenthText = (CustomButton) findViewById(R.id.lenthText);
		String displayName = ACache.get(this).getAsString("user_display");
		updateName.setText(displayName);
		// Puts the cursor at the end of the text; a missing cached name gives position 0.
		updateName.setSelection(displayName == null ? 0 : displayName.length());
		// Binds the field to the lenthText counter with a value of 30.
		Tools.bindLenthEditText(updateName, lenthText, 30);
		
		findViewById(R.id.nextBtn).setOnClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
	}

	private void init() {
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		SystemBarTintManager tintManager;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextBtn:
			final String name = updateName.getText().toString();
			// TextUtils.isEmpty only catches null or zero length, so a name of spaces passes this
			// check.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.toast("请输入昵称！！！",this);
				return;
			}	
			
			// Any exception from building or sending the request is caught and ignored; the screen
			// stays open with no message.
			try {
				JSONObject object = new JSONObject();
				// Only the request value is URL-encoded ("a b" is sent as "a+b"); the cache and
				// the broadcast get the raw name.
				object.put("displayName", URLEncoder.encode(name, "utf-8"));
				NetUtils.getInstance().HttpPost("MODIFYDISPLAYNAME_KF", object, false, this, new NetUtils.HttpPostListener() {

							@Override
							public void onStar() {

							}

							@Override
							public void onSuccess(JSONObject result) {
								// The loading indicator is dismissed on both success and error.
								SimpleHUD.dismiss();
								if (Tools.isSuccess(result)) {
									ToastUtils.toast("修改成功！！！", UserEditNameActivity.this);
									ACache.get(UserEditNameActivity.this).put("user_display", name);
									KeyBoardUtils.closeKeybord(updateName, UserEditNameActivity.this);
									// "ShowNamePoint" is set when the new name contains the given
									// substring and is emptied otherwise.
									if (name.contains("手机用户")) {
										ACache.get(UserEditNameActivity.this).put("ShowNamePoint", "ShowNamePoint");
									} else {
										ACache.get(UserEditNameActivity.this).put("ShowNamePoint", "");
									}
									
									Intent intent = new Intent("USER_INFO_UPDATE");
									intent.putExtra("type", "name");
									intent.putExtra("value", name);
									sendBroadcast(intent);
									finish();
								} else {
									ToastUtils.toast(result.optString("errorMsg"),
											UserEditNameActivity.this);
								}

							}

							@Override
							public void onError() {
								SimpleHUD.dismiss();
							}
						});

			} catch (Exception e) {

			}

			break;
		case R.id.backLayout:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
