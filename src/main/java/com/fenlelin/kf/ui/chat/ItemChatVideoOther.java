/*
 * Binds one voice-message row in the left layout: time, a bubble whose width follows clip length,
 * sender name, round avatar, identity badge, unread dot and level tag. onViewInflated must run
 * before bind, which uses the views it finds. Playback is shared through the static
 * MediaPlayUtil.file, the local path of the clip now playing or downloading. bind restarts the
 * animation when a recycled row shows that clip again, and a tap on the bubble either stops it or
 * downloads and plays another one.
 */
package com.fenlelin.kf.ui.chat;

import android.content.Context;
import android.os.Environment;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.czt.mp3recorder.util.MediaPlayUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.DatabaseUtils;
import com.fenlelin.kf.util.ThreadUtil;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.GlideCircleTransform;

import io.nlopez.smartadapters.views.BindableFrameLayout;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class ItemChatVideoOther extends BindableFrameLayout<ItemChatMessagePojo> {
	private Context context;

	public ItemChatVideoOther(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_video_left;
	}

	/**
	 * True only if the path, once canonical, lies under the voice folder on external storage, so a
	 * content value with ".." that climbs out fails. The trailing separator keeps a sibling such
	 * as "voice2" from matching. An IOException gives false, and the tap then does nothing.
	 */
	private static boolean isInVoiceFolder(String path) {
		try {
			String base = new File(Environment.getExternalStorageDirectory(), "AppOrientsecAdviser/voice").getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private ImageView avatar;
	private ImageView imgAnim;
	private TextView seconds, senderDisplayName, level, time, identityType;
	private View layout, point;

	@Override
	public void onViewInflated() {
		avatar = (ImageView) findViewById(R.id.avatar);
		imgAnim = (ImageView) findViewById(R.id.imgAnim);
		seconds = (TextView) findViewById(R.id.seconds);
		senderDisplayName = (TextView) findViewById(R.id.senderDisplayName);
		layout = findViewById(R.id.layout);
		point = findViewById(R.id.point);
		level = (TextView) findViewById(R.id.level);
		time = (TextView) findViewById(R.id.time);
		identityType = (TextView) findViewById(R.id.identityType);
	}

	@Override
	public void bind(final ItemChatMessagePojo item, JSONObject jsonInfo) {
		if (item.isShowTime) {
			time.setVisibility(View.VISIBLE);
			time.setText(item.sendTime);
		} else
			time.setVisibility(View.GONE);

		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// Width grows linearly: with a minimum of 100 and a maximum of 450, a 9-second clip gives
		// 100 + 450 / 90 * 9 = 145. The cast drops any fraction.
		lp.width = (int) (ChatUtils.mMinItemWidth + ChatUtils.mMaxItemWidth / 90f * item.seconds);// 计算view的宽度

		seconds.setText(item.seconds + "s");
		
		senderDisplayName.setText(item.senderDisplayName);

		Glide.with(context).load(Tools.getImageUrl(item.senderAvatar, true)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.avatar_user_default).into(avatar);
		final String voiceUrl = Environment.getExternalStorageDirectory() + "/AppOrientsecAdviser/voice/" + item.content;
		imgAnim.setTag(voiceUrl); // the clip this row shows now
		// The row is being rebound to the clip that plays now, so it restarts the animation and
		// hands its image to MediaPlayUtil with false.
		if (MediaPlayUtil.file.equals(voiceUrl)) {
			imgAnim.setBackgroundResource(R.drawable.anim_voice_loading_other);
			AnimationDrawable animaition = (AnimationDrawable) imgAnim.getBackground(); // 得到背景
			animaition.start();// 执行动画
			MediaPlayUtil.getInstance().setAnimImage(imgAnim, false);
		} else {
			imgAnim.setBackgroundResource(R.drawable.voice_her_item_img3);
		}
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is marked read in memory at once and saved on a background thread. A
				// DbException is only printed.
				item.isRead = true;
				point.setVisibility(View.GONE);
				new ThreadUtil(new ThreadUtil.ThreadListem() {

					@Override
					public Object runing() {
						try {
							DatabaseUtils.getInstance(context).getDB().saveOrUpdate(item);
						} catch (DbException e) {
							e.printStackTrace();
						}
						return "";
					}

					@Override
					public void result(Object result) {
					}
				}).execute();

				// A second tap on the current clip stops it, restores the still icon and clears
				// file, so the next tap starts over.
				if (MediaPlayUtil.file.equals(voiceUrl)) {
					MediaPlayUtil.getInstance().stop();
					imgAnim.setBackgroundResource(R.drawable.voice_her_item_img3);
					MediaPlayUtil.file = "";
				} else if (isInVoiceFolder(voiceUrl)) {
					// file is set before the download starts. A rebind during the download then
					// already animates this row, and a second tap takes the stop branch instead of
					// downloading again.
					MediaPlayUtil.file = voiceUrl;
					HttpUtils httpUtils = new HttpUtils();
					String fileUrl = Tools.getVoiceUrl(item.content);
					httpUtils.download(fileUrl, voiceUrl, new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> arg0) {

							MediaPlayUtil.getInstance().play(voiceUrl);
							// A row recycled meanwhile shows another message: it gets no animation.
							if (voiceUrl.equals(imgAnim.getTag())) {
								MediaPlayUtil.getInstance().setAnimImage(imgAnim, false);
								imgAnim.setBackgroundResource(R.drawable.anim_voice_loading_other);
								AnimationDrawable animaition = (AnimationDrawable) imgAnim.getBackground(); // 得到背景
								animaition.start();// 执行动画
							}
							MediaPlayUtil.getInstance().setEventListener(new MediaPlayUtil.EventListener() {

								@Override
								public void onStop() {
								}
							});
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// The check leaves file alone when another clip was tapped during this
							// download.
							arg0.getExceptionCode();
							// Nothing plays: the clip is no longer current, so the next tap downloads it again.
							if (MediaPlayUtil.file.equals(voiceUrl)) {
								MediaPlayUtil.file = "";
							}
						}
					});
				}
			}
		});

		avatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyItemAction(2000);
			}
		});

		if (jsonInfo != null) {
			// The owner check comes first, so an owner with identity 1 or 2 still shows 群主.
			if (jsonInfo.optLong("groupOwner") == item.senderId) {
				identityType.setText("群主");
				identityType.setVisibility(View.VISIBLE);
			} else if (item.identity == 1) {// 管理员
				identityType.setText("管理员");
				identityType.setVisibility(View.VISIBLE);
			} else if (item.identity == 2) {
				identityType.setText("嘉宾");
				identityType.setVisibility(View.VISIBLE);
			} else {
				identityType.setText("");
				identityType.setVisibility(View.GONE);
			}
			// The current user's own messages never show the dot; others show it until isRead is
			// set.
			if (item.senderId == jsonInfo.optLong("myUserId")) {
				point.setVisibility(View.GONE);
			} else {
				if (item.isRead) {
					point.setVisibility(View.GONE);
				} else {
					point.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Without jsonInfo, no badge and no unread dot are shown.
			identityType.setVisibility(View.GONE);
			point.setVisibility(View.GONE);
			avatar.setOnLongClickListener(null);
		}
		// 0 hides the tag, 1 to 3 share the red background and 4 uses the yellow one. 5 and any
		// other value show only the icon, with the text cleared.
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
