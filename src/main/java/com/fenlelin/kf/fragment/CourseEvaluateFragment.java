/*
 * Shows one course's ratings: a header with the average star level, a rating bar and the number of
 * ratings, followed by a paged list of single comments. onCreateView reads the course id and isSub
 * once, and lazyLoad runs initView a single time once the view is prepared and visible. initView
 * registers a receiver, builds the header and list, and fetches page 1. starNet, onLoadMore and
 * the receiver share pageNum, and each successful response adds comment rows and rewrites the
 * header totals.
 */
package com.fenlelin.kf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.setting_view.RatingBar;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.TranslateDto;
import com.fenlelin.kf.item.ItemCourseEvaluateView;
import com.fenlelin.kf.ui.AddEvaluateActivity;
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

public class CourseEvaluateFragment extends BaseFragment implements ViewEventListener<TranslateDto>,SmoothListView.ISmoothListViewListener {
    private MultiAdapter adapter;

    private SmoothListView listView;

    private LinearLayout rootView;

    /**
     * These header fields are rewritten from totalComment on every successful page, so the totals
     * follow the latest response.
     */
    private TextView avgStarLevel,displayName;

    private RatingBar ratingBar;

    private static final String FRAGMENT_INDEX = "CourseListFragment";

    private long coursePostId;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    /**
     * Read from the arguments, and 0 when absent. 0 hides the header's plLayout, and 1 makes a
     * header click open AddEvaluateActivity; any other value does neither.
     */
    private int isSub;
    public static CourseEvaluateFragment newInstance(long coursePostId,int isSub) {
        Bundle bundle = new Bundle();
        bundle.putLong(FRAGMENT_INDEX, coursePostId);
        bundle.putInt("isSub", isSub);
        CourseEvaluateFragment fragment = new CourseEvaluateFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // 初始化fragment的根布局
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_course_list, container, false);

            Bundle bundle = getArguments();
            if (bundle != null) {
                coursePostId = bundle.getLong(FRAGMENT_INDEX);
                isSub = bundle.getInt("isSub");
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
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        mHasLoadedOnce = true;
        initView();
    }

    private void initView() {

        /**
         * 注册广播接受者
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CourseEvaluateFragment");
        getActivity().registerReceiver(myReceiver, intentFilter);


        listView = (SmoothListView)rootView.findViewById(R.id.listView);

        listView.setLoadMoreEnable(true);
        listView.setRefreshEnable(false);
        listView.setSmoothListViewListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });

        // The header is created once in initView and added to the list below, so it scrolls with
        // the comments.
        View heandView = View.inflate(getActivity(),R.layout.list_heand_evaluate,null);
        if (isSub==0){
            heandView.findViewById(R.id.plLayout).setVisibility(View.GONE);
        }
        heandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the course id to AddEvaluateActivity under the key coursePostId.
                if(isSub==1){
                    Intent intent = new Intent();
                    intent.putExtra("coursePostId",coursePostId);
                    intent.setClass(getActivity(), AddEvaluateActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        ratingBar = (RatingBar) heandView.findViewById(R.id.ratingBar);
        // The rating bar only shows the average and takes no input here.
        ratingBar.setClickable(false);
        listView.addHeaderView(heandView);


        avgStarLevel = (TextView) heandView.findViewById(R.id.avgStarLevelText);
        displayName = (TextView) heandView.findViewById(R.id.displayName); //人评价

        List <TranslateDto> mixedList = new ArrayList <TranslateDto>();

        adapter = SmartAdapter.items(mixedList)
                .map(TranslateDto.class, ItemCourseEvaluateView.class)
                .into(listView);
        // Registers this fragment for item view events; onViewEvent leaves them unhandled.
        adapter.setViewEventListener(this);
        starNet();
    }


    private void starNet() {
        try {
            JSONObject object = new JSONObject();
            // This request sends the course id under postId rather than coursePostId.
            object.put("postId", coursePostId);
            object.put("pageNum",pageNum);
            object.put("pageSize", pageSize);

            NetUtils.getInstance().HttpPost("QUERYCLASSCOMMENT_KF", object, false, getActivity(), new NetUtils.HttpPostListener() {

                @Override
                public void onStar() {

                }

                @Override
                public void onError() {
                    // Failure steps pageNum back, except on page 1, so the next load-more asks for
                    // the same page again. Failing on page 2 leaves pageNum at 1, and the next
                    // onLoadMore requests 2.
                    listView.stopLoadMore();
                    if(pageNum>1){
                        pageNum--;
                    }
                }

                @Override
                public void onSuccess(JSONObject jo) {

                    if(Tools.isSuccess(jo)){
                        System.out.println("result=--="+jo);

                        JSONObject object = Tools.getReturnCode(jo);
                        JSONArray jsArray = object.optJSONArray("commentList");
                        // The adapter is cleared before parsing and rows are added one at a time,
                        // so page 1 replaces the old comments.
                        if(pageNum==1){
                            adapter.clearItems();
                        }

                        for(int i=0;i<jsArray.length();i++){

                            JSONObject jsonObject = jsArray.optJSONObject(i);

                            TranslateDto dto = new TranslateDto();
                            dto.userId=jsonObject.optLong("userId");
                            dto.displayName=jsonObject.optString("displayName");
                            dto.avatar=jsonObject.optString("avatar");
                            dto.content=jsonObject.optString("content");
                            // optDouble yields NaN when star_level is missing, and the float cast
                            // keeps NaN.
                            dto.star_level=(float)jsonObject.optDouble("star_level");
                            dto.createdTime=jsonObject.optString("createdTime");

                            adapter.addItem(dto);
                        }

                        JSONObject jsonObject = object.optJSONObject("totalComment");
                        // The average is shown as text exactly as sent, while the rating bar gets
                        // optInt of the same value, which drops the fraction. A value of 4.5 shows
                        // "4.5" beside a bar set to 4.
                        avgStarLevel.setText(jsonObject.optString("avgStarLevel"));
                        ratingBar.setStar(jsonObject.optInt("avgStarLevel"), false);

                        // The total count is followed by the label meaning people rated, so a
                        // totalCount of 12 shows as 12人评价.
                        displayName.setText(jsonObject.optString("totalCount") + "人评价");



                        listView.stopLoadMore();

                        // Uses the raw array length: fewer than pageSize (10) items turn load-more
                        // off, and a full page leaves it on.
                        if(jsArray.length()<pageSize){
                            listView.setLoadMoreEnable(false);
                        }else{
                            listView.setLoadMoreEnable(true);
                        }
                    }else{
                        onError();
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Events from the comment rows are accepted but have no effect.
     */
    @Override
    public void onViewEvent(int actionId, TranslateDto item, int position, View view) {
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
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
            // Resets to page 1 and fetches again, which clears the list and refreshes the header
            // totals on success.
            if (action.equals("CourseEvaluateFragment")) {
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
