/*
 * Renders one image message as a left-aligned row in a smart-adapters list. Views are looked up
 * once in onViewInflated, and bind fills them for each ItemChatMessagePojo. The image sits in a
 * square one third of the screen width, and tapping it opens a full-screen Transferee viewer while
 * Glide requests are paused. The optional jsonInfo supplies the group owner id for the role badge,
 * and item.level drives the level badge. Avatar taps are reported to the adapter as action 2000.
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

public class ItemChatImageOther extends BindableFrameLayout<ItemChatMessagePojo> {

    private BubbleImageView image;
    private ImageView avatar;
    private TextView senderDisplayName;
    private LinearLayout layout;
    /**
     * Side of the square image box in pixels, fixed at construction; on a 1080-pixel-wide screen
     * it is 1080 / 3 = 360.
     */
    private int px = 0;
    private TextView level;
    private TextView time;
    private Context context;
    private TextView identityType;

    public ItemChatImageOther(Context context) {
		super(context);
		this.context=context;
		px = DensityUtils.getScreenWidth(context) / 3;
    }

	@Override
	public int getLayoutId() {
		return R.layout.item_message_image_left;
	}

	@Override
	public void onViewInflated() {
		avatar=(ImageView)findViewById(R.id.avatar);
		senderDisplayName=(TextView)findViewById(R.id.senderDisplayName);
		image=(BubbleImageView)findViewById(R.id.image);
		layout=(LinearLayout)findViewById(R.id.layout);
		level = (TextView) findViewById(R.id.level);
		time = (TextView) findViewById(R.id.time);
		identityType=(TextView)findViewById(R.id.identityType);
	}

	/**
	 * All the work runs inside one try block, so an exception at any step leaves the remaining
	 * views as the reused row last had them. Because rows are reused, each view state is set on
	 * every bind rather than only when it differs from the layout default.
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
			// The container height is forced to px on each bind, and the image is loaded as a px
			// by px bubble over the left message background.
			ViewGroup.LayoutParams lpLayoutParams = layout.getLayoutParams();
			lpLayoutParams.height = px;
			layout.setLayoutParams(lpLayoutParams);
			image.load(Tools.getChatImageUrl(item.content,true), R.drawable.message_left_bg,true,px,px);
			senderDisplayName.setText(item.senderDisplayName);
			Glide.with(context)
					.load(Tools.getImageUrl(item.senderAvatar,true)).transform(new GlideCircleTransform(context))
					.placeholder(R.drawable.avatar_user_default).into(avatar);
			image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// The viewer gets the chat image URL built with false, where the row uses
					// true, and the bubble as its origin view. Glide is paused while the viewer
					// shows, then resumed on dismiss, after which this Transferee is destroyed.
					final Transferee transferee = Transferee.getDefault((Activity) context);
					List<String> sourceImageList=new ArrayList<>();
					sourceImageList.add(Tools.getChatImageUrl(item.content,false));//添加图片
					TransferConfig config = TransferConfig.build()
							.setNowThumbnailIndex(0)
							.setSourceImageList(sourceImageList)
							.setMissPlaceHolder(R.drawable.ic_launcher)
							.setOriginImageList(Tools.wrapOriginImageViewList(image))
							.setProgressIndicator(new ProgressPieIndicator())
							.setImageLoader(UniversalImageLoader.with(context))
							.create();

					transferee.apply(config)
							.show(new Transferee.OnTransfereeStateChangeListener() {
								@Override
								public void onShow() {
									Glide.with(context)
											.pauseRequests();
								}

								@Override
								public void onDismiss() {
									Glide.with(context)
											.resumeRequests();
									transferee.destroy();
								}
							});

				}
			});
			// Only the action code is sent; the adapter listener must use the bound item to know
			// whose avatar was tapped.
			avatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				notifyItemAction(2000);
			}
		});
			// The owner check comes first, so an owner whose identity is 1 still shows 群主. optLong
			// returns 0 when the key is absent, which then matches only a senderId of 0. Without
			// jsonInfo, the badge keeps its previous state and only the avatar long-click listener
			// is cleared.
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
			// Levels 1 to 3 use the red background with text and level 4 the yellow one. Level 5
			// and any other value, negatives included, show the icon with empty text. Only 0 hides
			// the badge.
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
	 * Recomputes the same value as px from the current screen width.
	 */
	public int getBitmapWidth() {
		return DensityUtils.getScreenWidth(context) / 3;
	}

}
