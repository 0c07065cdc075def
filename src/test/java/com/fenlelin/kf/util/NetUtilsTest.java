package com.fenlelin.kf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void envelopeRules() throws Exception {
        assertTrue(Tools.isSuccess(new JSONObject("{\"returnType\":\"SUCCESS\"}")));
        assertTrue(!Tools.isSuccess(new JSONObject("{\"returnType\":\"FAIL\"}")));
        assertTrue(!Tools.isSuccess(new JSONObject("{}")));
        assertEquals(3, Tools.getReturnCode(new JSONObject("{\"returnCode\":\"{\\\"a\\\":3}\"}")).getInt("a"));
        assertNull(Tools.getReturnCode(new JSONObject("{\"returnCode\":\"oops\"}")));
    }

    @Test
    public void aCacheValueExpiresAfterItsLifetime() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("kept", "1");
        cache.put("short", "2", 1);
        assertEquals("2", cache.getAsString("short"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("short"));
        assertEquals("1", cache.getAsString("kept"));
        assertNull(cache.getAsString("never"));
    }
}
