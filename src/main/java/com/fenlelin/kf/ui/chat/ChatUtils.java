/*
 * Drives a customer-service chat screen: it finds the activity's input, list and panel views,
 * builds one list adapter that picks a row layout per message, and groups the behaviour into inner
 * classes for history and polling, keyboard and emoji panel, sending, and the ask button.
 * setGroudId and setGroupOwner must run before init(), because init copies them into the adapter
 * info. init() must run before any inner class is created, because their constructors and field
 * initializers read the views, db, myUserId and adapterChatAll that it assigns. QueryMessageUtils
 * first loads the newest stored page, then starts a two-second timer that polls the server, saves
 * new messages to the local database and appends them to the list. Messages sent through
 * ChatOtherUtils are shown at once, and their server ids go into messageIds so the poll can skip
 * them.
 */
package com.fenlelin.kf.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.czt.mp3recorder.util.AudioRecordButton;
import com.czt.mp3recorder.util.AudioRecordButton.AudioFinishRecorderListener;
import com.czt.mp3recorder.util.MediaPlayUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.refresh.view.ECPullDownView;
import com.refresh.view.ECPullDownView.OnListViewTopListener;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.tools.InterfaceTools;
import com.fenlelin.kf.tools.InterfaceTools.OnUploadListener;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.DatabaseUtils;
import com.fenlelin.kf.util.DateUtils;
import com.fenlelin.kf.util.DensityUtils;
import com.fenlelin.kf.util.KeyBoardUtils;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.NetUtils.HttpPostListener;
import com.fenlelin.kf.util.QiniuUtils;
import com.fenlelin.kf.util.ThreadUtil;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.KeyboardLayout;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.builders.DefaultBindableLayoutBuilder;
import io.nlopez.smartadapters.utils.Mapper;
import io.nlopez.smartadapters.utils.ViewEventListener;
import io.nlopez.smartadapters.views.BindableLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class ChatUtils implements ViewEventListener<ItemChatMessagePojo> {
	private Activity activity;
	// True while the text input is visible and false while the record button is visible; each
	// voiceOrText click flips it.
	private boolean isTypeInput = true;
	private View mEmojiView;// 表情软键盘
	private EditText mInput;// 输入框
	private View btnMore;// 表情按钮
	private KeyboardLayout mKeyboardLayout;
	private View askStockBtn;// 提问按钮
	private View btnSend;// 发送按钮
	private View voiceOrText;// 语音或键盘（点击切换）
	private View typeCamera;// 相册
	private View typeTakePhoto;// 相机
	private AudioRecordButton recordButton;// 语音

	private DbUtils db;
	// Copied into the adapter info by init and passed to uploads, so it must be set before init
	// runs.
	private long groupId;
	private long groupOwner;
	// Used both as the "showType" in the adapter info and as the list type passed to the query
	// helpers; this is the only list type used here.
	private static final String TYPE_ALl = "ALL";
	// Set in init. It filters local queries through theUserId, is the sender id of outgoing
	// messages, and forms part of the timestamp cache key.
	private long myUserId;
	private AlphaAnimation animation;
	private LayoutAnimationController controller;

	private MultiAdapter adapterChatAll;
	private ECPullDownView pullViewAll;
	private ListView listViewAll;
	// Guards the timer so the poll task is scheduled once, on the first query result.
	private boolean isStarTimer;
	// A java.util.Timer cannot schedule again once cancelled, so after onDestory this instance
	// cannot restart polling.
	private final Timer timer = new Timer();
	// Server ids of messages sent from this screen. The poll drops incoming messages whose ids are
	// listed, so the user's own messages are not appended twice. The list only grows.
	private List<Long> messageIds = new CopyOnWriteArrayList<Long>();
	// Page size for local history queries. A page shorter than this marks the history as fully
	// loaded.
	private int queryCount = 20;// 查询每页长度

	// Static so item views can read it; init sets it to 30% of the screen width, and mMinItemWidth
	// to 20%. On a 1080 px wide screen that gives 324 and 216.
	public static int mMaxItemWidth;
	/**
	 * default min item width
	 */
	public static int mMinItemWidth;

	// Stores the group id for the adapter info and for uploads; call it before init.
	public void setGroudId(long groupId) {
		this.groupId = groupId;
	}

	public void setGroupOwner(long groupOwner) {
		this.groupOwner = groupOwner;
	}

	public ChatUtils(Activity activity) {
		this.activity = activity;
	}

	// Builds an adapter over an empty list, with eight row view classes all mapped to
	// ItemChatMessagePojo, and binds it to listView. The builder's viewType picks one class per
	// item. When isDistinguish is true, every row uses an Other layout whoever the sender is.
	// object is handed to the adapter through setInfo.
	public static MultiAdapter getMyAdapter(final Activity mContext,
			ListView listView, final boolean isDistinguish, JSONObject object) {
		final long myUserId = Tools.getUserId(mContext);
		List<ItemChatMessagePojo> date = new ArrayList<ItemChatMessagePojo>();
		final MultiAdapter adapter = SmartAdapter
				.items(date)
				.map(ItemChatMessagePojo.class, ItemChatTextOther.class)
				.map(ItemChatMessagePojo.class, ItemChatTextSelf.class)
				.map(ItemChatMessagePojo.class, ItemChatImageSelf.class)
				.map(ItemChatMessagePojo.class, ItemChatImageOther.class)
				.map(ItemChatMessagePojo.class, ItemChatVideoOther.class)
				.map(ItemChatMessagePojo.class, ItemChatVideoSelf.class)
				.map(ItemChatMessagePojo.class, ItemChatTopicOther.class)
				.map(ItemChatMessagePojo.class, ItemChatTopicSelf.class)
				.setInfo(object)
				.builder(new DefaultBindableLayoutBuilder() {
					@Override
					public Class<? extends BindableLayout> viewType(
							@NonNull Object item, int position,
							@NonNull Mapper mapper) {
						Class<? extends BindableLayout> viewType;
						ItemChatMessagePojo messagePojo = (ItemChatMessagePojo) item;
						// In each branch the Self layout is chosen only when isDistinguish is
						// false and senderId equals the current user. For example, contentType 3
						// sent by myUserId gives ItemChatVideoSelf, and the same item with
						// isDistinguish true gives ItemChatVideoOther. Any contentType other than
						// 2, 3 or 4 falls to the text layouts.
						switch (messagePojo.contentType) {
						case 2:// 图片
							viewType = isDistinguish ? ItemChatImageOther.class
									: (messagePojo.senderId == myUserId) ? ItemChatImageSelf.class
											: ItemChatImageOther.class;
							break;
						case 3:// 视频
							viewType = isDistinguish ? ItemChatVideoOther.class
									: (messagePojo.senderId == myUserId) ? ItemChatVideoSelf.class
											: ItemChatVideoOther.class;
							break;
						case 4:// 话题
							viewType = isDistinguish ? ItemChatTopicOther.class
									: (messagePojo.senderId == myUserId) ? ItemChatTopicSelf.class
											: ItemChatTopicOther.class;
							break;
						default:// 普通文本和语音
							viewType = isDistinguish ? ItemChatTextOther.class
									: (messagePojo.senderId == myUserId) ? ItemChatTextSelf.class
											: ItemChatTextOther.class;
							break;
						}
						return viewType;
					}

					@Override
					public boolean allowsMultimapping() {
						return true;
					}
				}).into(listView);
		return adapter;
	}

	// Resolves every view, computes the item widths, opens the database with transactions allowed,
	// prepares a fade-in animation and builds the adapter with an info object. If building the
	// JSON throws, adapterChatAll stays null and every later use of it fails.
	public void init() {
		mInput = (EditText) activity.findViewById(R.id.input);
		mEmojiView = (View) activity.findViewById(R.id.emoji);
		btnMore = (View) activity.findViewById(R.id.btnMore);
		mKeyboardLayout = (KeyboardLayout) activity
				.findViewById(R.id.keyboard_layout);
		askStockBtn = (View) activity.findViewById(R.id.askStockBtn);
		btnSend = (View) activity.findViewById(R.id.btnSend);
		voiceOrText = (View) activity.findViewById(R.id.voiceOrText);
		typeCamera = (View) activity.findViewById(R.id.typeCamera);
		typeTakePhoto = (View) activity.findViewById(R.id.typeTakePhoto);
		recordButton = (AudioRecordButton) activity
				.findViewById(R.id.recordButton);
		pullViewAll = (ECPullDownView) activity.findViewById(R.id.pullViewAll);
		listViewAll = (ListView) activity.findViewById(R.id.listViewAll);
		// The back arrow goes through onBackPressed, so whatever back handling the activity has
		// also applies to it.
		activity.findViewById(R.id.backLayout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.onBackPressed();
					}
				});
		// 初始化条目最大最小宽度
		mMaxItemWidth = (int) (DensityUtils.getScreenWidth(activity) * 0.3f);
		mMinItemWidth = (int) (DensityUtils.getScreenWidth(activity) * 0.2f);
		db = DatabaseUtils.getInstance(activity).getDB();
		db.configAllowTransaction(true);
		myUserId = Tools.getUserId(activity);
		// The fade runs for 500 ms. With a delay factor of 0.2, each child starts 0.2 × 500 = 100
		// ms after the previous one, in list order.
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		controller = new LayoutAnimationController(animation, 0.2f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		try {
			// The item views receive this object through setInfo; showType tells them which list
			// they belong to.
			JSONObject objectAll = new JSONObject();
			objectAll.put("myUserId", myUserId);
			objectAll.put("groupOwner", groupOwner);
			objectAll.put("showType", TYPE_ALl);
			objectAll.put("groupId", groupId);
			adapterChatAll = getMyAdapter(activity, listViewAll, false,
					objectAll);
			adapterChatAll.setViewEventListener(this);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewEvent(int actionId, final ItemChatMessagePojo item,
			final int position, View view) {
		// No action id is handled, so every item view event falls to default and is ignored.
		switch (actionId) {
		default:
			break;
		}
	}

	// Only the on-screen list is emptied; the local database, messageIds and the saved last
	// timestamp are left as they are.
	public void clearMessage() {
		adapterChatAll.clearItems();
	}

	// Cancelling the timer stops polling for good. It also stops any audio playback and clears
	// MediaPlayUtil's current file, so a later play does not treat that file as already playing.
	public void onDestory() {
		if (timer != null) {
			timer.cancel();
		}
		MediaPlayUtil.getInstance().stop();
		MediaPlayUtil.file = "";
	}

	// ==========================点指查询未看消息====================================

	public class QueryMessageUtils {
		/**
		 * True from onStar until the poll request and its save-and-append work end; while it is
		 * set, timer ticks are skipped so polls never overlap.
		 */
		private boolean isQueryimg;
		/**
		 * The Handler is created on the thread that constructs this object, so beginQueryMessage
		 * runs there. The timer thread only posts empty messages.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (!isQueryimg) {
					beginQueryMessage();
				}
				super.handleMessage(msg);
			}
		};
		/**
		 * These values are computed when the object is built. myUserId must already be set, or the
		 * key would end in 0. A per-user key keeps a separate last timestamp for each account on
		 * the device.
		 */
		private File timeFilePath = new File(
				Environment.getExternalStorageDirectory(), "/AppKF/message/");// 保存上次最大时间戳的目录
		private String timeFileName = "lastMaxTimestamp_" + myUserId;// 保存上次最大时间戳的键
		/**
		 * Posts one message per tick. The timer runs it immediately and then every 2000 ms once
		 * scheduled.
		 */
		private TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				handler.sendMessage(message);
			}
		};

		/**
		 * Attaches the pull-down listener, then loads the newest page (timestamp 0). The timer
		 * starts when that load returns.
		 */
		public QueryMessageUtils() {
			initListViewListener(TYPE_ALl);
			queryMessageDB(0, TYPE_ALl);
		}

		private void initListViewListener(final String ListType) {
			pullViewAll
					.setListView(listViewAll, new OnListViewTopListener() {

						@Override
						public void onRefalsh(int refalshType) {
							switch (refalshType) {
							case -1:// 下拉加载更早的消息
								// The older page is requested only while the pull view has not
								// been marked finished. The boundary is the timestamp of the
								// topmost loaded message.
								if (!pullViewAll.isLoadDatefinish()) {
									ItemChatMessagePojo messagePojo = (ItemChatMessagePojo) adapterChatAll
											.getItem(0);
									queryMessageDB(messagePojo.timestamp,
											ListType);
								}
								break;
							default:
								break;
							}
						}
					});
		}

		/**
		 * 
		 * @param timestamp
		 *            0查询最新消息，大于0查询该消息之前
		 * @param type
		 */
		private void queryMessageDB(final long timestamp, final String type) {
			// The database query runs inside runing; its return value (list, empty list or null)
			// is handed to result, which updates the views.
			new ThreadUtil(new ThreadUtil.ThreadListem() {
				@Override
				public Object runing() {
					try {
						// With timestamp 0 the condition is timestamp > 0, which matches every
						// stored row. Otherwise it matches only rows older than the given time.
						// For a top item at 1000, rows below 1000 are taken, newest 20 first, then
						// reversed.
						String s = (timestamp == 0) ? ">" : "<";
						List<ItemChatMessagePojo> list = db
								.findAll(Selector
										.from(ItemChatMessagePojo.class)
										.where("theUserId", "=", myUserId)
										.and("timestamp", s, timestamp)
										.orderBy("timestamp", true)
										.limit(queryCount));
						// The query takes the newest queryCount rows in descending order.
						// Reversing puts them in ascending order, so the oldest is at the top of
						// the list. Null means no table yet (nothing stored): an empty page.
						if (list == null) return new ArrayList<ItemChatMessagePojo>();
						Collections.reverse(list);
						return list;
					} catch (DbException e) {
						e.printStackTrace();
					}
					// A database error returns null. result then leaves the list untouched but
					// still starts the timer.
					return null;
				}

				@Override
				public void result(Object result) {
					if (result != null) {
						@SuppressWarnings("unchecked")
						List<ItemChatMessagePojo> list = (List<ItemChatMessagePojo>) result;

						// Timestamps are in ms, so the gap is turned into seconds, and a time
						// header is shown for a gap over 1000 s. For example, 1,000,000 then
						// 2,100,000 gives 1100, so the header is shown; 1,000,000 then 1,900,000
						// gives 900, so it is not. The first row of a page never gets a header
						// from this loop.
						for (int i = 0; i < list.size(); i++) {
							if (i != 0) {
								long distance_time = (list.get(i).timestamp - list
										.get(i - 1).timestamp) / 1000;
								if (distance_time > 1000) {
									// 显示时间
									list.get(i).isShowTime = true;
								}
							}
						}
						// The newest page is appended and scrolled to the end. An older page is
						// inserted at the top, and setSelectionFromTop(list.size(), header height)
						// keeps the previously topmost message in place just below the pull
						// header.
						if (timestamp == 0) {// 底部查询
							adapterChatAll.addItems(list);
							listViewAll.setSelection(adapterChatAll
									.getCount());
						} else {// 顶部查询
							adapterChatAll.addItems(0, list);
							listViewAll.setSelectionFromTop(list.size(),
									pullViewAll.getTopViewHeight());
							pullViewAll.setOnReflashEnd();
						}
						// For example, a page of 12 rows (fewer than 20) marks the history
						// finished, so further pulls load nothing. A full page clears the flag
						// again.
						if (list.size() < queryCount) {
							pullViewAll.setOnReflashFinish(true);
						} else {
							pullViewAll.setOnReflashFinish(false);// 防止意外
						}
					}
					// The poll starts after the first result even when the query returned null.
					if (!isStarTimer) {
						isStarTimer = true;
						timer.schedule(task, 0, 2000L);
					}
				}
			}).execute();
		}

		/**
		 * Set when a poll succeeds while the list is empty, so that the appended messages are
		 * scrolled into view.
		 */
		boolean isListAllSetBottom;

		/**
		 * 开始查询未看消息
		 */
		private void beginQueryMessage() {
			try {
				String lastMaxTimestamp;// 上次最大时间戳
				long time = 0;
				lastMaxTimestamp = ACache.get(timeFilePath).getAsString(
						timeFileName);
				// A missing or empty cache value means time 0, so the server is asked from the
				// start. A non-numeric value throws inside parseLong; the outer catch swallows it
				// and nothing is sent on that tick.
				if (!TextUtils.isEmpty(lastMaxTimestamp)) {
					time = Long.parseLong(lastMaxTimestamp);
				}

				JSONObject object = new JSONObject();

				object.put("lastMaxTimestamp", time);

				System.out.println("lastMaxTimestamp=1=" + time);
				NetUtils.getInstance().HttpPost(
						"QUERYCUSTOMERMSG_KF",
						object, false, activity, new HttpPostListener() {

							@Override
							public void onSuccess(JSONObject result) {
								if (adapterChatAll.getCount() == 0) {
									isListAllSetBottom = true;
								}

								System.out.println("chatResult=" + result);
								if (Tools.isSuccess(result)) {
									try {
										String returnCode = result
												.optString("returnCode");
										// optString yields an empty string for a missing key and
										// the text "null" for a JSON null. Either one means there
										// is nothing new and ends the poll.
										if (TextUtils.isEmpty(returnCode)
												|| returnCode.equals("null")) {
											isQueryimg = false;
											return;
										}
										// returnCode carries a JSON array encoded as text. If it
										// does not parse, the exception is caught below and the
										// busy flag is cleared.
										JSONArray msgList = new JSONArray(
												returnCode);
										if (msgList == null
												|| msgList.length() == 0) {
											isQueryimg = false;
											return;
										}
										final List<ItemChatMessagePojo> date = new ArrayList<ItemChatMessagePojo>();
										// Each field is read by key, with 0 or an empty string
										// when the key is absent. senderName fills
										// senderDisplayName.
										for (int i = 0; i < msgList.length(); i++) {
											JSONObject object = msgList
													.optJSONObject(i);
											ItemChatMessagePojo chatMessagePojo = new ItemChatMessagePojo();
											chatMessagePojo.msgId = object
													.optLong("msgId");
											chatMessagePojo.senderId = object
													.optLong("senderId");
											chatMessagePojo.senderDisplayName = object
													.optString("senderName");
											chatMessagePojo.senderAvatar = object
													.optString("senderAvatar");
											chatMessagePojo.content = object
													.optString("content");
											chatMessagePojo.sendTime = object
													.optString("sendTime");
											chatMessagePojo.timestamp = object
													.optLong("timestamp");
											chatMessagePojo.contentType = object
													.optInt("contentType");
											chatMessagePojo.seconds = object
											.optInt("seconds");
											date.add(chatMessagePojo);
										}
										
										// Uses the same header rule as local history, but only
										// compares messages within this batch.
										for (int i = 0; i < date.size(); i++) {
											if (i != 0) {
												long distance_time = (date.get(i).timestamp - date
														.get(i - 1).timestamp) / 1000;
												if (distance_time > 1000) {
													// 显示时间
													date.get(i).isShowTime = true;
												}
											}
										}
										
										new ThreadUtil(
												new ThreadUtil.ThreadListem() {
													@Override
													public Object runing() {
														try {
															// theUserId is set so the local history query finds
															// these rows later. sendTime is rebuilt from
															// timestamp, replacing the server's text.
															for (ItemChatMessagePojo messagePojo : date) {
																messagePojo.theUserId = myUserId;
																messagePojo.sendTime = DateUtils
																		.longToAllString(messagePojo.timestamp);
																// A zero id is replaced by the current ms. The 1 ms
																// sleep makes consecutive replacements differ, so
																// two id-less messages in one batch do not share an
																// id.
																if (messagePojo
																		.msgId == 0) {// msgId异常
																	messagePojo.msgId = System
																			.currentTimeMillis();
																	try {
																		Thread.sleep(1);
																	} catch (InterruptedException e) {
																		e.printStackTrace();
																	}
																}
															}
															// The last entry's timestamp becomes the next poll's
															// lower bound, so this relies on the batch arriving
															// oldest first. It is written before the rows are
															// saved, so the bound advances even if saving fails.
															if (date.size() != 0) {
																long times = date
																		.get(date
																				.size() - 1).timestamp;
																ACache.get(timeFilePath)
																		.put(timeFileName,
																				times
																						+ "");
																System.out
																		.println("lastMaxTimestamp=2="
																				+ times);
															}
															// One by one: a message already stored (the user's own, saved by
															// sendMessage) is left out instead of failing the batch.
															for (Iterator<ItemChatMessagePojo> i = date.iterator(); i.hasNext();) {
																try {
																	db.save(i.next());
																} catch (DbException e) {
																	i.remove();
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														// Any non-null value would do; result ignores it.
														return "";
													}

													@Override
													public void result(
															Object result) {
														// For example, if sendMessage stored server id 57
														// and this poll returns id 57, that row is removed
														// here and not appended a second time.
														for (Iterator<ItemChatMessagePojo> i = date
																.iterator(); i
																.hasNext();) {
															ItemChatMessagePojo messagePojo = i
																	.next();
															if (messageIds
																	.contains(messagePojo.msgId)) {
																i.remove();
															}
														}
														adapterChatAll
																.addItems(date);
														// Scrolls to the last row index, count − 1.
														if (isListAllSetBottom) {
															listViewAll
																	.setSelection(adapterChatAll
																			.getCount() - 1);
														}
														isQueryimg = false;
													}
												}).execute();
									} catch (Exception e) {
										e.printStackTrace();
										isQueryimg = false;
									}
								} else {
									ToastUtils.toast(result
											.optString("errorMsg"), activity);
									isQueryimg = false;
								}
							}

							@Override
							public void onStar() {
								// Marks a request as in flight so later timer ticks skip until it
								// ends.
								isQueryimg = true;
							}

							@Override
							public void onError() {
								isQueryimg = false;
							}
						});
			} catch (Exception e) {
			}
		}
	}

	// ==========================点指键盘====================================
	/**
	 * 有关键盘的所有处理
	 * 
	 */
	public class KeyboardUtils implements OnTouchListener {

		private InputMethodManager imm;
		/**
		 * Starts from the height saved by Tools and follows the height the keyboard reports. The
		 * emoji panel is sized to it, so swapping keyboard and panel keeps the input bar at the
		 * same position.
		 */
		private int mKeyboardHeight;

		public KeyboardUtils() {
			init();
		}

		/**
		 * Must run after the outer init, since it uses listViewAll, mInput, btnMore, mEmojiView
		 * and mKeyboardLayout.
		 */
		private void init() {
			listViewAll.setOnTouchListener(this);
			imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Three cases. With the keyboard up, the mode switches to ADJUST_NOTHING before the
			// keyboard hides and the panel is shown. With the panel open, it is hidden and
			// ADJUST_RESIZE is restored. With neither, the panel opens in ADJUST_NOTHING.
			btnMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mKeyboardLayout.isKeyboardActive()) {// 键盘显示
						activity.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
						imm.hideSoftInputFromWindow(
								mInput.getApplicationWindowToken(), 0);
						mEmojiView.setVisibility(View.VISIBLE);
					} else if (isMoreViewShow()) {
						activity.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						mEmojiView.setVisibility(View.GONE);
					} else {
						activity.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
						mEmojiView.setVisibility(View.VISIBLE);
					}
				}
			});

			mKeyboardHeight = Tools.getKeyboardHeight(activity);
			// On entry the keyboard starts hidden and the window resizes when it appears.
			activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			initEmojiView();
			mInput.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The panel is hidden and resize mode restored 250 ms after the tap on the
					// input, not immediately.
					mKeyboardLayout.postDelayed(new Runnable() {

						@Override
						public void run() {
							mEmojiView.setVisibility(View.GONE);
							activity.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						}
					}, 250);
				}
			});

			mKeyboardLayout
					.setKeyboardListener(new InterfaceTools.KeyboardLayoutListener() {
						@Override
						public void onKeyboardStateChanged(boolean isActive,
								int keyboardHeight) {
							// Only the show event is handled. A changed height is saved and the
							// panel resized, and the panel is hidden whenever the keyboard shows.
							if (isActive) {
								if (mKeyboardHeight != keyboardHeight) {
									mKeyboardHeight = keyboardHeight;
									Tools.setKeyboardHeight(activity,
											keyboardHeight);
									initEmojiView();
								}
								mEmojiView.setVisibility(View.GONE);
							}
						}
					});
		}

		/**
		 * 表情面板
		 */
		private void initEmojiView() {
			ViewGroup.LayoutParams layoutParams = mEmojiView.getLayoutParams();
			layoutParams.height = mKeyboardHeight;
			mEmojiView.setLayoutParams(layoutParams);
		}

		private void hideMoreView() {
			mEmojiView.setVisibility(View.GONE);
		}

		/**
		 * Does nothing when the keyboard is not active. Otherwise it hides the keyboard in
		 * ADJUST_NOTHING mode, as btnMore does, but without opening the panel.
		 */
		private void closeInput() {
			if (mKeyboardLayout.isKeyboardActive()) {
				activity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
				imm.hideSoftInputFromWindow(
						mInput.getApplicationWindowToken(), 0);
			}
		}

		private boolean isKeyboardShow() {
			return mKeyboardLayout.isKeyboardActive();
		}

		private boolean isMoreViewShow() {
			return mEmojiView.getVisibility() == View.VISIBLE;
		}

		/**
		 * Each call does one step: close the keyboard, else hide the panel, else finish. With the
		 * keyboard open, the first call closes it and a second call finishes the activity.
		 */
		public void finishChat() {
			if (isKeyboardShow()) {
				closeInput();
			} else if (isMoreViewShow()) {
				hideMoreView();
			} else {
				activity.finish();
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (isKeyboardShow()) {
				closeInput();
			} else if (isMoreViewShow()) {
				hideMoreView();
			}
			return false;
		}
	}

	// ==========================点指聊天====================================
	/**
	 * 有关聊天的所有处理
	 * 
	 */
	public class ChatOtherUtils {
		/**
		 * Output file of the most recent camera capture; it is replaced on each take-photo click
		 * and read back through getImageFile.
		 */
		private File imageFile;

		public ChatOtherUtils() {
			init();
		}

		private void init() {

			mInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Whitespace-only text counts as empty, so the send button is shown only when
					// there is something to send; otherwise btnMore takes its place.
					if (TextUtils.isEmpty(mInput.getText().toString().trim())) {
						btnSend.setVisibility(View.GONE);
						btnMore.setVisibility(View.VISIBLE);
					} else {
						btnSend.setVisibility(View.VISIBLE);
						btnMore.setVisibility(View.GONE);
					}
				}
			});

			btnSend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 发送消息
					String content = mInput.getText().toString().trim();
					// The input is cleared before sending, and the trimmed text goes out as
					// contentType 0.
					mInput.setText(null);
					sendMessage(content, 0);
				}
			});

			voiceOrText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isTypeInput) {
						voiceOrText.setBackgroundResource(R.drawable.chat_icon_2);
						recordButton.setVisibility(View.VISIBLE);
						KeyBoardUtils.closeKeybord(mInput, activity);
						mInput.setVisibility(View.GONE);
					} else {
						recordButton.setVisibility(View.GONE);
						mInput.setVisibility(View.VISIBLE);
						voiceOrText.setBackgroundResource(R.drawable.chat_icon_3);
					}
					// Flipped after the branch, so the branch sees the mode that was active before
					// the click.
					isTypeInput = isTypeInput ? false : true;
				}
			});

			recordButton
					.setAudioFinishRecorderListener(new AudioFinishRecorderListener() {
						@Override
						public void onFinished(float seconds,
								File mCurrentVoiceFile) {
							// The recorded file is uploaded with the group id and duration. On
							// success only a toast is shown; no chat message is added here.
							QiniuUtils qiniuUtils = new QiniuUtils(activity,
									QiniuUtils.sourseVoice,
									new OnUploadListener() {
										@Override
										public void onSuccess(
												final String imagePath) {
											ToastUtils.toast("上传成功！！！", activity);
										}
									});
							qiniuUtils.setGroupId(groupId);
							qiniuUtils.setSeconds(seconds);
							qiniuUtils.uploadFile(mCurrentVoiceFile);
						}
					});

			typeCamera.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MediaOptions options = new MediaOptions.Builder()
							.canSelectMultiPhoto(false)
							.setMediaListSelected(null).build();
					// The request code here and 19 below must match what the activity checks
					// in its result handler.
					MediaPickerActivity.open(activity,
							Tools.CHOSSE_PHOTO_CODE, options);
				}
			});

			typeTakePhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Capture starts only when external storage is mounted; otherwise a toast asks
					// for an SD card.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Intent getImageByCamera = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						imageFile = Tools.getImageFileName(activity);

						// EXTRA_OUTPUT makes the camera write the full image into imageFile. The
						// activity gets request code 19 and can fetch the file through
						// getImageFile.
						Uri imageUri = Uri.fromFile(imageFile);

						getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								imageUri);
						activity.startActivityForResult(getImageByCamera,
								19);
					} else {
						ToastUtils.toast("请确认已经插入SD卡!!!", activity);
					}
				}
			});
		}

		/**
		 * Optimistic send: the message is added to the list before the request. On success, the
		 * server's msgId is stored on it, added to messageIds and saved to the database. On a
		 * failed request or error reply, the row stays on screen with msgId 0 and is not saved.
		 * Cached avatar or name may be null if they were never stored.
		 */
		private void sendMessage(String content, int contenType) {
			String avatar = ACache.get(activity).getAsString("user_avatar");// 客服头像
			String name = ACache.get(activity).getAsString("user_display");// 客服名称
			final ItemChatMessagePojo messagePojo = new ItemChatMessagePojo();
			messagePojo.senderId = myUserId;
			messagePojo.targetId = 3L;// 发送消息这个没用
			messagePojo.contentType = contenType;
			messagePojo.content = content;
			messagePojo.appTimestamp = System.currentTimeMillis();
			messagePojo.senderAvatar = avatar;
			messagePojo.senderDisplayName = name;
			messagePojo.theUserId = myUserId;
			// Local clock time; later local history queries order and page this row by it.
			messagePojo.timestamp = System.currentTimeMillis();
			messagePojo.sendTime = DateUtils.longToAllString(messagePojo.timestamp);

			adapterChatAll.addItem(messagePojo);// 先添加到列表

			try {
				JSONObject object = new JSONObject();
				object.put("senderId", myUserId);
				object.put("senderName", name);
				object.put("senderAvatar", avatar);
				object.put("receiverId", 3);
				object.put("contentType", contenType);
				object.put("content", content);
				NetUtils.getInstance().HttpPost(
						"SENDMSGTOCUSTOMER_KF",
						object, false, activity, new HttpPostListener() {

							@Override
							public void onSuccess(JSONObject result) {
								System.out.println("chatResult=" + result);
								if (Tools.isSuccess(result)) {
									try {
										String returnCode = result
												.optString("returnCode");
										// returnCode is a JSON object in text form carrying msgId.
										// If it does not parse, the exception is printed and the
										// row stays unsaved.
										JSONObject object = new JSONObject(
												returnCode);
										long msgId = object
												.optLong("msgId");
										messagePojo.msgId = msgId;
										// Recorded before the save, so a poll that returns this id
										// skips it instead of appending it again.
										messageIds.add(msgId);// 记录自己已经发送的消息
										new ThreadUtil(
												new ThreadUtil.ThreadListem() {

													@Override
													public Object runing() {
														try {
															// If the poll already stored the same message, this
															// save fails and only the stack trace is printed.
															db.save(messagePojo);
														} catch (DbException e) {
															e.printStackTrace();
														}
														return null;
													}

													@Override
													public void result(
															Object result) {
													}
												}).execute();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									ToastUtils.toast(result
											.optString("errorMsg"), activity);
								}
							}

							@Override
							public void onStar() {
							}

							@Override
							public void onError() {
							}
						});
			} catch (Exception e1) {
			}
		}

		/**
		 * Uploads the image. After a successful upload, Glide decodes the local file, and only if
		 * a bitmap results is the uploaded path sent as contentType 2. The bitmap itself is not
		 * used beyond that check.
		 */
		public void uploadSourseSendMsg(final File file) {
			QiniuUtils qiniuUtils = new QiniuUtils(activity,
					QiniuUtils.sourseImage, new OnUploadListener() {
						@Override
						public void onSuccess(final String imagePath) {
							ToastUtils.toast("上传成功！！！", activity);
							Glide.with(activity)
									.load(file.getPath()).asBitmap()
									.into(new SimpleTarget<Bitmap>() {
										@Override
										public void onResourceReady(
												Bitmap resource,
												GlideAnimation<? super Bitmap> glideAnimation) {
											if (resource != null) {
												try {
													sendMessage(imagePath, 2);
												} catch (Exception e) {
												}
											}
										}
									});
						}
					});
			qiniuUtils.setGroupId(groupId);
			qiniuUtils.uploadFile(file);
		}

		/**
		 * Null until the first take-photo click.
		 */
		public File getImageFile() {
			return imageFile;
		}
	}

	/**
	 * 咨询弹出层
	 * 
	 */
	public class AskDialogUtils {
		public AskDialogUtils() {
			init();
		}

		private void init() {
			askStockBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}
}
