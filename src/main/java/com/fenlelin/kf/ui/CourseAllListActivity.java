/*
 * Shows a paged list of all courses with pull-to-refresh and load-more. onCreate tints the status
 * bar and builds the views, then loads page 1. init posts the page number and a page size of 10
 * under "QUERYCOURSELIST_KF" and turns each entry of the returned courseList into a CourseListDto
 * row. A refresh replaces the rows and an extra page adds to them. The shared pageNumber field
 * moves forward with each load-more request and is rolled back when one fails.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.item.ItemAllCourseListView;
import com.fenlelin.kf.util.NetUtils;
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

/**
 * Paged list of all courses.
 */
public class CourseAllListActivity extends Activity implements SmoothListView.ISmoothListViewListener, View.OnClickListener, ViewEventListener<CourseListDto> {
    private Context mContext;
    /**
     * Only created on KitKat and later; it stays null on older systems.
     */
    private SystemBarTintManager tintManager;
    private MultiAdapter adapter;
    private StateLayout stateLayout;
    /**
     * The page most recently requested, starting at 1. init sets it before each request and
     * onError puts it back after a failed extra page.
     */
    private int pageNumber = 1;
    SmoothListView smoothListView;
    RelativeLayout rlBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_all_list);
        initWindow("#2c2c30");
        mContext = this;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWindow(String color) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(Color.parseColor(color));
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    private void initView() {
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        stateLayout.setTipText(ViewHelper.EMPTY, "暂无课程");
        // The loading view stays up until the first response picks the empty or content view (the
        // content view after a failure).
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
        // Load-more stays off until the first successful refresh turns it on, so page 2 cannot be
        // requested before page 1 has arrived.
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setSmoothListViewListener(this);
        rlBar = (RelativeLayout) findViewById(R.id.rl_bar);
        findViewById(R.id.backLayout).setOnClickListener(this);
        List<Object> mixedList = new ArrayList<Object>();
        // The adapter starts empty and draws each CourseListDto as an ItemAllCourseListView row.
        adapter = SmartAdapter.items(mixedList)
                .map(CourseListDto.class, ItemAllCourseListView.class)
                .into(smoothListView);
        // Row events reach onViewEvent, which does nothing with them.
        adapter.setViewEventListener(this);
        init(true);
    }

    /**
     * With isRefalsh true it asks for page 1 and replaces the rows; with false it asks for the
     * next page and adds to them. For example, after two pages pageNumber is 2. A load-more raises
     * it to 3, and if that fails it drops back to 2, so the next try asks for page 3 again.
     */
    private void init(final boolean isRefalsh) {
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
        NetUtils.getInstance().HttpPost("QUERYCOURSELIST_KF", object, false, this, new NetUtils.HttpPostListener() {
            @Override
            public void onSuccess(JSONObject result) {
                System.out.println("JSONObjectaa==" + result);
                // A reply that Tools.isSuccess rejects takes the same path as a failed request,
                // through onError.
                if (Tools.isSuccess(result)) {
                    JSONObject object = Tools.getReturnCode(result);
                    if (isRefalsh) {
                        // Old rows are cleared only once a reply has succeeded, so a failed
                        // refresh keeps what was already shown.
                        adapter.clearItems();
                    }
                    List<CourseListDto> courseListDto = new ArrayList<CourseListDto>();
                    JSONArray jsonArrayNew = object.optJSONArray("courseList");
                    for (int i = 0; i < jsonArrayNew.length(); i++) {
                        JSONObject obj = jsonArrayNew.optJSONObject(i);
                        CourseListDto dto = new CourseListDto();
                        dto.subTitle = obj.optString("subTitle");
                        dto.cover = obj.optString("cover");
                        dto.title = obj.optString("title");
                        // With org.json's opt methods a missing field gives "" for strings, NaN
                        // for doubles and 0 for ints.
                        dto.subPrice = obj.optDouble("subPrice");
                        dto.subCount = obj.optInt("subCount");
                        dto.postId = obj.optInt("postId");
                        courseListDto.add(dto);
                    }
                    adapter.addItems(courseListDto);
                    if (isRefalsh) {
                        smoothListView.stopRefresh();
                        smoothListView.setRefreshTime("刚刚");
                        smoothListView.setLoadMoreEnable(true);
                        if (courseListDto.size() == 0) {
                            stateLayout.showEmptyView();
                        } else {
                            stateLayout.showContentView();
                        }
                    } else {
                        smoothListView.stopLoadMore();
                    }

                    // a page shorter than the page size means there is nothing more to load
                    if (courseListDto.size() < 10) {
                        smoothListView.setLoadMoreEnable(false);
                    } else {
                        smoothListView.setLoadMoreEnable(true);
                    }
                } else {
                    onError();
                }

            }

            @Override
            public void onError() {
                if (isRefalsh) {
                    smoothListView.stopRefresh();
                    stateLayout.showContentView();
                } else {
                    // Undoes the increment made in init, so the failed page is asked for again
                    // next time.
                    pageNumber--;
                    smoothListView.stopLoadMore();
                }
            }

            @Override
            public void onStar() {
            }
        });
    }

    @Override
    public void onViewEvent(int actionId, CourseListDto item, int position, View view) {


    }

    @Override
    public void onRefresh() {
        // The Handler is tied to the thread that calls onRefresh. The request starts after a 1000
        // ms delay, and onLoadMore uses the same delay.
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
        // Only backLayout has this activity as its click listener, so only that id is handled
        // here.
        switch (v.getId()) {
            case R.id.backLayout:
                onBackPressed();
                break;
        }
    }

}
