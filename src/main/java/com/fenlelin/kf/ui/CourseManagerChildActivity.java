/*
 * Lists the child courses of one course for one student, with both ids taken from the launching
 * intent, and lets the user lock or unlock each course. Loading and paging run through loadDate
 * with pageNumber as the cursor; refresh, load-more and retry all call it. Tapping a row opens a
 * confirm dialog. On confirm, the row's isLock flag is flipped in place and sent with
 * COURSELOCK_KF. The flag is flipped back if the server refuses or the request fails, so the row
 * object itself holds the pending state.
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

import com.android.statelayout.StateLayout;
import com.android.statelayout.anim.FadeViewAnimProvider;
import com.android.statelayout.helper.ViewHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.dto.CourseListDto;
import com.fenlelin.kf.item.ItemCourseListView;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.DialogShowView;
import com.fenlelin.kf.view.SmoothListView;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseManagerChildActivity extends Activity implements
        SmoothListView.ISmoothListViewListener, View.OnClickListener,
        ViewEventListener<CourseListDto> {
    private int coursePostId;
    private StateLayout stateLayout;
    private MultiAdapter adapter;
    private Context mContext;
    /**
     * 1-based number of the last requested page; loadDate moves it before each request and onError
     * undoes a failed load-more step.
     */
    private int pageNumber = 1;
    SmoothListView smoothListView;

    RelativeLayout rlBar;
    private SystemBarTintManager tintManager;
    /**
     * Student whose courses are shown; it is 0 when the intent has no subUserId extra. It is sent
     * with both the list query and every lock change.
     */
    private int subUserId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manager_child);
        initWindow("#2c2c30");
        Intent intent = getIntent();
        coursePostId = intent.getIntExtra("coursePostId", 0);
        subUserId = intent.getIntExtra("subUserId", 0);
        mContext = this;
        initView();
        loadDate(true);
    }

    /**
     * From API 19 on, turns the status bar translucent and tints the view behind it with the
     * parsed colour; a string Color.parseColor cannot read throws IllegalArgumentException.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWindow(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            // 使用颜色资源
            tintManager.setStatusBarTintColor(Color.parseColor(color));
            // 激活状态栏着色
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    private void initView() {
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        // Text of the empty view, chosen by loadDate when a refresh returns no courses.
        stateLayout.setTipText(ViewHelper.EMPTY, "暂无课程需要解锁");
        stateLayout.showLoadingView();
        stateLayout.setUseAnimation(true);
        stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
        stateLayout
                .setRefreshListener(new StateLayout.OnViewRefreshListener() {
                    @Override
                    public void refreshClick() {
                        loadDate(true);
                    }
                });
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        smoothListView.setRefreshEnable(true);
        // Load-more stays off until the first refresh answers, so no later page is requested
        // before page 1.
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setSmoothListViewListener(this);

        rlBar = (RelativeLayout) findViewById(R.id.rl_bar);
        findViewById(R.id.backLayout).setOnClickListener(this);
        List<Object> mixedList = new ArrayList<Object>();
        // Starts empty; loadDate fills it, and ItemCourseListView draws each CourseListDto and
        // reports taps to onViewEvent.
        adapter = SmartAdapter.items(mixedList)
                .map(CourseListDto.class, ItemCourseListView.class)
                .into(smoothListView);

        adapter.setViewEventListener(this);

    }

    /**
     * true restarts at page 1 and replaces the rows, false appends the next page of up to 20. The
     * query sends both coursePostId and subUserId, so the rows belong to one student within one
     * course.
     */
    private void loadDate(final boolean isRefalsh) {
        JSONObject object = new JSONObject();
        try {
            if (isRefalsh) {
                pageNumber = 1;
            } else {
                pageNumber = pageNumber + 1;
            }
            object.put("pageNum", pageNumber);
            object.put("pageSize", 20);
            object.put("coursePostId", coursePostId);
            object.put("subUserId", subUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetUtils.getInstance().HttpPost("QUERYSTUSUBCHILDCOURSE_KF", object, false,
                this, new NetUtils.HttpPostListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (Tools.isSuccess(result)) {

                            JSONObject object = Tools.getReturnCode(result);
                            System.out.println("mainobject=" + object);
                            // Rows are cleared only after a successful reply, so a failed refresh
                            // leaves the previous rows visible.
                            if (isRefalsh) {
                                adapter.clearItems();
                            }
                            List<CourseListDto> list = new ArrayList<CourseListDto>();
                            JSONArray courseStudyList = object
                                    .optJSONArray("childCourseList");

                            // The opt getters fill a missing int with 0, a missing string with ""
                            // and a missing subPrice with NaN.
                            for (int i = 0; i < courseStudyList.length(); i++) {
                                JSONObject jsonObject = courseStudyList
                                        .optJSONObject(i);
                                CourseListDto dto = new CourseListDto();
                                dto.postId = jsonObject.optInt("postId");
                                dto.postType = jsonObject.optInt("postType");
                                dto.isSub = jsonObject.optInt("isSub");
                                dto.isLock = jsonObject.optInt("isLock");
                                dto.subId = jsonObject.optInt("subId");
                                dto.subPrice = jsonObject.optDouble("subPrice");
                                dto.title = jsonObject.optString("title");
                                dto.videoUrl = jsonObject.optString("videoUrl");
                                dto.videoPlayTime = jsonObject
                                        .optString("videoPlayTime");
                                dto.cover = jsonObject.optString("cover");
                                dto.postImages = jsonObject
                                        .optString("postImages");
                                list.add(dto);
                            }

                            adapter.addItems(list);
                            if (isRefalsh) {
                                smoothListView.stopRefresh();
                                smoothListView.setRefreshTime("刚刚");
                                smoothListView.setLoadMoreEnable(true);
                                if (list.size() == 0) {
                                    stateLayout.showEmptyView();
                                } else {
                                    stateLayout.showContentView();
                                }
                            } else {
                                smoothListView.stopLoadMore();
                            }

                            // A full page of 20 keeps load-more on and a shorter page ends it.
                            // This check runs after the refresh branch and overrides its
                            // setLoadMoreEnable(true). Example: 20 rows on page 1 allow page 2,
                            // and 5 rows on page 2 switch load-more off.
                            if (list.size() < 20) {
                                smoothListView.setLoadMoreEnable(false);
                            } else {
                                smoothListView.setLoadMoreEnable(true);
                            }
                        } else {
                            // A reply that Tools.isSuccess rejects takes the network-failure path.
                            onError();
                        }
                    }

                    @Override
                    public void onStar() {

                    }

                    @Override
                    public void onError() {
                        if (isRefalsh) {
                            smoothListView.stopRefresh();
                            // After a failed refresh the loading view is still replaced by the
                            // current rows.
                            stateLayout.showContentView();
                        } else {
                            // Restores the cursor so the next load-more asks for the same page:
                            // page 3 fails, the cursor goes back to 2, and the retry requests 3
                            // again.
                            pageNumber = pageNumber - 1;
                            smoothListView.stopLoadMore();
                        }
                    }
                });

    }

    @Override
    public void onRefresh() {
        // Reloads page 1 after 1000 ms on the calling thread's looper, so the refresh indicator
        // stays visible at least that long.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDate(true);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Same one-second delay before the next page is requested.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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

    @Override
    public void onViewEvent(int actionId, final CourseListDto item,
                            int position, View view) {
        // The dialog is shown first and then filled in. Its text follows the row's current isLock:
        // 1 means the course is locked and the dialog offers to unlock it, and any other value
        // offers to lock it.
        final DialogShowView dialog = new DialogShowView(this);
        dialog.show();
        if (item.isLock == 1) {
            dialog.setTitleShow("解锁后系统将通知学员学习新课程");
        } else {
            dialog.setTitleShow("锁定后学员将不能学习该课程");
        }

        dialog.setYesBtn("确定");
        dialog.setCancelBtn("取消");
        dialog.setListener(new DialogShowView.DialogClickListener() {

            @Override
            public void clickListener(int type) {
                // Type 0 only closes the dialog, type 1 submits the change, and any other value
                // does nothing.
                switch (type) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        // 切换锁定状态后提交
                        if (item.isLock == 1) {
                            // The flag changes before the request is built, so the request carries
                            // the new state: a locked row (1) is sent with isLock 0.
                            item.isLock = 0;
                        } else {
                            item.isLock = 1;
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("subUserId", subUserId);
                            object.put("coursePostId", coursePostId);
                            object.put("subId", item.subId);
                            object.put("isLock", item.isLock);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NetUtils.getInstance().HttpPost("COURSELOCK_KF", object, true,
                                CourseManagerChildActivity.this,
                                new NetUtils.HttpPostListener() {

                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        if (Tools.isSuccess(result)) {

                                            JSONObject object = Tools
                                                    .getReturnCode(result);
                                            System.out.println("mainobject="
                                                    + object);
                                            // Redrawing shows the new isLock, which was stored in
                                            // the item before the request.
                                            adapter.notifyDataSetChanged();
                                            // isLock already holds the new state here, so 0
                                            // reports an unlock and 1 reports a lock.
                                            if (item.isLock == 0) {
                                                ToastUtils.toast("已解锁",
                                                        CourseManagerChildActivity.this);
                                            } else {
                                                ToastUtils.toast("已锁定",
                                                        CourseManagerChildActivity.this);
                                            }

                                        } else {
                                            // refused: the row goes back to the server's state
                                            item.isLock = 1 - item.isLock;
                                            ToastUtils.toast("操作失败",
                                                    CourseManagerChildActivity.this);
                                        }
                                        // Runs for both accepted and refused replies.
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onStar() {

                                    }

                                    @Override
                                    public void onError() {
                                        // Restores the previous flag, since 1 - isLock maps 0 to 1
                                        // and 1 to 0; this path changes only the flag and leaves
                                        // the dialog and the list as they are.
                                        item.isLock = 1 - item.isLock;
                                    }
                                });
                        break;
                }
            }
        });
    }


}
