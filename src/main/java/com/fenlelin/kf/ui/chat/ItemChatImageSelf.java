/*
 * Renders one image message sent by the current user as a right-aligned row in a smart-adapters
 * list. Views are found once after inflation, then bind fills them for each ItemChatMessagePojo as
 * rows are reused. The image is shown in a square one third of the screen wide over the right
 * bubble background. Tapping it opens a full-screen Transferee viewer and pauses Glide until the
 * viewer closes. The role badge depends on the group owner id in jsonInfo, and the level badge
 * depends on item.level.
 */
package com.fenlelin.kf.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.filippudak.ProgressPieView.UniversalImageLoader;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.DensityUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.BubbleImageView;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemChatImageSelf extends BindableFrameLayout<ItemChatMessagePojo> {

	private ImageView avatar;
	private TextView senderDisplayName;
	private BubbleImageView image;
	private LinearLayout layout;
	/**
	 * Pixel side of the image square, computed once from the screen width; a 720-pixel-wide screen
	 * gives 240.
	 */
	private int px = 0;
	private TextView level;
	private TextView time;
	private Context context;
	private TextView identityType;

	public ItemChatImageSelf(Context context) {
		super(context);
		this.context = context;
		px = DensityUtils.getScreenWidth(context) / 3;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_image_right;
	}

	@Override
	public void onViewInflated() {
		avatar = (ImageView) findViewById(R.id.avatar);
		senderDisplayName = (TextView) findViewById(R.id.senderDisplayName);
		image = (BubbleImageView) findViewById(R.id.image);
		layout = (LinearLayout) findViewById(R.id.layout);
		level = (TextView) findViewById(R.id.level);
		time = (TextView) findViewById(R.id.time);
		identityType = (TextView) findViewById(R.id.identityType);
	}

	/**
	 * One try block wraps every step, so a failure partway, such as a missing view, silently stops
	 * binding and leaves later views unchanged from the previous item.
	 */
	@Override
	public void bind(final ItemChatMessagePojo item, JSONObject jsonInfo) {
		try {
			if (item.isShowTime) {
				time.setVisibility(View.VISIBLE);
				time.setText(item.sendTime);
			} else {
				time.setVisibility(View.GONE);
			}
			// Height is reapplied on every bind because a reused row may come from another layout
			// state; the thumbnail is then requested at px by px.
			ViewGroup.LayoutParams lpLayoutParams = layout.getLayoutParams();
			lpLayoutParams.height = px;
			layout.setLayoutParams(lpLayoutParams);
			image.load(Tools.getChatImageUrl(item.content, true), R.drawable.message_right_bg, true, px, px);
			senderDisplayName.setText(item.senderDisplayName);
			Glide.with(context).load(Tools.getImageUrl(item.senderAvatar, true))
					.transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default)
					.into(avatar);
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Builds a one-image viewer at index 0, using the URL from getChatImageUrl
					// with false and the bubble view as the animation origin. onShow pauses Glide
					// for this context and onDismiss resumes it, then destroys the Transferee.
					final Transferee transferee = Transferee.getDefault((Activity) context);
					List<String> sourceImageList = new ArrayList<>();
					sourceImageList.add(Tools.getChatImageUrl(item.content, false));// 添加图片
					TransferConfig config = TransferConfig.build().setNowThumbnailIndex(0)
							.setSourceImageList(sourceImageList).setMissPlaceHolder(R.drawable.ic_launcher)
							.setOriginImageList(Tools.wrapOriginImageViewList(image))
							.setProgressIndicator(new ProgressPieIndicator()).setImageLoader(UniversalImageLoader.with(context))
							.create();

					transferee.apply(config).show(new Transferee.OnTransfereeStateChangeListener() {
						@Override
						public void onShow() {
							Glide.with(context).pauseRequests();
						}

						@Override
						public void onDismiss() {
							Glide.with(context).resumeRequests();
							transferee.destroy();
						}
					});

				}
			});
			// Reports action 2000 to the adapter's item listener with no further data.
			avatar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					notifyItemAction(2000);
				}
			});

			// A sender matching the owner id gets 群主 before identity is checked; identity 1 and 2
			// give 管理员 and 嘉宾, and anything else hides the badge. When jsonInfo is null, the badge
			// is left as it was and only the avatar long-click listener is removed.
			if (jsonInfo != null) {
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
			} else {
				avatar.setOnLongClickListener(null);
			}
			// Maps level to the badge: 0 hides it, 1 to 3 use text on red, 4 uses text on yellow,
			// and 5 or any unlisted value shows the level icon with no text.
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
		} catch (Exception e) {
		}

	}
	
	/**
	 * Gives the same width as px, recalculated from the screen at call time.
	 */
	public int getBitmapWidth() {
		return DensityUtils.getScreenWidth(context) / 3;
	}
}
