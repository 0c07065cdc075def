/*
 * Plays a bundled welcome video as a splash screen and decides how to start up when it ends. With
 * no cached login_info, it registers the device through STARTUP_KF, caches the returned profile
 * and stores a topic date; otherwise it skips registration. Both paths then go through waitToMain
 * to initStup, which logs the login with ADDUSERLOG_KF, sets MainActivity.black from the reply,
 * and opens MainActivity whether that request succeeds or fails.
 */
package com.fenlelin.kf.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.OpenUDID_manager;
import com.fenlelin.kf.util.ThreadUtil;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.CustomVideoView;

import org.json.JSONObject;

public class VideoActivity extends Activity
{

	boolean isFirstIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		initWindow("#00000000");
		CustomVideoView videoview = (CustomVideoView) findViewById(R.id.videoview);
		// the splash video bundled as a raw resource
		videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welcome));
		videoview.start();
		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mediaPlayer)
			{
				// An empty login_info sends the app through device registration. TopicDate is
				// stored from resources on this path whether or not registration succeeds.
				String login_info = ACache.get(VideoActivity.this).getAsString("login_info");
				if (TextUtils.isEmpty(login_info))
				{

					starRegist();
					ACache.get(VideoActivity.this).put("TopicDate",
							getResources().getString(R.string.topic_date));

				}
				else
				{
					waitToMain();
				}
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	private void starRegist()
	{

		try
		{
			JSONObject object = new JSONObject();
			String uuId = "";
			// The device id stays empty when the OpenUDID manager is not initialized, and is sent
			// that way.
			if (OpenUDID_manager.isInitialized())
			{
				uuId = OpenUDID_manager.getOpenUDID();
			}
			object.put("deviceId", uuId);
			object.put("source", Tools.getSourse(this));
			System.out.println("starRegist=" + object.toString());
			NetUtils.getInstance().HttpPost("STARTUP_KF", object, false, this, new NetUtils.HttpPostListener()
			{

				@Override
				public void onStar()
				{
				}

				@Override
				public void onError()
				{
					// A failed registration request still continues to the main screen.
					waitToMain();
				}

				@Override
				public void onSuccess(JSONObject result)
				{
					if (Tools.isSuccess(result))
					{

						// login_info is set only when the server reports success, so a rejected
						// registration is tried again on the next launch.
						ACache.get(VideoActivity.this).put("login_info", "LOGIN");
						JSONObject object = Tools.getReturnCode(result);
						ACache.get(VideoActivity.this).put("user_token", object.optString("token"));
						ACache.get(VideoActivity.this).put("user_display", object.optString("displayName"));
						ACache.get(VideoActivity.this).put("user_avatar", object.optString("avatar"));
						ACache.get(VideoActivity.this).put("user_id", object.optString("userId"));
						ACache.get(VideoActivity.this).put("user_phone", object.optString("mobile"));
						ACache.get(VideoActivity.this).put("user_category", object.optString("category"));
						// The account counts as WeChat-bound only when both unionId and openId are
						// non-empty; user_bind is the key UserInfoActivity checks.
						if (!TextUtils.isEmpty(object.optString("unionId"))
								&& !TextUtils.isEmpty(object.optString("openId")))
						{
							ACache.get(VideoActivity.this).put("user_bind", "USER_BIND");
						}
					}
					// Reached whether or not the server reported success, so a rejected
					// registration does not stall startup.
					waitToMain();
				}
			});
		}
		catch (Exception e)
		{
		}

	}

	private void waitToMain()
	{
		// The task does no work and returns null; initStup is called from its result callback.
		ThreadUtil threadUtil = new ThreadUtil(new ThreadUtil.ThreadListem()
		{

			@Override
			public Object runing()
			{

				return null;

			}

			@Override
			public void result(Object object)
			{
				initStup();
			}
		});
		threadUtil.execute();
	}

	private void initStup()
	{
		try
		{
			JSONObject object = new JSONObject();
			object.put("rule", "LOGIN");
			object.put("deviceType", "1");
			// Reports the push client id and the app version with a fixed LOGIN rule and device
			// type 1.
			object.put("getuiId", PushManager.getInstance().getClientid(this));
			object.put("version", Tools.getVersionName(this));
			NetUtils.getInstance().HttpPost("ADDUSERLOG_KF", object, false, this, new NetUtils.HttpPostListener()
			{

				@Override
				public void onStar()
				{
				}

				@Override
				public void onError()
				{
					Intent intent = new Intent(VideoActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}

				@Override
				public void onSuccess(JSONObject result)
				{

					try
					{
						String returnCode = result.optString("returnCode");
						// returnCode holds JSON text whose black member is parsed to an int, e.g.
						// {"black":"1"} sets MainActivity.black to 1. A missing or non-numeric
						// value is printed, the previous value is kept, and MainActivity still
						// opens.
						JSONObject object = new JSONObject(returnCode);
						MainActivity.black = Integer.parseInt(object.optString("black"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					Intent intent = new Intent(VideoActivity.this, MainActivity.class);
					startActivity(intent);
					finish();

				}
			});
		}
		catch (Exception e)
		{
		}
	}
}
