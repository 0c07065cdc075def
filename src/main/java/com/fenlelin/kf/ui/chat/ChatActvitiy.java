/*
 * Hosts one group chat screen. It reads the group id, owner and name from the launching intent and
 * builds a ChatUtils for that group, keeping its keyboard and other-actions helpers. It then
 * routes picker results and the back key into those helpers. Photos chosen in the media picker are
 * each copied to a new image file before ChatOtherUtils uploads and sends the copy. The back key
 * and the left-click listener both end the chat through KeyboardUtils.finishChat, and onDestroy
 * passes teardown to ChatUtils.
 */
package com.fenlelin.kf.ui.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.tools.InterfaceTools;
import com.fenlelin.kf.ui.MainActivity;
import com.fenlelin.kf.util.Tools;

import java.io.File;
import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class ChatActvitiy extends Activity implements View.OnClickListener{

    private long groupId;
    private Bundle bundle;
    private ChatUtils.KeyboardUtils keyboardUtils;
    private ChatUtils.ChatOtherUtils chatOtherUtils;
    private ChatUtils chatUtils;
    private String groupName;
    private long groupOwner;
    
    /**
     * Takes the same exit path as the back key; keyboardUtils is only assigned at the end of
     * onCreate, so this listener must not fire before that.
     */
    private View.OnClickListener leftCilckListener= new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            keyboardUtils.finishChat();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initWindow("#2c2c30");
        // Clears the static message counter held on MainActivity whenever a chat screen is
        // created.
        MainActivity.messageCount=0;
        // If the intent carries no extras, bundle is null and the first getLong throws; the
        // exception is swallowed, so groupId stays 0 rather than the fallback 3, and groupName
        // stays null.
        try {
            bundle = getIntent().getExtras();
            groupId = bundle.getLong("groupId", 3);
            groupOwner = bundle.getLong("groupOwner", 0l);
            groupName = bundle.getString("groupName");
        } catch (Exception e) {
        }

        // The group id and owner are set before init() runs. The inner helpers are then created on
        // this ChatUtils instance; the dialog and query helpers are built only for what their
        // constructors do, and no reference to them is kept.
        chatUtils=new ChatUtils(this);
        chatUtils.setGroudId(groupId);
        chatUtils.setGroupOwner(groupOwner);
        chatUtils.init();
        keyboardUtils=chatUtils.new KeyboardUtils();
        chatUtils.new AskDialogUtils();
        chatOtherUtils=chatUtils.new ChatOtherUtils();
        chatUtils.new QueryMessageUtils();

    }

    /**
     * On API 19 and above, this makes the status bar translucent and paints a tint view behind it
     * in the given color. Color.parseColor throws IllegalArgumentException for a malformed string.
     * Below API 19 the method does nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWindow(String color) {
        {
//             透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(Color.parseColor(color));// 通知栏所需颜色
                tintManager.setStatusBarTintEnabled(true);
            }
        }
    }

    /**
     * Acts only on RESULT_OK. For each picked item, the file path is resolved from its original
     * URI and the file is copied to a fresh name from Tools.getImageFileName; the copy callback
     * then uploads the copied file. A null selection list sends nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (RESULT_OK == resultCode) {
			if (requestCode == Tools.CHOSSE_PHOTO_CODE) {
    	        ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);

    	        if (mMediaSelectedList != null ) {
					for (MediaItem mediaItem : mMediaSelectedList) {
						File imageFile = new File(mediaItem.getPathFromUri(this,
								mediaItem.getUriOrigin()));
						Tools.copyfile(imageFile, Tools.getImageFileName(this), true,
								new InterfaceTools.CallListener() {
									@Override
									public void finishCall(File imageUri) {
										chatOtherUtils.uploadSourseSendMsg(imageUri);
									}
								});
					}

    				return;
    			}
	        
			}else if (19 == requestCode) {
				// Request code 19 uploads whatever file chatOtherUtils.getImageFile() currently
				// returns.
				chatOtherUtils.uploadSourseSendMsg(chatOtherUtils.getImageFile());
			}
		}
    }
    
    /**
     * Consumes the back key on its down event and leaves through finishChat instead of the default
     * finish; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            keyboardUtils.finishChat();
            return true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatUtils.onDestory();
    }

    @Override
    public void onClick(View v) {
    }

}
