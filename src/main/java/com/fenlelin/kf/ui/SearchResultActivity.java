/*
 * Shows posts matching a keyword passed in the "tag" extra, in a list that supports
 * pull-to-refresh and load-more. onCreate reads the keyword and calls initView before loadDate,
 * because the load callbacks use the list, adapter and state layout that initView creates.
 * loadDate posts a paged request and hands a successful result to initList. initList turns each
 * entry into a TopicDto, wraps it in one of five item classes, and replaces or extends the
 * adapter's contents. The list's gestures come back through onRefresh and onLoadMore, which call
 * loadDate after a one-second delay, and pageNumber is the page state these calls share.
 */
package com.fenlelin.kf.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.TopicDto;
import com.fenlelin.kf.item.Item1;
import com.fenlelin.kf.item.Item1View;
import com.fenlelin.kf.item.Item2;
import com.fenlelin.kf.item.Item2View;
import com.fenlelin.kf.item.Item3;
import com.fenlelin.kf.item.Item3View;
import com.fenlelin.kf.item.Item4;
import com.fenlelin.kf.item.Item4View;
import com.fenlelin.kf.item.Item5;
import com.fenlelin.kf.item.Item5View;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.SmoothListView;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果
 */
public class SearchResultActivity extends Activity implements  SmoothListView.ISmoothListViewListener, View.OnClickListener{

	SmoothListView smoothListView;
	RelativeLayout rlBar;
	private MultiAdapter adapter;
	private SystemBarTintManager tintManager;
	private StateLayout stateLayout; // 状态view 
	/**
	 * Converts density-independent pixels to pixels, adding 0.5 so the int cast rounds to nearest:
	 * at density 1.5, 15dp gives 22.5 + 0.5 = 23.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Last page requested; loadDate resets it to 1 on refresh and advances it by one before each
	 * load-more request.
	 */
	private int pageNumber=1;
	private Context mContext;
	private String tag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initWindow("#2c2c30");
		tag=getIntent().getStringExtra("tag");
		mContext=this;
		initView();		
		

		loadDate(true);
		
		
	}
	
	/**
	 * When isRefalsh is true, this requests page 1 and replaces the list; otherwise it requests
	 * the next page and appends. Error callbacks and non-success results stop the list's indicator,
	 * and a failed load-more gives its page back.
	 */
	private void loadDate(final boolean isRefalsh){
		try {
			JSONObject object=new JSONObject();
			if(isRefalsh){
				pageNumber=1;
			}else{
				pageNumber++;
			}
			// The keyword is URL-encoded before it goes into the JSON body.
			object.put("keywords", URLEncoder.encode(tag, "UTF-8"));
			object.put("version", "3.0");
			object.put("pageNum", pageNumber);
			// A page size of 10 is also the threshold initList uses to decide whether load-more
			// stays on.
			object.put("pageSize", "10");
			System.out.println("successResult=="+object);
			NetUtils.getInstance().HttpPost("QUERYPOSTBYKEYWORDS_KF", object, false, this, new NetUtils.HttpPostListener() {
				
				@Override
				public void onSuccess(JSONObject result) {
					if(Tools.isSuccess(result)){
						initList(result,isRefalsh);
					}else{
						onError();
					}
				}
				
				@Override
				public void onStar() {
					
				}
				
				@Override
				public void onError() {
					if(isRefalsh){
						smoothListView.stopRefresh();
					}else{
						// Undoing the increment lets the next load-more retry the same page: if
						// page 3 fails, pageNumber goes back to 2 and the next attempt asks for 3
						// again.
						pageNumber--;
						smoothListView.stopLoadMore();
					}
				}
			});
		} catch (Exception e) {
		}
	}


	private void initList(JSONObject result,boolean isRefalsh) {	
		try {
			// Entries come from the "tagList" array of the result's return-code object; optInt and
			// optString give 0 or an empty string for missing fields.
			JSONArray jsonArray = Tools.getReturnCode(result).optJSONArray("tagList");
			List<TopicDto> tagList=new ArrayList<TopicDto>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				TopicDto dto = new TopicDto();
				dto.postId = obj.optInt("postId");
				dto.postType=obj.optInt("postType");
				dto.title = obj.optString("title");
				dto.videoUrl = obj.optString("videoUrl");
				dto.cover = obj.optString("cover");
				dto.postImages = obj.optString("postImages");
				dto.isEssence=obj.optInt("isEssence");
				dto.isCourse=obj.optInt("isCourse");
				dto.displayName = obj.optString("displayName");
				dto.avatar = obj.optString("avatar");
				tagList.add(dto);
			}
			List<Object> items = new ArrayList<Object>();
			
			for (int i = 0; i < tagList.size(); i++) {
				TopicDto dto = tagList.get(i);
				// Item type is chosen in this order: postType 2 gives Item5; otherwise no cover
				// and no images gives Item1; no cover with postImages containing "~" gives Item4,
				// and without "~" gives Item2; any other post with a cover gives Item3. For
				// example, postType 1 with an empty cover and postImages "a~b" yields Item4.
				if(dto.postType==2){
					Item5 item5=new Item5(dto);
					items.add(item5);
				}else if (TextUtils.isEmpty(dto.cover)&&TextUtils.isEmpty(dto.postImages)) {
					Item1 item1 = new Item1(dto);
					items.add(item1);
				} else if (TextUtils.isEmpty(dto.cover)) {
					if(dto.postImages.contains("~")){
						Item4 item4 = new Item4(dto);
						items.add(item4);
					}else{
						Item2 item2 = new Item2(dto);
						items.add(item2);
					}
				} else {
					Item3 item3 = new Item3(dto);
					items.add(item3);
				}

			}

			// A refresh clears the existing rows and puts the new page at the top; a load-more
			// appends after them.
			if (isRefalsh) {
				if (adapter != null)
					adapter.clearItems();
				adapter.insertItems(0, items);
			
			} else {
				adapter.addItems(items);
			}
			
			if(isRefalsh){
				smoothListView.stopRefresh();
				smoothListView.setRefreshTime("刚刚");
				
				smoothListView.setLoadMoreEnable(true);
				
				// The empty view appears only when a refresh returns no entries; an empty
				// load-more page leaves the content shown.
				if (tagList.size() == 0) {
					stateLayout.showEmptyView();
				} else {
					stateLayout.showContentView();
				}
			}else{
				smoothListView.stopLoadMore();
			}			
			
			/*  当返回个数小于10个时,关闭loadmore功能  */
			if(items.size()<10){
				smoothListView.setLoadMoreEnable(false);	
			}else{
				smoothListView.setLoadMoreEnable(true);			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void initWindow(String color) {
		// On API 19 and above the status bar is made translucent and the tint manager paints the
		// given color behind it; older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(color));
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	private void initView() {
		
		stateLayout=(StateLayout) findViewById(R.id.state_layout);
		stateLayout.setTipText(ViewHelper.EMPTY, "无搜索结果");
		/** 
		 * 设置加载中状态的view
		 */
		stateLayout.showLoadingView();					
		stateLayout.setUseAnimation(true);
		
		stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());	
		
		
		// Tapping retry on the state layout reloads page 1.
		stateLayout.setRefreshListener(new  StateLayout.OnViewRefreshListener() {
			@Override
			public void refreshClick() {
				loadDate(true);
			}
		});
		smoothListView = (SmoothListView) findViewById(R.id.listView);	
		smoothListView.setRefreshEnable(true);
		// Load-more stays off until initList has handled the first page, so no request for page 2
		// can start before page 1 arrives.
		smoothListView.setLoadMoreEnable(false);		// 设置是否可以加载更多
		smoothListView.setSmoothListViewListener(this);
		
		rlBar=(RelativeLayout) findViewById(R.id.rl_bar);
		findViewById(R.id.backLayout).setOnClickListener(this);
		
		List<Object> mixedList = new ArrayList<Object>();
		// Each item class is bound to its view class, so the adapter picks a row view by the
		// runtime class of each item that initList inserts.
		adapter = SmartAdapter.items(mixedList)
		        .map(Item1.class, Item1View.class)
		        .map(Item2.class, Item2View.class)
		        .map(Item3.class, Item3View.class)
		        .map(Item4.class, Item4View.class)
		        .map(Item5.class, Item5View.class)
		        .into(smoothListView);
		
	}
	
	@Override
	public void onRefresh() {
	
		// The reload of page 1 is posted with a one-second delay on a Handler bound to the calling
		// thread's looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {				
				loadDate(true);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Same delay for load-more; loadDate(false) advances pageNumber itself.
		new Handler().postDelayed(new Runnable() {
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
