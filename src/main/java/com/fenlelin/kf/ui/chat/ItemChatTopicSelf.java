/*
 * Renders a post card sent by the current user, in the right-hand topic layout. After
 * onViewInflated caches the child views, bind decodes item.content as a JSON object with the
 * post's title, body and image URL and fills the card from it. bind then fills in the sender's
 * name and avatar, plus badges driven by jsonInfo, item.identity and item.level. A tap on the
 * avatar is passed to the adapter as action 2000.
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

public class ItemChatTopicSelf extends BindableFrameLayout<ItemChatMessagePojo> {

    private TextView title, content;
    private TextView senderDisplayName;
    private ImageView avatar, image;
    private TextView level;
    private TextView identityType;
    private TextView time;
    private View layoutBg;
    /**
     * Kept from the constructor; bind needs it for the two Glide loads.
     */
    private Context context;

    public ItemChatTopicSelf(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_topic_right;
    }

    @Override
    public void onViewInflated() {
        avatar = (ImageView) findViewById(R.id.avatar);
        // The image and title views exist only in the topic layouts; the text item views never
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

        // Each branch sets visibility, so the time row reflects only the current item, even when
        // this view was bound before.
        if (item.isShowTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(item.sendTime);
        } else {
            time.setVisibility(View.GONE);
        }

        try {
            // A missing momentTitle, momentContent or momentImageUrl key becomes an empty string
            // through optString, so only content that fails to parse as a JSON object reaches the
            // catch.
            JSONObject object = new JSONObject(item.content);
            title.setText(object.optString("momentTitle"));
            content.setText(object.optString("momentContent"));
            // The post image is circle-cropped and uses the default avatar as its placeholder, the
            // same as the sender avatar.
            Glide.with(context).load(Tools.getImageUrl(object.optString("momentImageUrl"), true)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default).into(image);

            // Registering a listener makes the whole card clickable, although the listener body
            // does nothing.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (JSONException e) {
            // After a parse failure, the title, content and image are not updated, and bind still
            // goes on to set the sender fields.
            e.printStackTrace();
        }

        senderDisplayName.setText(item.senderDisplayName);

        // The sender avatar loads asynchronously into a circle crop, with the default avatar shown
        // until it arrives.
        Glide.with(context).load(Tools.getImageUrl(item.senderAvatar, true)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default).into(avatar);

        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2000: avatar click action
                ItemChatTopicSelf.this.notifyItemAction(2000);
            }
        });

        if (jsonInfo != null) {
            // A missing groupOwner reads as 0, so it matches only a senderId of 0. An owner match
            // outranks identity 1 or 2.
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
            // Without jsonInfo, the role badge is left unchanged, and only the avatar's long-click
            // listener is removed.
            avatar.setOnLongClickListener(null);
        }

        // Level 0 hides the badge. Levels 1 to 3 use the red background and 4 the yellow. Level 5
        // and any unlisted value, for example 8 or -1, show level_icon without text.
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
