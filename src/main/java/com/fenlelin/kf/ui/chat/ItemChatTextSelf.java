/*
 * Renders one plain-text chat message in the right-hand layout. The base class inflates the layout
 * named by getLayoutId, onViewInflated caches its child views, and bind then fills them from an
 * ItemChatMessagePojo plus an optional jsonInfo object, so bind must only run after inflation.
 * Long-pressing the bubble hands the text to ChatDialogUtils.copy, and tapping the avatar reports
 * action code 2000 to the adapter. jsonInfo and item.identity pick the role badge, and item.level
 * picks the level badge.
 */
package com.fenlelin.kf.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ChatDialogUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemChatTextSelf extends BindableFrameLayout<ItemChatMessagePojo> {

    private TextView content;
    private TextView senderDisplayName;
    private ImageView avatar;
    private TextView level;
    private TextView identityType;
    private TextView time;
    private View layoutBg;
    /**
     * Kept from the constructor. bind uses it for Glide and casts it to Activity for the copy
     * dialog, so this view must be built with an Activity context or the long press throws a
     * ClassCastException.
     */
    private Context context;

    public ItemChatTextSelf(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_text_right;
    }

    @Override
    public void onViewInflated() {
        // Each id is looked up in R.layout.item_message_text_right; findViewById returns null for
        // an id the layout lacks, and bind would then fail when it calls that view.
        avatar = (ImageView) findViewById(R.id.avatar);
        content = (TextView) findViewById(R.id.content);
        senderDisplayName = (TextView) findViewById(R.id.senderDisplayName);
        level = (TextView) findViewById(R.id.level);
        identityType = (TextView) findViewById(R.id.identityType);
        time = (TextView) findViewById(R.id.time);
        layoutBg = findViewById(R.id.layoutBg);
    }

    @Override
    public void bind(final ItemChatMessagePojo item, JSONObject jsonInfo) {

        // Both branches set visibility explicitly, so a time shown by an earlier bind of this view
        // does not carry over to an item that hides it.
        if(item.isShowTime){
            time.setVisibility(View.VISIBLE);
            time.setText(item.sendTime);
        }else {
            time.setVisibility(View.GONE);
        }

        content.setText(item.content);
        senderDisplayName.setText(item.senderDisplayName);

        // Glide loads the sender avatar asynchronously with a circle crop and shows the default
        // avatar drawable while it loads.
        Glide.with(context).load(Tools.getImageUrl(item.senderAvatar, true)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default).into(avatar);

        layoutBg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                ChatDialogUtils.copy((Activity) context, arg0, item.content);
                return true;
            }
        });

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2000: avatar click action
                ItemChatTextSelf.this.notifyItemAction(2000);
            }
        });

        if (jsonInfo != null) {
            // optLong yields 0 when groupOwner is absent, so the owner badge then shows only for a
            // sender id of 0. The owner check runs first, so an owner whose identity is 1 still
            // gets the owner label.
            if(jsonInfo.optLong("groupOwner") == item.senderId){
                identityType.setText("群主");
                identityType.setVisibility(View.VISIBLE);
            }else if (item.identity == 1) {
                identityType.setText("管理员");
                identityType.setVisibility(View.VISIBLE);
            } else if (item.identity == 2) {
                identityType.setText("嘉宾");
                identityType.setVisibility(View.VISIBLE);
            } else {
                identityType.setText("");
                identityType.setVisibility(View.GONE);
            }
        } else {
            // Without jsonInfo, the identity badge keeps whatever state it had, and only the
            // avatar's long-click listener is removed.
            avatar.setOnLongClickListener(null);
        }

        // Level 0 hides the badge. Levels 1 to 3 show a text label on the red background and 4 on
        // the yellow one. Level 5, and any other value such as 7 or -1, shows level_icon with
        // empty text.
        switch (item.level) {
            case 0:
                level.setVisibility(View.GONE);
                break;
            case 1:
                level.setText("初级");
                level.setBackgroundResource(R.drawable.chat_level_bg_red);
                level.setVisibility(View.VISIBLE);
                break;
            case 2:
                level.setText("中级");
                level.setBackgroundResource(R.drawable.chat_level_bg_red);
                level.setVisibility(View.VISIBLE);
                break;
            case 3:
                level.setText("高级");
                level.setBackgroundResource(R.drawable.chat_level_bg_red);
                level.setVisibility(View.VISIBLE);
                break;
            case 4:
                level.setText("黄金");
                level.setBackgroundResource(R.drawable.chat_level_bg_yellow);
                level.setVisibility(View.VISIBLE);
                break;
            case 5:
                level.setText("");
                level.setBackgroundResource(R.drawable.level_icon);
                level.setVisibility(View.VISIBLE);
                break;
            default:
                level.setText("");
                level.setBackgroundResource(R.drawable.level_icon);
                level.setVisibility(View.VISIBLE);
                break;
        }
    }

}
