/*
 * Loads a paged list of topics for the user id passed to newInstance into a pull-to-refresh list.
 * The tab index selects both the server query and the reply array that is read: 0 posts, 1 read, 2
 * commented, 3 collections. onCreateView inflates and caches the view once and calls lazyLoad,
 * which sets up the state layout and adapter a single time and starts the first refresh. init
 * shares pageNumber with the refresh and load-more callbacks and wraps each reply element as an
 * ItemUserTopic marked with whether the viewed user is the signed-in one.
 */
package com.fenlelin.kf.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.TopicDto;
import com.fenlelin.kf.item.ItemUserTopic;
import com.fenlelin.kf.item.ItemUserTopicOneView;
import com.fenlelin.kf.ui.BaseFragment;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.SmoothListView;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabUserHomeOneFragment extends BaseFragment implements
		SmoothListView.ISmoothListViewListener {

	/**
	 * 标志位，标志已经初始化完成
	 */
	private boolean isPrepared;
	/**
	 * 是否已被加载过一次，第二次就不再去请求数据了
	 */
	private boolean mHasLoadedOnce;

	SmoothListView smoothListView;
	private LinearLayout rootView;
	private static final String FRAGMENT_INDEX = "TabUserHomePreloadFragment1";
	private static final String FRAGMENT_USERID = "Fragment_UserId";
	private int mCurIndex;
	private String userId;
	/**
	 * Signed-in user id read from ACache under "user_id"; it is only used to work out isSelf.
	 */
	private String myUserId;
	/**
	 * Passed to every item built in init, so each row knows whether the list belongs to the
	 * signed-in user.
	 */
	private boolean isSelf;
	private MultiAdapter adapter;
	private StateLayout stateLayout;
	/**
	 * One-based number of the page last requested; init resets it to 1 on refresh and adds one on
	 * load-more, and onError takes that one back.
	 */
	private int pageNumber = 1;

	/**
	 * Index and user id travel in the arguments Bundle and are read back only when onCreateView
	 * first inflates the view.
	 */
	public static TabUserHomeOneFragment newInstance(int index, String userId) {
		TabUserHomeOneFragment fragment = new TabUserHomeOneFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(FRAGMENT_INDEX, index);
		bundle.putString(FRAGMENT_USERID, userId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 缓存的rootView需要判断是否已被加载过
		if (rootView == null) {
			rootView = (LinearLayout) inflater.inflate(
					R.layout.fragment_user_home, container, false);
			Bundle bundle = getArguments();
			if (bundle != null) {
				mCurIndex = bundle.getInt(FRAGMENT_INDEX);
				userId = bundle.getString(FRAGMENT_USERID);
			}
			// Must be set before lazyLoad runs, or lazyLoad returns at its first check and this
			// path never loads data.
			isPrepared = true;
			lazyLoad();
		}

		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	protected void lazyLoad() {
		// The body runs at most once per instance: it needs the inflated view, isVisible set and
		// no earlier run.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mHasLoadedOnce = true;
		// 在这里实现Fragment数据的缓加载
		myUserId = ACache.get(getActivity()).getAsString("user_id");
		// True only when the cached signed-in id equals the viewed userId.
		if (myUserId.equals(userId)) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		stateLayout = (StateLayout) rootView.findViewById(R.id.state_layout);
		stateLayout.setTipText(ViewHelper.EMPTY, "没有数据");
		stateLayout.showLoadingView();
		stateLayout.setUseAnimation(true);
		stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
		stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {

			@Override
			public void refreshClick() {
				init(true);
			}
		});
		smoothListView = (SmoothListView) rootView.findViewById(R.id.listView);
		// Load-more stays off until the first successful reply shows whether a full page came
		// back.
		smoothListView.setLoadMoreEnable(false);
		smoothListView.setSmoothListViewListener(this);
		List<Object> mixedList = new ArrayList<>();
		// The adapter owns the item list from here on; init adds and clears rows only through it.
		adapter = SmartAdapter.items(mixedList).map(ItemUserTopic.class, ItemUserTopicOneView.class).into(smoothListView);
		init(true);
	}

	/**
	 * true restarts at page 1 and replaces the rows; false requests the next page and appends. For
	 * example, a refresh followed by two load-mores requests pages 1, 2 and 3.
	 */
	private void init(final boolean isRefalsh) {
		JSONObject object = new JSONObject();
		try {
			object.put("lookedUserId", userId);
			if (isRefalsh) {
				pageNumber = 1;
			} else {
				pageNumber += 1;
			}
			object.put("pageNum", pageNumber);
			// Must match the less-than-10 test in onSuccess that decides whether more pages exist.
			object.put("pageSize", 10);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String mothed = "";
		// The same index also picks the reply key in onSuccess, so these two chains must change
		// together.
		if (mCurIndex == 0) {
			mothed = "MOBILEQUERYMYPOST_KF";
		} else if (mCurIndex == 1) {
			mothed = "QUERYMYREADPOST_KF";
		} else if (mCurIndex == 2) {
			mothed = "QUERYMYCOMMENTPOST_KF";
		} else if (mCurIndex == 3) {
			mothed = "MOBILEQUERYMYCOLLECTION_KF";
		}

		NetUtils.getInstance().HttpPost(mothed, object, false, getActivity(),
				new NetUtils.HttpPostListener() {

					@Override
					public void onStar() {

					}

					@Override
					public void onSuccess(JSONObject result) {
						if (Tools.isSuccess(result)) {
							JSONObject object = Tools.getReturnCode(result);
							String value = "";
							if (mCurIndex == 0) {
								value = "postList";
							} else if (mCurIndex == 1) {
								value = "readPostList";
							} else if (mCurIndex == 2) {
								value = "commentPostList";
							} else if (mCurIndex == 3) {
								value = "collectionList";
							}
							if (isRefalsh) {
								// Rows are cleared only once a successful reply arrives, so a
								// failed refresh leaves the old list on screen.
								adapter.clearItems();
							}
							JSONArray jsonArray = object.optJSONArray(value);
							List<TopicDto> list = new ArrayList<TopicDto>();
							TopicDto dto;
							ItemUserTopic item;
							// Fields absent from an element fall back to the optX defaults, 0 or
							// an empty string.
							for (int i = 0; i < jsonArray.length(); i++) {
								object = jsonArray.optJSONObject(i);
								dto = new TopicDto();
								dto.postId = object.optInt("postId");
								dto.postType = object.optInt("postType");
								dto.title = object.optString("title");
								dto.videoUrl = object.optString("videoUrl");
								dto.cover = object.optString("cover");
								dto.postImages = object.optString("postImages");
								dto.displayName = object
										.optString("displayName");
								dto.avatar = object.optString("avatar");
								dto.createdTime = object
										.optString("createdTime");
								dto.userId = object.optLong("userId");
								dto.readCount = object.optInt("readCount");
								dto.collectionCount = object
										.optInt("collectionCount");
								list.add(dto);
								item = new ItemUserTopic(dto);
								item.setSelf(isSelf);
								adapter.addItem(item);
							}
							if (isRefalsh) {
								smoothListView.stopRefresh();
								smoothListView.setRefreshTime("刚刚");
								smoothListView.setLoadMoreEnable(true);
								// After a refresh, no rows means the empty view, and tapping it
								// calls init(true) through refreshClick.
								if (list.size() == 0) {
									stateLayout.showEmptyView();
								}else{
									stateLayout.showContentView();
								}
							} else {
								smoothListView.stopLoadMore();
							}
							// A short page ends paging and overrides the enable call above. For
							// example, 7 rows switches load-more off, and exactly 10 keeps it on.
							if (list.size() < 10) {
								smoothListView.setLoadMoreEnable(false);
							} else {
								smoothListView.setLoadMoreEnable(true);
							}
						} else {
							// A reply the server marks as failed is handled the same way as a
							// failed request.
							onError();
						}
					}

					@Override
					public void onError() {
						// A failed refresh ends its spinner, and a failed first load its loading view
						// (the empty view loads again on a tap); a failed load-more ends its footer and
						// gives back its page.
						if (isRefalsh) {
							smoothListView.stopRefresh();
							if (adapter.getCount() == 0) {
								stateLayout.showEmptyView();
							}
						} else {
							// After two successful load-mores pageNumber is 3, so a failing
							// load-more raises it to 4 and this puts it back to 3; the next
							// attempt asks for page 4 again.
							pageNumber -= 1;
							smoothListView.stopLoadMore();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// The Handler is bound to the calling thread's looper, so init(true) runs there one second
		// later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				init(true);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// The same one-second delay applies before the next page is requested with init(false).
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				init(false);
			}
		}, 1000);
	}

}
