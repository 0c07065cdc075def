package com.fenlelin.kf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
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
    public static JSONObject op(String name, JSONObject p1) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final JSONObject[] reply = new JSONObject[1];
        NetUtils.getInstance().HttpPost(name, p1, false, host, new NetUtils.HttpPostListener() {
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

    /**
     * Ends a test: lets replies and images still on their way land, takes down every window (so that a
     * timer the app leaves running, such as the SMS countdown, can't lay out an old screen in the next test),
     * and stops the stand-in server.
     */
    public static void tearDown() throws Exception {
        settle(300);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> views = ReflectionHelpers.getField(windows, "mViews");
        for (View view : new ArrayList<View>(views)) {
            windows.removeView(view, true);
        }
        server.AppServer.stop();
    }
}
