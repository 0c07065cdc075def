/*
 * Shows a paged list of admission entries, plus a button whose label and icon depend on whether
 * the current user already has an application on record. lazyLoad runs once, when the fragment is
 * prepared and visible. It wires the views and a SmartAdapter that renders AdmissionDto items with
 * ItemAdmissionView, then starts the first page request and the application query. init pages ten
 * items at a time, keeps load-more on only while a page comes back full, and rolls the page number
 * back when a load-more fails. The application JSON is kept as text, queried again on each resume,
 * and handed to ApplySettledActivity when the button is tapped.
 */
package com.fenlelin.kf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.AdmissionDto;
import com.fenlelin.kf.item.ItemAdmissionView;
import com.fenlelin.kf.ui.ApplySettledActivity;
import com.fenlelin.kf.ui.BaseFragment;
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

public class MainFragment3 extends BaseFragment implements com.fenlelin.kf.view.SmoothListView.ISmoothListViewListener, View.OnClickListener{
    private LinearLayout rootView;
    /**
     * Renders AdmissionDto items; init clears it on a successful refresh and appends each page.
     */
    private MultiAdapter adapter;
	private int mCurIndex;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	private StateLayout stateLayout;	
	/**
	 * Page last requested; a refresh resets it to 1, a load-more raises it, and a failed load-more
	 * lowers it again.
	 */
	private int pageNumber=1;
	private TextView infoText;
	/**
	 * Raw JSON text of the user's application, or {} when there is none; passed on to
	 * ApplySettledActivity.
	 */
	private String admissionInfo;
	private String userId;
	/**
	 * Stays null until lazyLoad runs; onResume checks it before querying.
	 */
	private View addInfoLayout;
	private ImageView infoImage;
	public static MainFragment3 newInstance() {
		Bundle args = new Bundle();

		MainFragment3 fragment = new MainFragment3();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused, so the list keeps its items when the view is
		// requested again.
		if (rootView == null) {
			rootView = (LinearLayout) inflater.inflate(R.layout.fragment_main_3, container, false);
			getArguments();
			isPrepared = true;
			lazyLoad();
		}
		
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// The reused view must leave its old parent before it is returned, since a view can be
		// attached to only one parent.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	@Override
	protected void lazyLoad() {

		// All three checks must pass, so the views are wired and the first requests sent exactly
		// once.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mHasLoadedOnce=true;
		infoText = (TextView)rootView.findViewById(R.id.infoText);
		infoImage = (ImageView)rootView.findViewById(R.id.infoImage);

		addInfoLayout = rootView.findViewById(R.id.addInfoLayout);
		// This fragment handles the click; onClick opens the application screen.
		addInfoLayout.setOnClickListener(this);
		stateLayout = (StateLayout)rootView.findViewById(R.id.state_layout);
		stateLayout.setTipText(ViewHelper.EMPTY,"没有数据");
		stateLayout.showLoadingView();
		stateLayout.setUseAnimation(true);
		stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
		stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
			@Override
			public void refreshClick() {
				init(true);
			}
		});
		smoothListView = (SmoothListView)rootView.findViewById(R.id.listView);		
		smoothListView.setLoadMoreEnable(false);
		smoothListView.setSmoothListViewListener(this);
		// The list starts empty; afterwards its items change only through clearItems and addItems
		// on the adapter.
		List<Object> mixedList = new ArrayList<Object>();		
		adapter = SmartAdapter.items(mixedList)
				.map(AdmissionDto.class, ItemAdmissionView.class).into(smoothListView);
		init(true);
		// The application query runs alongside the first page request; their callbacks update
		// separate views.
		searchableInfo();
	}
	/**
	 * 请求加载数据
	 */
	private void init(final boolean isRefalsh) {	
		JSONObject object = new JSONObject();
		try {
			if(isRefalsh){
				pageNumber=1;
			}else{
				pageNumber++;
			}
			object.put("pageNum", pageNumber);
			object.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetUtils.getInstance().HttpPost("QUERYADMISSIONDOJOLIST_KF", object,
				false, getActivity(), new NetUtils.HttpPostListener() {
					@Override
					public void onSuccess(JSONObject result) {
						if (Tools.isSuccess(result)) {
							JSONObject object = Tools.getReturnCode(result);
							System.out.println("mainobject="+object);
							if(isRefalsh){
								// Old items are dropped only once the refresh has succeeded, so a
								// failed refresh keeps them.
								adapter.clearItems();			
							}
							JSONArray jsonArray = object.optJSONArray("admissionList");	
							// The page is collected first so its size can decide the empty view
							// and load-more.
							List<AdmissionDto> list = new ArrayList<AdmissionDto>();
							for(int i=0;i<jsonArray.length();i++){
								JSONObject obj = jsonArray.optJSONObject(i);
								AdmissionDto dto = new AdmissionDto();
								dto.area=obj.optString("area");
								dto.avatar=obj.optString("avatar");
								dto.contact=obj.optString("contact");
								dto.address=obj.optString("address");
								dto.nickName=obj.optString("nickName");
								dto.videoUrl=obj.optString("videoUrl");
								dto.styleShow=obj.optInt("styleShow");
								// userId is read as a long; a missing field becomes 0.
								dto.userId=obj.optLong("userId");
								list.add(dto);
							}
							adapter.addItems(list);
							//下拉刷新
							if(isRefalsh){
								smoothListView.stopRefresh();
								smoothListView.setRefreshTime("刚刚");
								smoothListView.setLoadMoreEnable(true);
								if(list.size()==0){
									stateLayout.showEmptyView();
								}else{
									stateLayout.showContentView();
								}
							}else{
								smoothListView.stopLoadMore();
							}			
							//如果小于10则不再加载更多
							if(list.size()<10){
								smoothListView.setLoadMoreEnable(false);
							}else{
								smoothListView.setLoadMoreEnable(true);
							}
						}else{
							onError();
						}
					}

					@Override
					public void onStar() {
					}

					@Override
					public void onError() {
						// A failed refresh ends its spinner, and a failed first load its loading view
						// (the empty view loads again on a tap); a failed load-more ends its footer and
						// gives back its page.
						if(isRefalsh){
							smoothListView.stopRefresh();
							if(adapter.getCount()==0){
								stateLayout.showEmptyView();
							}
						}else{
							pageNumber--;
							smoothListView.stopLoadMore();
						}
					}
				});
	}
	/**
	 * 审核信息
	 */
	private void searchableInfo() {	
		// The request is sent with an empty body.
		JSONObject object = new JSONObject();
		NetUtils.getInstance().HttpPost("QUERYMYAPPLYADMISSION_KF", object,
				false, getActivity(), new NetUtils.HttpPostListener() {
					@Override
					public void onSuccess(JSONObject result) {
						if (Tools.isSuccess(result)) {
							JSONObject object = Tools.getReturnCode(result);
							// A missing payload is stored as {}, so once an answer has arrived the
							// next screen gets text rather than null.
							admissionInfo = object == null ? "{}" : object.toString();
							System.out.println("myobject=="+object);
							// The button is shown only after a successful answer; failures leave
							// its visibility untouched.
							addInfoLayout.setVisibility(View.VISIBLE);
							// No payload, or an empty object, means no application yet, so the
							// apply label and add icon are shown; any content gives the edit label
							// and pencil icon.
							if(object==null||object.toString().equals("{}")){
								infoText.setText("申请");
								infoImage.setBackgroundResource(R.drawable.add_addmin_icon);
							}else{
								infoText.setText("编辑");
								infoImage.setBackgroundResource(R.drawable.pencal_icon);
							}
						}
					}

					@Override
					public void onStar() {
					}

					@Override
					public void onError() {
					}
				});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Queries again on every resume, such as after returning from ApplySettledActivity, so the
		// label follows the saved application. It is skipped before lazyLoad has found the views
		// the callback updates.
		if(addInfoLayout!=null){
			searchableInfo();	
		}
	};
	SmoothListView smoothListView;
	@Override
	public void onRefresh() {
		// One-second delay on the current thread's looper, then page 1 is reloaded.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				init(true);				
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		// Same delay, then the next page is requested.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				init(false);				
			}
		}, 1000);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//申请界面
			case R.id.addInfoLayout:
				Intent intent = new Intent(getActivity(),ApplySettledActivity.class);
				// Carries the last fetched application JSON; it is null if no query has succeeded
				// yet.
				intent.putExtra("admissionInfo", admissionInfo);
				startActivity(intent);
			break;
		}
	}
}
