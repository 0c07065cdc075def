/*
 * Screen for editing one image block of a topic, given its location in "value" and its position in
 * "index". Changing the image goes through the media picker, and onActivityResult then updates
 * value and the preview. Confirming or deleting sends an "UPDATE_TOPIC_ITEM" broadcast with
 * itemType "image", type "update" or "delete", the current value and the index, then finishes the
 * screen. Changes leave only by broadcast; no activity result is set.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogShowView;

import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class TopicEditImageActivity extends Activity implements View.OnClickListener{

	private Intent intent;
	private ImageView image;
	private int index;
	/**
	 * Current image location; it starts as the caller's value and is replaced by each picked
	 * image.
	 */
	private String value;
	
 	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_edit_image);
		initWindow("#2c2c30");
		initView();
		init();
	}
	
	private void initView(){
		image=(ImageView)findViewById(R.id.image);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.yesLayout).setOnClickListener(this);
		findViewById(R.id.changeBtn).setOnClickListener(this);
		findViewById(R.id.delBtn).setOnClickListener(this);
	}
	
	private void init(){
		intent=getIntent();
		index=intent.getIntExtra("index",-1);
		value=intent.getStringExtra("value");
		Tools.loadIntoUseFitWidth(this,value, 0, image);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	  public void initWindow(String color) {    	
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)  
	        {  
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
		case R.id.yesLayout:
			// This local intent shadows the intent field; its value reflects any replacement
			// picked earlier.
			Intent intent=new Intent("UPDATE_TOPIC_ITEM");
			intent.putExtra("itemType", "image");
			intent.putExtra("type", "update");
			intent.putExtra("value", value);
			intent.putExtra("index", index);
			sendBroadcast(intent);
			finish();
			break;
		case R.id.changeBtn:
			MediaOptions.Builder builder = new MediaOptions.Builder();
			// Single selection with no preselected items; the picker receives the block index, and
			// Tools.CHOSSE_PHOTO_CODE identifies its result in onActivityResult.
			MediaOptions options = builder.setIndex(index).canSelectMultiPhoto(false).setMediaListSelected(null)
					.build();
			MediaPickerActivity.open(this, Tools.CHOSSE_PHOTO_CODE, options);
			break;
		case R.id.delBtn:
			final DialogShowView dialog=new DialogShowView(this);
			dialog.show();
			dialog.setTitleShow("确定删除图片？");
			dialog.setYesBtn("确定");
			dialog.setCancelBtn("取消");
			dialog.setListener(new DialogShowView.DialogClickListener() {
				
				@Override
				public void clickListener(int type) {
					// Type 0 only dismisses the dialog; type 1 also sends the delete broadcast and
					// closes this screen.
					switch (type) {
					case 0:
						dialog.dismiss();
						break;
					case 1:
						dialog.dismiss();
						Intent intentDel=new Intent("UPDATE_TOPIC_ITEM");
						intentDel.putExtra("itemType", "image");
						intentDel.putExtra("type", "delete");
						intentDel.putExtra("value", value);
						intentDel.putExtra("index", index);
						sendBroadcast(intentDel);
						finish();
						break;

					default:
						break;
					}
				}
			});
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes are ignored, leaving value unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Tools.CHOSSE_PHOTO_CODE) {
				ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);

				if (mMediaSelectedList != null) {
					// Each selected item overwrites value and reloads the preview, so if several
					// items come back the last one wins.
					for (MediaItem mediaItem : mMediaSelectedList) {
						value=mediaItem.getPathFromUri(this,mediaItem.getUriOrigin());
						Tools.loadIntoUseFitWidth(this,value, 0, image);
					}
				}

			}
		}
	}
	
}
