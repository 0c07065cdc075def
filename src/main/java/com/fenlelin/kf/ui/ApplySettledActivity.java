/*
 * Shows and submits a settlement application made up of avatar, display name, phone, address and
 * region. The launching intent carries JSON whose "admissionInfo" object prefills the fields.
 * Name, phone and address are edited in ApplyEditActivity and come back through the local
 * "EDIT_UPDATE_VALUE" broadcast that myReceiver handles. A new avatar goes through uploadImage,
 * which gets an upload token, and then uploadQiniu, whose success stores the key in avatarUrl.
 * Each onResume re-queries the application to refresh styleShow and videoUrl, and the toggle
 * button posts all fields through savedState.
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
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loading_view.SimpleHUD;
import com.bumptech.glide.Glide;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.QiniuUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogUpdateImageView;
import com.fenlelin.kf.view.GlideCircleTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class ApplySettledActivity extends Activity implements View.OnClickListener {

	private TextView infoText;
	private TextView displayName;
	private TextView phoneValue;
	private TextView addressName;
	private TextView regionName;
	private CityPickerView cityPicker;
	private ImageView avatar;
	/**
	 * Holds the stored avatar key, not a display URL. Tools.getImageUrl turns it into one for
	 * Glide, while savedState sends it unchanged.
	 */
	private String avatarUrl;
	/**
	 * 0 means no style show exists yet. Any other value labels the info row "编辑" and is forwarded
	 * as the "postId" extra when that row is tapped.
	 */
	private int styleShow;
	private String videoUrl;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_settled);
		initWindow("#2c2c30");
		IntentFilter filter = new IntentFilter();
		filter.addAction("EDIT_UPDATE_VALUE");
		// Registered here and released in onDestroy, so values sent back from ApplyEditActivity
		// update this screen for as long as it exists.
		LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
		initView();
		init();
	}

	private void initView() {
		displayName = (TextView) findViewById(R.id.displayName);
		phoneValue = (TextView) findViewById(R.id.phoneValue);
		addressName = (TextView) findViewById(R.id.addressName);
		regionName = (TextView) findViewById(R.id.regionName);
		infoText = (TextView) findViewById(R.id.infoText);
		avatar = (ImageView) findViewById(R.id.avatar);
		findViewById(R.id.displayNameLayout).setOnClickListener(this);
		findViewById(R.id.avatarLayout).setOnClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.toogleBtn).setOnClickListener(this);
		findViewById(R.id.bindPhoneLayout).setOnClickListener(this);
		findViewById(R.id.infoLayout).setOnClickListener(this);
		findViewById(R.id.regionLayout).setOnClickListener(this);
		findViewById(R.id.addressLayout).setOnClickListener(this);
		Intent intent = getIntent();
		String admissionInfo = intent.getStringExtra("admissionInfo");
		JSONObject jsonAdmissionInfo;
		try {
			// The extra is itself a JSON object whose nested "admissionInfo" holds the fields.
			// When that key is null or absent, only the default avatar is shown and the fields
			// stay empty.
			JSONObject object = new JSONObject(admissionInfo);
			if (!object.isNull("admissionInfo")) {
				jsonAdmissionInfo = object.optJSONObject("admissionInfo");
				avatarUrl = jsonAdmissionInfo.optString("avatar");
				String imageUrl = Tools.getImageUrl(avatarUrl, true);
				Glide.with(this).load(imageUrl).transform(new GlideCircleTransform(this)).placeholder(R.drawable.avatar_user_default).into(avatar);
				displayName.setText(jsonAdmissionInfo.optString("nickName"));
				phoneValue.setText(jsonAdmissionInfo.optString("contact"));
				addressName.setText(jsonAdmissionInfo.optString("address"));
				regionName.setText(jsonAdmissionInfo.optString("area"));
				styleShow = jsonAdmissionInfo.optInt("styleShow");
				videoUrl = jsonAdmissionInfo.optString("videoUrl");
				// For example, styleShow 57 puts "编辑" on the info row, while 0 leaves the label
				// untouched.
				if (styleShow != 0) {
					infoText.setText("编辑");
				}
			} else {
				// Loads an empty source, so Glide shows the default avatar placeholder inside the
				// circle transform.
				Glide.with(this).load("").transform(new GlideCircleTransform(this)).placeholder(R.drawable.avatar_user_default).into(avatar);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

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
		case R.id.avatarLayout:
			final DialogUpdateImageView dialog = new DialogUpdateImageView(this);
			dialog.show();
			break;
		case R.id.displayNameLayout:
			// Each of the three edit rows sends its type and current text. ApplyEditActivity
			// echoes the type back so myReceiver knows which field to update.
			Intent intent = new Intent();
			intent.setClass(this, ApplyEditActivity.class);
			intent.putExtra("type", "editName");
			intent.putExtra("value", displayName.getText().toString());
			startActivity(intent);
			break;
		case R.id.regionLayout:
			// Built on the first tap and reused on later taps. Its initial selection is 江苏省, 南京市,
			// 秦淮区.
			if (cityPicker == null) {
				cityPicker = new CityPickerView.Builder(this).textSize(20).titleTextColor("#000000").backgroundPop(0xa0000000)
						.province("江苏省").city("南京市").district("秦淮区").textColor(Color.parseColor("#000000")).provinceCyclic(true).cityCyclic(false)
						.districtCyclic(false).visibleItemsCount(7).itemPadding(10).build();
				cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
					@Override
					public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
						// Joins the three names with single spaces, for example "江苏省 南京市 秦淮区",
						// which savedState later sends as "area".
						regionName.setText(province.getName() + " " + city.getName() + " " + district.getName());
					}

					@Override
					public void onCancel() {

					}
				});
			}
			cityPicker.show();
			break;
		case R.id.addressLayout:
			Intent intentAddress = new Intent();
			intentAddress.setClass(this, ApplyEditActivity.class);
			intentAddress.putExtra("type", "editAddress");
			intentAddress.putExtra("value", addressName.getText().toString());
			startActivity(intentAddress);
			break;
		case R.id.bindPhoneLayout:
			Intent intentPhone = new Intent();
			intentPhone.setClass(this, ApplyEditActivity.class);
			intentPhone.putExtra("type", "editPhone");
			intentPhone.putExtra("value", phoneValue.getText().toString());
			startActivity(intentPhone);
			break;
		case R.id.infoLayout:
			// styleShow comes from the launch extra and is refreshed by searchableInfo on every
			// resume, so this branch follows the latest server reply.
			if (styleShow == 0) {
				Intent intentTopic = new Intent();
				intentTopic.setClass(this, TopicAddActivity.class);
				intentTopic.putExtra("isStyleShow", 1);
				startActivity(intentTopic);
			} else {
				Intent intentShow = new Intent();
				intentShow.setClass(this, TopicDetailsActivity.class);
				// The styleShow number itself is passed as the post id, along with the stored
				// videoUrl.
				intentShow.putExtra("postId", styleShow);
				intentShow.putExtra("videoUrl", videoUrl);
				startActivity(intentShow);
			}
			break;
		case R.id.toogleBtn:
			savedState();
			break;
		}

	}

	/**
	 * Created along with the activity instance, so it already exists when onCreate registers it.
	 * Types other than the three edit types are ignored.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("EDIT_UPDATE_VALUE")) {
				String type = intent.getStringExtra("type");
				String value = intent.getStringExtra("value");
				if (type.equals("editName")) {
					displayName.setText(value);
				} else if (type.equals("editPhone")) {
					phoneValue.setText(value);
				} else if (type.equals("editAddress")) {
					addressName.setText(value);
				}
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick returns without uploading anything.
		if (resultCode == RESULT_OK) {
			if (requestCode == Tools.CHOSSE_PHOTO_CODE) {
				ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
				if (mMediaSelectedList != null) {
					// Each selected item starts its own upload, so whichever upload completes last
					// decides avatarUrl and the avatar shown.
					for (MediaItem mediaItem : mMediaSelectedList) {
						mediaItem.getUriOrigin();
						File file = new File(mediaItem.getPathFromUri(this, mediaItem.getUriOrigin()));
						uploadImage(file, requestCode);
					}
				}
			} else if (requestCode == Tools.TAKE_PHOTO_CODE) {
				// The camera branch reads a fixed file under external storage, so it depends on
				// the capture having written avatar.png there.
				uploadImage(new File(Environment.getExternalStorageDirectory(), "/AppKongfu/image/avatar.png"), requestCode);
			}
		}
	}

	/*
	 * 获取七牛上传凭证（缓存两小时）后上传头像图片
	 */
	private void uploadImage(final File file, final int requestCode) {
		try {
			// The loading HUD shown here is dismissed on a token error, on onError, or when the
			// upload completes.
			SimpleHUD.showLoadingMessage(this, "Loading...", true);
			// A null here means no token is stored, which triggers a fresh token request;
			// otherwise the cached token is used directly.
			String qiniuToken = ACache.get(this).getAsString("qiniuToken");
			if (qiniuToken == null) {
				JSONObject object = new JSONObject();
				object.put("type", "3");
				NetUtils.getInstance().HttpPost("MobileGetQiniuUpToken", object, false, this, new NetUtils.HttpPostListener() {
					@Override
					public void onSuccess(JSONObject result) {
						if (Tools.isSuccess(result)) {
							String uploadToken = Tools.getReturnCode(result).optString("uploadToken");
							// Caches the token for 60 * 60 * 2 = 7200, the two hours named above,
							// before uploading with it.
							ACache.get(ApplySettledActivity.this).put("qiniuToken", uploadToken, 60 * 60 * 2);
							uploadQiniu(uploadToken, file, requestCode);
							ACache.get(ApplySettledActivity.this).put("ShowAvatarPoint", "");
						} else {
							ToastUtils.toast(result.optString("errorMsg"), ApplySettledActivity.this);
							SimpleHUD.dismiss();
						}
					}

					@Override
					public void onStar() {

					}

					@Override
					public void onError() {
						SimpleHUD.dismiss();
					}
				});
			} else {
				uploadQiniu(qiniuToken, file, requestCode);
			}
		} catch (Exception e) {

		}
	}

	private void uploadQiniu(final String qiniuToken, final File file, final int requestCode) {
		try {
			UploadManager uploadManager = QiniuUtils.newUploadManager();
			String data = file.getAbsolutePath();
			// Keys are unique per user and per millisecond. For example, user 42 at time 1234
			// gives "Android_42_qiniu_1234.png".
			String key = "Android_" + ACache.get(this).getAsString("user_id") + "_qiniu_" + System.currentTimeMillis() + ".png";
			Map<String, String> params = new HashMap<String, String>();
			params.put("x:p1", "");
			params.put("x:p2", qiniuToken);
			// Sends the token again as the custom param x:p2 and declares the upload as image/png.
			UploadOptions options = new UploadOptions(params, "image/png", false, null, null);
			uploadManager.put(data, key, qiniuToken, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					if (info.statusCode == 200) {
						// Only the key is kept, so savedState submits the storage key rather than
						// a full URL.
						avatarUrl = key;
						Glide.with(ApplySettledActivity.this).load(Tools.getImageUrl(key, true))
								.transform(new GlideCircleTransform(ApplySettledActivity.this)).placeholder(R.drawable.avatar_user_default).into(avatar);
					} else {
						// a network failure is answered on the upload service's own thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.toast("上传失败，请重试!", ApplySettledActivity.this);
								SimpleHUD.dismiss();
							}
						});
					}
					// Runs after either branch, so the HUD is dismissed whatever the status code.
					SimpleHUD.dismiss();
				}
			}, options);
		} catch (Exception e) {

		}
	}

	private void savedState() {
		// A JSONException is only logged, and the request is still sent with whatever fields were
		// already put.
		JSONObject object = new JSONObject();
		try {
			// avatarUrl stays null when the launch JSON had no admission info and nothing was
			// uploaded. Putting a null value drops the key, so the request then has no avatar.
			object.put("avatar", avatarUrl);
			object.put("nickName", displayName.getText().toString());
			object.put("area", regionName.getText().toString());
			object.put("address", addressName.getText().toString());
			object.put("contact", phoneValue.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetUtils.getInstance().HttpPost("APPLYADMISSION_KF", object, true, this, new NetUtils.HttpPostListener() {
			@Override
			public void onSuccess(JSONObject result) {
				// Success closes the screen; a failure shows the server's errorMsg and keeps the
				// entries for another try.
				if (Tools.isSuccess(result)) {
					ToastUtils.toast("保存成功！！！", ApplySettledActivity.this);
					finish();
				} else {
					ToastUtils.toast(result.optString("errorMsg"), ApplySettledActivity.this);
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

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show, right after onCreate, and again whenever the user comes back,
		// for example from TopicAddActivity or TopicDetailsActivity.
		searchableInfo();
	}

	private void searchableInfo() {
		JSONObject object = new JSONObject();
		NetUtils.getInstance().HttpPost("QUERYMYAPPLYADMISSION_KF", object, false, this, new NetUtils.HttpPostListener() {
			@Override
			public void onStar() {
			}

			@Override
			public void onError() {
			}

			@Override
			public void onSuccess(JSONObject result) {
				if (Tools.isSuccess(result)) {
					// Only styleShow, videoUrl and the info label are refreshed, so the other
					// fields keep what the user entered.
					JSONObject object = Tools.getReturnCode(result);
					if (!object.isNull("admissionInfo")) {
						JSONObject jsonAdmissionInfo = object.optJSONObject("admissionInfo");
						styleShow = jsonAdmissionInfo.optInt("styleShow");
						videoUrl = jsonAdmissionInfo.optString("videoUrl");
						if (infoText != null) {
							if (styleShow != 0) {
								infoText.setText("编辑");
							} else {
								// Clears the label when the server reports no style show, that is,
								// styleShow 0.
								infoText.setText("");
							}
						}
					}
				}
				;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
	}

}
