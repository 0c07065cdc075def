/*
 * Shows a paged list of discussion posts for one course in a lazily loaded fragment. newInstance
 * stores the course id, and onCreateView reads it once and calls lazyLoad, which runs initView
 * once the view is prepared and visible. initView registers a broadcast receiver, builds the list
 * and fetches page 1; onLoadMore and the receiver fetch again through starNet, sharing pageNum.
 * Each post becomes a TopicDto wrapped in one of five item classes and is appended to, or
 * replaces, the adapter contents.
 */
package com.fenlelin.kf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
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
import com.fenlelin.kf.ui.BaseFragment;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.SmoothListView;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程讨论fragment
 */
public class CourseDiscussFragment extends BaseFragment implements ViewEventListener<CourseListDto>,SmoothListView.ISmoothListViewListener {

    private MultiAdapter adapter;

    private SmoothListView listView;

    private LinearLayout rootView;

    /**
     * Argument key for the course id; CourseEvaluateFragment uses the same string.
     */
    private static final String FRAGMENT_INDEX = "CourseListFragment";

    private long coursePostId;
    /**
     * 1-based page number sent with each request; it is incremented before loading more and rolled
     * back when a request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * isPrepared turns true once the root view exists, and mHasLoadedOnce once initView has run;
     * lazyLoad checks both so the list is built only once.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    public static CourseDiscussFragment newInstance(long coursePostId) {
        Bundle bundle = new Bundle();
        bundle.putLong(FRAGMENT_INDEX, coursePostId);
        CourseDiscussFragment fragment = new CourseDiscussFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // The root view is built once and reused, so the arguments are read and lazyLoad is called
        // only on the first onCreateView.
        if (rootView == null) {
            // 初始化fragment的根布局
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_course_list, container, false);

            Bundle bundle = getArguments();
            if (bundle != null) {
                coursePostId = bundle.getLong(FRAGMENT_INDEX);
            }

            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加载过parent了，如果有parent需要从parent中删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }


        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Loading waits for a prepared view and the inherited isVisible flag, and is skipped after
        // the first run.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // Set before initView so later calls return early and the receiver is registered only
        // once.
        mHasLoadedOnce = true;
        initView();
    }

    private void initView() {

        /**
         * 注册广播接受者
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CourseDiscussFragment");
        getActivity().registerReceiver(myReceiver, intentFilter);


        listView = (SmoothListView)rootView.findViewById(R.id.listView);

        listView.setLoadMoreEnable(true);
        // Only load-more is used; pull to refresh stays off, which is why onRefresh does nothing.
        listView.setRefreshEnable(false);
        listView.setSmoothListViewListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // On each scroll callback, posts the boolean from AttachUtil.isAdapterViewAttach
                // for this list to the default EventBus.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });
        List <CourseListDto> mixedList = new ArrayList <CourseListDto>();

        // Each wrapper class is drawn by its own view class; onSuccess below creates only these
        // five wrapper types.
        adapter = SmartAdapter.items(mixedList)
                .map(Item1.class, Item1View.class)
                .map(Item2.class, Item2View.class)
                .map(Item3.class, Item3View.class)
                .map(Item4.class, Item4View.class)
                .map(Item5.class, Item5View.class)
                .into(listView);

        starNet();
    }


    private void starNet() {
        try {
            JSONObject object = new JSONObject();
            object.put("coursePostId", coursePostId);
            object.put("pageNum",pageNum);
            object.put("pageSize", pageSize);

            NetUtils.getInstance().HttpPost("QUERYCOURSEDISCUSSION_KF", object, false, getActivity(), new NetUtils.HttpPostListener() {

                @Override
                public void onStar() {

                }

                @Override
                public void onError() {
                    // The page number is stepped back so the next load-more retries it. A failed
                    // request for page 3 leaves pageNum at 2, and the next onLoadMore asks for 3
                    // again; page 1 is never lowered to 0.
                    listView.stopLoadMore();
                    if(pageNum>1){
                        pageNum--;
                    }
                }

                @Override
                public void onSuccess(JSONObject jo) {

                    if(Tools.isSuccess(jo)){


                        JSONArray jsonArray = Tools.getReturnCode(jo).optJSONArray("discussionList");

                        List<TopicDto> list = new ArrayList<TopicDto>();

                        for(int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            TopicDto dto = new TopicDto();
                            // Missing fields fall back to the org.json defaults, 0 for optInt and
                            // an empty string for optString. The checks below treat an empty
                            // string as no cover or no images.
                            dto.postId=jsonObject.optInt("postId");
                            dto.postType=jsonObject.optInt("postType");
                            dto.title=jsonObject.optString("title");
                            dto.videoUrl=jsonObject.optString("videoUrl");
                            dto.cover=jsonObject.optString("cover");
                            dto.postImages=jsonObject.optString("postImages");

                            list.add(dto);
                        }

                        List<Object> mixedList = new ArrayList<Object>();

                        for(int i=0;i<list.size();i++) {

                            TopicDto dto = list.get(i);

                            // Picks the wrapper: postType 2 always gives Item5. Otherwise, no
                            // cover and no images gives Item1; no cover with postImages containing
                            // '~' gives Item4, and without '~' gives Item2; a non-empty cover
                            // gives Item3. For example, postType 1 with an empty cover and
                            // postImages "a~b" becomes Item4.
                            if(dto.postType==2){
                                Item5 data = new Item5(dto);
                                mixedList.add(data);
                            }else if(TextUtils.isEmpty(dto.cover)&&TextUtils.isEmpty(dto.postImages)) {
                                Item1 data = new Item1(dto);
                                mixedList.add(data);
                            }else if(TextUtils.isEmpty(dto.cover)){
                                if(dto.postImages.contains("~")){
                                    Item4 data = new Item4(dto);
                                    mixedList.add(data);
                                }else{
                                    Item2 data = new Item2(dto);
                                    mixedList.add(data);
                                }
                            }else{
                                Item3 data = new Item3(dto);
                                mixedList.add(data);
                            }
                        }

                        // Page 1 replaces the list, as after the receiver resets pageNum; later
                        // pages append.
                        if(pageNum==1){
                            adapter.clearItems();
                        }

                        adapter.addItems(mixedList);

                        listView.stopLoadMore();

                        // A short page ends paging. With pageSize 10, 7 items turn load-more off,
                        // while exactly 10 keep it on; the next request then returns fewer items
                        // and turns it off.
                        if(mixedList.size()<pageSize){
                            listView.setLoadMoreEnable(false);
                        }else{
                            listView.setLoadMoreEnable(true);
                        }
                    }else{
                        // A response that is not a success runs the same rollback as a network
                        // error.
                        onError();
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Treats every adapter item as a CourseListDto, clears isCheck on all of them, then sets it on
     * the clicked item so one row stays selected.
     */
    @Override
    public void onViewEvent(int actionId, CourseListDto item, int position, View view) {
        // 只保留被点击的条目为选中状态
        for (int i = 0; i < adapter.getCount(); i++) {
            CourseListDto  dto =  (CourseListDto)adapter.getItem(i);
            dto.isCheck = false;
        }
        item.isCheck=true;
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before fetching; onError undoes this if the request fails.
        pageNum++;
        starNet();
    }

    /**
     * 广播接受者
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Resets to page 1, so a successful response clears the adapter before adding rows.
            if (action.equals("CourseDiscussFragment")) {
                pageNum = 1;
                starNet();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 注销广播接受者
         */
        if (mHasLoadedOnce && getActivity() != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
    }
}
