/*
 * Renders one text message as a left-aligned row in a smart-adapters list. The bubble background,
 * role badge and avatar long-click handling depend on the optional jsonInfo, while the time, text,
 * avatar and level badge come from the item. Long-pressing the bubble copies the message text, and
 * avatar taps are reported to the adapter as action 2000.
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

public class ItemChatTextOther extends BindableFrameLayout<ItemChatMessagePojo> {

	private TextView time, content, level;
	private TextView identityType;
	private TextView senderDisplayName;
	private ImageView avatar;
	private Context context;
	private View layoutBg;

	public ItemChatTextOther(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_text_left;
	}

	@Override
	public void onViewInflated() {
		avatar=(ImageView)findViewById(R.id.avatar);
		content=(TextView)findViewById(R.id.content);
		senderDisplayName=(TextView)findViewById(R.id.senderDisplayName);
		level = (TextView) findViewById(R.id.level);
		identityType=(TextView)findViewById(R.id.identityType);
		time = (TextView) findViewById(R.id.time);
		layoutBg = (View) findViewById(R.id.layoutBg);
	}

	/**
	 * Unlike the image rows, nothing here is wrapped in a try block, so an exception propagates to
	 * the adapter.
	 */
	@Override
	public void bind(final ItemChatMessagePojo item, JSONObject jsonInfo) {
		// optString yields an empty string when showType is absent, so the equals call cannot
		// fail. Only BOTTOM removes the background (resource 0); any other value restores the left
		// bubble. A null jsonInfo leaves the background as the reused row had it.
		if (jsonInfo!=null) {
			if (jsonInfo.optString("showType").equals("BOTTOM")) {
				layoutBg.setBackgroundResource(0);
			} else {
				layoutBg.setBackgroundResource(R.drawable.message_left_bg);
			}
		}
		if (item.isShowTime) {
			time.setVisibility(View.VISIBLE);
			time.setText(item.sendTime);
		} else {
			time.setVisibility(View.GONE);
		}
		content.setText(item.content);
		senderDisplayName.setText(item.senderDisplayName);
		Glide.with(context)
				.load(Tools.getImageUrl(item.senderAvatar,true)).transform(new GlideCircleTransform(context))
				.placeholder(R.drawable.avatar_user_default).into(avatar);
		// Returning true consumes the long press, so no click follows; the copy uses item.content,
		// captured for this bind.
		layoutBg.setOnLongClickListener(new OnLongClickListener() {
			
				@Override
				public boolean onLongClick(View v) {
					ChatDialogUtils.copy((Activity) context,v,item.content);
					return true;
				}
			});
		
		avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyItemAction(2000);
			}
		});
		// The group owner test wins over identity, and a missing groupOwner reads as 0. With no
		// jsonInfo, only the avatar long-click listener is cleared, and the badge is not reset.
		if (jsonInfo!=null) {
			if (jsonInfo.optLong("groupOwner") == item.senderId) {
				identityType.setText("群主");
				identityType.setVisibility(View.VISIBLE);
			} else if (item.identity == 1) { // 管理员
				identityType.setText("管理员");
				identityType.setVisibility(View.VISIBLE);
			} else if (item.identity == 2) { // 嘉宾身份
				identityType.setText("嘉宾");
				identityType.setVisibility(View.VISIBLE);
			} else {
				identityType.setText("");
				identityType.setVisibility(View.GONE);
			}
		}else {
			avatar.setOnLongClickListener(null);
		}
		// Badge rules: 0 hides it, 1 to 3 show text on red, 4 shows text on yellow, and 5 or any
		// other value shows the icon with empty text.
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
