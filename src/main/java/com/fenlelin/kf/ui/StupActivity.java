/*
 * Startup screen that registers the device on first launch and then opens MainActivity. onCreate
 * checks the cached "login_info". When it is empty, starRegist posts the device ID and source,
 * saves the returned token and profile fields in ACache, then calls waitToMain; otherwise
 * waitToMain runs at once. waitToMain waits one second before initStup posts a login log entry,
 * and both outcomes of that request start MainActivity and finish this activity.
 */
package com.fenlelin.kf.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import org.json.JSONObject;

public class StupActivity extends Activity {

	private SystemBarTintManager tintManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stup);
		initWindow("#00000000");
		// login_info is written as "LOGIN" only after a successful registration, so a first launch
		// whose registration fails registers again next time.
		String status=ACache.get(this).getAsString("login_info");
		if(TextUtils.isEmpty(status)){
			starRegist();
			// TopicDate is seeded from resources only on the first-launch path.
			ACache.get(this).put("TopicDate", getResources()
					.getString(R.string.topic_date));
		} else {
			waitToMain();
		}
	}

	private void starRegist() {
		try {
			JSONObject object=new JSONObject();
			// If OpenUDID is not initialized, the device ID is sent as an empty string.
			String uuId="";
			if(OpenUDID_manager.isInitialized()){
				uuId=OpenUDID_manager.getOpenUDID();
			}
			object.put("deviceId", uuId);
			object.put("source",Tools.getSourse(this));
			System.out.println("starRegist="+object.toString());
			NetUtils.getInstance().HttpPost("STARTUP_KF", object, false, this, new NetUtils.HttpPostListener() {
				
				@Override
				public void onSuccess(JSONObject result) {
					if(Tools.isSuccess(result)){
						ACache.get(StupActivity.this).put("login_info","LOGIN");
						JSONObject object=Tools.getReturnCode(result);
						ACache.get(StupActivity.this).put("user_token",object.optString("token"));
						ACache.get(StupActivity.this).put("user_display",object.optString("displayName"));
						ACache.get(StupActivity.this).put("user_avatar",object.optString("avatar"));
						ACache.get(StupActivity.this).put("user_id",object.optString("userId"));
						ACache.get(StupActivity.this).put("user_phone",object.optString("mobile"));
						ACache.get(StupActivity.this).put("user_category",object.optString("category"));
						// user_bind is set only when both unionId and openId are non-empty.
						if(!TextUtils.isEmpty(object.optString("unionId"))&&!TextUtils.isEmpty(object.optString("openId"))){
							ACache.get(StupActivity.this).put("user_bind","USER_BIND");
						}
					}
					// This runs after both success and non-success results, and onError does the
					// same, so startup continues whether or not registration worked.
					waitToMain();
				}
				
				@Override
				public void onStar() {
					
				}
				
				@Override
				public void onError() {
					waitToMain();
				}
			});
			
		} catch (Exception e) {
		}
	}

	private void waitToMain() {
		// runing sleeps one second and result then calls initStup, which holds the startup screen
		// for a second before the log request.
		ThreadUtil threadUtil=new ThreadUtil(new ThreadUtil.ThreadListem() {
			
			@Override
			public Object runing() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			public void result(Object object) {
				initStup();
			}
		});
		threadUtil.execute();
	}
	
	private void initStup(){
		try {
			JSONObject obj=new JSONObject();
			obj.put("rule", "LOGIN");
			// The payload marks a login event with deviceType "1", the push client ID from
			// PushManager and the app's version name.
			obj.put("deviceType", "1");
			String getuiId=PushManager.getInstance().getClientid(this);
			System.out.println("getui==="+getuiId);
			obj.put("getuiId",getuiId);
			obj.put("version",Tools.getVersionName(this));
			NetUtils.getInstance().HttpPost("ADDUSERLOG_KF", obj, false, this, new NetUtils.HttpPostListener() {
				
				@Override
				public void onSuccess(JSONObject result) {
					System.out.println("JSONObject==="+result);
					try {
						String returnCode=result.optString("returnCode");
						// The returnCode string is parsed again as JSON; when "black" does not parse
						// as an int, black keeps its value and MainActivity still opens.
						MainActivity.black=Integer.parseInt(new JSONObject(returnCode).optString("black"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Finishing right after starting MainActivity removes the startup screen from
					// the back stack, so Back from the main screen does not return here.
					Intent intent = new Intent(StupActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}
				
				@Override
				public void onStar() {
					
				}
				
				@Override
				public void onError() {
					Intent intent = new Intent(StupActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
			
		} catch (Exception e) {
		}
		
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	  public void initWindow(String color) {  
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)  
	        {
	            // Besides the status bar, this screen also makes the navigation bar translucent.
	            getWindow().addFlags(  
	                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	            getWindow().addFlags(  
	                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
	            tintManager = new SystemBarTintManager(this);  
	            tintManager.setStatusBarTintColor(Color.parseColor(color));  
	            tintManager.setStatusBarTintEnabled(true);  
	        }      
	    } 
}
