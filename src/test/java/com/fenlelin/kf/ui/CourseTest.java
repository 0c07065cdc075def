/*
 * Drives the course screens end to end under Robolectric against the AppServer that start()
 * launches fresh for every test, seeding its tables with one teacher, one student, one guest, a
 * two-lesson course and the student's subscription. Each test signs a user in, builds the activity
 * through Robolectric, and waits on asynchronous server replies with Await.until before asserting
 * on views, started intents, toasts or the stored rows. The network-failure tests switch the
 * "kf.server" system property between serverUrl and Await.NO_SERVER with offline() and online(),
 * then use failed() to wait for and clear the failure toast. The helpers at the end locate pager
 * tabs, list rows, headers and footers so the tests can tap them and read them.
 */
package com.fenlelin.kf.ui;

import static com.fenlelin.kf.Await.row;
import static com.fenlelin.kf.Await.rowText;
import static com.fenlelin.kf.Await.rows;
import static com.fenlelin.kf.Await.text;
import static com.fenlelin.kf.Await.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenlelin.kf.Await;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.chat.ChatActvitiy;
import com.fenlelin.kf.util.ACache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.share.library.ShareActivity;
import com.share.library.bean.ShareEntity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;

/** Course pages, lessons, discussion, reviews, management, lists and sharing, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Ids shared by the seeding helpers and the assertions; the screens receive them as int
     * extras, so each is cast to int where it goes into an Intent and compared directly against
     * getIntExtra results.
     */
    private static final long TEACHER = 20, STUDENT = 21, GUEST = 22, COURSE = 701, LESSON1 = 7001, LESSON2 = 7002;

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    /**
     * The URL that AppServer.start() leaves in the "kf.server" property, captured before any test
     * can overwrite it, so online() can restore it after offline().
     */
    private String serverUrl;

    @Before
    public void start() throws Exception {
        server = AppServer.start();
        serverUrl = System.getProperty("kf.server");
        user(TEACHER, "王教练");
        user(STUDENT, "学员小张");
        user(GUEST, "路人");
        // The course post: subCount 3 together with the one subscription row seeded below is what
        // the page shows as "4人订阅", and subPrice 9.9 is the figure the subscribe button and the
        // pay intent carry.
        server.store.table("posts").put(new JSONObject().put("postId", COURSE).put("userId", TEACHER).put("isCourse", 1)
                .put("title", "八极拳入门").put("subTitle", "顶肘与贴山靠").put("postContent", "%3Cp%3E%E5%85%AB%E6%9E%81%3C%2Fp%3E")
                .put("cover", "c701.png").put("videoUrl", "intro701.mp4").put("subPrice", 9.9).put("subCount", 3));
        // Sort values 1 and 2 fix the lesson order, so row 0 is LESSON1, whose video file, built
        // by lesson(), is "lesson7001.mp4".
        lesson(LESSON1, 1, "第一课 站桩");
        lesson(LESSON2, 2, "第二课 顶肘");
        // Only the student is subscribed, which is why the student sees the four-tab layout and
        // the guest sees three.
        server.store.table("subscriptions").put(new JSONObject().put("userId", STUDENT).put("postId", COURSE)
                .put("createdTime", "2017-03-01 10:00"));
    }

    @After
    public void stop() throws Exception {
        // Leaves setting and clearing shared state between tests to Await.tearDown; nothing here
        // restores "kf.server" on its own.
        Await.tearDown();
    }

    // Course page: header from QUERYPOSTDETIAL_KF, tabs by isSub/isHaveCourse, intro video, pay, customer service
    @Test
    public void coursePageForANonSubscriberOffersTheSubscription() throws Exception {
        // The guest has no subscription row, so the page has to show the non-subscriber layout.
        signIn(GUEST);
        CourseMainActivity activity = open(COURSE);
        assertEquals("顶肘与贴山靠", text(activity, R.id.detail));
        assertEquals("4人订阅", text(activity, R.id.subCount));
        // Three tabs mean the non-subscriber layout, in which the lessons tab sits at index 1
        // rather than 0.
        assertEquals(3, pager(activity).getAdapter().getCount()); // 介绍, 课程, 评价
        assertEquals("订阅：¥9.9", text(activity, R.id.yesBtn));
        // The manage entry stays hidden because the guest is not the teacher who owns the post.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.managerLayout).getVisibility());

        activity.findViewById(R.id.playView).performClick();
        assertEquals("intro701.mp4", videoPath(activity));

        activity.findViewById(R.id.yesBtn).performClick();
        // The next started activity is read from the application shadow because the pay screen is
        // launched from the activity and Robolectric records it there.
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.9", pay.getStringExtra("money"));
        // The pay screen gets the post id as an int extra, so it is compared with COURSE after
        // widening, and 0 means the extra is missing.
        assertEquals(COURSE, pay.getIntExtra("postId", 0));

        activity.findViewById(R.id.kfLayout).performClick();
        assertEquals(ChatActvitiy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Lessons: a tap plays the lesson, a second tap opens its detail
    @Test
    public void lessonTapPlaysItAndASecondTapOpensItsDetail() throws Exception {
        signIn(STUDENT);
        CourseMainActivity activity = open(COURSE);
        // Four tabs mean the subscriber layout, so list(activity, 0) below is the lessons tab.
        assertEquals(4, pager(activity).getAdapter().getCount()); // 学习, 讨论, 介绍, 评价
        assertEquals("提问/交作业", text(activity, R.id.yesBtn));
        ListView lessons = list(activity, 0);
        Await.until(() -> rows(lessons) == 2);
        assertEquals("第一课 站桩", rowText(lessons, 0, R.id.title));

        // The first tap on a row only loads that lesson's video into the page's VideoView, leaving
        // the detail popup hidden.
        tapLesson(lessons, 0);
        assertEquals("lesson7001.mp4", videoPath(activity));
        View pop = activity.findViewById(R.id.mLoginView);
        assertEquals(View.GONE, pop.getVisibility());

        // A second tap on the same row opens the popup, which then loads the lesson author's name
        // asynchronously, so the check waits instead of reading it once.
        tapLesson(lessons, 0);
        assertEquals(View.VISIBLE, pop.getVisibility());
        Await.until(() -> "王教练".equals(((TextView) pop.findViewById(R.id.displayName)).getText().toString()));
    }

    // Discussion: the course's posts; ask opens the composer for the course; reloads on the composer's broadcast
    @Test
    public void discussionListsTheCoursePostsAndReloadsAfterAPost() throws Exception {
        // Seeded before the page opens so the discussion tab's first load returns exactly one
        // post.
        discussion(801, "我的站桩作业");
        signIn(STUDENT);
        CourseMainActivity activity = open(COURSE);
        pager(activity).setCurrentItem(1);
        // Gives the pager time to attach the selected fragment before list() looks up its view.
        Await.later(100);
        ListView posts = list(activity, 1);
        Await.until(() -> rows(posts) == 1);

        activity.findViewById(R.id.yesBtn).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicAddActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(COURSE, ask.getIntExtra("coursePostId", 0));

        // Written to the store after the first load, so the second row can only show up if the
        // broadcast below makes the tab ask again.
        discussion(802, "顶肘练习视频");
        app.sendBroadcast(new Intent("CourseDiscussFragment"));
        Await.until(() -> rows(posts) == 2);
    }

    // Reviews: average and count; writing one sends the stars picked, toasts, and the tab reloads
    @Test
    public void reviewIsSentWithTheStarsPickedAndTheTabReloads() throws Exception {
        review(GUEST, 3);
        // Stars 3 and 4 give the average 3.5 and the count "2人评价" checked on the header.
        review(TEACHER, 4);
        signIn(STUDENT);
        CourseMainActivity activity = open(COURSE);
        pager(activity).setCurrentItem(3);
        Await.later(100);
        ListView reviews = list(activity, 3);
        Await.until(() -> rows(reviews) == 2);
        // The summary header is the last header view, at index getHeaderViewsCount() - 1, which
        // the adapter reports before any data rows.
        View header = reviews.getAdapter().getView(reviews.getHeaderViewsCount() - 1, null, reviews);
        assertEquals("3.5", ((TextView) header.findViewById(R.id.avgStarLevelText)).getText().toString());
        assertEquals("2人评价", ((TextView) header.findViewById(R.id.displayName)).getText().toString());

        header.performClick();
        Intent write = shadowOf(app).getNextStartedActivity();
        assertEquals(COURSE, write.getLongExtra("coursePostId", 0));
        // The write-review screen is built from the very intent the header tap started, so it
        // receives coursePostId exactly as the page sent it.
        AddEvaluateActivity evaluate = Robolectric.buildActivity(AddEvaluateActivity.class, write).setup().get();
        ((ViewGroup) evaluate.findViewById(R.id.ratingBar)).getChildAt(4).performClick();
        ((TextView) evaluate.findViewById(R.id.content)).setText("讲得很细");
        // The rating bar's child at index 4 is the fifth star, which is why the saved starLevel is
        // expected to be 5.
        evaluate.findViewById(R.id.yesLayout).performClick();
        Await.until(evaluate::isFinishing);
        assertEquals("评价成功", toast());
        JSONObject saved = server.store.find("reviews", "content", "讲得很细");
        assertEquals(5, saved.getInt("starLevel"));
        assertEquals(STUDENT, saved.getLong("userId"));
        // The review tab reloads without another tap, and the new review is expected at row 0,
        // ahead of the two seeded ones.
        Await.until(() -> rows(reviews) == 3);
        assertEquals("讲得很细", rowText(reviews, 0, R.id.content));
    }

    // Management: students, one student's lessons, lock after the confirm dialog; the student is then refused it
    @Test
    public void teacherLocksALessonAndTheStudentIsRefusedIt() throws Exception {
        signIn(TEACHER);
        CourseMainActivity page = open(COURSE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.managerLayout).getVisibility());
        page.findViewById(R.id.managerLayout).performClick();
        Intent manage = shadowOf(app).getNextStartedActivity();
        // CourseManagerActivity is built from the intent the page started, so it sees the course
        // id the page put there.
        CourseManagerActivity managerActivity = Robolectric.buildActivity(CourseManagerActivity.class, manage).setup().get();
        ListView students = (ListView) managerActivity.findViewById(R.id.listView);
        Await.until(() -> rows(students) == 1);
        assertEquals("学员小张", rowText(students, 0, R.id.nameText));
        // The student's row shows the seeded subPrice 9.9 with two decimals.
        assertEquals("¥9.90", rowText(students, 0, R.id.moneyText));

        row(students, 0).performClick();
        Intent child = shadowOf(app).getNextStartedActivity();
        assertEquals(STUDENT, child.getIntExtra("subUserId", 0));
        CourseManagerChildActivity childActivity = Robolectric.buildActivity(CourseManagerChildActivity.class, child)
                .setup().get();
        ListView lessons = (ListView) childActivity.findViewById(R.id.listView);
        Await.until(() -> rows(lessons) == 2);
        // Row 1 is LESSON2; locking it leaves LESSON1 open, so the student's later tap on index 1
        // is refused while index 0 would still play.
        row(lessons, 1).findViewById(R.id.courseLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("锁定后学员将不能学习该课程", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        // The toast comes only after the server answers, so the test waits for it and only then
        // checks that the dialog has closed.
        Await.until(() -> "已锁定".equals(toast()));
        assertFalse(dialog.isShowing());

        // the student's lesson tab now shows it locked, and a tap shows the tip instead of playing
        signIn(STUDENT);
        // Signing in again switches the session to the student before a new page is built; the
        // teacher's activities stay alive but are not used again.
        CourseMainActivity activity = open(COURSE);
        ListView studyList = list(activity, 0);
        Await.until(() -> rows(studyList) == 2);
        tapLesson(studyList, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipView).getVisibility());
        assertEquals("请在【讨论】里提交练习视频帖，老师批改合格后，将为您开启下一课", text(activity, R.id.tipTextView));
        // A null path proves the tap loaded no video into the VideoView.
        assertEquals(null, videoPath(activity));
    }

    // All courses and my subscriptions
    @Test
    public void allCoursesAndMySubscriptionsOpenTheCoursePage() throws Exception {
        signIn(STUDENT);
        CourseAllListActivity all = Robolectric.buildActivity(CourseAllListActivity.class).setup().get();
        ListView courses = (ListView) all.findViewById(R.id.listView);
        // The list is not compared with a fixed size because every post with isCourse set counts,
        // and a test may seed more.
        Await.until(() -> rows(courses) > 0);
        assertEquals("八极拳入门", rowText(courses, 0, R.id.title));
        assertEquals("4人订阅", rowText(courses, 0, R.id.infoText));
        assertEquals("¥9.9", rowText(courses, 0, R.id.tipText));
        // The tap target is the row's rootView child, not the row itself, so the click listener is
        // on that inner view.
        row(courses, 0).findViewById(R.id.rootView).performClick();
        assertEquals(COURSE, shadowOf(app).getNextStartedActivity().getIntExtra("postId", 0));

        MySubscribeActivity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        ListView subs = (ListView) mine.findViewById(R.id.listView);
        Await.until(() -> rows(subs) == 1);
        // "已更新2期" matches the two lessons seeded for the course.
        assertEquals("已更新2期", rowText(subs, 0, R.id.periodCountText));
        row(subs, 0).performClick();
        assertEquals(COURSE, shadowOf(app).getNextStartedActivity().getIntExtra("postId", 0));
    }

    // Share: the dialog hands the course link to the share screen
    @Test
    public void shareHandsTheCourseLinkToWeChat() throws Exception {
        signIn(STUDENT);
        CourseMainActivity activity = open(COURSE);
        // The share entry opens a dialog of channels rather than starting an activity directly.
        activity.findViewById(R.id.shareLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.wechatShare).performClick();
        // The share screen is started from the activity's context, so the intent is read from the
        // activity shadow here, not from the application shadow.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra(ShareActivity.EXTRA_CHANNEL, 0));
        ShareEntity entity = (ShareEntity) share.getSerializableExtra(ShareActivity.EXTRA_ENTITY);
        assertEquals("八极拳入门", entity.getTitle());
        // Only the presence of both query parameters is checked, so the host and the parameter
        // order of the link are free to change.
        assertTrue(entity.getUrl().contains("courseId=" + COURSE) && entity.getUrl().contains("userId=" + STUDENT));
        // Building ShareActivity with the captured intent runs its whole flow in the test, and it
        // is expected to finish at once with RESULT_OK.
        Activity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertTrue(shareActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shareActivity).getResultCode());
    }

    // Rules: a non-subscriber's lesson tap shows the subscribe tip; a paid course rebuilds the page; a refused
    // lock leaves the row as it was.
    @Test
    public void nonSubscriberLessonTapShowsTheSubscribeTip() throws Exception {
        signIn(GUEST);
        CourseMainActivity activity = open(COURSE);
        pager(activity).setCurrentItem(1);
        Await.later(100);
        // For a non-subscriber the lessons tab is at index 1, after the intro tab.
        ListView lessons = list(activity, 1);
        Await.until(() -> rows(lessons) == 2);
        tapLesson(lessons, 0);
        assertEquals("尚未订阅该课程", text(activity, R.id.tipTextView));
        // The tip view carries its own pay button, labelled with the same price as the page's
        // subscribe button.
        assertEquals("订阅：¥9.9", text(activity, R.id.payBtn));
        assertEquals(null, videoPath(activity));
        activity.findViewById(R.id.payBtn).performClick();
        assertEquals(COURSE, shadowOf(app).getNextStartedActivity().getIntExtra("postId", 0));
    }

    @Test
    public void paidCourseResultRebuildsThePageForTheSubscriber() throws Exception {
        signIn(GUEST);
        CourseMainActivity activity = open(COURSE);
        assertEquals(3, pager(activity).getAdapter().getCount());
        // the paid order's subscription (WalletOps.markPaid), then PayTypeActivity's broadcast
        server.store.table("subscriptions").put(new JSONObject().put("userId", GUEST).put("postId", COURSE));
        app.sendBroadcast(new Intent("PAY_COURSE_RESULT"));
        // The changed button label is the first sign that the rebuilt page has arrived; the tab
        // count is checked only after the extra wait below.
        Await.until(() -> "提问/交作业".equals(text(activity, R.id.yesBtn)));
        // The count goes from 4 to 5 because the guest's row is the second subscription beside the
        // seeded subCount of 3.
        assertEquals("5人订阅", text(activity, R.id.subCount));
        Await.later(100);
        assertEquals(4, pager(activity).getAdapter().getCount());
        ListView lessons = list(activity, 0);
        Await.until(() -> rows(lessons) == 2);
        tapLesson(lessons, 0);
        assertEquals("lesson7001.mp4", videoPath(activity));
    }

    @Test
    public void refusedLockLeavesTheRowAsItWas() throws Exception {
        signIn(TEACHER);
        // The activity is built directly with the int extras the manage list would pass, which
        // skips the teacher's course page.
        Intent intent = new Intent(app, CourseManagerChildActivity.class).putExtra("coursePostId", (int) COURSE)
                .putExtra("subUserId", (int) STUDENT);
        CourseManagerChildActivity activity = Robolectric.buildActivity(CourseManagerChildActivity.class, intent)
                .setup().get();
        ListView lessons = (ListView) activity.findViewById(R.id.listView);
        Await.until(() -> rows(lessons) == 2);
        // the student left meanwhile
        server.store.table("subscriptions").remove(server.store.rows("subscriptions")
                .indexOf(server.store.find("subscriptions", "userId", STUDENT)));
        // Run twice to show that a refused lock leaves the row tappable and the dialog can be
        // confirmed again with the same result.
        for (int i = 0; i < 2; i++) {
            row(lessons, 0).findViewById(R.id.courseLayout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("锁定后学员将不能学习该课程", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
            dialog.findViewById(R.id.yes).performClick();
            Await.until(() -> "操作失败".equals(toast()));
            // Clears the toast so the next round's wait cannot pass on the previous round's
            // "操作失败".
            ShadowToast.reset();
        }
        // No lock row was stored for the student after both refusals.
        assertEquals(null, server.store.find("locks", "userId", STUDENT));
    }

    // Failed loads: the course page's refresh stops; a lesson reply without its rows shows none
    @Test
    public void coursePageStopsAFailedRefreshAndTakesALessonReplyWithoutRows() throws Exception {
        signIn(GUEST);
        CourseMainActivity activity = open(COURSE);
        PullToRefreshBase<?> page = (PullToRefreshBase<?>) activity.findViewById(R.id.pull_to_refresh_layout);
        // From here on, requests go to Await.NO_SERVER, so the drag below starts a refresh that
        // can only fail.
        offline();
        Await.drag(page, 10, 410);
        // Right after the drag the indicator is running, which shows the refresh started before
        // the failure arrived.
        assertTrue(page.isRefreshing());
        failed();
        assertFalse(page.isRefreshing());

        // The lesson list reply reports SUCCESS but its returnCode is an empty object with no
        // rows; the tab must end with its footer hidden and no rows instead of staying in the
        // loading state.
        Await.fakeServer("QUERYCOURSESTUDYLIST_KF", new JSONObject().put("returnType", "SUCCESS").put("returnCode", "{}").toString());
        pager(activity).setCurrentItem(1);
        Await.later(100);
        ListView lessons = list(activity, 1);
        Await.until(() -> footer(lessons).getVisibility() == View.GONE);
        assertEquals(0, rows(lessons));
    }

    // A failed load-more of the lessons, discussion and reviews tabs stops its footer and keeps its page
    @Test
    public void courseTabsKeepTheirPageWhenALoadMoreFails() throws Exception {
        // Nine more lessons make eleven with the two seeded, one more than the first page of ten
        // each tab loads.
        for (int i = 3; i <= 11; i++) {
            lesson(7000 + i, i, "第" + i + "课");
        }
        // Eleven discussion posts and eleven reviews give those tabs the same shape: ten rows on
        // the first page and one more after a load-more.
        for (int i = 1; i <= 11; i++) {
            discussion(810 + i, "作业" + i);
            review(TEACHER, 4);
        }
        signIn(STUDENT);
        CourseMainActivity activity = open(COURSE);
        // The subscriber's tab indices 0, 1 and 3 are lessons, discussion and reviews; tab 2 is
        // the intro and has no paged list.
        for (int tab : new int[] { 0, 1, 3 }) {
            pager(activity).setCurrentItem(tab);
            Await.later(100);
            ListView list = list(activity, tab);
            Await.until(() -> rows(list) == 10);
            offline();
            // The failing load-more must not advance the page, or the retry below would ask for
            // page three and never reach eleven rows.
            loadMore(list);
            failed();
            online();
            loadMore(list);
            Await.until(() -> rows(list) == 11);
        }
    }

    // Leaving the course page within the second before a cached message's popup shows no popup
    @Test
    public void cachedMessageShowsNoPopupOnAPageLeftWithinASecond() throws Exception {
        signIn(GUEST);
        // A cached message under "msgContent" makes the page plan a popup about a second after it
        // opens.
        ACache.get(app).put("msgContent", "客服回复了您");
        Intent intent = new Intent(app, CourseMainActivity.class).putExtra("postId", (int) COURSE);
        ActivityController<CourseMainActivity> page = Robolectric.buildActivity(CourseMainActivity.class, intent).setup();
        Await.later(100);
        // finish() and the pause, stop and destroy calls tear the page down well inside that
        // second, since only 100 ms have passed.
        page.get().finish();
        page.pause().stop().destroy();
        Await.later(1000);
        // Reads WindowManagerGlobal's private mViews list through reflection to reach every
        // attached window root, so a popup attached outside the activity would be found too.
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (View window : windows) {
            assertEquals(null, Await.findText(window, "客服回复了您"));
        }
    }

    // Management lists: a refused first load shows the list; a failed pull and a failed load-more stop their
    // spinners and keep the page
    @Test
    public void managementListsRecoverFromFailedLoads() throws Exception {
        // Nineteen more lessons make 21, and twenty more students with the seeded one make 21
        // subscribers; both lists load 20 on the first page and reach 21 after a load-more.
        for (int i = 3; i <= 21; i++) {
            lesson(7000 + i, i, "第" + i + "课");
        }
        for (int i = 1; i <= 20; i++) {
            user(100 + i, "学员" + i);
            server.store.table("subscriptions").put(new JSONObject().put("userId", 100 + i).put("postId", COURSE));
        }
        signIn(TEACHER);
        // Replaces the server's answer before the two screens are built, so their first requests
        // get a refused reply; recovers() then checks that the lists still show.
        Await.fakeServer("NONE", "");
        Activity students = Robolectric.buildActivity(CourseManagerActivity.class,
                new Intent(app, CourseManagerActivity.class).putExtra("coursePostId", (int) COURSE)).setup().get();
        Activity lessons = Robolectric.buildActivity(CourseManagerChildActivity.class,
                new Intent(app, CourseManagerChildActivity.class).putExtra("coursePostId", (int) COURSE)
                        .putExtra("subUserId", (int) STUDENT)).setup().get();
        // Each list is taken through the same recovery sequence, with page size 20 and 21 rows in
        // all.
        recovers((ListView) students.findViewById(R.id.listView), 20, 21);
        recovers((ListView) lessons.findViewById(R.id.listView), 20, 21);
    }

    // All courses and my subscriptions: the same
    @Test
    public void courseListsRecoverFromFailedLoads() throws Exception {
        // Ten more courses, each with a subscription for the student, make 11 subscriptions, one
        // more than the page size of 10.
        for (int i = 1; i <= 10; i++) {
            server.store.table("posts").put(new JSONObject().put("postId", 900 + i).put("userId", TEACHER)
                    .put("isCourse", 1).put("title", "课程" + i));
            server.store.table("subscriptions").put(new JSONObject().put("userId", STUDENT).put("postId", 900 + i));
        }
        // The all-courses total is counted from the store rather than fixed: optInt gives 0 for
        // posts without isCourse, so only course posts count; with the seeding here that makes 11.
        int courses = 0;
        for (JSONObject post : server.store.rows("posts")) {
            courses += post.optInt("isCourse");
        }
        signIn(STUDENT);
        Await.fakeServer("NONE", "");
        Activity all = Robolectric.buildActivity(CourseAllListActivity.class).setup().get();
        Activity mine = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        recovers((ListView) all.findViewById(R.id.listView), 10, courses);
        recovers((ListView) mine.findViewById(R.id.listView), 10, 11);
    }

    // --- helpers

    private void user(long id, String name) throws Exception {
        // The token "t" + id is the one signIn() hands to Await.signIn, which lets the server
        // match the session to this user.
        server.store.table("users").put(new JSONObject().put("userId", id).put("token", "t" + id)
                .put("displayName", name).put("avatar", "").put("category", "1"));
    }

    /**
     * The video file "lesson" + id + ".mp4" is what the play assertions expect, and the sort value
     * decides a lesson's row order.
     */
    private void lesson(long id, int sort, String title) throws Exception {
        server.store.table("lessons").put(new JSONObject().put("lessonId", id).put("postId", COURSE).put("sort", sort)
                .put("title", title).put("subTitle", title).put("cover", "l" + id + ".png")
                .put("videoUrl", "lesson" + id + ".mp4").put("videoPlayTime", "05:00")
                .put("createdTime", "2017-03-0" + sort + " 10:00"));
    }

    private void discussion(long id, String title) throws Exception {
        // Discussion posts are tied to the course through coursePostId and always have STUDENT as
        // author.
        server.store.table("posts").put(new JSONObject().put("postId", id).put("userId", STUDENT).put("postType", 1)
                .put("title", title).put("cover", "").put("postImages", "").put("coursePostId", COURSE));
    }

    private void review(long userId, int stars) throws Exception {
        // Each review's content is "review" + userId, so a test's own text stays unique when it is
        // looked up with server.store.find.
        server.store.table("reviews").put(new JSONObject().put("postId", COURSE).put("userId", userId)
                .put("content", "review" + userId).put("starLevel", stars).put("createdTime", "2017-03-02 10:00"));
    }

    /** A session of a category 1 user, as StupActivity keeps it. */
    private void signIn(long userId) {
        Await.signIn("t" + userId, userId, "");
        // The category is stored beside the session because the screens read it from ACache rather
        // than from the server's user row.
        ACache.get(app).put("user_category", "1");
    }

    /**
     * Waits for the course title so that the page's detail request has been answered, then waits
     * 100 ms more to let the pager and its first fragment attach.
     */
    private CourseMainActivity open(long postId) throws Exception {
        Intent intent = new Intent(app, CourseMainActivity.class).putExtra("postId", (int) postId);
        CourseMainActivity activity = Robolectric.buildActivity(CourseMainActivity.class, intent).setup().get();
        Await.until(() -> "八极拳入门".equals(text(activity, R.id.title)));
        Await.later(100);
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    /** The list of the course page's tab at that position. */
    private static ListView list(CourseMainActivity activity, int tab) throws Exception {
        // The page sets the pager adapter only after its detail reply, so the adapter may still be
        // null on the first check.
        Await.until(() -> pager(activity).getAdapter() != null);
        // Casting to FragmentStatePagerAdapter and asking getItem(tab) assumes the page's adapter
        // hands back the fragment it keeps for that tab; the wait below then holds until the
        // fragment's view exists.
        Fragment fragment = ((android.support.v4.app.FragmentStatePagerAdapter) pager(activity).getAdapter()).getItem(tab);
        Await.until(() -> fragment.getView() != null);
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    private static void tapLesson(ListView lessons, int index) {
        // The click listener sits on the row's courseLayout child, so clicking the row view itself
        // would do nothing.
        row(lessons, index).findViewById(R.id.courseLayout).performClick();
    }

    private static String videoPath(Activity activity) {
        // The Robolectric shadow keeps the path last passed to the VideoView, or null if none was
        // set, which is how the tests tell whether a tap played anything.
        return shadowOf((VideoView) activity.findViewById(R.id.video_view)).getVideoPath();
    }

    /**
     * A list screen whose first load the fake refused: the list shows; then a full page loads, a pull that
     * fails on the network stops its indicator, and a load-more that fails leaves the next one its page.
     */
    private void recovers(ListView list, int pageRows, int allRows) throws Exception {
        // The list becoming visible is the first sign the screen has handled the refused first
        // load.
        Await.until(() -> list.getVisibility() == View.VISIBLE);
        online();
        pull(list);
        // Waiting on both the row count and a stopped indicator keeps the next pull from starting
        // over a refresh still in progress.
        Await.until(() -> rows(list) == pageRows && !refreshing(list));
        offline();
        pull(list);
        failed();
        // The failed pull must leave the header spinner hidden, or the list would appear to
        // refresh forever.
        assertFalse(refreshing(list));
        loadMore(list);
        failed();
        online();
        // The retry after going back online must fetch the second page, which brings the count
        // from pageRows to allRows.
        loadMore(list);
        Await.until(() -> rows(list) == allRows);
    }

    /** Pulls the list down past its header and lets go (the screens ask the server a second later). */
    private static void pull(ListView list) {
        // The 400-pixel drag goes past the list's header, so releasing it starts a refresh.
        Await.drag(list, 10, 410);
        // 1100 ms covers the one-second delay before the screen sends its request.
        Await.later(1100);
    }

    private static boolean refreshing(ListView list) {
        // Position 0 of the adapter is the list's refresh header, whose content view is visible
        // only while a refresh runs.
        View header = list.getAdapter().getView(0, null, list);
        return header.findViewById(R.id.smoothlistview_header_content).getVisibility() == View.VISIBLE;
    }

    private static View footer(ListView list) {
        // The load-more footer is the adapter's last position, so this works whatever the number
        // of data rows.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.smoothlistview_footer_content);
    }

    /** Taps the load-more footer (some screens ask the server a second later). */
    private static void loadMore(ListView list) {
        footer(list).performClick();
        Await.later(1100);
    }

    /** Waits for the app's network failure toast. */
    private static void failed() throws Exception {
        Await.until(() -> "网络异常！！！".equals(toast()));
        // Resetting the toasts makes each call wait for a new failure toast, never one left over
        // from an earlier step.
        ShadowToast.reset();
    }

    /** Requests fail on the network from now on (nothing listens there). */
    private void offline() {
        // Only later requests are affected; requests already sent are not.
        System.setProperty("kf.server", Await.NO_SERVER);
    }

    private void online() throws Exception {
        // Restores the URL captured in start().
        System.setProperty("kf.server", serverUrl);
    }

}
