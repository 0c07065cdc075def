/*
 * Shows and edits the signed-in user's profile: display name, avatar, bound phone and WeChat
 * state, all read from the ACache store. Tapping a row opens the name editor, the login or bind
 * screen, an avatar dialog, or a WeChat auth request. Photo results arriving in onActivityResult
 * go to uploadImage, which takes a Qiniu upload token from the cache or the server, then to
 * uploadQiniu, which uploads the file and reports the new key to the server. A USER_INFO_UPDATE
 * receiver, registered in onCreate and unregistered in onDestroy, refreshes the screen, and this
 * activity sends that broadcast itself after a successful avatar change.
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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loading_view.SimpleHUD;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.app.APPApplication;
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

public class UserInfoActivity extends Activity implements View.OnClickListener
{
	/**
	 * Views filled from cached profile values; onResume and the receiver check them for null
	 * before writing.
	 */
	private TextView displayName, phoneValue, wxValue;

	/**
	 * Marker dot beside the name row, visible only while the cache holds a non-empty ShowNamePoint
	 * value.
	 */
	private View nameTip;

	/**
	 * Marker dot beside the avatar row, driven by ShowAvatarPoint and hidden once an avatar upload
	 * succeeds.
	 */
	private View avatarTip;

	private ImageView avatar;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initWindow("#2c2c30");
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("USER_INFO_UPDATE");
		// The receiver registered here must be matched by the unregister call in onDestroy.
		registerReceiver(myReceiver, myIntentFilter);
		initView();
		// init runs after initView because it writes into the fields that initView assigns.
		init();
	}

	private void initView()
	{

		displayName = (TextView) findViewById(R.id.displayName);
		phoneValue = (TextView) findViewById(R.id.phoneValue);
		wxValue = (TextView) findViewById(R.id.wxValue);
		avatar = (ImageView) findViewById(R.id.avatar);

		findViewById(R.id.displayNameLayout).setOnClickListener(this);
		findViewById(R.id.avatarLayout).setOnClickListener(this);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.toogleBtn).setOnClickListener(this);
		findViewById(R.id.bindPhoneLayout).setOnClickListener(this);
		findViewById(R.id.bindWxLayout).setOnClickListener(this);
		nameTip = findViewById(R.id.nameTip);
		avatarTip = findViewById(R.id.avatarTip);
	}

	private void init()
	{
		// Name and avatar are loaded only here; later changes arrive through the receiver or the
		// upload callback, not through onResume.
		displayName.setText(ACache.get(this).getAsString("user_display"));
		// The avatar is cropped to a circle, and the default drawable shows while the image loads.
		Glide.with(this).load(Tools.getImageUrl(ACache.get(this).getAsString("user_avatar"), true))
				.transform(new GlideCircleTransform(this)).placeholder(R.drawable.avatar_user_default)
				.into(avatar);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color)

	{
		// The translucent status bar and its tint are applied only from KitKat on; older devices
		// keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Phone, tip dots and WeChat state are re-read on every resume, so changes made in the
		// name or bind screens show on return.
		if (phoneValue != null)
		{
			phoneValue.setText(ACache.get(this).getAsString("user_phone"));
		}
		if (nameTip != null)
		{
			if (TextUtils.isEmpty(ACache.get(this).getAsString("ShowNamePoint")))
			{
				nameTip.setVisibility(View.GONE);
			}
			else
			{
				nameTip.setVisibility(View.VISIBLE);
			}
		}

		if (avatarTip != null)
		{
			if (TextUtils.isEmpty(ACache.get(this).getAsString("ShowAvatarPoint")))
			{
				avatarTip.setVisibility(View.GONE);
			}
			else
			{
				avatarTip.setVisibility(View.VISIBLE);
			}
		}

		if (wxValue != null)
		{

			// Any non-empty user_bind value counts as bound; otherwise the label is cleared, and
			// onClick later reads that empty label to decide whether to start WeChat binding.
			if (TextUtils.isEmpty(ACache.get(this).getAsString("user_bind")))
			{
				wxValue.setText("");

			}
			else
			{
				wxValue.setText("已绑定");
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.backLayout:
			onBackPressed();
			break;
		case R.id.avatarLayout:
			// The dialog is the entry point for choosing or taking a photo; its result comes back
			// through onActivityResult.
			DialogUpdateImageView dialog = new DialogUpdateImageView(this);
			dialog.show();
			break;
		case R.id.displayNameLayout:
			intent = new Intent();
			intent.setClass(getApplicationContext(), UserEditNameActivity.class);
			startActivity(intent);
			break;

		case R.id.bindPhoneLayout:
			Intent intentBind = new Intent();
			intentBind.setClass(this, LoginOrBindActivity.class);
			// The same screen serves binding and login, told apart by the type extra.
			intentBind.putExtra("type", "bind");
			startActivity(intentBind);
			break;
		case R.id.toogleBtn:
			Intent intentLogin = new Intent();
			intentLogin.setClass(this, LoginOrBindActivity.class);
			intentLogin.putExtra("type", "login");
			startActivity(intentLogin);
			break;
		case R.id.bindWxLayout:
			// Only an empty WeChat label starts an auth request, so an account already shown as
			// bound is not sent to WeChat again; the request asks for the snsapi_userinfo scope
			// with a fixed state string.
			if (wxValue.getText().toString().length() == 0)
			{
				ToastUtils.toast("正在启动微信", this);
				SendAuth.Req re = new SendAuth.Req();
				re.scope = "snsapi_userinfo";
				re.state = "fenlelin_login_weixin";
				APPApplication.getInstance().getWXApi().sendReq(re);
			}
		default:
			break;
		}
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			// onResume is called first to refresh phone, tip dots and WeChat label from the cache,
			// and the type then picks any extra work. An avatar broadcast, such as the one this
			// activity sends, gets only that refresh.
			if (intent.getAction().equals("USER_INFO_UPDATE"))
			{

				String type = intent.getStringExtra("type");

				String value = intent.getStringExtra("value");

				onResume();

				if (type.equals("name"))
				{
					displayName.setText(value);
				}
				else if (type.equals("bind"))
				{
					if (wxValue != null)
					{
						if (TextUtils.isEmpty(ACache.get(UserInfoActivity.this).getAsString("user_bind")))
						{
							wxValue.setText("");
						}
						else
						{
							wxValue.setText("已绑定");
						}
					}
				}

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results are ignored. A gallery pick may hold several items, and each one is
		// uploaded separately; a camera result is read from a fixed file under external storage.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == Tools.CHOSSE_PHOTO_CODE)
			{
				ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
				if (mMediaSelectedList != null)
				{
					for (MediaItem mediaItem : mMediaSelectedList)
					{
						mediaItem.getUriOrigin();
						File file = new File(mediaItem.getPathFromUri(this, mediaItem.getUriOrigin()));
						uploadImage(file, requestCode);
					}
				}
			}
			else if (requestCode == Tools.TAKE_PHOTO_CODE)
			{
				uploadImage(new File(Environment.getExternalStorageDirectory(), "/AppKongfu/image/avatar.png"),
						requestCode);
			}
		}
	}

	private void uploadImage(final File file, final int requestCode)
	{

		try
		{
			// The loading overlay shown here is dismissed by the error and success callbacks
			// further down.
			SimpleHUD.showLoadingMessage(UserInfoActivity.this, "Loading...", true);

			final String qiniuToken = ACache.get(this).getAsString("qiniuToken");
			// With no cached token, one is requested with type 3. It is stored with 7200 as
			// ACache's save-time argument so later uploads can reuse it, and the upload continues
			// from the success callback.
			if (qiniuToken == null)
			{
				JSONObject object = new JSONObject();
				object.put("type", "3");
				NetUtils.getInstance().HttpPost("MobileGetQiniuUpToken", object, false, this,
						new NetUtils.HttpPostListener()
						{

							@Override
							public void onStar()
							{

							}

							@Override
							public void onSuccess(JSONObject result)
							{
								if (Tools.isSuccess(result))
								{
									JSONObject object = Tools.getReturnCode(result);
									String uploadToken = object.optString("uploadToken");
									ACache.get(UserInfoActivity.this).put("qiniuToken", uploadToken, 7200);
									uploadQiniu(uploadToken, file, requestCode);

								}
								else
								{
									ToastUtils.toast(result.optString("errorMsg"), UserInfoActivity.this);
									SimpleHUD.dismiss();
								}

							}

							@Override
							public void onError()
							{
								SimpleHUD.dismiss();
							}
						});

			}
			else
			{
				uploadQiniu(qiniuToken, file, requestCode);
			}
		}
		catch (Exception e)
		{
		}

	}

	private void uploadQiniu(String qiniutoken, final File file, int requestCode)
	{

		try
		{
			UploadManager uploadManager = QiniuUtils.newUploadManager();
			String data = file.getAbsolutePath();
			// The object key is built from the cached user id and the current millis, e.g. user 42
			// at 123456 gives Android_42_qiniu_123456.png, so repeated uploads get distinct keys.
			final String key = "Android_" + ACache.get(this).getAsString("user_id") + "_qiniu_"
					+ System.currentTimeMillis() + ".png";

			Map<String, String> map = new HashMap<String, String>();
			// Custom x: parameters send an empty p1 and the token as p2 with the upload, which is
			// typed as image/png.
			map.put("x:p1", "");
			map.put("x:p2", qiniutoken);
			UploadOptions uploadOptions = new UploadOptions(map, "image/png", false, null, null);
			uploadManager.put(data, key, qiniutoken, new UpCompletionHandler()
			{

				@Override
				public void complete(final String key, ResponseInfo info, JSONObject response)
				{
					System.out.println("statusCod===" + info.statusCode);
					// A 200 from Qiniu means the file is stored; the key is then posted to
					// MODIFYAVATAR_KF so the server profile points at it.
					if (info.statusCode == 200)
					{
						JSONObject object = new JSONObject();
						try
						{

							object.put("avatar", key);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						NetUtils.getInstance().HttpPost("MODIFYAVATAR_KF", object, false, UserInfoActivity.this,
								new NetUtils.HttpPostListener()
								{

									@Override
									public void onStar()
									{

									}

									@Override
									public void onError()
									{
										SimpleHUD.dismiss();
									}

									@Override
									public void onSuccess(JSONObject result)
									{
										SimpleHUD.dismiss();
										if (Tools.isSuccess(result))
										{
											ToastUtils.toast("上传成功！！！", UserInfoActivity.this);
											System.out.println("key=====" + key);
											// On server success the cache, the tip dot and the
											// avatar view are updated together. The broadcast
											// carries the new key to other listeners, including
											// this activity's own receiver.
											ACache.get(UserInfoActivity.this).put("user_avatar", key);
											ACache.get(UserInfoActivity.this).put("ShowAvatarPoint", "");
											avatarTip.setVisibility(View.GONE);
											Glide.with(UserInfoActivity.this).load(Tools.getImageUrl(key, true))
													.transform(new GlideCircleTransform(UserInfoActivity.this))
													.placeholder(R.drawable.avatar_user_default).into(avatar);

											Intent intent = new Intent("USER_INFO_UPDATE");
											intent.putExtra("type", "avatar");
											intent.putExtra("value", key);
											sendBroadcast(intent);
										}

										else
										{
											ToastUtils.toast(result.optString("errorMsg"), UserInfoActivity.this);
										}

									}
								});

					}
					else
					{
						// a network failure is answered on the upload service's own thread
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								ToastUtils.toast("上传失败，请重试!", UserInfoActivity.this);
								SimpleHUD.dismiss();
							}
						});
					}

				}
			}, uploadOptions);
		}
		catch (Exception e)
		{
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register call in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(myReceiver);
	}

}
