package com.fenlelin.kf;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fenlelin.kf.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Runs the main looper until the condition holds (replies from the stand-in server arrive on other threads). */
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

    /**
     * Ends a test: lets replies and images still on their way land, takes down every window (so that a
     * timer the app leaves running, such as the SMS countdown, can't lay out an old screen in the next test),
     * and stops the stand-in server.
     */
    public static void tearDown() throws Exception {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> views = ReflectionHelpers.getField(windows, "mViews");
        for (View view : new ArrayList<View>(views)) {
            windows.removeView(view, true);
        }
        server.AppServer.stop();
    }
}
