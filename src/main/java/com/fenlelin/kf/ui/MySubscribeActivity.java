/*
 * Shows the user's subscribed courses as a paged list with pull-to-refresh and load-more. onCreate
 * sets the layout, tints the status bar, wires the views in initView and then requests page 1.
 * Refresh, retry and load-more all go through loadDate. It posts pageNum and a pageSize of 10 to
 * QUERYMYCOURSESUB_KF. Its callback turns each myCourseList entry into a CourseListDto row and
 * switches the StateLayout between the loading, empty and content views. Load-more is switched on
 * only by a successful response, and stays on only while the last page came back full.
 */
package com.fenlelin.kf.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.item.ItemMyCourseView;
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

public class MySubscribeActivity extends Activity implements
		SmoothListView.ISmoothListViewListener, View.OnClickListener {
	private Context mContext;
	/**
	 * Built in initView over an empty list and bound to smoothListView; loadDate clears it on
	 * refresh and appends each page's items.
	 */
	private MultiAdapter adapter;
	/**
	 * Page asked for by the last loadDate call. It resets to 1 on refresh and goes up before each
	 * load-more request; a failed load-more steps it back.
	 */
	private int pageNumber = 1;
	SmoothListView smoothListView;
	private SystemBarTintManager tintManager;

	private StateLayout stateLayout;

	RelativeLayout rlBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		initWindow("#2c2c30");
		mContext = this;
		initView();
		// Runs after initView, because the response callback uses adapter, smoothListView and
		// stateLayout, which are assigned there.
		loadDate(true);
	}

	/**
	 * From API 19 up, makes the status bar translucent and paints the given color behind it,
	 * keeping the manager in tintManager; below API 19 it does nothing. Color.parseColor throws
	 * IllegalArgumentException for a string it cannot parse.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	private void initView() {

		stateLayout = (StateLayout) findViewById(R.id.state_layout);
		stateLayout.setTipText(ViewHelper.EMPTY, "暂无订阅");

		// The loading view stays until a response; onError and a non-success result show the
		// content view.
		stateLayout.showLoadingView();
		stateLayout.setUseAnimation(true);
		stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());

		stateLayout
				.setRefreshListener(new StateLayout.OnViewRefreshListener() {

					// The retry action on the state layout reloads from page 1, the same as a
					// pull-to-refresh.
					@Override
					public void refreshClick() {
						loadDate(true);
					}
				});

		smoothListView = (SmoothListView) findViewById(R.id.listView);
		smoothListView.setRefreshEnable(true);
		// Off until the first successful response turns it on, so load-more cannot fire before
		// page 1 has arrived.
		smoothListView.setLoadMoreEnable(false);
		smoothListView.setSmoothListViewListener(this);

		rlBar = (RelativeLayout) findViewById(R.id.rl_bar);
		findViewById(R.id.backLayout).setOnClickListener(this);

		List<Object> mixedList = new ArrayList<Object>();
		// Maps CourseListDto items to ItemMyCourseView rows; only that type is mapped.
		adapter = SmartAdapter.items(mixedList).map(CourseListDto.class,
				ItemMyCourseView.class).into(smoothListView);
	}

	/**
	 * true reloads page 1 and replaces the list; false requests the next page and appends to it.
	 * For example, after two load-mores pageNumber is 3; a third raises it to 4, and if that fails
	 * onError sets it back to 3.
	 */
	private void loadDate(final boolean isRefalsh) {
		JSONObject object = new JSONObject();
		try {
			if (isRefalsh) {
				pageNumber = 1;
			} else {
				pageNumber++;
			}
			object.put("pageNum", pageNumber);
			object.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetUtils.getInstance().HttpPost("QUERYMYCOURSESUB_KF", object, false,
				this, new NetUtils.HttpPostListener() {

					@Override
					public void onStar() {

					}

					@Override
					public void onError() {
						if (isRefalsh) {
							smoothListView.stopRefresh();
							// On a failed refresh the existing items stay, and the loading view
							// gives way to the content view.
							stateLayout.showContentView();
						} else {
							// Undoes the increment so the next load-more asks for the same page
							// again.
							pageNumber--;
							smoothListView.stopLoadMore();
						}
					}

					@Override
					public void onSuccess(JSONObject result) {

						if (Tools.isSuccess(result)) {
							JSONObject object = Tools.getReturnCode(result);
							System.out.println("mainobject=" + object);

							if (isRefalsh) {
								// Clearing before addItems makes a refresh replace the rows
								// instead of adding to them.
								adapter.clearItems();
							}
							JSONArray jsonArray = object
									.optJSONArray("myCourseList");
							List<CourseListDto> list = new ArrayList<CourseListDto>();
							for (int i = 0; i < jsonArray.length(); i++) {

								// optString and optInt give "" and 0 for fields missing from an
								// entry.
								JSONObject obj = jsonArray.optJSONObject(i);
								CourseListDto dto = new CourseListDto();
								dto.cover = obj.optString("cover");
								dto.title = obj.optString("title");
								dto.videoUrl = obj.optString("videoUrl");
								dto.postImages = obj.optString("postImages");
								dto.periodCount = obj.optInt("periodCount");
								dto.postType = obj.optInt("postType");
								dto.postId = obj.optInt("postId");
								list.add(dto);
							}

							adapter.addItems(list);
							if (isRefalsh) {
								smoothListView.stopRefresh();
								smoothListView.setRefreshTime("刚刚");
								smoothListView.setLoadMoreEnable(true);
								if (list.size() == 0) {
									// An empty first page shows the empty view with the tip text
									// set in initView.
									stateLayout.showEmptyView();
								} else {
									stateLayout.showContentView();
								}

							} else {
								smoothListView.stopLoadMore();
							}
							// A page shorter than the page size of 10 ends paging. For example, 7
							// items turn load-more off and 10 keep it on; if the last page is
							// exactly full, the next request returns 0 items and turns it off
							// then.
							if (list.size() < 10) {
								smoothListView.setLoadMoreEnable(false);
							} else {
								smoothListView.setLoadMoreEnable(true);
							}
						} else {
							// A response whose result is not a success takes the failure path, so
							// the page number is restored as well.
							onError();
						}
					}
				});

	}

	@Override
	public void onRefresh() {

		// The Handler is bound to the calling thread's looper and waits one second before
		// reloading page 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadDate(true);
			}

		}, 1000);

	}

	@Override
	public void onLoadMore() {

		// Same one-second delay, then requests the next page.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadDate(false);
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
}
