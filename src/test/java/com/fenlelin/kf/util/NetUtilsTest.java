/*
 * Robolectric tests of the app's utilities: the reply checks and the asynchronous file copy in
 * Tools, the expiring ACache, QiniuUtils upload failures and NetUtils.openSetting. The upload
 * cases fake the network through Robolectric shadows and a server through the Await helper, wait
 * by polling Await.until for the failure toast, and leave cleanup to Await.tearDown after each
 * test.
 */
package com.fenlelin.kf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.fenlelin.kf.Await;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void envelopeRules() throws Exception {
        assertTrue(Tools.isSuccess(new JSONObject("{\"returnType\":\"SUCCESS\"}")));
        assertTrue(!Tools.isSuccess(new JSONObject("{\"returnType\":\"FAIL\"}")));
        assertTrue(!Tools.isSuccess(new JSONObject("{}")));
        // returnCode holds JSON as text, so it is parsed a second time: the escaped value becomes
        // {"a":3}, giving 3; text that isn't JSON, like "oops", gives null.
        assertEquals(3, Tools.getReturnCode(new JSONObject("{\"returnCode\":\"{\\\"a\\\":3}\"}")).getInt("a"));
        assertNull(Tools.getReturnCode(new JSONObject("{\"returnCode\":\"oops\"}")));
    }

    @Test
    public void aCacheValueExpiresAfterItsLifetime() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("kept", "1");
        // The 1100 ms sleep outlasts a lifetime of 1, while "kept", stored without a lifetime,
        // must survive it.
        cache.put("short", "2", 1);
        assertEquals("2", cache.getAsString("short"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("short"));
        assertEquals("1", cache.getAsString("kept"));
        assertNull(cache.getAsString("never"));
    }

    @After
    public void tearDown() throws Exception {
        Await.tearDown();
    }

    @Test
    public void offlineUploadDismissesItsLoading() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no active network the device is offline; the upload of a never-written file must
        // still end with its loading dialog dismissed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new QiniuUtils(activity, QiniuUtils.sourseImage, null).uploadFile(new File(activity.getCacheDir(), "a.png"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableTokenAndUnreachableUploadServiceAreReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = Files.write(new File(activity.getCacheDir(), "b.png").toPath(), new byte[]{1}).toFile();
        // A SUCCESS reply with a non-JSON returnCode leaves getReturnCode null, so no token is
        // read and the upload must fail.
        Await.fakeServer("MobileGetQiniuUpToken", "{\"returnType\":\"SUCCESS\",\"returnCode\":\"oops\"}");
        new QiniuUtils(activity, QiniuUtils.sourseImage, null).uploadFile(file);
        Await.until(() -> "上传失败，请重试!".equals(Await.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the toasts keeps the second wait from passing on the first toast.
        ShadowToast.reset();
        // In the second case a signed-in user of the local AppServer can get a token, but uploads
        // go to local port 9, so the transfer itself must fail with the same toast.
        JSONObject user = server.AppServer.start().store.find("users", "userId", 2);
        Await.signIn(user.getString("token"), 2, user.optString("displayName"));
        System.setProperty("kf.upload", "127.0.0.1:9");
        new QiniuUtils(activity, QiniuUtils.sourseImage, null).uploadFile(file);
        Await.until(() -> "上传失败，请重试!".equals(Await.toast()));
    }

    @Test
    public void openSettingReachesTheWirelessSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the settings app of a current Android version, and a start that fails for an activity it lacks
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings$WirelessSettingsActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter wireless = new IntentFilter(Settings.ACTION_WIRELESS_SETTINGS);
        wireless.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(settings, wireless);
        // Starting an intent that no registered activity matches now throws, so the test passes
        // only if openSetting's intent resolves to the filter added above.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        NetUtils.getInstance().openSetting(activity);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void copyfileKeepsAnExistingTargetAndReportsOnlyAFinishedCopy() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File from = Files.write(new File(dir, "from.png").toPath(), "new".getBytes()).toFile();
        File kept = Files.write(new File(dir, "kept.png").toPath(), "old".getBytes()).toFile();
        final List<File> finished = new ArrayList<File>();
        // With overwrite false the existing target keeps "old" and must not be reported.
        Tools.copyfile(from, kept, false, finished::add);
        // a target inside a plain file can't be written
        Tools.copyfile(from, new File(from, "to.png"), true, finished::add);
        File copy = new File(dir, "copy.png");
        Tools.copyfile(from, copy, true, finished::add);
        Await.until(() -> finished.contains(copy));
        // Gives stray callbacks from the two failed copies time to arrive, so a size of 1 shows
        // they reported nothing.
        Await.settle(300);
        assertEquals(1, finished.size());
        assertEquals("new", new String(Files.readAllBytes(copy.toPath())));
        assertEquals("old", new String(Files.readAllBytes(kept.toPath())));
    }
}
