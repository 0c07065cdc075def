/*
 * Robolectric test that starts the app through its launcher intent and follows each activity the
 * app starts in turn. It prints each screen's visible texts, then checks what a fresh start leaves
 * behind: the first-run flag, the guest session in ACache and the feed. The loop in
 * launcherRunsToTheFeed drives the screens, and start, feedList, print and texts are the helpers
 * it calls, with collect walking the view tree. Await.tearDown runs after each test.
 */
package com.fenlelin.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.fragment.MainFragment1;
import com.fenlelin.kf.ui.FirstActivity;
import com.fenlelin.kf.ui.MainActivity;
import com.fenlelin.kf.ui.VideoActivity;
import com.fenlelin.kf.util.ACache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The start: runs the app from its launcher against the stand-in server, follows the activities it starts and
 * prints each screen's visible texts. A fresh install goes launcher → intro video → home with the post feed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs after every test, so windows and servers left from one test cannot affect the next.
     */
    @After
    public void stopServer() throws Exception {
        Await.tearDown();
    }

    @Test
    public void launcherRunsToTheFeed() throws Exception {
        AppServer server = AppServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Asks the package manager which activity is marked as the launcher, checks that it is
        // FirstActivity, then starts it by explicit class name.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(FirstActivity.class.getName(), launcher.activityInfo.name);
        launch.setClassName(app, launcher.activityInfo.name);

        List<String> screens = new ArrayList<String>();
        Activity activity = start(launch);
        // Each pass records the current screen. MainActivity ends the loop once its feed has rows;
        // any other activity is settled, printed and replaced by the next one it starts, so a
        // screen that starts nothing makes nextStarted time out.
        while (true) {
            screens.add(activity.getClass().getSimpleName());
            if (activity instanceof MainActivity) {
                final ListView feed = feedList((MainActivity) activity);
                Await.until(() -> Await.rows(feed) > 0);
                // An extra 400 ms of looper time lets further replies land before the screen is
                // printed.
                Await.settle(400);
                print(activity);
                break;
            }
            Await.settle(400);
            print(activity);
            if (activity instanceof VideoActivity) {
                // the intro plays R.raw.welcome; the test plays it to its end
                VideoView video = (VideoView) activity.findViewById(R.id.videoview);
                assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.welcome));
                // Invokes the completion listener directly, so playback counts as ended without
                // real time passing.
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            activity = start(Await.nextStarted());
        }
        assertEquals(Arrays.asList("FirstActivity", "VideoActivity", "MainActivity"), screens);

        // the first-run flag is cleared; the guest got a session; the feed cache is seeded
        assertFalse(app.getSharedPreferences("FirstActivity", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        // The guest token cached by the app must belong to a user the server stored, and that
        // user's id must equal the cached user_id.
        String token = ACache.get(app).getAsString("user_token");
        JSONObject guest = server.store.find("users", "token", token);
        assertNotNull(guest);
        assertEquals(guest.optString("userId"), ACache.get(app).getAsString("user_id"));
        assertNotNull(ACache.get(app).getAsString("TopicDate"));
        // home: three tabs, the post button for a guest who is not blacklisted, the feed
        assertEquals(0, MainActivity.black);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topicLayout).getVisibility());
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("练", "功", "夫")));
        assertTrue(texts.toString(), texts.contains(server.store.find("posts", "postId", 12).optString("title")));
    }

    /**
     * Builds the activity named by the intent's component and runs it through setup; the intent
     * must name a component, or getComponent() is null and this throws.
     */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the feed ListView from the first MainFragment1 that already has a view, and fails
     * the test if none has one yet.
     */
    static ListView feedList(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment1 && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no feed");
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        List<String> texts = texts(activity.getWindow().getDecorView());
        System.out.println(texts.isEmpty() ? "   (no text)" : "   " + String.join(" | ", texts));
    }

    /** The text of each shown TextView, in view-tree order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden views and, once layout has run, views lying wholly off screen, together
        // with their whole subtree.
        if (view.getVisibility() != View.VISIBLE || (view.isLaidOut() && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView) {
            // Texts are trimmed and blank ones dropped, so padding spaces create no entries.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives depth-first view-tree order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
