/*
 * Renders a notice, in the left-hand text layout, that the current user replied to a post. Instead
 * of showing the raw text, bind parses item.content as JSON and wraps its momentTitle in a fixed
 * sentence. As in the other chat item views, onViewInflated caches the child views that bind later
 * fills, and tapping the avatar reports action 2000 to the adapter. jsonInfo controls both the
 * bubble background and the role badge, and bind depends on onViewInflated having run first.
 */
package com.fenlelin.kf.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import org.json.JSONObject;

public class ItemChatTopicMyMessage extends BindableFrameLayout<ItemChatMessagePojo> {

    private TextView content;
    private TextView senderDisplayName;
    private ImageView avatar;
    private TextView level;
    private TextView identityType;
    private TextView time;
    private View layoutBg;
    /**
     * Kept from the constructor so that bind can pass it to Glide for the avatar load.
     */
    private Context context;

    public ItemChatTopicMyMessage(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_text_left;
    }

    @Override
    public void onViewInflated() {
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

        // bind reads jsonInfo twice: here for the bubble background and further down for the role
        // badge.
        if (jsonInfo != null) {
            // Bottom-style items are drawn without the bubble background
            if (jsonInfo.optString("showType").equals("BOTTOM")) {
                // Passing 0 to setBackgroundResource removes the background drawable entirely.
                layoutBg.setBackgroundResource(0);
            } else {
                // Any other showType restores the bubble, which also covers a missing key, because
                // optString returns an empty string for it. A view bound earlier to a BOTTOM item
                // therefore gets its background back.
                layoutBg.setBackgroundResource(R.drawable.message_left_bg);
            }
        }

        if (item.isShowTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.sendTime);
        } else {
            time.setVisibility(View.GONE);
        }

        senderDisplayName.setText(item.senderDisplayName);

        Glide.with(context).load(Tools.getImageUrl(item.senderAvatar, true)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default).into(avatar);

        try {
            // item.content must parse as a JSON object. For example, {"momentTitle":"A"} shows the
            // fixed sentence with A between the 《》 brackets. Content that is not JSON throws here,
            // which skips both the text and the listener, and bind then continues with the
            // remaining fields.
            JSONObject object = new JSONObject(item.content);
            content.setText("我回复了您的帖子《" + object.optString("momentTitle") + "》可点击前往查看");
            // Setting a listener makes the whole item clickable; the listener body itself performs
            // no action.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
        }

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2000: avatar click action
                ItemChatTopicMyMessage.this.notifyItemAction(2000);
            }
        });

        if (jsonInfo != null) {
            // optLong returns 0 for a missing groupOwner, so a sender id of 0 would match. The
            // owner test takes precedence over item.identity 1 and 2.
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
            // When jsonInfo is null, the role badge is left as it was and only the avatar's
            // long-click listener is cleared.
            avatar.setOnLongClickListener(null);
        }

        // Level 0 hides the badge. Levels 1 to 3 use the red background with a text label, and 4
        // uses the yellow one. Level 5 and every unlisted value, for example 9, show level_icon
        // with no text.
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
