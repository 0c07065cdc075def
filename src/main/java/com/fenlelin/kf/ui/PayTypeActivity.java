/*
 * Lets the user choose Alipay or WeChat Pay for a course and starts the payment. initView
 * registers a receiver for two payment broadcasts, reads the "money" and "postId" extras and wires
 * the choice rows and the confirm button. On confirm, starPay posts the course id and pay type to
 * GENALIPAYORDER_KF. For Alipay, the returned order string is paid on a worker thread and the
 * result goes to mHandler. For WeChat, a PayReq is built from the returned JSON, and the reply
 * later comes back as a PAY_RESULT broadcast that the receiver turns into the same handler
 * message. A payment reported with status 9000 ends with a PAY_COURSE_RESULT broadcast, which
 * finishes this activity.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.app.APPApplication;
import com.fenlelin.kf.dto.MoneyDto;
import com.fenlelin.kf.ui.chat.ChatActvitiy;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogPayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayTypeActivity extends Activity implements View.OnClickListener {

	/**
	 * true means Alipay, sent as payType 1; false means WeChat, sent as payType 2. Only the two
	 * choice rows change it, and it is read when confirm is tapped.
	 */
	private boolean isZFBPay = true;
	private ImageView zfbIcon, wxIcon;
	/**
	 * Shown when an order request starts; dismissed on request failure, on a non-success response
	 * or after a final payment result.
	 */
	private DialogPayView dialog;
	private String money;
	private Activity activity;
	/**
	 * Course id from the intent, 0 if the extra is absent, sent as coursePostId.
	 */
	private int postId;
	private TextView moneyText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_type);
		initWindow("#2c2c30");
		initView();
	}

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

	public void initView() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("PAY_COURSE_RESULT");
		filter.addAction("PAY_RESULT");
		// Registered here and unregistered in onDestroy, so broadcasts are handled only while this
		// activity exists.
		registerReceiver(myReceiver, filter);

		dialog = new DialogPayView(PayTypeActivity.this);
		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		postId = intent.getIntExtra("postId", 0);
		List<MoneyDto> mixedList = new ArrayList<MoneyDto>();
		mixedList.add(new MoneyDto("0.99元"));
		mixedList.add(new MoneyDto("4.99元"));
		mixedList.add(new MoneyDto("9.99元"));
		mixedList.add(new MoneyDto("19.99元"));
		zfbIcon = (ImageView) findViewById(R.id.zfbIcon);
		wxIcon = (ImageView) findViewById(R.id.wxIcon);
		findViewById(R.id.payZFBLayout).setOnClickListener(this);
		findViewById(R.id.payWXLayout).setOnClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.yesLayout).setOnClickListener(this);

		findViewById(R.id.yesBtn).setOnClickListener(this);
		
		
		moneyText = (TextView) findViewById(R.id.moneyText);
		moneyText.setText(money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.yesBtn:
			// When Tools.checkAliPayInstalled returns false, either choice opens PayInfoActivity
			// with the same amount instead of starting a payment.
			if (isZFBPay) {
				if(Tools.checkAliPayInstalled(PayTypeActivity.this)){
					starPay(true);
				}else{
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), PayInfoActivity.class);
					intent.putExtra("money", money);
					startActivity(intent);
				}
				
			} else {
				if(Tools.checkAliPayInstalled(PayTypeActivity.this)){
					starPay(false);
				}else{
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), PayInfoActivity.class);
					intent.putExtra("money", money);
					startActivity(intent);
				}
			}
			break;
		case R.id.yesLayout:
			// Opens the chat screen.
			Intent intentKF = new Intent();
			intentKF.setClass(PayTypeActivity.this, ChatActvitiy.class);
			startActivity(intentKF);
			break;
		case R.id.payZFBLayout:
			isZFBPay = true;
			toogleIcon();
			break;
		case R.id.payWXLayout:
			isZFBPay = false;
			toogleIcon();
			break;
		default:
			break;
		}

	}

	/**
	 * Puts the checked drawable on the selected method and the unchecked one on the other; it runs
	 * after each change of isZFBPay.
	 */
	private void toogleIcon() {
		if (isZFBPay) {
			zfbIcon.setBackgroundResource(R.drawable.check_pay_icon);
			wxIcon.setBackgroundResource(R.drawable.check_pay_icon_un);
		} else {
			zfbIcon.setBackgroundResource(R.drawable.check_pay_icon_un);
			wxIcon.setBackgroundResource(R.drawable.check_pay_icon);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is guarded.
		try {
			unregisterReceiver(myReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付广播 接收器
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// PAY_COURSE_RESULT's isSuccess extra is not read; that broadcast always finishes the
			// activity. WeChat Pay's reply (PAY_RESULT from WXPayEntryActivity) takes the Alipay
			// result path by its isSuccess, which sends PAY_COURSE_RESULT when paid.
			if (intent.getAction().equals("PAY_COURSE_RESULT")) {
				finish();
			} else if (intent.getAction().equals("PAY_RESULT")) {
				// Builds a string in the form PayResult parses. A true isSuccess becomes status
				// 9000 and anything else 4000, which mHandler then treats exactly like an Alipay
				// result.
				mHandler.obtainMessage(1, "resultStatus={" + (intent.getBooleanExtra("isSuccess", false) ? "9000" : "4000") + "}").sendToTarget();
			}
		}
	};

	/**
	 * The parameter shadows the field of the same name. deviceType is always sent as 1.
	 */
	private void starPay(final boolean isZFBPay) {
		try {
			final JSONObject object = new JSONObject();

			object.put("coursePostId", postId);
			object.put("payType", isZFBPay ? 1 : 2);
			// 设备类型
			object.put("deviceType", 1);
			System.out.println("object===" + object);
			
			
			

			NetUtils.getInstance().HttpPost("GENALIPAYORDER_KF", object, true,
					this, new NetUtils.HttpPostListener() {

						@Override
						public void onStar() {
							// The dialog opens when the request starts. mHandler dismisses it
							// after a payment result other than "8000"; a failed request does too.
							dialog.show();
						}

						@Override
						public void onError() {
							dialog.dismiss();
						}

						@Override
						public void onSuccess(JSONObject result) {
							if (Tools.isSuccess(result)) {
								System.out.println("returnCode==" + result);
								System.out.println("returnCode=="
										+ result.optString("returnCode"));
								// returnCode carries the order. For Alipay it is passed straight
								// to PayTask; for WeChat it is JSON text with appid, partnerid,
								// prepayid, noncestr, timestamp, package and sign.
								final String payInfo = result
										.optString("returnCode");

								if (isZFBPay) {

									// PayTask.pay blocks until the Alipay flow ends, so it runs on
									// a new thread. Its result string reaches the UI thread as
									// message 1 on mHandler.
									Runnable payRunnable = new Runnable() {

										@Override
										public void run() {
											PayTask alipay = new PayTask(
													PayTypeActivity.this);
											String result = alipay.pay(payInfo,
													true);
											Message msg = new Message();
											msg.what = 1;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									};

									Thread payThread = new Thread(payRunnable);
									payThread.start();
								} else {

									try {
										// getString throws for any missing key, and the empty
										// catch then skips sending the request.
										JSONObject json = new JSONObject(result.optString("returnCode"));
										PayReq req = new PayReq();
										req.appId = json.getString("appid");
										req.partnerId = json.getString("partnerid");
										req.prepayId = json.getString("prepayid");
										req.nonceStr = json.getString("noncestr");
										req.timeStamp = json.getString("timestamp");
										req.packageValue = json.getString("package");
										req.sign = json.getString("sign");
										req.extData = "app data";
										APPApplication.getInstance().getWXApi().sendReq(req);
									} catch (Exception e) {
									}

								}

							} else {
								dialog.dismiss();
							}
						}
					});
		} catch (Exception e) {
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(getApplicationContext(), "支付成功",
							Toast.LENGTH_LONG).show();
					// The dialog stays up for two more seconds. Then PAY_COURSE_RESULT is sent
					// within this package, and myReceiver finishes the activity on receiving it.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.setAction("PAY_COURSE_RESULT");
							intent.setPackage(getPackageName());
							intent.putExtra("isSuccess", true);
							sendBroadcast(intent);
						}
					}, 2000);

				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(getApplicationContext(), "支付结果确认中",
							Toast.LENGTH_LONG).show();
				} else {
					// Any other status, such as the 4000 built for a failed WeChat payment,
					// reports failure and closes the dialog.
					Toast.makeText(getApplicationContext(), "支付失败",
							Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
				System.out.println("payResult=" + payResult.toString());
				break;
			}
			default:
				break;
			}
		}
	};
}
