/*
 * Lists either the fans or the followed users of the user in the "userId" extra, ten per page,
 * from "QUERYFOLLOWFANSLIST_KF". pageNumber is shared state between requests: a refresh resets it
 * to 1 and clears the list, while load-more increments it and gives the page back if the request
 * fails. The state layout shows loading until a refresh succeeds, then shows the empty view or the
 * content. Tapping follow on a row flips its state at once and sends "FOLLOWUSER_KF", putting the
 * old state back if the server fails or refuses.
 */
package com.fenlelin.kf.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.item.ItemFansFollow;
import com.fenlelin.kf.item.ItemFansFollowView;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.SmoothListView;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFansFollowActivity extends Activity implements SmoothListView.ISmoothListViewListener, View.OnClickListener, ViewEventListener<ItemFansFollow> {

	SmoothListView smoothListView;

	private MultiAdapter adapter;
	private StateLayout stateLayout;
	private Context mContext;
	RelativeLayout rlBar;
	private SystemBarTintManager tintManager;
	private String userId;
	/**
	 * 2 lists fans and 1 lists follows; any other value (0 when the extra is missing) leaves the
	 * title as laid out but is still sent in the query.
	 */
	private int followType;

	/**
	 * Last page requested; e.g. after pages 1 and 2, a load-more asks for 3, and if that fails it
	 * goes back to 2.
	 */
	private int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_follow);
		initWindow("#2c2c30");
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		followType = intent.getIntExtra("followType", 0);

		mContext = this;
		initView();

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		stateLayout = (StateLayout) findViewById(R.id.state_layout);
        if (followType==2){
            tv_title.setText("粉丝");
            stateLayout.setTipText(ViewHelper.EMPTY, "暂无粉丝");
        }else if (followType==1){
            tv_title.setText("关注");
            stateLayout.setTipText(ViewHelper.EMPTY, "暂无关注");
        }

		// Only a successful refresh replaces the loading view; a failed first load leaves it in
		// place.
		stateLayout.showLoadingView();
		stateLayout.setUseAnimation(true);
		stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
		stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
			
			@Override
			public void refreshClick() {
			}
		});
		
		smoothListView = (SmoothListView) findViewById(R.id.listView);
		smoothListView.setRefreshEnable(true);
		// Load-more stays off until the first successful refresh has shown how many rows came
		// back.
		smoothListView.setLoadMoreEnable(false);
		smoothListView.setSmoothListViewListener(this);
		rlBar = (RelativeLayout) findViewById(R.id.rl_bar);
		findViewById(R.id.backLayout).setOnClickListener(this);
		
		List<Object> mixedList = new ArrayList<Object>();
		// The list starts empty; ItemFansFollow rows are drawn by ItemFansFollowView, and their
		// view events reach onViewEvent.
		adapter = SmartAdapter.items(mixedList).map(ItemFansFollow.class, ItemFansFollowView.class).into(smoothListView);
		adapter.setViewEventListener(this);
		
		init(true);
	}

	private void init(final boolean isRefalsh) {
		JSONObject object = new JSONObject();
		try {
			object.put("lookedUserId", userId);
			// The page is changed before the request is sent, so the error handler can undo an
			// increment.
			if (isRefalsh) {
				pageNumber = 1;
			} else {
				pageNumber++;
			}
			object.put("followType", followType);
			object.put("pageNum", pageNumber);
			// Must match the threshold of 10 that onSuccess uses to detect the last page.
			object.put("pageSize", 10);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetUtils.getInstance().HttpPost("QUERYFOLLOWFANSLIST_KF", object, false, this, new NetUtils.HttpPostListener() {

			@Override
			public void onStar() {
				
			}

			@Override
			public void onError() {
				// The spinner stops; a failed load-more gives back its page.
				if (isRefalsh) {
					smoothListView.stopRefresh();
				} else {
					pageNumber--;
					smoothListView.stopLoadMore();
				}
			}

			@Override
			public void onSuccess(JSONObject result) {
				// A reply that is not a success takes the same path as a network error, so a
				// refused load-more also restores its page.
				if (Tools.isSuccess(result)) {
					JSONObject object = Tools.getReturnCode(result);
					
					if (isRefalsh) {
						// Clearing happens only on refresh and before new rows are added, so
						// load-more appends to the existing list.
						adapter.clearItems();
					}
					
					JSONArray followList = object.optJSONArray("followList");
					List<ItemFansFollow> fansFollows = new ArrayList<ItemFansFollow>();
					for (int i = 0; i < followList.length(); i++) {
						JSONObject jsonObject = followList.optJSONObject(i);
						ItemFansFollow item = new ItemFansFollow();
						item.setUserId(jsonObject.optLong("userId"));
						item.setDisplayName(jsonObject.optString("displayName"));
						item.setAvatar(jsonObject.optString("avatar"));
						item.setIsFollow(jsonObject.optInt("isFollow"));
						fansFollows.add(item);

					}
					adapter.addItems(fansFollows);

					if (isRefalsh) {
						smoothListView.stopRefresh();
						smoothListView.setRefreshTime("刚刚");
						smoothListView.setLoadMoreEnable(true);
						// An empty first page shows the empty view with the tip text set in
						// initView.
						if (fansFollows.size() ==0) {
							stateLayout.showEmptyView();
						}else{
							stateLayout.showContentView();
						}
					} else {
						smoothListView.stopLoadMore();
					}

					// Fewer than 10 rows marks the last page; e.g. 7 rows disables load-more,
					// while exactly 10 keeps it on and the next page, if empty, then disables it.
					if (fansFollows.size() < 10) {
						smoothListView.setLoadMoreEnable(false);
					} else {
						smoothListView.setLoadMoreEnable(true);
					}

				} else {
					onError();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// The request waits 1000 ms before it is sent; load-more below uses the same delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				init(true);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				init(false);
			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onViewEvent(int actionId, ItemFansFollow item, int position, View view) {
		switch (actionId) {
		// 关注
		case 100:
			// Action 100 toggles following the row's user.
			try {
				JSONObject object = new JSONObject();
				object.put("followedUserId", item.getUserId());
				// The state from before the tap, kept so onError can restore it.
				final int isFollow = item.getIsFollow();
				// Not followed (0) sends followType 1 and marks the row 1; any other value sends 2
				// and marks it 0.
				if (item.getIsFollow()==0) {
					item.setIsFollow(1);
					object.put("followType", 1);
				} else {
					item.setIsFollow(0);
					object.put("followType", 2);
				}
				// The row is redrawn before the server replies, so the tap shows at once.
				adapter.notifyDataSetChanged();
				NetUtils.getInstance().HttpPost("FOLLOWUSER_KF", object, false, this, new NetUtils.HttpPostListener() {

					@Override
					public void onStar() {
					
					}

					@Override
					public void onSuccess(JSONObject result) {
						// A refusal shows the server's errorMsg and then rolls the row back
						// through onError.
						if (!Tools.isSuccess(result)) {
							ToastUtils.toast(result.optString("errorMsg"),UserFansFollowActivity.this);
							onError();
						}
					}

					@Override
					public void onError() {
						// Not applied: the row shows its state from before the tap again.
						item.setIsFollow(isFollow);
						adapter.notifyDataSetChanged();
					}
				});
				
			} catch (Exception e) {

			}
			break;

		default:
			break;
		}
	}

}
