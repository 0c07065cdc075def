/*
 * Shows a home screen as an expandable list of courses with a banner slider as its header, all
 * filled from one paged server query. The root view is inflated once and reused. lazyLoad builds
 * the list, adapter and state layout the first time the fragment is both prepared and visible,
 * then calls init(true). init posts the page request, and on success its callback clears the two
 * course lists for a refresh, appends the parsed courses and child courses, expands every group
 * again and switches the state layout. Pull-to-refresh and load-more both reach init after a
 * one-second delay, and load-more is switched off after each successful response.
 */
package com.fenlelin.kf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.fenlelin.kf.adapter.HomeMainListAdapter;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.ChildCourseListDto;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.ui.BaseFragment;
import com.fenlelin.kf.ui.CourseMainActivity;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.BannerSilder;
import com.fenlelin.kf.view.SmoothExpandListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment2 extends BaseFragment implements SmoothExpandListView.ISmoothListViewListener{
    private LinearLayout rootView;
    private HomeMainListAdapter adapter;	
    /**
     * Page last requested; init resets it to 1 on refresh and adds 1 for load-more, so a refresh
     * followed by two load-mores asks for page 3.
     */
    private	int pageNumber=1;
	/**
	 * Set once the root view exists; lazyLoad returns early before that because it looks up every
	 * view inside rootView.
	 */
	private boolean isPrepared;
	/**
	 * Keeps lazyLoad to a single run, so views, adapter and listeners are not wired twice when
	 * visibility changes again.
	 */
	private boolean mHasLoadedOnce;
	private StateLayout stateLayout;
	//加载轮播图图
	private SliderLayout slider;
	public static MainFragment2 newInstance() {
		Bundle args = new Bundle();

		MainFragment2 fragment = new MainFragment2();
		fragment.setArguments(args);

		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the fragment's view is created
		// again, so the list and its data survive.
		if (rootView == null) {
			rootView = (LinearLayout) inflater.inflate(R.layout.fragment_main_2, container, false);
			getArguments();
			isPrepared = true;
			lazyLoad();
		}

		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so the reused view is detached from its old container
		// before it is returned; otherwise adding it again would fail.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	@Override
	protected void lazyLoad() {
		// isVisible is inherited; all three conditions must hold, so setup happens on the first
		// call that finds the view inflated and the fragment visible.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mHasLoadedOnce=true;
		smoothListView = (SmoothExpandListView)rootView.findViewById(R.id.listView);
		smoothListView.setLoadMoreEnable(false);
		smoothListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// Returning false leaves child clicks to the list's default handling; nothing else
				// happens here.
				return false;
			}
		});
		smoothListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			// 分组不响应点击（不折叠）
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so the list never collapses a group by
				// itself.
				return true;
			}

		});

		// The adapter is handed the two field lists that init clears and refills before calling
		// notifyDataSetChanged.
		adapter = new HomeMainListAdapter(getActivity(),courseListDto,childCourseListDto);
		View headView = View.inflate(getActivity(),R.layout.view_banner_item,null);
		slider = (SliderLayout) headView.findViewById(R.id.slider);
		slider.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
		// Slides change automatically every 4000 milliseconds.
		slider.setDuration(4000);
		// The banner is a list header, so it scrolls with the courses; it is added before
		// setAdapter, which older Android versions require for headers.
		smoothListView.addHeaderView(headView);
		smoothListView.setAdapter(adapter);
		smoothListView.setGroupIndicator(null);
		smoothListView.setDivider(null);
		smoothListView.setSmoothListViewListener(this);
		//设置ExpandableListView中的所有元素打开
		for(int i = 0 ;i < adapter.getGroupCount() ; i++){
			smoothListView.expandGroup(i);
		}
		stateLayout =  (StateLayout)rootView.findViewById(R.id.state_layout);
		stateLayout.setTipText(ViewHelper.EMPTY,"没有数据");
		// Loading stays visible until a response switches to the empty or content view (the content
		// view after a failure).
		stateLayout.showLoadingView();
		stateLayout.setUseAnimation(true);
		stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
		// A tap on the state layout's retry restarts from page 1, just as a pull-to-refresh does.
		stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
			
			@Override
			public void refreshClick() {
				init(true);
			}
		});
		init(true);
	}
	/**
	 * 请求加载数据
	 */
	private void init(final boolean isRefalsh) {	
		JSONObject object = new JSONObject();
		try {
			// A refresh restarts at page 1; otherwise the next page is requested, so each
			// load-more call moves one page forward whatever the result.
			if(isRefalsh){
				pageNumber=1;
			}else{
				pageNumber++;
			}
			object.put("pageNum", pageNumber);
			// Ten items per page.
			object.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetUtils.getInstance().HttpPost("QUERYCOURSEINDEX_KF", object,
				false, getActivity(), new NetUtils.HttpPostListener() {
					@Override
					public void onSuccess(JSONObject result) {
						// Only a successful response changes the lists, so after a failure they keep
						// their data.
						if (Tools.isSuccess(result)) {
							// The payload inside the response; bannerList, courseList and
							// childCourseList are all read from it.
							JSONObject object = Tools.getReturnCode(result);	
							System.out.println("mainobject="+object);
							//下拉刷新，或者第一次进入
							if(isRefalsh){
								childCourseListDto.clear();
								courseListDto.clear();				
							}					
							//加载轮播图
			            	JSONArray jsonArrayBanner = object.optJSONArray("bannerList");
			            	// Banners are built only while the slider holds none, so later
			            	// refreshes and pages keep the first set instead of adding duplicates.
			            	if(slider.getWrapperAdapter().getRealCount()==0){
								for(int i=0;i<jsonArrayBanner.length();i++){
									JSONObject jsonObject = jsonArrayBanner.optJSONObject(i);
					            	BannerSilder textSliderView = new BannerSilder(getActivity(),false,null);
					            	textSliderView.description("")
			                        .image(Tools.getImageUrl(jsonObject.optString("banner"),false))
			                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
					            	Bundle bundle = new Bundle();
									bundle.putInt("postId", jsonObject.optInt("postId"));
					            	textSliderView.bundle(new Bundle());
					            	textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

										@Override
										public void onSliderClick(BaseSliderView slider) {
											Intent intent = new Intent();
											intent.setClass(getActivity(), CourseMainActivity.class);
											// Reads the id from the tapped slider's bundle, which
											// is filled just below, and opens that course.
											intent.putExtra("postId", slider.getBundle().getInt("postId"));
											getActivity().startActivity(intent);
										}
									});
			                        // The postId is stored in the slider's own bundle, which the
			                        // click listener above reads when the banner is tapped.
			                        textSliderView.getBundle()
			                                .putInt("postId", jsonObject.optInt("postId"));
			                        slider.addSlider(textSliderView);
								}
			            	}
			            	//加载最新课程
			            	JSONArray jsonArrayNew = object.optJSONArray("courseList");
							// Each course becomes a group; fields missing from the JSON take the
							// opt defaults: an empty string, 0, or NaN for subPrice.
							for(int i=0;i<jsonArrayNew.length();i++){
									JSONObject obj = jsonArrayNew.optJSONObject(i);
									CourseListDto dto = new CourseListDto();
									dto.subTitle=obj.optString("subTitle");
									dto.cover=obj.optString("cover");
									dto.title=obj.optString("title");
									dto.subPrice=obj.optDouble("subPrice");
									dto.subCount=obj.optInt("subCount");
									dto.postId=obj.optInt("postId");
									courseListDto.add(dto);
							}

							//加载子课程
							JSONArray jsonArrayCourse = object.optJSONArray("childCourseList");
							// Child courses go into a separate flat list, each keeping its
							// parentPostId next to its own postId.
							for(int i=0;i<jsonArrayCourse.length();i++){
								JSONObject obj = jsonArrayCourse.optJSONObject(i);
								ChildCourseListDto courseDto = new ChildCourseListDto();
								courseDto.subTitle=obj.optString("subTitle");
								courseDto.cover=obj.optString("cover");
								courseDto.title=obj.optString("title");
								courseDto.createdTime=obj.optString("createdTime");
								courseDto.parentPostId=obj.optInt("parentPostId");
								courseDto.postId=obj.optInt("postId");
								courseDto.videoPlayTime=obj.optString("videoPlayTime");
								childCourseListDto.add(courseDto);
							}
							adapter.notifyDataSetChanged();	
							// Groups added by new data start collapsed, so every group is expanded
							// again after each change.
							for(int i = 0 ;i < adapter.getGroupCount() ; i++){
								smoothListView.expandGroup(i);
							}
							//下拉刷新
							if(isRefalsh){
								smoothListView.stopRefresh();
								smoothListView.setRefreshTime("刚刚");
								smoothListView.setLoadMoreEnable(false);
								// The empty view appears only when both lists are empty after a
								// refresh; one course or one child course is enough for the
								// content view.
								if(childCourseListDto.size()==0&&courseListDto.size()==0){
									stateLayout.showEmptyView();
								}else{
									stateLayout.showContentView();
								}
							}else{
								// A load-more only ends its footer; the state layout keeps
								// whatever it showed.
								smoothListView.stopLoadMore();
							}			
							// This overrides the branch above: after any successful response the
							// list offers no load-more.
							smoothListView.setLoadMoreEnable(false);
						} else {
							onError();
						}
					}

					@Override
					public void onStar() {
					}

					@Override
					public void onError() {
						// load-more stays off here, so only a refresh can fail
						smoothListView.stopRefresh();
						// The content view replaces the loading view even when the lists hold
						// nothing.
						stateLayout.showContentView();
					}
				});
	}
	//课程列表
	List<ChildCourseListDto> childCourseListDto=new ArrayList<ChildCourseListDto>();
	List<CourseListDto> courseListDto = new  ArrayList<CourseListDto>();
	SmoothExpandListView smoothListView;
	//刷新数据
	@Override
	public void onRefresh() {
		// Waits one second on the current thread's looper before reloading page 1, so the refresh
		// indicator stays up that long before the request starts.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				init(true);				
			}
		}, 1000);
	}
	//加载更多
	@Override
	public void onLoadMore() {
		// Same one-second delay, then asks for the next page.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				init(false);				
			}
		}, 1000);
	
	}
}
