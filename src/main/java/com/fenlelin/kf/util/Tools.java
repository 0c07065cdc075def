/*
 * Static helpers shared across the app: typed view lookup, turning stored media keys into full
 * URLs, sizing an ImageView to a loaded image's aspect ratio, reading status fields from server
 * JSON replies, a live character counter for text fields, package, version and market intents,
 * saving and copying files on external storage, and a tip chosen by the day of the month. The
 * class holds no mutable state of its own. The user id comes from ACache and the keyboard height
 * from SPUtils. Only copyfile does work off the calling thread, and it reports back through a
 * listener.
 */
package com.fenlelin.kf.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.button_view.CustomButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenlelin.kf.tools.InterfaceTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class Tools {
	public static final int TAKE_PHOTO_CODE = 100;
	public static final int CHOSSE_PHOTO_CODE = 200;
	public static final int CHOSSE_VIDEO_CODE = 300;

    public static final int CHOSSE_PHOTO_CODE_TOPIC=400;

    /**
     * The unchecked cast is not checked here; a wrong target type fails with ClassCastException
     * where the caller assigns the result.
     */
    public static <T> T findView(int id, Activity activity) {

		return (T) activity.findViewById(id);
	}

	public static <T> T findView(int id, View view) {
		return (T) view.findViewById(id);
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public static <T> T findView(int id, Context context) {
		return (T) ((Activity) context).findViewById(id);
	}

	/**
	 * @param activity
	 * @return
	 */
	public static File getImageFileName(Activity activity) {
		// 文件存放路径
		File imageFile = new File(Environment.getExternalStorageDirectory(),
				"/APPKF/image/" + "Android_" + getUserId(activity)
						+ "_qiniu_" + System.currentTimeMillis() + ".png");

		return imageFile;
	}

	/**
	 * 当前用户Id
	 * 
	 * @param activity
	 * @return
	 */
	public static long getUserId(Activity activity) {
		// An absent or empty value gives user id 0. A non-numeric stored value makes
		// Long.parseLong throw NumberFormatException.
		String user_id = ACache.get(activity)
				.getAsString("user_id");
		if (TextUtils.isEmpty(user_id)) {
			return 0;
		} else {
			return Long.parseLong(user_id);
		}
	}

	/**
	 * @param imageKey
	 * @param isSmall
	 *            是否取小图
	 * @return
	 */
	public static String getImageUrl(String imageKey, boolean isSmall) {
		String imageUrl = imageKey;
		// An empty or null key gives "". A key that contains "http" is returned unchanged, as is
		// any key without "qiniu". For example, "qiniu_a.png" with isSmall true becomes the host
		// plus key plus "?imageView2/1/w/200/h/200".
		if (TextUtils.isEmpty(imageKey)) {
			imageUrl = "";
		} else if (!imageKey.contains("http")
				&& !imageKey.contains("https")
				&& imageKey.contains("qiniu")) {
			if (isSmall) {
				imageUrl = "http://img.app-host.example/" + imageKey
						+ "?imageView2/1/w/200/h/200";
			} else {
				imageUrl = "http://img.app-host.example/" + imageKey;
			}
		}
		return imageUrl;
	}



    /**
     * Same rules as getImageUrl, but with a different host and a console print of the key.
     */
    public static String getChatImageUrl(String imageKey, boolean isSmall) {
        System.out.println("url="+imageKey);
        String imageUrl = imageKey;
        if (TextUtils.isEmpty(imageKey)) {
            imageUrl = "";
        } else if (!imageKey.contains("http")
                && !imageKey.contains("https")
                && imageKey.contains("qiniu")) {
            if (isSmall) {
                imageUrl = "http://image.app-host.example/" + imageKey
                        + "?imageView2/1/w/200/h/200";
            } else {
                imageUrl = "http://image.app-host.example/" + imageKey;
            }
        }
        return imageUrl;
    }

	@SuppressWarnings("deprecation")
    public static void loadIntoUseFitWidth(Context context, String imageUrl,
			int errorImage, final ImageView imageView) {
		// The listener only adjusts the layout height. Both callbacks return false, so Glide still
		// handles the error or places the drawable itself.
		Glide.with(context).load(imageUrl)
				.dontAnimate()
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target, boolean isFirstResource) {

						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable drawable,
							String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						// 步骤1：获取imageView的实际宽高
						if (imageView != null) {
							ViewGroup.LayoutParams para = imageView.getLayoutParams();
							// This needs the view to be laid out already. If getWidth() is 0, vw
							// is negative or zero and the height shrinks to little more than the
							// padding.
							int vw = imageView.getWidth()
									- imageView.getPaddingLeft()
									- imageView.getPaddingRight();
							// 步骤2：根据图片资源的比例计算宽度和高度
							float scale = (float) vw / drawable.getIntrinsicWidth();
							// Example: width 300 with 10px padding on each side gives vw 280. A
							// 560x400 drawable then gives scale 0.5 and vh 200, and the final
							// height is 200 plus the top and bottom padding.
							int vh = Math.round(drawable.getIntrinsicHeight()
									* scale);
							// 步骤3：修改imageView的界面大小
							para.height = vh + imageView.getPaddingTop()
									+ imageView.getPaddingBottom();
							imageView.setLayoutParams(para);
						}
						return false;
					}

				}).into(imageView);
	}

	public static boolean isSuccess(JSONObject object) {
		// optString returns "" for a missing key, so the result is true only when returnType is
		// exactly "SUCCESS".
		String status = object
				.optString("returnType");
		if (status != null && status.equals("SUCCESS")) {
			return true;
		}
		return false;
	}

	public static JSONObject getReturnCode(JSONObject object) {
		JSONObject jobject = null;
		try {
			String returnCode = object
					.optString("returnCode");
			// The returnCode field holds JSON text. When it is missing it reads as "", which fails
			// to parse, so the method returns null in that case and for any malformed value.
			jobject = new JSONObject(returnCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobject;
	}

	public static void bindLenthEditText(final EditText editText,
			final CustomButton textView, final int maxLength) {
		// The counter shows "current/max", e.g. "12/50". It is set once here and then again on
		// every text change.
		textView.setText(editText.getText().length() + "/" + maxLength);
		if (editText != null && maxLength > 0) {
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String str = s.toString();
					int length = str.length();

					textView.setText(length + "/" + maxLength);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Stores the text as it was before the edit, which afterTextChanged compares
					// with maxLength.
					editText.setTag(s);
				}

				/*editText达到最大长度内容不变*/
				@Override
				public void afterTextChanged(Editable s) {
					int selectionStart = editText.getSelectionStart();
					int selectionEnd = editText.getSelectionEnd();
					/*判断超出最大长度的语句*/
					if (editText.getTag().toString().length() > maxLength) {
						s.delete(selectionStart - 1, selectionEnd);
						editText.setText(s);
						editText.setSelection(maxLength);
					}
				}
			});

		}
	}
    public static String getVoiceUrl(String voiceKey){
        String voiceUrl="";
        // Keys containing "http" pass through unchanged; any other key is prefixed with the host.
        // A null key throws NullPointerException.
        if (voiceKey.contains("http") || voiceKey.contains("https")){
            voiceUrl=voiceKey;
        }else {
            voiceUrl="http://image.app-host.example/"+voiceKey;
        }
        return voiceUrl;
    }
	public static String getSourse(Activity context) {
		String msg = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			// Returns "" if the package lookup fails. If the meta-data entry is missing, getString
			// gives null.
			msg = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;	
	}
	
	
	public static boolean checkAliPayInstalled(Context context) {  
        
        Uri uri = Uri.parse("alipays://platformapi/startApp");  
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
        // True when at least one installed activity can handle this scheme URI. The intent is only
        // resolved, not started.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());  
        return componentName != null;  
    }  
	
	

	// 获取版本号
	public static int getVersionCode(Activity activity) {
		int versionCode = 0;
		try {
			String pkName = activity.getPackageName();
			// Any failure is swallowed, so callers get 0 instead of an exception.
			versionCode = activity.getPackageManager().getPackageInfo(pkName,
					0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	// 获取版本名称
	public static String getVersionName(Activity activity) {
		String versionName = "";
		try {
			String pkName = activity.getPackageName();
			// Any failure is swallowed, so callers get "" instead of an exception.
			versionName = activity.getPackageManager().getPackageInfo(pkName,
					0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * 保存图片到本地
	 * 
	 * @param bmp
	 * @return
	 */
	public static File saveImage(Bitmap bmp) {
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"/AppKongfu/image/");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		// The millisecond timestamp makes the name unique for saves made at different times.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100. If writing fails, the exception is only printed and the File is
			// still returned, possibly empty or missing.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static List<ImageView> wrapOriginImageViewList(ImageView... images) {
		List<ImageView> originImgList = new ArrayList<ImageView>();
		// Keeps the argument order; calling with no arguments gives an empty list.
		for (ImageView image : images)
			originImgList.add(image);
		return originImgList;
	}

	/**
	 * 得到随机的名字
	 * 
	 * @param length
	 *            得到随机名字的长度
	 * @return
	 */
	public static String getRandomName(int length) {
		StringBuffer s = new StringBuffer();
		String lchar = "0123456789";
		Random r = new Random();
		for (int i = 0; i < length; i++) {
			// Each picked digit is removed from lchar, so digits never repeat and length must be
			// at most 10. At 11, lchar is empty and nextInt(0) throws IllegalArgumentException.
			// Example: with length 3, picking index 4 takes '4' and leaves "012356789" for the
			// next pick.
			int num = r.nextInt(lchar.length());
			char c = lchar.charAt(num);
			s.append(c);
			lchar = lchar.replace(lchar.charAt(num) + "", "");
		}
		String result = s.toString();
		return result;
	}

	/**
	 * 复制文件
	 * 
	 * @param fromFile
	 *            源文件
	 * @param toFile
	 *            目标文件
	 * @param rewrite
	 *            如果存在是否覆盖
	 */
	public static void copyfile(final File fromFile, final File toFile,
			Boolean rewrite, final InterfaceTools.CallListener listener) {

		// A missing, non-file or unreadable source returns silently and the listener is never
		// called.
		if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {

			return;
		}

		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		// rewrite is only unboxed when the target exists, so a null rewrite throws then.
		if (toFile.exists() && rewrite) {
			toFile.delete();
		} else if (toFile.exists()) {
			// Without rewrite an existing target is kept and the listener is not called.
			return;
		}
		ThreadUtil thread = new ThreadUtil(new ThreadUtil.ThreadListem() {
			@Override
			public Object runing() {
				// 复制文件
				try {
					// 输入输出流
					FileInputStream fosfrom = new FileInputStream(fromFile);
					FileOutputStream fosto = new FileOutputStream(toFile);

					byte bt[] = new byte[1024];

					// Copies in 1024-byte chunks until read returns -1 at end of file.
					while (true) {
						int c = fosfrom.read(bt);
						if (c > 0) { // 没读完，继续上次读取的位置继续读
							fosto.write(bt, 0, c);
						} else {
							break;
						}
					}
					fosfrom.close();
					fosto.close();
				} catch (FileNotFoundException e) { // 处理FileNotFoundException
					e.printStackTrace();
					return null;
				} catch (IOException e) { // 处理IOException
					e.printStackTrace();
					return null;
				}
				// Success returns a non-null value and any failure returns null; result uses this
				// to decide whether to notify.
				return "";
			}

			@Override
			public void result(Object result) {
				// 复制成功后回调
				if (result != null) {
					listener.finishCall(toFile);
				}
			}
		});
		thread.execute();
	}
	
	public static int getKeyboardHeight(Activity act){
		// 500 is returned when no height has been stored yet.
		return (Integer) SPUtils.get(act, "keyboardHeight", 500);
	}
	
	public static void setKeyboardHeight(Activity act,int hight){
		SPUtils.put(act, "keyboardHeight", hight);
	}
	
	/**
	 * 打开应用商店
	 * @param context
	 * @param packageName
	 */
    public static void openApplicationMarket(Activity context, String packageName){
         try{
              // Any exception, such as no app handling the market: scheme, falls back to a toast
              // and a fixed web page for the app's own package, whatever packageName was passed.
              String marketUrl = "market://details?id=" + packageName;
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(marketUrl));
              context.startActivity(intent);
         }catch(Exception e){
                   e.printStackTrace();
                   ToastUtils.toast("打开应用商店失败",context);	
                   String url="http://sj.qq.com/myapp/detail.htm?apkName=com.fenlelin.kf.android";
                   openLinkBySystem(context, url);
         }
    }
    
    /**
     * 打开系统应用浏览器
     * @param context
     * @param url
     */
    public static void openLinkBySystem(Activity context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// startActivity throws if no app can handle the URL; this method does not catch it.
		context.startActivity(intent);
	}
    
    public static String[] strings={"觉得喜欢，就赞赏吧","如果我瘦了，我想对以前坚持练功夫的胖子说声谢谢","只要一个人还有所追求，他就没有老","生活不会辜负每一个努力的人","不要变成不断将就的自己，变成一个更喜欢的自己","放弃可以找到一万个理由，坚持练功夫只需一个信念","练功夫的过程也许很累，但你最终能收获一具更好的自己","岁月使皮肤起皱，放弃练功夫使灵魂起皱","再不练，就老了","功夫，是练出来的"};
    public static String getTips(){
    	Calendar ca = Calendar.getInstance();
    	//获取：日
    	int day = ca.get(Calendar.DAY_OF_MONTH);
    	if(day==0){
    		return "功夫，是练出来的";
    	}else if (day<=(strings.length)){
    		return strings[day-1];
    	}else if (day<=(strings.length*2)) {
    		return strings[day-strings.length-1];
		}else if (day<=(strings.length*3)) {
    		return strings[day-strings.length*2-1];
		}else {
			return "功夫，是练出来的";
		}
    }
}
