/*
 * Shows a paged list of courses for one course post id, built only the first time the fragment is
 * both prepared and visible. newInstance puts the id in the arguments bundle and the click
 * listener in a static field. onCreateView reads the id, marks the fragment prepared and calls
 * lazyLoad, which sets up the list and adapter once and sends the first request. Each reply is
 * appended to the adapter, and load-more is turned off when a page comes back shorter than
 * pageSize. onLoadMore advances pageNum and requests again, a failure rolls it back, and tapping a
 * row forwards it to the listener and makes it the only checked row.
 */
package com.fenlelin.kf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.item.ItemCourseListView;
import com.fenlelin.kf.tools.InterfaceTools;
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

public class CourseListFragment extends BaseFragment implements  ViewEventListener<CourseListDto>, SmoothListView.ISmoothListViewListener {
    private LinearLayout rootView;

    private static final String FRAGMENT_INDEX = "CourseListFragment";
    private long coursePostId;
    private int pageNum=1;
    private int pageSize=10;
    private boolean mHasLoadedOnce;
    private boolean isPrepared;//用于LazyLoad
    /**
     * Static, so it is shared by every instance; each newInstance call replaces the listener for
     * all of them.
     */
    private static InterfaceTools.OnCourseClickListener listener;
    public static CourseListFragment newInstance( long coursePostId ,InterfaceTools.OnCourseClickListener click) {
        Bundle args = new Bundle();
        args.putLong(FRAGMENT_INDEX,coursePostId);
        CourseListFragment fragment = new CourseListFragment();
        listener=click;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached in rootView, so later onCreateView calls reuse it and do not
        // load again.
        if (null == rootView) {

            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_course_list, container, false);

            Bundle bundle = getArguments();
            if (bundle != null) {
                coursePostId = bundle.getLong(FRAGMENT_INDEX);
            }
            isPrepared = true;

            //第一次直接初始化data

            lazyLoad();
        }
        //缓存的view,如果已有parent，需要将视图从老parent中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still be attached to its previous container, and adding a view that
        // has a parent throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Passes only once, after onCreateView has set isPrepared and while the fragment is
        // visible; mHasLoadedOnce is set before initView so every later call returns here.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;

        initView();
    }


    private MultiAdapter adapter;
    private SmoothListView listView;
    private void initView() {

        listView = (SmoothListView) rootView.findViewById(R.id.listView);
        listView.setLoadMoreEnable(true);
        // Pull-to-refresh is off, which is why onRefresh can stay empty; only load-more drives
        // paging.
        listView.setRefreshEnable(false);
        listView.setSmoothListViewListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                           int totalItemCount) {

                // The AttachUtil.isAdapterViewAttach result is posted to the default EventBus on
                // every scroll callback, not only when the scroll state changes.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));

            }
        });
        List<CourseListDto> mixedList = new ArrayList<>();

        // The adapter starts empty; rows arrive only through addItem in onSuccess.
        adapter = SmartAdapter.items(mixedList)
                .map(CourseListDto.class, ItemCourseListView.class)
                .into(listView);

        adapter.setViewEventListener(this);

        starNet();
    }


    private void starNet() {
        try {
            JSONObject param = new JSONObject();
            param.put("coursePostId", coursePostId);
            param.put("pageNum", pageNum);
            param.put("pageSize", pageSize);


            // Any exception thrown while building the parameters or starting the call is caught
            // below and dropped.
            NetUtils.getInstance().HttpPost("QUERYCOURSESTUDYLIST_KF", param, false,
                    getActivity(),
                    new NetUtils.HttpPostListener() {
                        @Override
                        public void onStar() {

                        }

                        @Override
                        public void onError() {
                            listView.stopLoadMore();
                            // Only pages after the first are rolled back, so pageNum never drops
                            // below 1; after a failed page 3, the next load-more asks for page 3
                            // again.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }

                        @Override
                        public void onSuccess(JSONObject result) {


                            if (Tools.isSuccess(result)) {

                                System.out.println("result===-=" + result);

                                // A missing courseStudyList is treated as an empty page, and since
                                // 0 < pageSize that also turns load-more off.
                                JSONArray jsonArray =  Tools.getReturnCode(result).optJSONArray("courseStudyList");
                                if (jsonArray == null) {
                                    jsonArray = new JSONArray();
                                }

                                for (int i = 0 ; i<jsonArray.length() ; i++){

                                    JSONObject obj = jsonArray.optJSONObject(i);

                                    CourseListDto dto = new CourseListDto();
                                    dto.postId = obj.optInt("postId");
                                    dto.postType = obj.optInt("postType");
                                    dto.isSub = obj.optInt("isSub");
                                    dto.isLock = obj.optInt("isLock");
                                    dto.subPrice = obj.optDouble("subPrice");
                                    dto.title = obj.optString("title");
                                    dto.videoUrl = obj.optString("videoUrl");
                                    dto.videoPlayTime = obj.optString("videoPlayTime");
                                    dto.cover = obj.optString("cover");
                                    dto.postImages = obj.optString("postImages");

                                    adapter.addItem(dto);
                                }
                                listView.stopLoadMore();
                                // With pageSize 10, a page of 7 rows is taken as the last one and
                                // load-more is disabled; a full page of 10 keeps it on, even if
                                // the next page comes back empty.
                                if (jsonArray.length() < pageSize) {
                                    listView.setLoadMoreEnable(false);
                                } else {
                                    listView.setLoadMoreEnable(true);
                                }

                            } else {
                                // A non-success reply takes the same path as a network error: the
                                // footer stops and pageNum is rolled back.
                                onError();
                            }
                        }
                    });


        } catch (Exception e) {
        }
    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // pageNum is advanced before the request is sent; onError undoes this if the request
        // fails.
        pageNum++;
        starNet();
    }

    @Override
    public void onViewEvent(int actionId, CourseListDto item, int position, View view) {


        if( listener !=null){

            listener.onClick(  item );
        }

        // Clearing every row first keeps at most one row checked; notifyDataSetChanged then
        // redraws the whole list.
        for (int i = 0; i < adapter.getCount(); i++) {
            CourseListDto  it = (CourseListDto ) adapter.getItem(i);

            it.isCheck =false;
        }
        item.isCheck =true;
        adapter.notifyDataSetChanged();

    }
}
