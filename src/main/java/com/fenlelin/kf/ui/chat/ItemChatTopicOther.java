/*
 * Renders a post card sent by another user, in the left-hand topic layout. bind decodes
 * item.content as a JSON object holding the post's title, body and image, then fills in the
 * sender's name, avatar, role badge and level badge. onViewInflated must run first so that the
 * cached child views exist. Tapping the avatar reports action 2000 to the adapter through
 * notifyItemAction.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ItemChatTopicOther extends BindableFrameLayout<ItemChatMessagePojo> {

    private TextView title, content;
    private TextView senderDisplayName;
    private ImageView avatar, image;
    private TextView level;
    private TextView identityType;
    private TextView time;
    private View layoutBg;
    /**
     * Kept from the constructor so bind can hand it to Glide for both image loads.
     */
    private Context context;

    public ItemChatTopicOther(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_topic_left;
    }

    @Override
    public void onViewInflated() {
        avatar = (ImageView) findViewById(R.id.avatar);
        // The image and title views exist only in the topic layouts; the text item views do not
        // look them up.
        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        senderDisplayName = (TextView) findViewById(R.id.senderDisplayName);
        level = (TextView) findViewById(R.id.level);
        identityType = (TextView) findViewById(R.id.identityType);
        time = (TextView) findViewById(R.id.time);
        layoutBg = findViewById(R.id.layoutBg);
    }

    @Override
    public void bind(final ItemChatMessagePojo item, JSONObject jsonInfo) {

        // Visibility is set on both branches so that a time shown by an earlier bind of this view
        // does not linger.
        if (item.isShowTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.sendTime);
        } else {
            time.setVisibility(View.GONE);
        }

        try {
            // optString returns an empty string for a missing momentTitle, momentContent or
            // momentImageUrl, so an object with only some of these keys still binds without error.
            JSONObject object = new JSONObject(item.content);
            title.setText(object.optString("momentTitle"));
            content.setText(object.optString("momentContent"));
            // The post image uses the same circle crop and default-avatar placeholder as the
            // sender avatar below.
            Glide.with(context).load(Tools.getImageUrl(object.optString("momentImageUrl"), true)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default).into(image);

            // Attaching a listener makes the whole card clickable; the listener body is empty.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (JSONException e) {
            // On a parse failure the stack trace is printed, and the title, content and image keep
            // their current state while binding continues with the sender fields.
            e.printStackTrace();
        }

        senderDisplayName.setText(item.senderDisplayName);

        // Glide loads the sender avatar asynchronously, circle-cropped, and shows the default
        // avatar while it loads.
        Glide.with(context).load(Tools.getImageUrl(item.senderAvatar, true)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default).into(avatar);

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2000: avatar click action
                ItemChatTopicOther.this.notifyItemAction(2000);
            }
        });

        if (jsonInfo != null) {
            // With groupOwner absent, optLong gives 0, so the owner label appears only if senderId
            // is 0. Otherwise identity 1 and 2 choose the next two labels.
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
                // Clearing the text as well as hiding the badge keeps an earlier label from
                // showing if the badge is made visible again.
                identityType.setText("");
                identityType.setVisibility(View.GONE);
            }
        } else {
            // Without jsonInfo, only the avatar long-click listener is reset, and the role badge
            // is not updated.
            avatar.setOnLongClickListener(null);
        }

        // Level 0 hides the badge; levels 1 to 3 use the red background, and 4 uses the yellow
        // one. Level 5 and any other value, for example 6, fall through to level_icon with empty
        // text.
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
