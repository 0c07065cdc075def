package com.fenlelin.kf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenlelin.kf.Await;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private final AppServer server = AppServer.start();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() throws Exception {
        Await.tearDown();
    }

    @Test
    public void startupGivesANewGuestATokenThatThenIdentifiesThem() throws Exception {
        JSONObject reply = Await.op("STARTUP_KF", new JSONObject().put("deviceId", "device-1").put("source", "test"));
        assertTrue(Tools.isSuccess(reply));
        JSONObject guest = Tools.getReturnCode(reply);
        assertTrue(guest.getString("token").length() > 0);

        ACache.get(activity).put("user_token", guest.getString("token"));
        assertTrue(Tools.isSuccess(Await.op("ADDUSERLOG_KF", new JSONObject().put("rule", "LOGIN"))));
        assertEquals(guest.getLong("userId"), server.store.rows("userLogs").get(0).getLong("userId"));
    }

    @Test
    public void envelopeRules() throws Exception {
        assertTrue(Tools.isSuccess(new JSONObject("{\"returnType\":\"SUCCESS\"}")));
        assertTrue(!Tools.isSuccess(new JSONObject("{\"returnType\":\"FAIL\"}")));
        assertTrue(!Tools.isSuccess(new JSONObject("{}")));
        assertEquals(3, Tools.getReturnCode(new JSONObject("{\"returnCode\":\"{\\\"a\\\":3}\"}")).getInt("a"));
        assertNull(Tools.getReturnCode(new JSONObject("{\"returnCode\":\"oops\"}")));
        // without a token the server knows no user
        assertTrue(!Tools.isSuccess(Await.op("QUERYCUSTOMERMSG_KF", new JSONObject().put("lastMaxTimestamp", 0))));
    }

    @Test
    public void aCacheValueExpiresAfterItsLifetime() throws Exception {
        ACache cache = ACache.get(activity);
        cache.put("kept", "1");
        cache.put("short", "2", 1);
        assertEquals("2", cache.getAsString("short"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("short"));
        assertEquals("1", cache.getAsString("kept"));
        assertNull(cache.getAsString("never"));
    }
}
