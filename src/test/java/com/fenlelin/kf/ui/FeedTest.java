/*
 * Drives the app's start screens, the three home tabs and search under Robolectric, against an
 * in-process AppServer whose store tables each test seeds or edits before it launches activities.
 * setUp starts a fresh server and resets MainActivity's static black flag and message count, and
 * tearDown hands cleanup to Await. The helpers chain together: signIn fills the cache for a seed
 * user, home opens MainActivity and lets it settle, and fragment polls until a tab's fragment has
 * a view. Results are checked through the next started intent and through Await's polling until a
 * condition holds. Some tests point the kf.server system property at Await.NO_SERVER so requests
 * fail, and one restores it when a later step needs the server again.
 */
package com.fenlelin.kf.ui;

import static com.fenlelin.kf.AppStart.texts;
import static com.fenlelin.kf.Await.nextStarted;
import static com.fenlelin.kf.Await.row;
import static com.fenlelin.kf.Await.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.statelayout.StateLayout;
import com.daimajia.slider.library.SliderLayout;
import com.fenlelin.kf.Await;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.fragment.MainFragment1;
import com.fenlelin.kf.fragment.MainFragment2;
import com.fenlelin.kf.fragment.MainFragment3;
import com.fenlelin.kf.item.Item1View;
import com.fenlelin.kf.item.Item2View;
import com.fenlelin.kf.item.Item3View;
import com.fenlelin.kf.item.Item4View;
import com.fenlelin.kf.item.Item5View;
import com.fenlelin.kf.util.ACache;
import com.fyales.tagcloud.library.TagCloudLayout;
import com.lidroid.xutils.HttpUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;

/** The start, home tabs and search, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Fresh for each test. Its store holds the tables the tests seed and look up: users, posts,
     * messages, subscriptions and admissions.
     */
    private AppServer server;
    /**
     * ACache and shared preferences are reached through this application, so a test's cache writes
     * are seen by the activities it launches afterwards.
     */
    private Application app;

    @Before
    public void setUp() {
        server = AppServer.start();
        app = RuntimeEnvironment.getApplication();
        // black is static, so it is set back to 1 before each test. The guest start test expects
        // the start flow to change it to 0, and the post-button test relies on 1 hiding
        // topicLayout.
        MainActivity.black = 1;
        // messageCount is also static. It is zeroed so the unread-count test can wait for exactly
        // 2, and so the dot test sees only the profile hint.
        MainActivity.messageCount = 0;
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, even a failing one, so Await's teardown is never
        // skipped.
        Await.tearDown();
    }

    // ---- the main flows ----

    @Test
    public void laterLaunchCountsUnreadMessagesAndOpensStartup() throws Exception {
        // Marks the app as launched before, so FirstActivity takes its later-launch path; the
        // assertion below expects StupActivity next.
        app.getSharedPreferences("FirstActivity", android.content.Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        signIn(1);
        // Two messages for user 1. The test then waits for MainActivity.messageCount to reach
        // exactly 2.
        server.store.table("messages").put(new JSONObject().put("userId", 1).put("timestamp", 5).put("content", "a"))
                .put(new JSONObject().put("userId", 1).put("timestamp", 6).put("content", "b"));

        // The launcher intent, ACTION_MAIN with CATEGORY_LAUNCHER, makes FirstActivity start as it
        // would from the home screen.
        Robolectric.buildActivity(FirstActivity.class, launcher()).setup();

        assertEquals(StupActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The count is filled in asynchronously, so it is polled rather than asserted straight
        // after setup.
        Await.until(() -> MainActivity.messageCount == 2);
    }

    @Test
    public void guestStartCachesTheSessionAndFeedPage() throws Exception {
        // There is no signIn here, so the start runs as a guest and the server must create a
        // session that ends up in ACache.
        Robolectric.buildActivity(StupActivity.class).setup();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The cached token finds the guest user the server created; that user's id and display
        // name must match the cache entries.
        JSONObject guest = server.store.find("users", "token", ACache.get(app).getAsString("user_token"));
        assertEquals(guest.optString("userId"), ACache.get(app).getAsString("user_id"));
        assertEquals(guest.optString("displayName"), ACache.get(app).getAsString("user_display"));
        // With no earlier cache, TopicDate holds the bundled topic_date string resource.
        assertEquals(app.getString(R.string.topic_date), ACache.get(app).getAsString("TopicDate"));
        // setUp left black at 1, so 0 shows the start flow reset it.
        assertEquals(0, MainActivity.black);
    }

    @Test
    public void homeShellTabsMeButtonPostButtonDotAndBackTwice() throws Exception {
        signIn(1);
        // black 0 keeps the post button (topicLayout) visible, and a message count of 1 makes the
        // dot (messageTip) show.
        MainActivity.black = 0;
        MainActivity.messageCount = 1;
        MainActivity main = home();

        assertTrue(texts(main.findViewById(R.id.tabs)).containsAll(Arrays.asList("练", "功", "夫")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.topicLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.messageTip).getVisibility());
        // meLayout opens the user's own home page, passing the signed-in id as a string extra.
        main.findViewById(R.id.meLayout).performClick();
        Intent me = nextStarted();
        assertEquals(UserHomeMainActivity.class.getName(), me.getComponent().getClassName());
        assertEquals("1", me.getStringExtra("userId"));
        // The first back press keeps the activity open; only the second one finishes it.
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedRefreshesPagesAndOpensPostsCoursesAndSearch() throws Exception {
        signIn(1);
        // a cached page from an earlier start: one old post
        ACache.get(app).put("TopicDate", reply("postList", new JSONArray().put(
                new JSONObject().put("postId", 99).put("title", "旧帖").put("cover", "old.png"))));
        // signIn already stored the bundled TopicDate. The put above replaces it with a one-post
        // page, which the server's page must in turn replace before nine rows appear.
        MainActivity main = home();
        MainFragment1 feed = fragment(main, MainFragment1.class);
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);

        // page 1: the newest post is the banner, nine rows of all five kinds below it
        Await.until(() -> rows(list) == 9);
        // Adapter position 1 holds the banner. Its height must be 180dp in pixels, within one
        // pixel; at a density of 1.5 that is 270.
        assertEquals(180 * app.getResources().getDisplayMetrics().density, list.getAdapter().getView(1, null, list).getHeight(), 1);
        // Collects the view class of each of the nine rows; the resulting set must contain all
        // five item kinds.
        Set<Class<?>> kinds = new HashSet<Class<?>>();
        for (int i = 0; i < 9; i++) {
            kinds.add(row(list, i).getClass());
        }
        assertEquals(new HashSet<Class<?>>(Arrays.asList(Item1View.class, Item2View.class, Item3View.class,
                Item4View.class, Item5View.class)), kinds);
        // the first row's cover (a video post's) comes from the stand-in server
        Await.image(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.image));
        // load more: the last three posts
        feed.onLoadMore();
        // onLoadMore only schedules the request, and pull waits past the list's one-second delay.
        pull();
        int all = server.store.rows("posts").size();
        // The feed shows at most 20 posts and the newest one sits in the banner, so the row count
        // is min(all, 20) - 1. With 13 posts that gives 12 rows: the nine of page one plus three.
        Await.until(() -> rows(list) == Math.min(all, 20) - 1);

        // clickRow finds a row by its text, so row order does not matter. A course post opens
        // CourseMainActivity with its postId.
        clickRow(list, "太极二十四式精讲");
        Intent course = nextStarted();
        assertEquals(CourseMainActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(8, course.getIntExtra("postId", 0));
        // A post that is not a course opens TopicDetailsActivity instead.
        clickRow(list, "咏春黐手实战视频");
        Intent post = nextStarted();
        assertEquals(TopicDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(12, post.getIntExtra("postId", 0));
        // filterView is the feed's way into search.
        feed.getView().findViewById(R.id.filterView).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void courseIndexFillsSliderCoursesAndLessons() throws Exception {
        signIn(1);
        // Adds one subscriptions row for post 1, which the featured course's subscriber count must
        // include.
        server.store.table("subscriptions").put(new JSONObject().put("userId", 2).put("postId", 1));
        MainActivity main = home();
        ((ViewPager) main.findViewById(R.id.pager_view)).setCurrentItem(1, false);
        // The second tab's fragment may not have a view until the pager moves to it, so fragment
        // polls until it does.
        View tab = fragment(main, MainFragment2.class).getView();
        ExpandableListView list = (ExpandableListView) tab.findViewById(R.id.listView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // The test waits only on group 1's children, then reads the slider and group 0 directly,
        // relying on them being filled by then.
        Await.until(() -> adapter.getChildrenCount(1) > 0);
        // The slider must hold two slides, counted through its wrapper adapter.
        assertEquals(2, ((SliderLayout) tab.findViewById(R.id.slider)).getWrapperAdapter().getRealCount());
        assertEquals(2, adapter.getChildrenCount(0));
        // A null convertView makes the adapter build a fresh row, so its text can be read whatever
        // is on screen.
        View featured = adapter.getChildView(0, 0, false, null, list);
        assertEquals("咏春拳入门十二式", ((TextView) featured.findViewById(R.id.title)).getText().toString());
        // counted as the course page counts them: 12 before the subscriptions table, and one in it
        assertEquals("13人订阅", ((TextView) featured.findViewById(R.id.infoText)).getText().toString());
        assertEquals(5, adapter.getChildrenCount(1));
        View latest = adapter.getChildView(1, 0, false, null, list);
        assertEquals("第二式 左右野马分鬃", ((TextView) latest.findViewById(R.id.title)).getText().toString());

        // Clicking the first group's header opens the full course list.
        adapter.getGroupView(0, true, null, list).findViewById(R.id.rootView).performClick();
        assertEquals(CourseAllListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A lesson row opens the course page with postId 8, the same id the feed's course row
        // carried.
        latest.findViewById(R.id.rootView).performClick();
        Intent lesson = nextStarted();
        assertEquals(CourseMainActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(8, lesson.getIntExtra("postId", 0));
    }

    @Test
    public void courseIndexShowsItsListAndStopsItsRefreshWhenItsLoadFails() throws Exception {
        signIn(1);
        MainActivity main = home();
        // Installed before the pager moves, so the tab's first load gets the empty answer set up
        // here.
        Await.fakeServer("NONE", "");
        ((ViewPager) main.findViewById(R.id.pager_view)).setCurrentItem(1, false);
        ExpandableListView list = (ExpandableListView) fragment(main, MainFragment2.class).getView().findViewById(R.id.listView);
        // refused: the list shows instead of the loading view
        Await.until(() -> list.getVisibility() == View.VISIBLE);

        // a pull that fails on the network stops its indicator
        System.setProperty("kf.server", Await.NO_SERVER);
        // Await.drag pulls the list down to start a refresh, now aimed at NO_SERVER; pull then
        // waits out the delay.
        Await.drag(list, 10, 410);
        pull();
        // The failure surfaces as a network-error toast, which is polled because it arrives on a
        // callback.
        Await.until(() -> "网络异常！！！".equals(Await.toast()));
        // The header is adapter position 0. Its content being GONE shows the refresh indicator was
        // stopped.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, header.findViewById(R.id.smoothlistview_header_content).getVisibility());
    }

    @Test
    public void dojoListAndTheApplyButton() throws Exception {
        signIn(1);
        MainActivity main = home();
        ((ViewPager) main.findViewById(R.id.pager_view)).setCurrentItem(2, false);
        View tab = fragment(main, MainFragment3.class).getView();
        ListView list = (ListView) tab.findViewById(R.id.listView);

        // Two dojo rows come from the seeded admissions. User 1 has no application, so the button
        // reads 申请 (apply).
        Await.until(() -> rows(list) == 2);
        Await.until(() -> tab.findViewById(R.id.addInfoLayout).getVisibility() == View.VISIBLE);
        assertEquals("申请", ((TextView) tab.findViewById(R.id.infoText)).getText().toString());
        assertTrue(texts(row(list, 0)).contains("咏春小李武馆"));
        tab.findViewById(R.id.addInfoLayout).performClick();
        Intent apply = nextStarted();
        assertEquals(ApplySettledActivity.class.getName(), apply.getComponent().getClassName());
        // With no application on record, the extra is the empty object "{}".
        assertEquals("{}", apply.getStringExtra("admissionInfo"));
    }

    @Test
    public void aFailedDojoListLoadEndsItsSpinnerAndKeepsItsPage() throws Exception {
        // Ten admissions on top of the two seeded ones make 12 in all, the count given to
        // failedLoadsEnd below.
        for (int i = 1; i <= 10; i++) {
            server.store.table("admissions").put(new JSONObject().put("userId", 100 + i).put("nickName", "武馆" + i));
        }
        signIn(1);
        MainActivity main = home();
        // The working address is kept before it is replaced, and is handed to Await.failedLoadsEnd
        // along with the tab's view.
        String url = System.getProperty("kf.server");
        System.setProperty("kf.server", Await.NO_SERVER);
        ((ViewPager) main.findViewById(R.id.pager_view)).setCurrentItem(2, false);
        Await.failedLoadsEnd(fragment(main, MainFragment3.class).getView(), url, 12);
    }

    @Test
    public void searchTagsThenResultsAndTheEmptyState() throws Exception {
        signIn(1);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TagCloudLayout tags = (TagCloudLayout) search.findViewById(R.id.container);
        // Six tags come from the server; the one at index 1 is 太极.
        Await.until(() -> tags.getChildCount() == 6);
        tags.getChildAt(1).performClick();
        Intent byTag = nextStarted();
        assertEquals(SearchResultActivity.class.getName(), byTag.getComponent().getClassName());
        assertEquals("太极", byTag.getStringExtra("tag"));

        // Robolectric records started activities but does not launch them, so the result screen is
        // built from the captured intent.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, byTag).setup().get();
        ListView list = (ListView) results.findViewById(R.id.listView);
        Await.until(() -> rows(list) == 3);
        assertTrue(texts(row(list, 0)).contains("太极二十四式精讲"));

        ((EditText) search.findViewById(R.id.containerSelect)).setText(" 没有这个词 ");
        // The typed word is trimmed before it becomes the tag extra: " 没有这个词 " arrives as "没有这个词".
        search.findViewById(R.id.searchAdd).performClick();
        Intent typed = nextStarted();
        assertEquals("没有这个词", typed.getStringExtra("tag"));
        SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class, typed).setup().get();
        StateLayout state = (StateLayout) none.findViewById(R.id.state_layout);
        // A word with no matches shows the StateLayout's empty text and leaves no rows.
        Await.until(() -> texts(state).contains("无搜索结果"));
        assertEquals(0, rows((ListView) none.findViewById(R.id.listView)));
    }

    // ---- rules and branches ----

    @Test
    public void homeShellHidesPostButtonForBlackAndShowsDotForProfileHints() throws Exception {
        signIn(1);
        // ShowNamePoint "1" alone turns on the dot, since messageCount is 0. black is still 1 from
        // setUp, so the post button is hidden.
        ACache.get(app).put("ShowNamePoint", "1");
        MainActivity main = home();
        assertEquals(View.GONE, main.findViewById(R.id.topicLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.messageTip).getVisibility());
    }

    @Test
    public void feedBannerFollowsTheNewFirstPostAndAnEmptyRefreshEmptiesTheList() throws Exception {
        signIn(1);
        // Two cached posts. The server's page replaces them, and the banner must follow its first
        // post, postId 13, not the cached 99.
        ACache.get(app).put("TopicDate", reply("postList", new JSONArray()
                .put(new JSONObject().put("postId", 99).put("title", "旧帖").put("cover", "old.png"))
                .put(new JSONObject().put("postId", 98).put("title", "旧帖二"))));
        MainActivity main = home();
        MainFragment1 feed = fragment(main, MainFragment1.class);
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        Await.until(() -> rows(list) == 9);
        View banner = list.getAdapter().getView(1, null, list);
        // Reads the load request kept in the banner view's tag, to learn the address it was asked
        // to load.
        Object model = glideModel(banner.findViewById(R.id.bannerView));
        assertEquals("http://img.app-host.example/" + server.store.find("posts", "postId", 13).getString("cover"), model);
        Await.image(banner.findViewById(R.id.bannerView));
        ((ViewGroup) banner.findViewById(R.id.rl_banner)).getChildAt(0).performClick();
        // The banner's first child opens post 13.
        Intent open = nextStarted();
        assertEquals(13, open.getIntExtra("postId", 0));

        // a refresh that finds no posts leaves no rows (it used to stop at the missing first post)
        synchronized (server.store) {
            // Removes rows until none are left, clearing the same JSONArray in place. Holding the
            // store's monitor keeps other code that synchronizes on the store from seeing a
            // half-cleared table.
            for (JSONArray posts = server.store.table("posts"); posts.length() > 0; ) {
                posts.remove(0);
            }
        }
        // A refresh over an empty table must clear the list rather than keep the old rows.
        feed.onRefresh();
        pull();
        Await.until(() -> rows(list) == 0);
    }

    @Test
    public void feedOpensWithNothingCachedAndAFailedPageIsLoadedAgain() throws Exception {
        // Signs in without the signIn helper, so TopicDate stays unset and the feed starts with
        // nothing cached.
        JSONObject user = server.store.find("users", "userId", 1);
        Await.signIn(user.getString("token"), 1, user.optString("displayName"));
        ACache.get(app).put("login_info", "LOGIN");
        MainActivity main = home();
        MainFragment1 feed = fragment(main, MainFragment1.class);
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        Await.until(() -> rows(list) == 9);

        // The footer is the adapter's last view. After a failed load its hint returns to the
        // normal text, so a click can retry.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView hint = (TextView) footer.findViewById(R.id.smoothlistview_footer_hint_textview);
        String up = System.getProperty("kf.server");
        System.setProperty("kf.server", Await.NO_SERVER);
        // Clicking the footer content asks for the next page, which fails against NO_SERVER.
        footer.findViewById(R.id.smoothlistview_footer_content).performClick();
        pull();
        Await.until(() -> app.getString(R.string.smoothlistview_footer_hint_normal).equals(hint.getText().toString()));
        // With the address restored, the same click loads the remaining posts.
        System.setProperty("kf.server", up);
        footer.findViewById(R.id.smoothlistview_footer_content).performClick();
        pull();
        int all = server.store.rows("posts").size();
        Await.until(() -> rows(list) == Math.min(all, 20) - 1);
    }

    @Test
    public void startupGoesOnWhenRegistrationOrStartLogFails() throws Exception {
        // the start log answers without "black": home still opens
        Await.fakeServer("ADDUSERLOG_KF", new JSONObject().put("returnType", "FAIL").put("returnCode", "").toString());
        // LOGIN marks an existing session, so StupActivity goes to the start log, whose faked
        // answer has no black field.
        ACache.get(app).put("login_info", "LOGIN");
        Robolectric.buildActivity(StupActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the intro's registration fails on the network: home still opens
        System.setProperty("kf.server", Await.NO_SERVER);
        // The intro video's completion callback is what moves on from VideoActivity, so it is
        // fired by hand below.
        Activity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Cleared after setup but before completion, so the choice made on completion takes the
        // registration path, which fails against NO_SERVER.
        ACache.get(app).put("login_info", "");
        shadowOf((android.widget.VideoView) video.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startupGoesOnWhenTheIntroStartLogLacksBlackOrTheDeviceIsOffline() throws Exception {
        // the intro's start log answers without "black": home still opens
        Await.fakeServer("ADDUSERLOG_KF", new JSONObject().put("returnType", "FAIL").put("returnCode", "").toString());
        ACache.get(app).put("login_info", "LOGIN");
        Activity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        shadowOf((android.widget.VideoView) video.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // no network at all: home still opens
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, starting still leads to home.
        Robolectric.buildActivity(StupActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dojoButtonShowsEditForAnApplicationAndApplyForAnUnreadableReply() throws Exception {
        // User 2 has an application on record, so the button should read 编辑 (edit) and pass that
        // application along.
        signIn(2);
        MainActivity main = home();
        ((ViewPager) main.findViewById(R.id.pager_view)).setCurrentItem(2, false);
        View tab = fragment(main, MainFragment3.class).getView();
        Await.until(() -> "编辑".equals(((TextView) tab.findViewById(R.id.infoText)).getText().toString()));
        tab.findViewById(R.id.addInfoLayout).performClick();
        assertEquals("咏春小李武馆", new JSONObject(nextStarted().getStringExtra("admissionInfo"))
                .getJSONObject("admissionInfo").getString("nickName"));
        // the tab's first setup asks twice (lazyLoad and onResume): both answers land before the server changes
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(HttpUtils.class, "pool");
        // HttpUtils' private static pool is read by reflection. Once completed tasks equal
        // submitted tasks, no earlier answer can land after the fake below.
        Await.until(() -> requests.getCompletedTaskCount() == requests.getTaskCount());

        // returnCode "x" cannot be parsed as JSON, and the button must fall back to 申请.
        Await.fakeServer("QUERYMYAPPLYADMISSION_KF", new JSONObject().put("returnType", "SUCCESS").put("returnCode", "x").toString());
        ((TextView) tab.findViewById(R.id.infoText)).setText("");
        // onResume is called directly to ask again. The text was blanked first, so the wait below
        // can pass only on the new answer.
        fragment(main, MainFragment3.class).onResume();
        Await.until(() -> "申请".equals(((TextView) tab.findViewById(R.id.infoText)).getText().toString()));
        tab.findViewById(R.id.addInfoLayout).performClick();
        assertEquals("{}", nextStarted().getStringExtra("admissionInfo"));
    }

    // ---- helpers ----

    /** The list waits a second after a pull before it asks the server. */
    private static void pull() {
        // 1100 ms covers the one-second delay plus a margin.
        Await.later(1100);
    }

    private static Object glideModel(View imageView) throws Exception {
        // The tag holds the image loader's request object, and its private model field is the
        // source it was given.
        Object request = imageView.getTag();
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** A seed user's session after an earlier start, with the cached feed page. */
    private void signIn(int userId) throws Exception {
        // Seed user rows carry the token, display name and avatar that an earlier sign-in would
        // have cached.
        JSONObject user = server.store.find("users", "userId", userId);
        Await.signIn(user.getString("token"), userId, user.optString("displayName"));
        ACache cache = ACache.get(app);
        cache.put("login_info", "LOGIN");
        cache.put("user_avatar", user.optString("avatar"));
        // An existing TopicDate is kept, so a page cached before signIn survives it. Otherwise the
        // bundled topic_date resource is used.
        if (cache.getAsString("TopicDate") == null) {
            cache.put("TopicDate", app.getString(R.string.topic_date));
        }
    }

    private MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits 400 ms for start-up work to run before the test reads any views.
        Await.settle(400);
        return main;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable. The last
        // matching fragment with a view wins.
        final Object[] found = new Object[1];
        Await.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FirstActivity.class);
    }

    private static void back(Activity activity) {
        // Calls onKeyDown directly, so only the activity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void clickRow(ListView list, String title) {
        // The first row whose texts contain the title is clicked. If none match, the
        // AssertionError names the missing title.
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (texts(row).contains(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static JSONObject reply(String key, JSONArray list) throws Exception {
        // The payload is nested as a JSON string, for example
        // {"returnType":"SUCCESS","returnCode":"{\"postList\":[...]}"}.
        return new JSONObject().put("returnType", "SUCCESS").put("returnCode", new JSONObject().put(key, list).toString());
    }
}
