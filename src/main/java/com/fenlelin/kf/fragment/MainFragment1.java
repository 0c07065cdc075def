/*
 * Shows a feed of posts with a banner header, a sticky filter bar and paging by pull-to-refresh
 * and load-more. Loading waits in lazyLoad until the fragment is prepared and visible. It then
 * registers a "courseList" broadcast receiver, creates the chat message table, fills the list from
 * the cached first page and requests fresh data. loadDate sends the page request, caches a
 * successful first page and hands the reply to initList, which turns each post into one of five
 * row types and, on a refresh, moves the first post into the banner. The scroll listener tracks
 * the banner and filter header positions in dp and shows the floating filterView once the list has
 * scrolled past the filter header.
 */
package com.fenlelin.kf.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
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
import com.fenlelin.kf.ui.BaseFragment;
import com.fenlelin.kf.ui.SearchActivity;
import com.fenlelin.kf.ui.TopicAddActivity;
import com.fenlelin.kf.ui.UserHomeActivity;
import com.fenlelin.kf.ui.chat.ItemChatMessagePojo;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.DatabaseUtils;
import com.fenlelin.kf.util.DensityUtil;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.Tools;
import com.fenlelin.kf.view.HeaderBannerView2;
import com.fenlelin.kf.view.SmoothListView;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment1 extends BaseFragment
    implements SmoothListView.ISmoothListViewListener, View.OnClickListener {

  /**
   * Static and shared by every instance; stays -1 until lazyLoad reads the system dimension.
   */
  public static int statusBarHeight = -1;
  public static int black = 1;
  public static int messageCount = 0;

  public static boolean isShowShare = true;

  private FrameLayout rootView;
  private boolean mHasLoadedOnce;
  private boolean isPrepared;//用于LazyLoad

  private MultiAdapter adapter;
  private List<TopicDto> bannerList = new ArrayList<>();
  private Activity activity;
  private HeaderBannerView2 headerBannerView;

  private boolean isScrollIdle = true;

  private boolean isStickyTop = false;

  private boolean isSmooth = false;

  /**
   * List position of the filter header; initBanner sets it to the header count once the banner is
   * added.
   */
  private int filterViewPosition = 1;

  /**
   * These are kept in dp, converted from pixels in onScroll.
   */
  private int bannerViewTopMargin;
  private int filterViewTopMargin;
  private int bannerViewHeight;
  /**
   * Both are captured on the first scroll that finds them on screen and reused after that.
   */
  private View itemHeaderBannerView;
  private View itemHeaderFilterView;
  private int pageNumber = 1;
  private boolean isInitBanner = false;

  public static int dip2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // The +0.5f rounds to the nearest pixel: at density 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, which
    // the cast turns into 21.
    return (int) (dpValue * scale + 0.5f);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    if (null == rootView) {
      rootView = (FrameLayout) inflater.inflate(R.layout.fragment_main_1, container, false);

      getArguments();
      isPrepared = true;

      //第一次直接初始化data

      lazyLoad();
    }
    //缓存的view,如果已有parent，需要将视图从老parent中移除
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  public static MainFragment1 newInstance() {
    Bundle args = new Bundle();
    MainFragment1 fragment = new MainFragment1();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected void lazyLoad() {
    if (!isPrepared || !isVisible || mHasLoadedOnce) {
      return;
    }
    mHasLoadedOnce = true;

    // The activity is kept for the receiver, database, cache and requests; onDestroy uses it to
    // unregister the receiver.
    activity = MainFragment1.this.getActivity();

    /*注册广播*/
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("courseList");

    activity.registerReceiver(myReceiver, intentFilter);


    // Reads the platform's status_bar_height dimension; if the id is not found, statusBarHeight
    // keeps its current value.
    int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");

    if (statusBarHeightId > 0) {
      statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
    }
    smoothListView = (SmoothListView) rootView.findViewById(R.id.listView);
    filterView = rootView.findViewById(R.id.filterView);
    filterView.setOnClickListener(this);
    // On KitKat and later a measured height of 0 is replaced with 14, and no unit conversion is
    // done here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarHeight == 0) {
      statusBarHeight = 14;
    }

    //初始化数据库

    db = DatabaseUtils.getInstance(activity).getDB();

    db.configAllowTransaction(true);

    try {
      // A failure to create the table is only printed, and loading goes on.
      db.createTableIfNotExist(ItemChatMessagePojo.class);
    } catch (DbException e) {
      e.printStackTrace();
    }

    // initData has to run before loadDate, because it creates the adapter and list listeners that
    // the reply handlers use.
    initData();

    //初始化列表
    loadDate(true);
  }

  private DbUtils db;

  private BroadcastReceiver myReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      if (action.equals("courseList")) {
        // A "courseList" broadcast scrolls to the top and reloads the first page.
        smoothListView.smoothScrollToPosition(0);
        loadDate(true);
      }
    }
  };

  @Override public void onDestroy() {
    super.onDestroy();
    // The receiver is registered only in lazyLoad, so it is unregistered only if that ran;
    // unregistering a receiver that was never registered throws IllegalArgumentException.
    if (mHasLoadedOnce) {
      activity.unregisterReceiver(myReceiver);
    }
  }

  /**
   * 请求数据
   *
   * @param isRefalsh 是否是刷新
   */
  private void loadDate(final boolean isRefalsh) {
    try {
      JSONObject param = new JSONObject();
      // A refresh sends lastPostId as the string "1". Load-more sends the advanced page counter in
      // the same field, so the second page sends 2.
      if (isRefalsh) {

        pageNumber = 1;

        param.put("lastPostId", "1");
      } else {
        pageNumber += 1;
        param.put("lastPostId", pageNumber);
      }

      param.put("pageSize", "10");
      NetUtils.getInstance()
          .HttpPost("QUERYPOSTLIST_KF", param, false, activity, new NetUtils.HttpPostListener() {
            @Override public void onStar() {
            }

            @Override public void onError() {
              if (isRefalsh) {
                smoothListView.stopRefresh();
              } else {
                // Only load-more rolls the counter back; a refresh leaves it at 1.
                pageNumber -= 1;
                smoothListView.stopLoadMore();
              }
            }

            @Override public void onSuccess(JSONObject result) {

              System.out.println("result====" + result);

              if (Tools.isSuccess(result)) {

                // Only the first page is cached, and that is the page initData replays when the
                // fragment is next created.
                if (pageNumber == 1) {

                  //保存上次加载的数据
                  ACache.get(activity).put("TopicDate", result);
                }

                initList(result, isRefalsh);
              } else {
                // A non-success reply takes the same path as a network error.
                onError();
              }
            }
          });
    } catch (Exception e) {
    }
  }

  /**
   * Turns a postList reply into rows. On a refresh, the first post goes to the banner; an empty
   * list leaves the banner as it is.
   */
  private void initList(JSONObject result, boolean isRefalsh) {

    try {

      JSONArray jsonArray = Tools.getReturnCode(result).optJSONArray("postList");

      List<TopicDto> list = new ArrayList<TopicDto>();
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject obj = jsonArray.optJSONObject(i);

        TopicDto dto = new TopicDto();

        dto.postId = obj.optInt("postId");
        dto.postType = obj.optInt("postType");
        dto.title = obj.optString("title");
        dto.videoUrl = obj.optString("videoUrl");
        dto.cover = obj.optString("cover");
        dto.postImages = obj.optString("postImages");
        dto.isEssence = obj.optInt("isEssence");
        dto.isCourse = obj.optInt("isCourse");
        dto.displayName = obj.optString("displayName");
        dto.avatar = obj.optString("avatar");

        list.add(dto);
      }

      // A refresh with 10 posts puts post 0 in the banner and shows 9 rows; load-more pages keep
      // all their posts as rows.
      if (isRefalsh && !list.isEmpty()) {
        bannerList.clear();
        bannerList.add(list.get(0));
        list.remove(0);
      }

      /**
       * 初始化顶部轮播图
       */
      if (!isInitBanner && !bannerList.isEmpty()) {
        isInitBanner = true;
        initBanner();
      } else if (isInitBanner && isRefalsh) {
        headerBannerView.refresh();
      }

      List<Object> mixedList = new ArrayList<>();

      for (int i = 0; i < list.size(); i++) {
        TopicDto dto = list.get(i);

        // The row type is chosen as follows. postType 2 gives Item5. No cover and no images gives
        // Item1. Images without a cover give Item4 if postImages contains "~", and Item2 if it
        // does not. Any cover gives Item3. For example, postType 1 with an empty cover and
        // postImages "a~b" becomes Item4.
        if (dto.postType == 2) {

          Item5 item5 = new Item5(dto);

          mixedList.add(item5);
        } else if (TextUtils.isEmpty(dto.cover) && TextUtils.isEmpty(dto.postImages)) {

          Item1 item1 = new Item1(dto);
          mixedList.add(item1);
        } else if (TextUtils.isEmpty(dto.cover)) {

          if (dto.postImages.contains("~")) {

            Item4 item4 = new Item4(dto);

            mixedList.add(item4);
          } else {
            Item2 item2 = new Item2(dto);
            mixedList.add(item2);
          }
        } else {
          Item3 item3 = new Item3(dto);
          mixedList.add(item3);
        }
      }

      // A refresh replaces every row, while load-more appends to the end.
      if (isRefalsh) {

        if (adapter != null) {
          adapter.clearItems();
        }

        adapter.insertItems(0, mixedList);
      } else {
        adapter.addItems(mixedList);
      }

      if (isRefalsh) {
        smoothListView.stopRefresh();
        // Shows the "just now" label as the last refresh time.
        smoothListView.setRefreshTime("刚刚");
      } else {
        smoothListView.stopLoadMore();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initData() {

        /*每次创建都是空的*/
    bannerList = new ArrayList<TopicDto>();

    initView();
    initListener();

    // This is the reply JSON saved from the last successful first page.
    String ACacheStr = ACache.get(activity).getAsString("TopicDate");

    // If nothing is cached yet or the cached text does not parse as JSON, the error is printed and
    // the list stays empty until the request returns.
    try {
      JSONObject json = new JSONObject(ACacheStr);
      initList(json, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initBanner() {

    headerBannerView = new HeaderBannerView2(activity);

    // 初始化滚动组件
    headerBannerView.fillView(bannerList, smoothListView);

    // Read after fillView has added the banner, so the count includes it; onScroll compares
    // firstVisibleItem against this to decide when the bar is sticky.
    filterViewPosition = smoothListView.getHeaderViewsCount();
  }

  private void initView() {
    List<Object> mixedList = new ArrayList<>();
    // The adapter is only created here; the banner headers are added later by initBanner.
    adapter = SmartAdapter.items(mixedList)
        .map(Item1.class, Item1View.class)
        .map(Item2.class, Item2View.class)
        .map(Item3.class, Item3View.class)
        .map(Item4.class, Item4View.class)
        .map(Item5.class, Item5View.class)
        .into(smoothListView);
  }

  SmoothListView smoothListView;

  private void initListener() {

    smoothListView.setRefreshEnable(true);
    smoothListView.setLoadMoreEnable(true);
    smoothListView.setSmoothListViewListener(this);

    smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {
      @Override public void onSmoothScrolling(View view) {
      }

      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {

        // 静止且banner已滑出顶部时不处理
        if (isScrollIdle && bannerViewTopMargin < 0) {
          return;
        }

        /**
         * 计算headerBannerView距顶间距和全局高度
         */
        if (itemHeaderBannerView == null) {
          // The banner is taken to be at list position 1, and its child index is that position
          // minus firstVisibleItem, so child 1 when firstVisibleItem is 0. When it is off screen,
          // getChildAt returns null and capture waits for a later scroll.
          itemHeaderBannerView = smoothListView.getChildAt(1 - firstVisibleItem);
        }

        if (itemHeaderBannerView != null) {
          bannerViewTopMargin = DensityUtil.px2dip(activity, itemHeaderBannerView.getTop());

          bannerViewHeight = DensityUtil.px2dip(activity, itemHeaderBannerView.getHeight());
        }

        /**
         * 计算filterView距顶间距
         */
        if (itemHeaderFilterView == null) {

          itemHeaderFilterView = smoothListView.getChildAt(filterViewPosition - firstVisibleItem);
        }
        if (itemHeaderFilterView != null) {
          filterViewTopMargin = DensityUtil.px2dip(activity, itemHeaderFilterView.getTop());
        }

        /**
         * 判断是否已吸顶
         */
        if (firstVisibleItem >= filterViewPosition) {
          isStickyTop = true;
        } else {
          isStickyTop = false;
        }

        if (isSmooth && isStickyTop) {
          isSmooth = false;
        }

        handleTitleBarColorEvaluate();
      }
    });
  }

  private void handleTitleBarColorEvaluate() {
    float fraction;
    // While the banner top is below the list top (a positive margin), filterView visibility is
    // left as it is; the sticky state only shows or hides it at zero or above.
    if (bannerViewTopMargin > 0) {
      fraction = 1f - bannerViewTopMargin * 1f / (60);
    } else {
      float distance = Math.abs(bannerViewTopMargin) * 1f;
      fraction = distance / bannerViewHeight;
      if (fraction < 0) {
        fraction = 0;
      }

      if (isStickyTop) {
        isStickyTop = true;
        filterView.setVisibility(View.VISIBLE);
      } else {
        filterView.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onRefresh() {
    // Both refresh and load-more wait 1000 ms before requesting; the new Handler posts to the
    // looper of the thread that calls it.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        loadDate(true);
      }
    }, 1000);
  }

  @Override public void onLoadMore() {
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        loadDate(false);
      }
    }, 1000);
  }

  private View filterView;

  @Override public void onClick(View v) {
    // filterView opens search. meLayout opens the user's home with the id, name and avatar read
    // from ACache, and topicLayout opens the add screen with type "main".
    switch (v.getId()) {

      case R.id.meLayout:
        Intent intentUser = new Intent();
        intentUser.setClass(activity, UserHomeActivity.class);
        intentUser.putExtra("userId", ACache.get(activity).getAsString("user_id"));
        intentUser.putExtra("displayName", ACache.get(activity).getAsString("user_display"));
        intentUser.putExtra("avatar", ACache.get(activity).getAsString("user_avatar"));
        startActivity(intentUser);

        break;
      case R.id.topicLayout:

        Intent intentTopic = new Intent();
        intentTopic.setClass(activity, TopicAddActivity.class);
        intentTopic.putExtra("type", "main");
        startActivity(intentTopic);

        break;
      case R.id.filterView:
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
        break;
    }
  }
}
