package com.fenlelin.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the main looper until the condition holds (replies from the stand-in server arrive on other threads),
 * and the other helpers the tests share.
 */
public final class Await {

    /** An address of this machine where nothing answers: requests sent there fail on the network. */
    public static final String NO_SERVER = "http://127.0.0.1:9";

    private static HttpServer fake;

    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper for that long in real time (for replies on their way). */
    public static void settle(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper's clock that far ahead (for the app's delayed posts). */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the image view shows a bitmap (what Glide loaded, not a placeholder shape). */
    public static void image(View view) throws Exception {
        until(() -> {
            Drawable shown = ((ImageView) view).getDrawable();
            shown = shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown;
            return shown instanceof GlideDrawable || shown instanceof BitmapDrawable;
        });
    }

    /** One server op through the app's NetUtils (with the session in ACache), waiting for its reply. */
    public static JSONObject op(String name, JSONObject params) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final JSONObject[] reply = new JSONObject[1];
        NetUtils.getInstance().HttpPost(name, params, false, host, new NetUtils.HttpPostListener() {
            @Override
            public void onStar() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                reply[0] = result;
            }
        });
        until(() -> reply[0] != null);
        return reply[0];
    }

    /** A session in ACache as StupActivity keeps it after a start or a log-in. */
    public static void signIn(String token, long userId, String displayName) {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("user_token", token);
        cache.put("user_id", "" + userId);
        cache.put("user_display", displayName);
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The latest toast's text (ToastUtils shows SimpleHUD's message view, the others a plain text). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null
                : (TextView) toast.getView().findViewById(R.id.simplehud_message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's own rows, without headers and footers. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of the list's row (headers not counted). */
    public static View row(ListView list, int row) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** The text a view of the list's row shows, or null while the list has no such row. */
    public static String rowText(ListView list, int row, int id) {
        return rows(list) <= row ? null : ((TextView) row(list, row).findViewById(id)).getText().toString();
    }

    /** The first TextView in the view's tree with that text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drags the view from one height to another and lets go (down from its top to refresh, up to load more). */
    public static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * A list tab whose first load has failed on the network: tapping its empty view loads a page of 10 rows from
     * the server at url; a refresh and a load-more that fail end their spinners; the next load-more brings the
     * page that failed, up to all the rows.
     */
    public static void failedLoadsEnd(View tab, String url, int allRows) throws Exception {
        ListView list = (ListView) tab.findViewById(R.id.listView);
        View empty = (View) findText(tab, "没有数据").getParent();
        until(() -> empty.getVisibility() == View.VISIBLE);
        System.setProperty("kf.server", url);
        empty.performClick();
        until(() -> rows(list) == 10);

        System.setProperty("kf.server", NO_SERVER);
        TextView header = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.smoothlistview_header_hint_textview);
        drag(list, 10, 610);
        assertEquals("正在加载...", header.getText().toString());
        later(1000);
        until(() -> "下拉刷新".equals(header.getText().toString()));
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.smoothlistview_footer_content).performClick();
        later(1000);
        until(() -> "查看更多".equals(((TextView) footer.findViewById(R.id.smoothlistview_footer_hint_textview)).getText().toString()));

        System.setProperty("kf.server", url);
        footer.findViewById(R.id.smoothlistview_footer_content).performClick();
        later(1000);
        until(() -> rows(list) == allRows);
    }

    /**
     * Points the app at a server of this machine that answers the op with the reply and every other op with a
     * failure, until the test ends.
     */
    public static void fakeServer(final String op, final String replyText) throws Exception {
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", exchange -> {
            boolean mine = exchange.getRequestURI().getQuery().contains("op=" + op);
            byte[] body = (mine ? replyText : "{\"returnType\":\"FAIL\",\"returnCode\":\"\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        System.setProperty("kf.server", "http://127.0.0.1:" + fake.getAddress().getPort());
    }

    /**
     * Ends a test: lets replies and images still on their way land, takes down every window (so that a
     * timer the app leaves running, such as the SMS countdown, can't lay out an old screen in the next test),
     * and stops the stand-in server and a fake one.
     */
    public static void tearDown() throws Exception {
        settle(300);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> views = ReflectionHelpers.getField(windows, "mViews");
        for (View view : new ArrayList<View>(views)) {
            windows.removeView(view, true);
        }
        server.AppServer.stop();
        if (fake != null) {
            fake.stop(0);
            fake = null;
        }
    }
}
