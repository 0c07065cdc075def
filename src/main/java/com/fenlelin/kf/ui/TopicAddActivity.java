/*
 * Builds and publishes a post made of a title, at most one video and an ordered list of text and
 * image blocks shown in an expandable list. Blocks are added through editor activities and a media
 * picker, and a broadcast receiver applies edits and deletions sent back by the per-block editors.
 * A chosen video is transcoded, then uploaded to Qiniu storage with a server-issued token.
 * Publishing first uploads any local images and the video cover, and only when every one of them
 * has succeeded sends the post JSON to the server. The flags isAddVideo, videoIsUpload,
 * videoIsUploading and isCancelled are shared by all these callbacks and decide what the header
 * shows and whether publishing may go ahead.
 */
package com.fenlelin.kf.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.adapter_library.BaseAdapterHelper;
import com.android.adapter_library.DoubleAdapter;
import com.android.adapter_library.MultiItemTypeSupportC;
import com.android.adapter_library.MultiItemTypeSupportG;
import com.android.loading_view.SimpleHUD;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.roryhool.commonvideolibrary.Resolution;
import com.roryhool.commonvideolibrary.SamplerClip;
import com.roryhool.commonvideolibrary.VideoResampler;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.AddTopicDto;
import com.fenlelin.kf.tools.Interactions;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.FileSizeUtil;
import com.fenlelin.kf.util.KeyBoardUtils;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.QiniuUtils;
import com.fenlelin.kf.util.ThreadUtil;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.CustomProgressDialog;
import com.fenlelin.kf.view.DialogShowView;
import com.fenlelin.kf.view.TopicSwich;
import com.superplayer.library.SuperPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class TopicAddActivity extends Activity implements View.OnClickListener {

	/**
	 * Each group is one content block: type 0 is text, 1 is an image and 2 is a cover. Each group
	 * has exactly one child, which carries the same DTO and draws the insert switch under that
	 * block.
	 */
	protected DoubleAdapter<AddTopicDto, AddTopicDto> adapter;
	protected ExpandableListView expandableListView;
	/**
	 * Read from the edit JSON in init; a nonzero value is sent back in sendTopic so the existing
	 * post is updated rather than a new one created.
	 */
	private long postId;
	/**
	 * Taken from the launching intent and sent with the post only when nonzero.
	 */
	private int coursePostId;
	private int isStyleShow;
	private EditText topicTitle;
	private View itemHeandImage, itemHeandVideo, itemHeandText;
	private ImageView topicImage;
	/**
	 * Holds the local cover path until the cover is uploaded, and a remote URL afterwards;
	 * upload() tells the two apart by checking for "http".
	 */
	private String topicImagePath;
	private View playView;
	private View updateVideo;
	private View videoLayout;
	private View videoUploadLayout, videoView;
	/**
	 * True while the post has a video; it hides every "add video" button and shows the video
	 * header.
	 */
	private boolean isAddVideo;
	private ProgressBar progressView;
	private TextView videoIndex, videoBegin, videoUploadInfo;
	private CustomProgressDialog mProcessingDialog;
	private static final int GROUP_VIEW_TYPE0 = 0;
	private static final int GROUP_VIEW_TYPE1 = 1;
	private static final int CHILD_VIEW_TYPE0 = 0;
	private TopicSwich topicSwitch;
	private boolean isShowShareDialog;
	private View itemInfo;
	private SuperPlayer player;
	/**
	 * Used as the request code when starting the text editor; onActivityResult matches it against
	 * the result code.
	 */
	public static final int TOPIC_TEXT_ADD = 10000;
	/**
	 * Polled by the UpCancellationSignal of the video upload, so setting it true stops a running
	 * upload; onDestroy also sets it.
	 */
	private boolean isCancelled;
	/**
	 * True once the video is on the server; publishing is blocked while isAddVideo is true and
	 * this is false.
	 */
	private boolean videoIsUpload;
	private boolean videoIsUploading;
	/**
	 * Holds the remote video URL after upload or when editing, and is what the player and the
	 * video editor receive.
	 */
	private String outputVideoPath;
	private String persistentId;
	/**
	 * Size of the chosen video in bytes, used to turn upload progress into a byte count.
	 */
	private long fileSize = 0;
	private String videoSize;
	private int imageCount = 0;// 需要上传的图片数量
	private int imageUploadCount = 0;// 实际上传的图片数量
	/**
	 * Cover block of type 2, uploaded together with the images; its value is replaced by the cover
	 * URL once uploaded.
	 */
	private AddTopicDto videoDto = new AddTopicDto();
	private PLShortVideoTranscoder mShortVideoTranscoder;
	/**
	 * Local path of the picked video; the transcoder callback replaces it with the transcoded
	 * file, and the upload reads it.
	 */
	private String chooseVideoPath;
	/**
	 * Bitrate steps; only index 2 (1,000,000) is used, as the target bitrate for transcoding.
	 */
	public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = { 500 * 1000,
			800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000,
			2500 * 1000, 4000 * 1000, 8000 * 1000 };
	/**
	 * Handles UPDATE_TOPIC_ITEM broadcasts from the block and video editors: "itemType" picks
	 * video or list block, "type" is update or delete, and "index" addresses the adapter group.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String itemType = intent.getStringExtra("itemType");
			String type = intent.getStringExtra("type");
			String value = intent.getStringExtra("value");
			int index = intent.getIntExtra("index", 0);
			// The video branch changes only the header video state, never the adapter list.
			if (itemType.equals("video")) {
				if (type.equals("update")) {
					String videoPath = value;
					topicImagePath = intent.getStringExtra("videoCover");
					Glide.with(TopicAddActivity.this)
							.load(new File(topicImagePath))
							.dontAnimate()
							.into(topicImage);
					// Receiving the already-uploaded path back means only the cover changed, so no
					// re-upload is prepared.
					if (videoPath.equals(outputVideoPath)) {

					} else {
						// A different path is treated as a new local video: it must be uploaded
						// again before the post can be sent.
						isAddVideo = true;
						videoIsUpload = false;
						chooseVideoPath = videoPath;
						chooseVideo();
					}
				} else if (type.equals("delete")) {
					isAddVideo = false;
				}
			} else {
				if (type.equals("update")) {
					// The index is the group position the editor received when it was opened from
					// convertG.
					AddTopicDto dto = adapter.getGroup(index);
					dto.setValue(value);
					adapter.notifyDataSetChanged();
				} else if (type.equals("delete")) {
					adapter.remove(index);
				}
			}
			// Runs for every broadcast so that the empty hint, the switch and the video buttons
			// follow the new state.
			reflashList();
		}
	};
	/**
	 * Created on the main thread, so transcoder callbacks post here to run the size check and UI
	 * work on that thread; the message's what value is not read.
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				// Transcoded files of 62914560 bytes or more are rejected with a toast and the
				// video state is left unchanged.
				if (FileSizeUtil.getFileSize(new File(chooseVideoPath)) >= 62914560) {
					ToastUtils.toast("\u89c6\u9891\u6587\u4ef6\u5927\u4e8e60\u5146\uff0c\u8bf7\u5148\u538b\u7f29\u4e0a\u4f20", TopicAddActivity.this);
				} else {
					isAddVideo = true;
					videoIsUpload = false;
					// The cover frame is extracted in the background; chooseVideo and reflashList
					// run right away, so topicImagePath is set only later, when result arrives.
					new ThreadUtil(new ThreadUtil.ThreadListem() {

						@Override
						public Object runing() {
							MediaMetadataRetriever media = new MediaMetadataRetriever();
							media.setDataSource(chooseVideoPath);
							// The frame grabbed without a time argument becomes the cover image,
							// saved to a file by Tools.saveImage.
							Bitmap bitmap = media.getFrameAtTime();
							try {
								media.release();
							} catch (Exception e) {
								e.printStackTrace();
							}
							return Tools.saveImage(bitmap);
						}

						@Override
						public void result(Object result) {
							// The runing result is expected to be the File returned by
							// Tools.saveImage.
							topicImagePath = ((File) result).getPath();
						}
					}).execute();
					// 选择视频完成，准备上传
					chooseVideo();
					// 改变状态
					reflashList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * Sets up the header player with its controls always hidden; playback starts only through
	 * playView, and the cover and play button are shown again on completion so the video can be
	 * replayed.
	 */
	private void initPlayer() {
		player = (SuperPlayer) videoLayout.findViewById(R.id.view_super_player);
		player.setLive(false).setNetChangeListener(true)
				.setScaleType("fillParent")
				.setAlwaysHideControl()
				// 控制条一直隐藏
				.setPlayerWH(0, player.getMeasuredHeight())
				.onPrepared(new SuperPlayer.OnPreparedListener() {

					@Override
					public void onPrepared() {
					}
				}).onComplete(new Runnable() {

					@Override
					public void run() {
						topicImage.setVisibility(View.VISIBLE);
						playView.setVisibility(View.VISIBLE);
					}
				}).onInfo(new SuperPlayer.OnInfoListener() {
					// 缓冲的回调
					@Override
					public void onInfo(int what, int percent) {
					}
				}).onError(new SuperPlayer.OnErrorListener() {
					@Override
					public void onError(int what, int extra) {

					}
				});
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before init, because init fills the title, video views and adapter
		// that initView creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_add);
		initWindow("#2c2c30");

		initView();
		init();
	}

	private void init() {
		// An intent carrying "topicJsonDate" opens an existing post for editing; without it the
		// screen starts empty as a new post.
		Intent intent = getIntent();
		String topicJsonDate = intent.getStringExtra("topicJsonDate");
		coursePostId = intent.getIntExtra("coursePostId", 0);
		isStyleShow = intent.getIntExtra("isStyleShow", 0);
		if (topicJsonDate != null) {
			isShowShareDialog = false;
			try {
				JSONObject jsonObject = new JSONObject(topicJsonDate);
				postId = jsonObject.optLong("postId");
				// Title and postContent are URL-decoded here, matching the URLEncoder calls in
				// sendTopic.
				topicTitle.setText(URLDecoder.decode(jsonObject.optString("title"), "UTF-8"));
				String videoUrl = jsonObject.optString("videoUrl");
				// With no video URL the post is treated as having no video; otherwise the video
				// counts as already uploaded and the upload layout is skipped.
				if (TextUtils.isEmpty(videoUrl)) {
					isAddVideo = false;
				} else {
					isAddVideo = true;
					videoIsUpload = true;
					outputVideoPath = videoUrl;
					videoView.setVisibility(View.VISIBLE);
					videoUploadLayout.setVisibility(View.GONE);
					topicImagePath = jsonObject.optString("cover");
					Glide.with(this)
							.load(Tools.getImageUrl(topicImagePath, false))
							.dontAnimate()
							.into(topicImage);
				}
				String postContent = URLDecoder.decode(jsonObject.optString("postContent"), "UTF-8");
				// postContent must decode to a JSON array of {type, value} objects, one per block
				// in display order.
				JSONArray jsonArray = new JSONArray(postContent);
				List<AddTopicDto> date = new ArrayList<AddTopicDto>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					AddTopicDto dto = new AddTopicDto();
					dto.setType(object.optInt("type"));
						dto.setValue(object.optString("value"));
				
					date.add(dto);
				}
				// Blocks are added only when at least one was parsed, so an empty array leaves the
				// list untouched.
				if (date.size() != 0) {
					adapter.addAll(date);
				}
			} catch (Exception e) {
			}
		} else {
			// Only new posts ask the details screen to show the share dialog.
			isShowShareDialog = true;
		}
		// Runs even if parsing failed, because the exception is swallowed and whatever was set
		// before the failure stays.
		reflashList();
	}

	private void initView() {
		// Registered here and unregistered in onDestroy, so every edit broadcast reaches this
		// screen while it exists.
		IntentFilter filter = new IntentFilter();
		filter.addAction("UPDATE_TOPIC_ITEM");
		registerReceiver(myReceiver, filter);
		findViewById(R.id.backLayout).setOnClickListener(this);
		findViewById(R.id.sendLayout).setOnClickListener(this);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// 去掉group指示器
		expandableListView.setGroupIndicator(null);

		// Returning true consumes group clicks, so groups never collapse and each block's child
		// switch stays visible.
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		// The header holds the title, the top insert switch, the empty hint and the video area;
		// all of them live outside the adapter.
		View heandView = View.inflate(this, R.layout.item_topic_heand, null);
		topicSwitch = (TopicSwich) heandView.findViewById(R.id.topicSwitch);
		topicSwitch.setListener(new Interactions.OnSwitchListener() {

			@Override
			public void onSwitch(int viewId) {
				// Header insertions use index 0, so they go to the top of the list.
				initButtons(viewId, 0, true);
			}

		});
		videoLayout = heandView.findViewById(R.id.videoLayout);
		topicImage = (ImageView) heandView.findViewById(R.id.image);
		videoUploadLayout = heandView.findViewById(R.id.videoUploadLayout);
		videoView = heandView.findViewById(R.id.videoView);
		playView = heandView.findViewById(R.id.playView);
		playView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 开始播放
				topicImage.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
				// Plays outputVideoPath, which is the remote URL only after upload or when
				// editing.
				player.play(outputVideoPath);
			}
		});
		initPlayer();
		updateVideo = heandView.findViewById(R.id.updateVideo);
		updateVideo.setOnClickListener(this);
		itemInfo = heandView.findViewById(R.id.itemInfo);
		itemHeandText = heandView.findViewById(R.id.itemText);
		itemHeandText.setOnClickListener(this);
		itemHeandImage = heandView.findViewById(R.id.itemImage);
		itemHeandImage.setOnClickListener(this);
		itemHeandVideo = heandView.findViewById(R.id.itemVideo);
		itemHeandVideo.setOnClickListener(this);
		videoIndex = (TextView) heandView.findViewById(R.id.videoIndex);
		progressView = (ProgressBar) heandView.findViewById(R.id.progress);
		videoBegin = (TextView) heandView.findViewById(R.id.videoBegin);
		videoBegin.setOnClickListener(this);
		videoUploadInfo = (TextView) heandView
				.findViewById(R.id.videoUploadInfo);
		topicTitle = (EditText) heandView.findViewById(R.id.topicTitle);
		// The header is added before setAdapter.
		expandableListView.addHeaderView(heandView);
		// The constructor assigns the adapter field as a side effect, so it must run before
		// setAdapter.
		new adapterInit();
		expandableListView.setAdapter(adapter);
		mProcessingDialog = new CustomProgressDialog(TopicAddActivity.this);
		// Cancelling the progress dialog stops the running transcode; mShortVideoTranscoder is
		// created in onActivityResult before the dialog is shown.
		mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mShortVideoTranscoder.cancelTranscode();
			}
		});
	}

	/**
	 * Wires the two-level adapter: groups pick their layout by block type, and every group gets
	 * one child row holding the insert switch.
	 */
	public class adapterInit {
		MultiItemTypeSupportG<AddTopicDto> groupUI = new MultiItemTypeSupportG<AddTopicDto>() {

			@Override
			public int getLayoutId(int groupPosition, AddTopicDto item) {
				// Types 1 and 2 both use the image layout; only type 0 is drawn as text.
				return item.getType() == 0 ? R.layout.item_topic_text
						: R.layout.item_topic_image;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public int getItemViewType(int groupPosition, AddTopicDto item) {
				return item.getType() == 0 ? GROUP_VIEW_TYPE0 : GROUP_VIEW_TYPE1;
			}
		};

		MultiItemTypeSupportC<AddTopicDto> childUI = new MultiItemTypeSupportC<AddTopicDto>() {

			@Override
			public int getLayoutId(int groupPosition, int childPosition,
					AddTopicDto item) {
				// Every child row uses the same add-button layout.
				return R.layout.item_topic_addbtn;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public int getItemViewType(int groupPosition, int childPosition,
					AddTopicDto item) {
				return CHILD_VIEW_TYPE0;
			}
		};

		public adapterInit() {
			adapter = new DoubleAdapter<AddTopicDto, AddTopicDto>(
					TopicAddActivity.this, groupUI, childUI, expandableListView) {

				@Override
				public int getChildrenCount(int groupPosition) {
					// Exactly one child per group: the insert switch below that block.
					return 1;
				}

				@Override
				public AddTopicDto getChild(int groupPosition, int childPosition) {
					// The child reuses the group DTO, so the switch reads its checked state from
					// the block itself.
					return adapter.getGroup(groupPosition);
				}

				@Override
				protected void convertG(BaseAdapterHelper helper,
						final AddTopicDto item) {
					if (item.getType() == 0) {
						TextView title = helper
								.getView(R.id.title);
						title.setText(item.getValue());
						title.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(TopicAddActivity.this,
										TopicEditTextActivity.class);
								intent.putExtra("value", item.getValue());
								// The editor gets the group position so its broadcast can address
								// the same block.
								intent.putExtra("index",
										helper.getGroupPosition());
								startActivity(intent);
							}
						});
					} else {
						ImageView image = helper.getView(R.id.image);
						Tools.loadIntoUseFitWidth(TopicAddActivity.this, item.getValue(), 0, image);
						image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(TopicAddActivity.this,
										TopicEditImageActivity.class);
								intent.putExtra("value", item.getValue());
								intent.putExtra("index",
										helper.getGroupPosition());
								startActivity(intent);
							}
						});
					}
				}

				@Override
				protected void convertC(BaseAdapterHelper helper,
						final AddTopicDto item) {
					TopicSwich topicSwich = helper.getView(R.id.switchView);
					// The switch state is redrawn from isCheck on each bind, which keeps at most
					// one switch open across recycled rows.
					topicSwich.setCheck(item.isCheck());
					topicSwich.setListener(new Interactions.OnSwitchListener() {

						@Override
						public void onSwitch(int viewId) {
							int index = helper.getGroupPosition();
							// Position plus one makes insertions land directly after this block;
							// position 2, for example, inserts at 3.
							initButtons(viewId, index + 1, false);
						}
					});
					//最多添加一个video
					View itemVideo = helper.getView(R.id.itemVideo);
					// Only one video is allowed, so each row's video button is hidden once a video
					// exists.
					if (isAddVideo) {
						itemVideo.setVisibility(View.GONE);
					} else {
						itemVideo.setVisibility(View.VISIBLE);
					}
				};
			};
		}
	}

	// 点击移植的按钮，两个状态，一个是嵌在头布局被选中，还有一种是嵌在item布局选中
	private void initButtons(int viewId, int index, boolean isDefault) {
		// Handles a tap on an insert switch; index is the insert position (0 from the header,
		// group position + 1 from a row) and isDefault tells a header tap from a row tap.
		switch (viewId) {
		case R.id.itemText:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), TopicAddTextActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			intent.putExtras(bundle);
			// The text editor returns the index with the text, and onActivityResult inserts the
			// new block there.
			startActivityForResult(intent, TOPIC_TEXT_ADD);
			// Each add action closes all open switches before leaving the screen.
			switchStateInit();
			break;
		case R.id.itemImage:
			// Up to 10 images at once; the index goes to the picker, and onActivityResult reads an
			// "index" extra from its result as the insert position.
			MediaOptions options = new MediaOptions.Builder()
					.setMaxSelectCount(10).setIndex(index)
					.canSelectMultiPhoto(true).setShowInfo("\u4e00\u6b21\u6700\u591a\u9009\u62e910\u5f20\u56fe\u7247")
					.setMediaListSelected(null).build();
			MediaPickerActivity.open(TopicAddActivity.this, Tools.CHOSSE_PHOTO_CODE, options);
			switchStateInit();
			break;
		case R.id.itemVideo:
			MediaOptions.Builder builderVideo = new MediaOptions.Builder();
			// The video picker is opened with single selection and the same insert index.
			MediaOptions optionsVideo = builderVideo.setIndex(index)
					.selectVideo().canSelectMultiVideo(false)
					.setMediaListSelected(null).build();
			MediaPickerActivity.open(TopicAddActivity.this, Tools.CHOSSE_VIDEO_CODE, optionsVideo);
			switchStateInit();
			break;
		// Opens one switch and closes every other one, so at most one insert menu is expanded at a
		// time.
		case R.id.itemAdd:
			if (isDefault) {
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					adapter.getGroup(i).setCheck(false);
				}
				topicSwitch.setCheck(true);
				adapter.notifyDataSetChanged();
			} else {
				// Undoes the +1 from convertC to get back the group whose switch was tapped; index
				// 3 selects group 2.
				int pos = index - 1;
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (pos == i) {
						adapter.getGroup(i).setCheck(true);
					} else {
						adapter.getGroup(i).setCheck(false);
					}
				}
				topicSwitch.setCheck(false);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	// 更新列表，切换按钮位置，文本是否为空
	private void reflashList() {
		// Shows the empty hint and hides the top switch when there are no blocks, then shows or
		// hides the video area and both header video buttons from isAddVideo.
		if (adapter.getGroupCount() == 0) {
			itemInfo.setVisibility(View.VISIBLE);
			topicSwitch.setVisibility(View.GONE);
		} else {
			itemInfo.setVisibility(View.GONE);
			topicSwitch.setVisibility(View.VISIBLE);
		}
		if (isAddVideo) {
			videoLayout.setVisibility(View.VISIBLE);
			itemHeandVideo.setVisibility(View.GONE);
			topicSwitch.findViewById(R.id.itemVideo).setVisibility(View.GONE);
		} else {
			videoLayout.setVisibility(View.GONE);
			itemHeandVideo.setVisibility(View.VISIBLE);
			topicSwitch.findViewById(R.id.itemVideo).setVisibility(
					View.VISIBLE);
		}
	}

	// 点add按钮后，其余switch回归初始状态
	private void switchStateInit() {
		// Unchecks the header switch and every block's switch, then rebinds so the rows show the
		// change.
		topicSwitch.setCheck(false);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			adapter.getGroup(i).setCheck(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are handled only on RESULT_OK; the text result below is matched on the
		// result code instead.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Tools.CHOSSE_PHOTO_CODE) {
				ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity
						.getMediaItemSelected(data);
				if (mMediaSelectedList != null) {
					List<AddTopicDto> date = new ArrayList<AddTopicDto>();
					for (MediaItem mediaItem : mMediaSelectedList) {
						AddTopicDto dto = new AddTopicDto();
						dto.setType(1);
						// Each picked image becomes a type-1 block whose value is a local path; it
						// is uploaded only at publish time.
						dto.setValue(mediaItem.getPathFromUri(this,
								mediaItem.getUriOrigin()));
						date.add(dto);
					}
					switchStateInit();
					// All picked images are inserted as a group starting at the index the picker
					// sent back.
					adapter.inserts(data.getIntExtra("index", 0), date);
					reflashList();
				}
			} else if (requestCode == Tools.CHOSSE_VIDEO_CODE) {
				// 接受从本地选取的视频，转码后再处理
				ArrayList<MediaItem> mMediaSelectedList = MediaPickerActivity
						.getMediaItemSelected(data);
				if (mMediaSelectedList != null) {
					for (MediaItem mediaItem : mMediaSelectedList) {
						chooseVideoPath = mediaItem.getPathFromUri(this,
								mediaItem.getUriOrigin());
						System.out.println("chooseVideoPath="+chooseVideoPath);
						// The transcoded file gets a timestamped name under the external storage
						// directory, so earlier outputs are not overwritten.
						String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/AShortVideo";
						final String TRANSCODE_FILE_PATH = VIDEO_STORAGE_DIR + "/transcoded" + System.currentTimeMillis() + ".mp4";
						mShortVideoTranscoder = new PLShortVideoTranscoder(this, chooseVideoPath, TRANSCODE_FILE_PATH);
						mProcessingDialog.show();
						System.out.println("mShortVideoTranscoder="+mShortVideoTranscoder.getSrcWidth()+"--"+mShortVideoTranscoder.getSrcHeight());
						// Keeps the source width and height and re-encodes at the third bitrate
						// step, 1,000,000.
						mShortVideoTranscoder.transcode(mShortVideoTranscoder.getSrcWidth(),mShortVideoTranscoder.getSrcHeight(), ENCODING_BITRATE_LEVEL_ARRAY[2], new PLVideoSaveListener() {
							@Override
							public void onSaveVideoSuccess(final String s) {
								mProcessingDialog.dismiss();
								// From here on, the transcoded file replaces the original pick as
								// the video to upload.
								chooseVideoPath = s;
								Message message=new Message();
								message.what=1;
								// The size check and UI work are handed to myHandler instead of
								// being done in this listener.
								myHandler.sendMessage(message);
							}

							@Override
							public void onSaveVideoFailed(final int errorCode) {
								mProcessingDialog.dismiss();
								TopicAddActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.toast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u9000\u51faapp\u91cd\u8bd5", TopicAddActivity.this);
									}
								});
							}

							@Override
							public void onSaveVideoCanceled() {
								mProcessingDialog.dismiss();
							}

							@Override
							public void onProgressUpdate(float percentage) {
								// The fraction is scaled to percent: 0.42 shows as 42.
								mProcessingDialog.setProgress((int) (100 * percentage));
							}
						});
					}
				}
			}
		}
		// Runs whatever the request code was, so any result whose code equals TOPIC_TEXT_ADD is
		// treated as a new text block.
		switch (resultCode) {
		case TOPIC_TEXT_ADD:
			switchStateInit();
			// The extras must carry "textValue" and "index", the insert position passed to
			// TopicAddTextActivity.
			Bundle b = data.getExtras(); // data为回传的Intent
			String textValue = b.getString("textValue");
			int index = b.getInt("index");
			AddTopicDto dto = new AddTopicDto();
			dto.setType(0);
		
				dto.setValue(textValue);
			
			// The text becomes a type-0 block inserted at the returned position, and the list
			// state is refreshed.
			adapter.insert(index, dto);
			reflashList();
			break;

		default:
			break;
		}
	}
			/**
			 * Set on each doInBackground run of ResampleTask.
			 */
			VideoResampler resampler;

			/**
			 * Resamples the first URI into the second with the m* output settings, then uploads
			 * the output URI.
			 */
			class ResampleTask extends AsyncTask<Uri, Void, Uri> {

				@Override
				protected Uri doInBackground(Uri... uris) {
					// With fewer than two URIs nothing is resampled and null is returned.
					if (uris.length < 2) {
						return null;
					}
					Uri inputUri = uris[0];

					Uri outputUri = uris[1];
					resampler = new VideoResampler();
					resampler.addSamplerClip(new SamplerClip(inputUri));
					resampler.setOutput(outputUri);
				

					resampler.setOutputResolution(mOutputResolution.getWidth(),
							mOutputResolution.getHeight());
					resampler.setOutputBitRate(mOutputBitRate);
					resampler.setOutputFrameRate(mOutputFrameRate);
					resampler.setOutputIFrameInterval(mOutputIFrameInterval);
					

					// Resampling errors are only printed; the output URI is returned anyway.
					try {
						resampler.start();
					} catch (Throwable e) {
						e.printStackTrace();
					}

					return outputUri;
				}

				@Override
				protected void onPostExecute(Uri outputUri) {
					// Resets the bar before the upload reuses it for its own progress.
					progressView.setProgress(0);
					initUpload(outputUri.toString());
				}

			}
	/**
	 * Output settings read by ResampleTask.
	 */
	Resolution mOutputResolution;
	int mInputWidth;
	int mInputHeight;
	int mOutputBitRate;
	int mOutputFrameRate;
	int mOutputIFrameInterval;
	/**
	 * Puts the header into its "ready to upload" state for chooseVideoPath: upload layout shown,
	 * player hidden, the start button showing its confirm label and progress reset to zero.
	 */
	private void chooseVideo() {
		videoIsUploading = false;
		videoLayout.setVisibility(View.VISIBLE);
		videoUploadLayout.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
		// This label is what onClick compares against to tell "start upload" from "cancel".
		videoBegin.setText("\u786e\u5b9a");
		videoBegin.setVisibility(View.VISIBLE);
		videoUploadInfo.setText("\u70b9\u51fb\u786e\u5b9a\u5f00\u59cb\u4e0a\u4f20");
		progressView.setProgress(0);

		try {
			// Fills the "0KB/total" counter and the byte size the progress handler scales; if
			// reading the file fails, both keep their previous values.
			videoSize = FileSizeUtil.getAutoFileOrFilesSize(chooseVideoPath);
			videoIndex.setText("0KB/" + videoSize);
			fileSize = FileSizeUtil.getFileSize(new File(chooseVideoPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		// Makes the status bar translucent and then tints it with the given color; both steps need
		// KitKat or later.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明化状态栏
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4以上才可以
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));// 通知栏所需颜色
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// One dispatcher serves the header controls, the send and back buttons, and the header
		// block buttons.
		switch (v.getId()) {
		case R.id.updateVideo:
			Intent intent = new Intent();
			intent.setClass(TopicAddActivity.this, TopicEditVideoActivity.class);
			// The video editor receives the current video path and cover and reports changes
			// through the UPDATE_TOPIC_ITEM broadcast.
			intent.putExtra("videoPath", outputVideoPath);
			intent.putExtra("videoImage", topicImagePath);
			startActivity(intent);
			break;
		case R.id.backLayout:
			// 弹出窗口提示是否退出编辑页面
			onBackShow();

			break;
		case R.id.sendLayout:
			// 发表帖子
			uploadImg();
			break;
		case R.id.videoBegin:
			// The same button toggles: it starts the upload when it shows the label set by
			// chooseVideo, and cancels when it shows the label set by the progress handler.
			if (videoBegin.getText().toString().equals("\u786e\u5b9a")) {
				isCancelled = false;
				startVideoUpload();
			} else {
				// Cancelling drops the video from the post; the running upload stops when the
				// cancellation signal reads isCancelled.
				isCancelled = true;
				isAddVideo = false;
				reflashList();
			}
			break;
		case R.id.itemText:
		case R.id.itemImage:
		case R.id.itemVideo:
			// Header buttons always insert at position 0.
			initButtons(v.getId(), 0, true);
			break;
		default:
			break;
		}
	}
	private void onBackShow(){
		// Asks for confirmation before leaving; type 1 (the yes button) goes through onBackPressed
		// so the player can consume the back press first.
		final DialogShowView dialog = new DialogShowView(TopicAddActivity.this);
		dialog.show();
		dialog.setTitleShow("\u786e\u5b9a\u8981\u79bb\u5f00\u7f16\u8f91\u9875\u9762\u561b");
		dialog.setYesBtn("\u79bb\u5f00");
		dialog.setCancelBtn("\u53d6\u6d88");
		dialog.setListener(new DialogShowView.DialogClickListener() {

			@Override
			public void clickListener(int type) {
				switch (type) {
				case 0:
					dialog.dismiss();
					break;
				case 1:
					dialog.dismiss();
					onBackPressed();
					break;
				default:
					break;
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key press goes to the confirm dialog instead of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackShow();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startVideoUpload() {
		// Starts uploading chooseVideoPath and hides the button until the first progress callback
		// shows it again as a cancel button.
		videoBegin.setText("\u786e\u5b9a");
		videoBegin.setVisibility(View.GONE);
		videoIsUploading = true;
		progressView.setProgress(0);		
			initUpload(chooseVideoPath);
					
	}
	private void initUpload(final String videoPath) {
		// 查看断点续传文件进度保存目录
		String dirPath = "/storage/emulated/0/Download";
		Recorder fileRecorder = null;
		try {
			// The temp file is created only to find the temp directory, which becomes the folder
			// for resume records; if creation fails, the default folder is kept and the recorder
			// stays null.
			File f = File.createTempFile("qiniu_" + System.currentTimeMillis(),
					".tmp");
			Log.d("qiniu", f.getAbsolutePath().toString());
			dirPath = f.getParent();
			fileRecorder = new FileRecorder(dirPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		final String finalDirPath = dirPath;
		// Names the resume record for a key and file, and logs the contents of any existing record
		// found under that name.
		KeyGenerator keyGenerator = new KeyGenerator() { // 设置断点续传文件名
			@Override
			public String gen(String key, File file) {
				// The key, a separator and the reversed absolute path: key "a.mp4" with file
				// "/x/y.mp4" gives "a.mp4_._4pm.y/x/".
				String path = key + "_._"
						+ new StringBuffer(file.getAbsolutePath()).reverse();
				Log.d("qiniu", path);
				// The on-disk record name is the URL-safe Base64 of that string, so the same key
				// and file always map to the same record file.
				File f = new File(finalDirPath, UrlSafeBase64.encodeToString(path));// 达到断点续传路径一致
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(f));
					int line = 1;
					String tempString = null;
					while ((tempString = reader.readLine()) != null) {
						Log.d("qiniu", "line " + line + ": " + tempString);
						line++;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The un-encoded string is returned as the record key.
				return path;
			}
		};

		// The recorder and key generator let an interrupted upload of the same key and file resume
		// from its record.
		Configuration config = new Configuration.Builder().zone(QiniuUtils.zone())
				.recorder(fileRecorder, keyGenerator).build();
		UploadManager uploadManager;
		try {
			uploadManager = new UploadManager(config);
			JSONObject object = new JSONObject();
			object.put("type", "1");
			// Type "1" asks the server for a video upload token; the upload starts only after a
			// successful reply.
			NetUtils.getInstance().HttpPost("GETUPLOADVIDEOTOKEN_KF", object,
					false, this, new NetUtils.HttpPostListener() {

						@Override
						public void onSuccess(JSONObject result) {
							if (Tools.isSuccess(result)) {
								// 开始上传七牛
								String uploadToken = Tools.getReturnCode(result)
										.optString("uploadToken");
								// Each attempt uses a new timestamped key.
								uploadManager.put(videoPath, "Android_video_"
										+ System.currentTimeMillis() + ".mp4",
										uploadToken,
										new UpCompletionHandler() {
											@Override
											public void complete(String key,
													ResponseInfo info,
													JSONObject res) {
												System.out.println("qiniu===="
														+ key + "-" + info + "-"
														+ res);

												// 判断返回码是否为成功后保存
												if (info.isOK()) {// 成功直接显示视频
													// On success the video counts as uploaded, the
													// player view replaces the upload layout, and the
													// URL and persistentId are saved for sendTopic.
													videoIsUpload = true;
													videoIsUploading = false;
													videoUploadInfo
															.setText("\u4e0a\u4f20\u5b8c\u6210");
													videoBegin.setText("\u786e\u5b9a");
													videoBegin
															.setVisibility(View.GONE);
													// The playable URL is built from the key the storage
													// service returned.
													outputVideoPath = "http://video.example/"
															+ res.optString("key");
													persistentId=res.optString("persistentId");
													videoView
															.setVisibility(View.VISIBLE);
													videoUploadLayout
															.setVisibility(View.GONE);
													Glide.with(
															TopicAddActivity.this)
															.load(new File(
																	topicImagePath))
															.dontAnimate()
															.into(topicImage);

												} else {
													// A failure seen while isCancelled is true is
													// treated as the user's cancel rather than an error.
													if (isCancelled) {
														// a cancel, like a network failure, is answered on the upload service's own thread
														TopicAddActivity.this.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																ToastUtils.toast("\u5df2\u53d6\u6d88", TopicAddActivity.this);
															}
														});
													} else {
														try {
															// If the file at videoPath is empty, the upload is
															// restarted from chooseVideoPath; any other failure
															// shows an error and brings the start button back.
															if (FileSizeUtil
																	.getFileSize(new File(
																			videoPath)) == 0) {
																progressView
																		.setProgress(0);
																initUpload(chooseVideoPath);
															} else {
																// the upload service answers a network failure on its own thread
																TopicAddActivity.this.runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		ToastUtils.toast("\u4e0a\u4f20\u51fa\u73b0\u9519\u8bef", TopicAddActivity.this);
																		videoIsUploading = false;
																		videoBegin.setText("\u786e\u5b9a");
																		videoBegin.setVisibility(View.VISIBLE);
																	}
																});
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}
											}
										}, new UploadOptions(null, null, false,
												new UpProgressHandler() {
													public void progress(
															String key,
															double percent) {
														// Progress is scaled to thousandths: percent 0.35
														// gives 350.
														int progress = (int) (1000 * percent);
														progressView
																.setProgress(progress);
														videoBegin.setText("\u53d6\u6d88");
														videoBegin.setVisibility(View.VISIBLE);
														videoUploadInfo
																.setText("\u6b63\u5728\u4e0a\u4f20");
														// Turns progress into bytes sent: 350 of 1000 on a
														// 2,000,000-byte file shows 700,000 bytes over the
														// total.
														videoIndex.setText(FileSizeUtil
																.FormetFileSize(1.0f
																		* progress
																		/ 1000
																		* fileSize)
																+ "/"
																+ videoSize);
													}
												},
												new UpCancellationSignal() { // 默认是
																				// false，该值为
																				// true
																				// 时表示用户取消上传
													@Override
													public boolean isCancelled() {
														// Read on each check by the upload library, so
														// changing the flag takes effect while the upload
														// runs.
														return isCancelled;
													}
												}));
							} else {
								ToastUtils.toast(result.optString("errorMsg"),
										TopicAddActivity.this);
								// A token refusal goes through the same reset as a network error
								// and shows the start button again.
								onError();
							}
						}

						@Override
						public void onStar() {
							videoIsUploading = true;
						}

						@Override
						public void onError() {
							// Clears the uploading flag so that publishing is no longer blocked as
							// "still uploading".
							videoIsUploading = false;
							videoBegin.setVisibility(View.VISIBLE);
						}
					});
		} catch (Exception e1) {
		}

	}

	// 发帖前根据内容类型，判断完整性后跳转
	private void uploadImg() {
		// Checks in order: a title is required, then at least one block or a video, then that the
		// video is not still uploading and has been uploaded; only then does upload() run.
		if (TextUtils.isEmpty(topicTitle.getText().toString().trim())) {
			final DialogShowView dialog = new DialogShowView(
					TopicAddActivity.this);
			dialog.show();
			dialog.setTitleShow("\u60a8\u5fd8\u4e86\u6dfb\u52a0\u6587\u7ae0\u6807\u9898\uff0c\u4e3a\u60a8\u7684\u5e16\u5b50\u53d6\u4e2a\u540d\u5b57\u5427");
			dialog.setYesBtn("\u4fee\u6539");
			dialog.setCancelBtn("\u53d6\u6d88");
			dialog.setListener(new DialogShowView.DialogClickListener() {
				@Override
				public void clickListener(int type) {
					switch (type) {
					case 0:// 取消
						dialog.dismiss();
						break;
					case 1:// 修改
						KeyBoardUtils.openKeybord(topicTitle,
								TopicAddActivity.this);
						dialog.dismiss();
						break;
					}
				}
			});
		} else if (adapter.getGroupCount() == 0 && !isAddVideo) {
			// Reached when there are no blocks and no video.
			final DialogShowView dialog = new DialogShowView(
					TopicAddActivity.this);
			dialog.show();
			dialog.setTitleShow("\u8bf7\u8f93\u5165\u5e16\u5b50\u5185\u5bb9");
			dialog.setYesBtn("\u77e5\u9053\u4e86");
			dialog.setListener(new DialogShowView.DialogClickListener() {
				@Override
				public void clickListener(int type) {
					switch (type) {
					case 1:// 知道了
						dialog.dismiss();
						break;
					}
				}
			});
		} else if (isAddVideo && videoIsUploading) {
			// Publishing is refused while the video upload is running.
			final DialogShowView dialog = new DialogShowView(
					TopicAddActivity.this);
			dialog.show();
			dialog.setTitleShow("\u89c6\u9891\u6b63\u5728\u4e0a\u4f20\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\uff01");
			dialog.setYesBtn("\u77e5\u9053\u4e86");
			dialog.setListener(new DialogShowView.DialogClickListener() {
				@Override
				public void clickListener(int type) {
					switch (type) {
					case 1:// 知道了
						dialog.dismiss();
						break;
					}
				}
			});
		} else if (isAddVideo && !videoIsUpload) {
			// A picked video that was never uploaded can be uploaded from here, but the post is
			// not sent afterwards.
			final DialogShowView dialog = new DialogShowView(
					TopicAddActivity.this);
			dialog.show();
			dialog.setTitleShow("\u60a8\u9009\u53d6\u4e86\u89c6\u9891\u8fd8\u672a\u4e0a\u4f20\uff0c\u662f\u5426\u5f00\u59cb\u4e0a\u4f20\uff1f");
			dialog.setYesBtn("\u4e0a\u4f20");
			dialog.setCancelBtn("\u53d6\u6d88");
			dialog.setListener(new DialogShowView.DialogClickListener() {
				@Override
				public void clickListener(int type) {
					switch (type) {
					case 0:// 取消
						dialog.dismiss();
						break;
					case 1:// 上传
						isCancelled = false;
						startVideoUpload();
						dialog.dismiss();
						break;
					}
				}
			});
		} else {
			// All checks passed.
			upload();
		}
	}

	// 先上传本地图片和视频封面，全部完成后发帖
	private void upload() {
		// Counters restart on each publish, so a retry after a failed image upload counts from
		// zero again.
		imageCount = 0;
		imageUploadCount = 0;
		List<AddTopicDto> listDate = new ArrayList<AddTopicDto>();
		if (isAddVideo) {
			// A cover that is already a URL (when editing or after an earlier upload) is not
			// uploaded again.
			if(!topicImagePath.contains("http")){
				videoDto.setType(2);
				videoDto.setValue(topicImagePath);
				listDate.add(videoDto);
			}
			
		}
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			AddTopicDto dto = adapter.getGroup(i);
			if(dto.getType()==1||dto.getType()==2){//当item为图片或者视频封面时上传
				// Only image and cover blocks whose value is still a local path are uploaded; text
				// and remote URLs are kept as they are.
				if (!dto.getValue().contains("http")) {
					listDate.add(dto);
				}
			}
			
		}
		// sendTopic fires when the success count reaches this total.
		imageCount = listDate.size();
		SimpleHUD.showLoadingMessage(this, "\u6b63\u5728\u4e0a\u4f20", true);
		// With nothing to upload, the post is sent right away under the loading HUD.
		if (listDate.size() == 0) {// 没有图片需要上传
			System.out.println("topic----\u6ca1\u6709\u56fe\u7247\u9700\u8981\u4e0a\u4f20");
			sendTopic();
		} else {
			// All uploads start together; they complete in any order and each success updates its
			// own block.
			for (AddTopicDto addTopicDto : listDate) {
				System.out.println("topic----\u9700\u8981\u4e0a\u4f20\u7684\u56fe\u7247\u6570\u91cf\uff1a" + addTopicDto.getValue());
				uploadImage(new File(addTopicDto.getValue()), addTopicDto);
			}
		}
	}

	// 获取七牛token后上传图片
	private void uploadImage(final File file, final AddTopicDto dto) {
		// Uses the token cached under "qiniuToken"; without one, it requests a type "3" token,
		// caches it and then uploads.
		try {
			final String qiniuToken = ACache.get(this).getAsString("qiniuToken");
			// Each call that finds no cached token sends its own token request, so several images
			// can each fetch a token.
			if (qiniuToken == null) {

				JSONObject object = new JSONObject();

				object.put("type", "3");
				NetUtils.getInstance().HttpPost("MobileGetQiniuUpToken",
						object, false, this, new NetUtils.HttpPostListener() {

							@Override
							public void onSuccess(JSONObject result) {
								if (Tools.isSuccess(result)) {
									String uploadToken = Tools
											.getReturnCode(result).optString(
													"uploadToken");
									// The token is cached with a lifetime argument of 7200 so
									// later uploads skip the request.
									ACache.get(TopicAddActivity.this).put(
											"qiniuToken", uploadToken, 7200);
									uploadQiniu(uploadToken, file, dto);
								} else {
									ToastUtils.toast(result
											.optString("errorMsg"),
											TopicAddActivity.this);
									// A refused token leaves imageUploadCount short of imageCount,
									// so the post is not sent.
									SimpleHUD.dismiss();
								}
							}

							@Override
							public void onStar() {
							}

							@Override
							public void onError() {
								SimpleHUD.dismiss();
							}
						});

			} else {
				uploadQiniu(qiniuToken, file, dto);

			}
		} catch (Exception e1) {
		}
	}

	/**
	 * Uploads one file as PNG under a unique key and, on status 200, replaces the block's local
	 * path with the image URL, then sends the post after the last success.
	 */
	private void uploadQiniu(String qiniuToken, File file, final AddTopicDto dto) {
		try {
			UploadManager uploadManager = QiniuUtils.newUploadManager();
			String data = file.getAbsolutePath();
			// The key joins the cached user_id and the current time, for example
			// "Android_42_qiniu_1700000000000.png".
			String key = "Android_"
					+ ACache.get(TopicAddActivity.this).getAsString("user_id")
					+ "_qiniu_" + System.currentTimeMillis() + ".png";
			Map<String, String> params = new HashMap<String, String>();
			params.put("x:p1", "");
			// The token is also passed as the custom parameter x:p2, and x:p1 is sent empty.
			params.put("x:p2", qiniuToken);
			UploadOptions opt = new UploadOptions(params, "image/png", false,
					null, null);
			uploadManager.put(data, key, qiniuToken, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info,
						JSONObject response) {
					// Only status 200 counts as a success; anything else shows a toast and
					// dismisses the HUD, and the post is not sent.
					if (info.statusCode == 200) {
						++imageUploadCount;
						System.out.println("topic----\u4e03\u725b\u4e0a\u4f20\u56fe\u7247\u7684key\uff1a" + key);
						// A cover result updates topicImagePath and videoDto instead of the block
						// itself, so sendTopic sends the cover URL under "cover".
						if(dto.getType()==2){
							topicImagePath=Tools.getImageUrl(key, false);
							videoDto.setValue(Tools
									.getImageUrl(key, false));
						}else{
							dto.setValue(Tools
									.getImageUrl(key, false));
						}
						
						System.out.println("topic----\u4e03\u725b\u4e0a\u4f20\u56fe\u7247\u5168\u5730\u5740\uff1a"
								+ Tools.getImageUrl(key, false));
						// Runs when the last outstanding image succeeds; sendTopic then reads the
						// URLs that were written into the blocks.
						if (imageUploadCount == imageCount) {
							sendTopic();
						}
					} else {
						// a network failure is answered on the upload service's own thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.toast("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!", TopicAddActivity.this);
								SimpleHUD.dismiss();
							}
						});
					}
				}

			}, opt);
		} catch (Exception e1) {
		}
	}

	/**
	 * Serializes the blocks in list order together with the title, video and context fields, posts
	 * them, and on success opens the new post and finishes.
	 */
	private void sendTopic() {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				AddTopicDto dto = adapter.getGroup(i);
				JSONObject object = new JSONObject();
				int type = dto.getType();
				object.put("type", type);
					// Text values are URL-encoded, matching the decode in init; image and cover
					// values are sent as stored.
					if (type == 0) {
						try {
						object.put("value",
								URLEncoder.encode(dto.getValue(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					} else {
					
							object.put("value", dto.getValue());
					}
				
				jsonArray.put(object);
			}
			JSONObject jsonObject = new JSONObject();
			// Sent only when editing, so a new post carries no postId.
			if(postId!=0){
				jsonObject.put("postId", postId);					//修改帖子的id
			}
			jsonObject.put("showType", "1");
			try {
				jsonObject.put("title", URLEncoder.encode(topicTitle.getText()
						.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The video URL, cover and persistentId go in only when the post has a video.
			if (isAddVideo) {
				jsonObject.put("videoUrl", outputVideoPath);
				jsonObject.put("cover", topicImagePath);
				jsonObject.put("persistentId", persistentId);
			}
			// An empty block list is sent as an empty string rather than "[]".
			jsonObject.put("postContent", jsonArray.length()==0?"":jsonArray.toString());
			jsonObject.put("postImages", "");
			if (coursePostId != 0) {
				jsonObject.put("coursePostId", coursePostId);
			}
			if(isStyleShow!=0){
				jsonObject.put("isStyleShow",1);
			}
			System.out.println("jsonObject=="+jsonObject.toString());
			NetUtils.getInstance().HttpPost("SENDWEBPOST_KF", jsonObject,
					false, this, new NetUtils.HttpPostListener() {

						@Override
						public void onStar() {
						}

						@Override
						public void onError() {
							SimpleHUD.dismiss();
						}

						@Override
						public void onSuccess(JSONObject result) {
							// On success it toasts, sends two refresh broadcasts, sets cached
							// flags for profile reminders, opens the details screen with the
							// returned postId and closes this screen.
							if (Tools.isSuccess(result)) {
								JSONObject object = Tools.getReturnCode(result);
								ToastUtils.toast("\u53d1\u5e16\u6210\u529f", TopicAddActivity.this);
								sendBroadcast(new Intent("CourseDiscussFragment"));
								sendBroadcast(new Intent("courseList"));
								// user_display must be cached here, since contains is called on it
								// directly.
								if (ACache.get(TopicAddActivity.this)
										.getAsString("user_display")
										.contains("\u624b\u673a\u7528\u6237")) {
									ACache.get(TopicAddActivity.this).put(
											"ShowNamePoint", "ShowNamePoint");
								}
								if (TextUtils.isEmpty(ACache.get(
										TopicAddActivity.this).getAsString(
										"user_avatar"))
										|| ACache.get(TopicAddActivity.this)
												.getAsString("user_avatar")
												.contains("DEFAULT")) {
									ACache.get(TopicAddActivity.this).put(
											"ShowAvatarPoint",
											"ShowAvatarPoint");
								}
								// 按照后台返回数据跳转到帖子详情页
								Intent intent = new Intent();
								intent.putExtra("imageUrl", "");
								intent.setClass(TopicAddActivity.this,
										TopicDetailsActivity.class);
								intent.putExtra("postId",
										object.optInt("postId"));
								intent.putExtra("videoUrl", isAddVideo ? outputVideoPath : "");
								intent.putExtra("isShowShareDialog", isShowShareDialog);
								startActivity(intent);
								TopicAddActivity.this.finish();
							} else if (result.opt("returnCode").equals(
									"\u8bf7\u7ed1\u5b9a\u624b\u673a\u53f7")) {
								// This returnCode string leads to a dialog that can open the
								// phone-binding screen.
								final DialogShowView dialog = new DialogShowView(
										TopicAddActivity.this);
								dialog.show();
								dialog.setTitleShow("\u4e3a\u7ef4\u62a4\u826f\u597d\u7684\u7f51\u7edc\u73af\u5883\uff0c\u4e0a\u4f20\u89c6\u9891\u8bf7\u7ed1\u5b9a\u624b\u673a\u53f7");
								dialog.setYesBtn("\u7ed1\u5b9a");
								dialog.setCancelBtn("\u53d6\u6d88");
								dialog.setListener(new DialogShowView.DialogClickListener() {
									@Override
									public void clickListener(int type) {
										switch (type) {
										case 0:// 取消
											dialog.dismiss();
											break;
										case 1:// 确定
											dialog.dismiss();
											Intent intentBind = new Intent();
											intentBind
													.setClass(
															TopicAddActivity.this,
															LoginOrBindActivity.class);
											intentBind.putExtra("type", "bind");
											startActivity(intentBind);
											break;
										}
									}
								});
							} else {
								// Any other failure shows the server's returnCode as the dialog
								// text.
								final DialogShowView dialog = new DialogShowView(
										TopicAddActivity.this);
								dialog.show();
								dialog.setTitleShow(result
										.optString("returnCode"));
								dialog.setYesBtn("\u77e5\u9053\u4e86");
								dialog.setListener(new DialogShowView.DialogClickListener() {
									@Override
									public void clickListener(int type) {
										switch (type) {
										case 1:// 知道了
											dialog.dismiss();
											break;
										}
									}
								});
							}
							// The HUD is dismissed after every reply, whatever the result.
							SimpleHUD.dismiss();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any running video upload sees isCancelled and stops once the screen is gone.
		isCancelled = true;
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The player follows the activity lifecycle; the null check covers calls made before
		// initPlayer has run.
		if (player != null) {
			player.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null) {
			player.onPause();
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			player.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed() {
		// The player gets the back press first, and only if it does not consume it does the screen
		// close.
		if (player == null || !player.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
