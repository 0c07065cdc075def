/*
 * Dialog for writing a comment or reply. initView reads showType to pick the hint and to decide
 * whether image attachment is offered, so setInfos has to be called before initView runs;
 * starTopic then sends postId, replyCommentId and the text. The add-image button opens
 * DialogAddImage. Because the constructor registers this dialog with TopicDetailsActivity, the
 * chosen image URL comes back through onImageListening and is kept in imageUrl. After a successful
 * save, a local comment object built from cached user data is passed to the OnReplayListener.
 */
package com.fenlelin.kf.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.misator.dialog_view.BaseDialog;
import com.bumptech.glide.Glide;
import com.share.library.util.ToastUtil;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.TopicDetailsActivity;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.KeyBoardUtils;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogChatView extends BaseDialog implements DialogInterface.OnDismissListener, TopicDetailsActivity.OnImageListening {
	private Activity activity;
	private int postId;
	private int replyCommentId;
	private EditText editText;
	private int showType;
	private ImageView addImg;
	private String imageUrl;

	private OnReplayListener listener;

	public void setOnReplayListener(OnReplayListener listener) {
		this.listener = listener;
	}

	public DialogChatView(Activity activity) {
		super(activity);
		this.activity = activity;
		this.setOnDismissListener(this);
		TopicDetailsActivity.setOnImageListening(this);
	}

	public void setInfos(int postId, int replyCommentId, int showType) {
		this.postId = postId;
		this.replyCommentId = replyCommentId;
		this.showType = showType;
	}

	public int getContentLayoutId() {
		return R.layout.dialog_chat_view;
	}

	public void initView(View root) {
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(editText, activity);
				DialogChatView.this.dismiss();
			}
		});

		root.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String result = editText.getText().toString();
				// Only an empty field gets the toast; TextUtils.isEmpty checks just for null or
				// zero length, so text made only of spaces is sent.
				if (TextUtils.isEmpty(result)) {
					ToastUtil.showToast(activity, "请输入内容！！！", true);
				} else {
					KeyBoardUtils.closeKeybord(editText, activity);
					starTopic(result);
				}
			}
		});
		addImg = (ImageView) root.findViewById(R.id.addImg);
		addImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogAddImage addImage = new DialogAddImage(activity);
				addImage.show();
			}
		});
		editText = (EditText) root.findViewById(R.id.editText);
		// A showType of 0 keeps the add-image button and uses the comment hint. Any other value
		// hides the button and uses the reply hint, and starTopic then leaves out commentImage.
		if (showType == 0) {
			editText.setHint("优质评论将会被优先展示");
		} else {
			addImg.setVisibility(View.GONE);
			editText.setHint("回复评论···");
		}

		KeyBoardUtils.openKeybord(editText, activity);

	}

	private void starTopic(final String content) {
		try {
			JSONObject object = new JSONObject();
			object.put("postId", postId);
			object.put("replyCommentId", replyCommentId);
			// The content is URL-encoded as UTF-8 before sending, so a space becomes "+", while
			// the comment echoed back on success carries the raw text.
			object.put("commentContent", URLEncoder.encode(content, "utf-8"));
			if(showType == 0) {
                // If no image was picked, imageUrl is null, and JSONObject.put with a null value
                // leaves the commentImage key out.
                object.put("commentImage", imageUrl);
            }
			NetUtils.getInstance().HttpPost("SAVECOMMENT_KF", object, true, activity, new NetUtils.HttpPostListener() {

				@Override
				public void onStar() {

				}

				@Override
				public void onSuccess(JSONObject result) {
					// The echo is built, and the dialog dismissed, only when the response is a
					// success and a listener is set; on failure or with no listener the dialog
					// stays open with its text.
					if (Tools.isSuccess(result)) {
						if (listener != null) {
							try {
								JSONObject object = new JSONObject();
								object.put("displayName", ACache.get(activity).getAsString("user_display"));
								object.put("avatar", ACache.get(activity).getAsString("user_avatar"));
								object.put("commentContent", content);
								object.put("zanCount", 0);
								object.put("commentImage", imageUrl);
								// commentId comes from the server response through
								// Tools.getReturnCode. zanCount starts at 0, and createdTime is
								// the device clock in yyyy-MM-dd HH:mm:ss form.
								object.put("commentId", Tools.getReturnCode(result).optString("commentId"));
								SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String date = sDateFormat.format(new Date());
								object.put("createdTime", date);
								listener.onReplayListener(object);
								DialogChatView.this.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				public void onError() {
				}
			});
		} catch (Exception e) {

		}
	}

	public float heightPercent() {
		return 0.4f;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Closing the keyboard on every dismissal covers the back key and the success path as well
		// as taps on the background.
		KeyBoardUtils.closeKeybord(editText, activity);
	}

	public interface OnReplayListener {
		public void onReplayListener(JSONObject obj);
	}

	@Override
	public void onImageListening(String url) {
		// Keeps the URL for the next send and shows its thumbnail in the add-image button, with
		// the default avatar as a placeholder while it loads.
		imageUrl = url;
		Glide.with(activity).load(Tools.getImageUrl(url, true)).placeholder(R.drawable.avatar_user_default).into(addImg);
	}
}
