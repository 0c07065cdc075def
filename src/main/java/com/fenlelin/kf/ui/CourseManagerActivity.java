/*
 * Shows a paged list of the students of one course, whose id arrives in the launching intent as
 * coursePostId, and opens a per-student screen when a row is tapped. onCreate builds the views and
 * fires the first load. Pull-to-refresh, load-more and the state layout's retry button all call
 * loadDate, which posts a page request. Its callback fills the SmartAdapter-backed list and
 * switches the state layout between loading, empty and content. pageNumber is the shared cursor: a
 * refresh resets it to 1, load-more advances it, and a failed load-more steps it back.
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
import com.fenlelin.kf.dto.StudentDto;
import com.fenlelin.kf.item.ItemStudentsView;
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

public class CourseManagerActivity extends Activity implements SmoothListView.ISmoothListViewListener,
        View.OnClickListener, ViewEventListener<StudentDto> {
    /**
     * Id of the course whose students are listed; it is 0 when the intent has no coursePostId
     * extra. It is sent with every page request and passed on to the per-student screen.
     */
    private int coursePostId;
    private StateLayout stateLayout;
    private MultiAdapter adapter;
    private Context mContext;
    /**
     * 1-based number of the last requested page. loadDate moves it before building each request,
     * and onError undoes a failed load-more step.
     */
    private int pageNumber = 1;
    SmoothListView smoothListView;

    RelativeLayout rlBar;
    private SystemBarTintManager tintManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_manager);
        initWindow("#2c2c30");
        coursePostId = getIntent().getIntExtra("coursePostId", 0);
        mContext = this;
        initView();
        // The first load is a refresh, so it starts at page 1 and the state layout leaves the
        // loading view once a reply or a failure arrives.
        loadDate(true);
    }

    /**
     * On API 19 and up, makes the status bar translucent and lets SystemBarTintManager paint a
     * view of the given colour behind it; older versions keep the default bar. The colour must be
     * a string Color.parseColor accepts, such as "#2c2c30", or it throws IllegalArgumentException.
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
        // Text of the empty view, which loadDate selects when a refresh returns no students.
        stateLayout.setTipText(ViewHelper.EMPTY, "暂无学员");
        stateLayout.showLoadingView();
        stateLayout.setUseAnimation(true);
        stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
        stateLayout
                .setRefreshListener(new StateLayout.OnViewRefreshListener() {
                    @Override
                    public void refreshClick() {
                        // The retry button reloads from page 1, exactly like a pull-to-refresh.
                        loadDate(true);
                    }
                });
        smoothListView = (SmoothListView) findViewById(R.id.listView);
        smoothListView.setRefreshEnable(true);
        // Load-more stays off until the first refresh has answered, so no page-2 request can start
        // before page 1 exists.
        smoothListView.setLoadMoreEnable(false);
        smoothListView.setSmoothListViewListener(this);
        View heandView = View
                .inflate(this, R.layout.item_course_manager_heand, null);
        // The header is added before the adapter is attached, which older ListView versions
        // require.
        smoothListView.addHeaderView(heandView);

        rlBar = (RelativeLayout) findViewById(R.id.rl_bar);
        findViewById(R.id.backLayout).setOnClickListener(this);
        List<Object> mixedList = new ArrayList<Object>();
        // The adapter starts with an empty list; loadDate clears and adds items later, and each
        // StudentDto is drawn by ItemStudentsView.
        adapter = SmartAdapter.items(mixedList)
                .map(StudentDto.class, ItemStudentsView.class).into(smoothListView);

        adapter.setViewEventListener(this);

    }

    /**
     * true restarts at page 1 and replaces the rows, false appends the next page; each request
     * asks for 20 rows. In the callback, every studentList entry becomes a StudentDto, and
     * optString/optInt give "" or 0 for missing fields.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetUtils.getInstance().HttpPost("QUERYSTUDENTLIST_KF", object, false, this,
                new NetUtils.HttpPostListener() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (Tools.isSuccess(result)) {

                            JSONObject object = Tools.getReturnCode(result);
                            System.out.println("mainobject=" + object);
                            // Rows are cleared only once a successful reply arrives, so a failed
                            // refresh keeps the old rows on screen.
                            if (isRefalsh) {
                                adapter.clearItems();
                            }
                            JSONArray jsonArray = object
                                    .optJSONArray("studentList");
                            List<StudentDto> list = new ArrayList<StudentDto>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.optJSONObject(i);
                                StudentDto dto = new StudentDto();
                                dto.totalAmount = obj
                                        .optString("totalAmount");
                                dto.displayName = obj.optString("displayName");
                                dto.avatar = obj.optString("avatar");
                                dto.createdTime = obj.optString("createdTime");
                                dto.userId = obj.optInt("userId");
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

                            // A full page of 20 means more may follow, a shorter one marks the
                            // end; this check runs after the refresh branch and overrides its
                            // setLoadMoreEnable(true). Example: page 1 returns 20 rows, so
                            // load-more asks for page 2; if 7 come back, load-more is switched
                            // off.
                            if (list.size() < 20) {
                                smoothListView.setLoadMoreEnable(false);
                            } else {
                                smoothListView.setLoadMoreEnable(true);
                            }
                        } else {
                            // A reply that Tools.isSuccess rejects takes the same path as a
                            // network failure.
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
                            // Even a failed refresh leaves the loading view and shows whatever
                            // rows the list already holds.
                            stateLayout.showContentView();
                        } else {
                            // Stepping back makes the next load-more ask for the same page again:
                            // with page 2 shown, load-more sets 3; if that fails, the cursor
                            // returns to 2 and the retry asks for 3.
                            pageNumber = pageNumber - 1;
                            smoothListView.stopLoadMore();
                        }
                    }
                });

    }

    @Override
    public void onRefresh() {
        // The reload is posted 1000 ms later through a Handler on the calling thread's looper, so
        // the refresh indicator stays up for at least that long.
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
        // Waits the same second before requesting the next page.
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
    public void onViewEvent(int actionId, final StudentDto item, int position,
                            View view) {
        // Any row event, whatever its actionId, opens the per-student screen for this course and
        // passes the tapped student's userId as subUserId.
        Intent intent = new Intent(this, CourseManagerChildActivity.class);
        intent.putExtra("coursePostId", coursePostId);
        intent.putExtra("subUserId", item.userId);
        startActivity(intent);

    }

}
