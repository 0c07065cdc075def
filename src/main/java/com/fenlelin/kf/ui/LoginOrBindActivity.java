/*
 * Collects a phone number and a code and posts them either to log in or to bind the number,
 * choosing the mode from the "type" intent extra that init reads once. onCreate must run initView
 * before init, because init writes into the title and button views that initView looks up. All
 * clicks go through onClick: the code layout posts SENDCODE_KF, and the confirm button calls login
 * or bind. A successful response writes user fields into ACache under user_ keys, which
 * MainActivity later reads, and then this screen finishes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.button_view.CustomButton;
import com.igexin.sdk.PushManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.OpenUDID_manager;
import com.fenlelin.kf.util.PhoneTimeUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogShowView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrBindActivity extends Activity implements View.OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	private Button followBtn;
	private View followLayout;
	private CustomButton yesBtn;
	/**
	 * Mode string from the launching intent. Only "login" and "bind" set a title and label and
	 * trigger an action; any other value keeps the layout defaults, and the confirm button then
	 * does nothing.
	 */
	private String type;
	private TextView title;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_or_bind);
		initWindow("#2c2c30");
		initView();
		// init must come after initView, since it sets text on title and yesBtn, which stay null
		// until initView finds them.
		init();
	}

	private void initView() {

		findViewById(R.id.backLayout).setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		
		yesBtn = (CustomButton) findViewById(R.id.yesBtn);
		yesBtn.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		followBtn = (Button) findViewById(R.id.followBtn);
		followLayout = findViewById(R.id.followLayout);
		// The whole followLayout receives the send-code click, not followBtn itself; both views
		// are later handed to PhoneTimeUtils together.
		followLayout.setOnClickListener(this);
	}
	
	private void init(){
		type=getIntent().getStringExtra("type");
		if(type.equals("login")){
			title.setText("手机号登录");
			yesBtn.setText("登录");
		}else if(type.equals("bind")){
			title.setText("绑定手机号");
			yesBtn.setText("提交");
		}
	}

	/**
	 * Below KitKat the status bar is left as is. From KitKat on, it is made translucent and a tint
	 * view is painted with the parsed color, so the string must be in a form Color.parseColor
	 * accepts, such as "#2c2c30".
	 */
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
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.yesBtn:
			if(type.equals("login")){
				login();
			}else if(type.equals("bind")){
				bind();
			}
			break;
		case R.id.followLayout:
			String phoneValue = phoneEdit.getText().toString();
			// Requesting a code needs only a non-empty phone number; no format check is done here.
			if (TextUtils.isEmpty(phoneValue)) {
				ToastUtils.toast("请输入手机号", this);
			} else {
				sendCode();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both fields must be non-empty before anything is sent. The body carries only mobile and
	 * authCode, without the device and push ids that login adds.
	 */
	private void bind() {
		try {
			final String phoneValue = phoneEdit.getText().toString();
			final String codeValue = codeEdit.getText().toString();
			
			if (TextUtils.isEmpty(phoneValue)) {
				ToastUtils.toast("请输入手机号", this);
			} else if (TextUtils.isEmpty(codeValue)) {
				ToastUtils.toast("请输入验证码", this);
			} else {
				
				JSONObject object = new JSONObject();
				object.put("mobile", phoneValue);
				object.put("authCode", codeValue);
				NetUtils.getInstance().HttpPost("BINDMOBILE_KF", object, true, this, new NetUtils.HttpPostListener() {

					@Override
					public void onSuccess(JSONObject result) {

						if (Tools.isSuccess(result)) {
							Tools.getReturnCode(result);
							// On a successful bind this method caches only user_phone; it writes
							// no token or profile entries.
							ACache.get(LoginOrBindActivity.this).put("user_phone", phoneValue);
							ToastUtils.toast("绑定成功", LoginOrBindActivity.this);
							finish();
						} else {
							// A failure whose returnCode equals this exact text opens a dialog
							// offering to log in with that number. Any other failure just shows
							// returnCode as a toast.
							if (result.optString("returnCode").equals("手机号已被绑定")) {

								final DialogShowView dialog = new DialogShowView(LoginOrBindActivity.this);
								dialog.show();
								dialog.setTitleShow("该手机号已被绑定，是否用该手机号登录");
								dialog.setYesBtn("登录");
								dialog.setCancelBtn("取消");
								dialog.setListener(new DialogShowView.DialogClickListener() {

									@Override
									public void clickListener(int type) {

										switch (type) {
										case 0:
											dialog.dismiss();
											break;
										case 1:
											dialog.dismiss();
											Intent intentBind=new Intent();
											intentBind.setClass(LoginOrBindActivity.this, LoginOrBindActivity.class);
											intentBind.putExtra("type", "login");
											startActivity(intentBind);
											finish();
											break;
										default:
											break;
										}
									}
								});
							} else {
								ToastUtils.toast("" + result.optString("returnCode"), LoginOrBindActivity.this);
							}
						}
					}

					@Override
					public void onStar() {

					}

					@Override
					public void onError() {

					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the login body from the two fields plus deviceId, which stays empty when
	 * OpenUDID_manager is not initialized. It also adds the source from Tools.getSourse and the
	 * push client id from PushManager.
	 */
	private void login() {
		try {
			final String phoneValue = phoneEdit.getText().toString();
			final String codeValue = codeEdit.getText().toString();
			
			if (TextUtils.isEmpty(phoneValue)) {
				ToastUtils.toast("请输入手机号", this);
			} else if (TextUtils.isEmpty(codeValue)) {
				ToastUtils.toast("请输入验证码", this);
			} else {
				String uuId = "";
				if (OpenUDID_manager.isInitialized()) {
					uuId = OpenUDID_manager.getOpenUDID();
				}
				JSONObject object = new JSONObject();
				object.put("mobile", phoneValue);
				object.put("authCode", codeValue);
				object.put("deviceId", uuId);
				object.put("source", Tools.getSourse(this));
				
				String getuiId = PushManager.getInstance().getClientid(this);
				System.out.println("getui===" + getuiId);
				object.put("getuiId", getuiId);

				NetUtils.getInstance().HttpPost("MOBILELOGIN_KF", object, true, this, new NetUtils.HttpPostListener() {

					@Override
					public void onSuccess(JSONObject result) {
						if (Tools.isSuccess(result)) {
							// The payload from Tools.getReturnCode supplies token, displayName,
							// avatar, userId and category for ACache; any missing key is stored as
							// an empty string through optString.
							JSONObject object = Tools.getReturnCode(result);
							ACache.get(LoginOrBindActivity.this).put("user_token", object.optString("token"));
							ACache.get(LoginOrBindActivity.this).put("user_display", object.optString("displayName"));
							ACache.get(LoginOrBindActivity.this).put("user_avatar", object.optString("avatar"));
							ACache.get(LoginOrBindActivity.this).put("user_id", object.optString("userId"));
							ACache.get(LoginOrBindActivity.this).put("user_phone", phoneValue);
							ACache.get(LoginOrBindActivity.this).put("user_category", object.optString("category"));
							
							// The marker is stored only when both unionId and openId are
							// non-empty. For example, a present unionId with an empty openId
							// stores "". Either way, the earlier value is overwritten.
							if(!TextUtils.isEmpty(object.optString("unionId"))&&!TextUtils.isEmpty(object.optString("openId"))){
								ACache.get(LoginOrBindActivity.this).put("user_bind", "USER_BIND");
							}else{
								ACache.get(LoginOrBindActivity.this).put("user_bind", "");
							}

							if(type.equals("login")){
								ToastUtils.toast("登录成功", LoginOrBindActivity.this);
							}else{
								ToastUtils.toast("绑定成功", LoginOrBindActivity.this);
							}
							// MainActivity is started before finish, so leaving this screen lands
							// on the main screen rather than returning here.
							Intent intent = new Intent();
							intent.setClass(LoginOrBindActivity.this, MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							ToastUtils.toast("" + result.optString("returnCode"), LoginOrBindActivity.this);
						}
					}

					@Override
					public void onStar() {

					}

					@Override
					public void onError() {

					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the phone number and deviceId; onClick has already checked that the number is
	 * non-empty.
	 */
	private void sendCode() {
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", phoneEdit.getText().toString());
			String uuId = "";
			if (OpenUDID_manager.isInitialized()) {
				uuId = OpenUDID_manager.getOpenUDID();
			}
			object.put("deviceId", uuId);
			NetUtils.getInstance().HttpPost("SENDCODE_KF", object, true, this, new NetUtils.HttpPostListener() {

				@Override
				public void onSuccess(JSONObject result) {
					if (Tools.isSuccess(result)) {
						Tools.getReturnCode(result);
						// Only a successful send starts the PhoneTimeUtils timer on followBtn and
						// followLayout with the resend label. A failed send leaves both unchanged,
						// so the user can try again at once.
						PhoneTimeUtils utils = new PhoneTimeUtils(followBtn, "重新发送", followLayout);
						utils.RunTimer();
						ToastUtils.toast("发送成功", LoginOrBindActivity.this);
					} else {
						ToastUtils.toast("" + result.optString("returnCode"), LoginOrBindActivity.this);
					}
				}

				@Override
				public void onStar() {

				}

				@Override
				public void onError() {

				}
			});
		} catch (Exception e) {
		}
	}
}
