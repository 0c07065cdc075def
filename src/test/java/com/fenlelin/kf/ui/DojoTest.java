/*
 * Drives the dojo admission screens under Robolectric against a fresh AppServer with one signed-in
 * user: the form ApplySettledActivity, the one-field editor ApplyEditActivity, the style-show
 * post, and the dojo tab's list in MainFragment3. application() writes the user's admission row to
 * the store and returns the JSON the form receives as its "admissionInfo" extra, and form() or
 * controller() build the form from it. The tests act on the form, answer its started activities
 * with shadow results or by building the next activity from the captured intent, then check the
 * toasts and the rows in server.store. dojoTab() and dojoRow() host the dojo tab on its own and
 * look up one dojo's row by name, and awaitHud() and uploadedKey() follow avatar uploads to the
 * file the server stored.
 */
package com.fenlelin.kf.ui;

import static com.fenlelin.kf.Await.text;
import static com.fenlelin.kf.Await.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenlelin.kf.Await;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.fragment.MainFragment3;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/** Dojo admission application: the form, the one-field editor, the style-show post, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DojoTest {

    /**
     * The user id that is seeded, signed in, and expected in the saved admission rows and the
     * upload keys.
     */
    private static final long USER = 7;

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = AppServer.start();
        // The token here has to match the one passed to Await.signIn below for the server to
        // accept the user's requests.
        server.store.table("users").put(new JSONObject().put("userId", USER).put("token", "token-7")
                .put("displayName", "学员").put("avatar", ""));
        Await.signIn("token-7", USER, "学员");
    }

    @After
    public void stop() throws Exception {
        Await.tearDown();
    }

    // Apply: prefilled form, avatar picked and uploaded, region picked, saved
    @Test
    public void applicationIsPrefilledGetsAvatarAndRegionAndIsSaved() throws Exception {
        ApplySettledActivity form = form(application());
        // Counted once the form is up, so the check at the end shows that saving updated the
        // existing row instead of adding one.
        int applications = server.store.rows("admissions").size();
        assertEquals("太极馆", text(form, R.id.displayName));
        assertEquals("13900000007", text(form, R.id.phoneValue));
        assertEquals("中山路1号", text(form, R.id.addressName));
        assertEquals("江苏省 南京市 秦淮区", text(form, R.id.regionName));

        form.findViewById(R.id.avatarLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.typeTakePhoto).performClick();
        // The picker is started for a result, so the test answers it through receiveResult rather
        // than building MediaPickerActivity.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "photo.png");
        // Three distinct bytes let the test identify exactly this file among the files the server
        // stores.
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        ArrayList<MediaItem> picked = new ArrayList<MediaItem>();
        picked.add(new MediaItem(MediaItem.PHOTO, Uri.fromFile(photo)));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, picked));
        // The upload runs behind a progress dialog; its dismissal marks the end of the upload.
        awaitHud();
        String key = uploadedKey();
        assertArrayEquals(new byte[]{9, 8, 7}, server.store.files.get(key));

        form.findViewById(R.id.regionLayout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The region dialog holds its wheels in layout order, and the third one picks the last
        // part of the region, so setting it to index 0 changes only that part.
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(2).setValue(0);
        // The confirm button is found by its text because the dialog exposes no id for it.
        Await.findText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("江苏省 南京市 玄武区", text(form, R.id.regionName));

        form.findViewById(R.id.toogleBtn).performClick();
        Await.until(form::isFinishing);
        assertEquals("保存成功！！！", toast());
        JSONObject saved = server.store.find("admissions", "userId", USER);
        assertEquals(key, saved.getString("avatar"));
        assertEquals("太极馆", saved.getString("nickName"));
        assertEquals("江苏省 南京市 玄武区", saved.getString("area"));
        // Same number of admission rows as before the save.
        assertEquals(applications, server.store.rows("admissions").size());

        // the dojo tab now offers to edit, and its list shows the saved application
        View tab = dojoTab();
        // Both the label and the row come from the tab's own server requests, so each is awaited
        // rather than read once.
        Await.until(() -> "编辑".equals(((TextView) tab.findViewById(R.id.infoText)).getText().toString()));
        Await.until(() -> dojoRow(tab, "太极馆") != null);
        // The list row joins the saved area and address with a space.
        assertEquals("江苏省 南京市 玄武区 中山路1号",
                ((TextView) dojoRow(tab, "太极馆").findViewById(R.id.adressText)).getText().toString());
    }

    // Edit one field: the editor counts the length and hands the value back to the form
    @Test
    public void editedFieldReturnsToTheForm() throws Exception {
        ApplySettledActivity form = form(application());
        form.findViewById(R.id.bindPhoneLayout).performClick();
        Intent edit = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyEditActivity.class.getName(), edit.getComponent().getClassName());
        ApplyEditActivity editor = Robolectric.buildActivity(ApplyEditActivity.class, edit).setup().get();
        assertEquals("联系方式", text(editor, R.id.title));
        assertEquals("13900000007", text(editor, R.id.nameText));
        // The counter shows the current length over the limit of 30: the prefilled phone has 11
        // characters.
        assertEquals("11/30", text(editor, R.id.lenthText));

        ((EditText) editor.findViewById(R.id.nameText)).setText("025-8888");
        // "025-8888" has 8 characters, so the counter updates while the text changes, not only
        // when the editor opens.
        assertEquals("8/30", text(editor, R.id.lenthText));
        editor.findViewById(R.id.nextBtn).performClick();
        // Running the main looper's pending tasks lets the editor finish and hand its result back
        // to the form before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertEquals("025-8888", text(form, R.id.phoneValue));
        // The stored contact is unchanged, since the edited value only goes back to the form and
        // nothing has been saved yet.
        assertEquals("13900000007", server.store.find("admissions", "userId", USER).getString("contact"));
    }

    // Style-show post: the form opens the composer in style-show mode; the new post becomes the
    // application's style show, which the form then opens
    @Test
    public void styleShowPostIsMadeFromTheFormAndViewedFromIt() throws Exception {
        ActivityController<ApplySettledActivity> controller = controller(application());
        ApplySettledActivity form = controller.get();
        form.findViewById(R.id.infoLayout).performClick();
        Intent add = shadowOf(form).getNextStartedActivity();
        assertEquals(TopicAddActivity.class.getName(), add.getComponent().getClassName());
        // An isStyleShow of 1 is how the composer is told to run in style-show mode.
        assertEquals(1, add.getIntExtra("isStyleShow", 0));

        // the composer's request (TopicAddActivity.sendTopic in style-show mode)
        JSONObject request = new JSONObject().put("showType", "1").put("title", URLEncoder.encode("我的风采", "UTF-8"))
                .put("persistentId", "").put("postImages", "").put("isStyleShow", 1)
                .put("postContent", new JSONArray().put(new JSONObject().put("type", 0)
                        .put("value", URLEncoder.encode("每日练功", "UTF-8"))).toString());
        // Sending the post through Await.op skips the composer screen; the reply's returnCode
        // carries the new postId that the server links to the user's application.
        long postId = Tools.getReturnCode(Await.op("SENDWEBPOST_KF", request)).getLong("postId");
        JSONObject saved = server.store.find("admissions", "userId", USER);
        assertEquals(postId, saved.getLong("styleShow"));
        // Linking the post keeps the application's other fields as they were.
        assertEquals("太极馆", saved.getString("nickName"));

        // back on the form, which asks for the application again on resume
        controller.pause().resume();
        Await.until(() -> "编辑".equals(text(form, R.id.infoText)));
        form.findViewById(R.id.infoLayout).performClick();
        Intent view = shadowOf(form).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(postId, view.getIntExtra("postId", 0));

        // the dojo list's row opens it too
        server.store.table("admissions").put(new JSONObject().put("userId", 9).put("nickName", "洪拳馆")
                .put("area", "广东省 广州市 越秀区").put("address", "北京路1号").put("styleShow", 0).put("videoUrl", ""));
        // a style show posted by a user who has not applied yet is no dojo
        ACache.get(app).put("user_token", "seedtoken-master");
        Await.op("SENDWEBPOST_KF", request);
        View tab = dojoTab();
        Await.until(() -> dojoRow(tab, "太极馆") != null);
        // A post from a user who never applied must not add a nameless row to the list.
        assertNull(dojoRow(tab, ""));
        View row = dojoRow(tab, "太极馆");
        // The icon marks a dojo that has a style show.
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        row.performClick();
        Intent fromList = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), fromList.getComponent().getClassName());
        assertEquals(postId, fromList.getIntExtra("postId", 0));
        // a dojo without a style show has no icon and its row opens nothing
        View plain = dojoRow(tab, "洪拳馆");
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.icon).getVisibility());
        plain.performClick();
        // A null next activity shows that tapping the plain row started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // --- rules and error paths

    @Test
    public void serverRefusesANamelessOrSignedOutApplicationAndTheFormStays() throws Exception {
        ApplySettledActivity form = form(application());
        // Tapping the name field opens the one-field editor, which is built here from the intent
        // the form started.
        form.findViewById(R.id.displayNameLayout).performClick();
        ApplyEditActivity editor = Robolectric.buildActivity(ApplyEditActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.nameText)).setText("");
        editor.findViewById(R.id.nextBtn).performClick();
        // The empty name is caught by the editor itself, so the toast is there right after the
        // click without waiting.
        assertEquals("请输入名称！！！", toast());
        assertFalse(editor.isFinishing());

        ((TextView) form.findViewById(R.id.displayName)).setText("");
        // This empty name is set on the form directly, past the editor's check, so the refusal has
        // to come from the server's reply, which is why the toast is awaited.
        form.findViewById(R.id.toogleBtn).performClick();
        Await.until(() -> "请填写名称".equals(toast()));
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.displayName)).setText("咏春馆");
        // An empty token leaves the request without a signed-in user, so the server refuses it and
        // asks the user to sign in.
        ACache.get(app).put("user_token", "");
        form.findViewById(R.id.toogleBtn).performClick();
        Await.until(() -> "请先登录".equals(toast()));
        assertFalse(form.isFinishing());
        // Neither refused save changed the stored application.
        assertEquals("太极馆", server.store.find("admissions", "userId", USER).getString("nickName"));
    }

    @Test
    public void cameraShotIsUploadedAndAFailedUploadIsReported() throws Exception {
        // With external storage reported as mounted, the camera choice is offered a file on that
        // storage to write the shot to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "{}" gives the form no admission data, so it opens empty.
        ApplySettledActivity form = form("{}");
        form.findViewById(R.id.avatarLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.typeCamera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(100, shot.requestCode);
        File avatar = new File(Environment.getExternalStorageDirectory(), "/AppKongfu/image/avatar.png");
        // The camera is told to write to a fixed file on external storage, which the test fills in
        // itself to stand for the shot.
        assertEquals(Uri.fromFile(avatar), shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Files.write(avatar.toPath(), new byte[]{5, 5});
        // The camera returns no data intent; the form reads the shot from the output file, so null
        // data is enough here.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        awaitHud();
        // The bytes the server stores match the file the test wrote.
        assertArrayEquals(new byte[]{5, 5}, server.store.files.get(uploadedKey()));

        // an empty shot fails the upload
        Files.write(avatar.toPath(), new byte[0]);
        // The same result is sent again, now with an empty output file.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        awaitHud();
        assertEquals("上传失败，请重试!", toast());

        // the upload service can't be reached: the failure is reported all the same
        ShadowToast.reset();
        // From now on uploads go to this address instead of the upload service, so the upload
        // cannot complete.
        System.setProperty("kf.upload", "127.0.0.1:9");
        Files.write(avatar.toPath(), new byte[]{6});
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        awaitHud();
        assertEquals("上传失败，请重试!", toast());
    }

    // --- helpers

    /** The user's application in the server, and the "my application" reply the dojo tab hands the form. */
    private String application() throws Exception {
        // The same object is stored as the server row and wrapped under "admissionInfo" for the
        // form, so form and server start from identical values.
        JSONObject row = new JSONObject().put("userId", USER).put("avatar", "").put("nickName", "太极馆")
                .put("contact", "13900000007").put("address", "中山路1号").put("area", "江苏省 南京市 秦淮区")
                .put("styleShow", 0).put("videoUrl", "");
        server.store.table("admissions").put(row);
        return new JSONObject().put("admissionInfo", row).toString();
    }

    private ApplySettledActivity form(String admissionInfo) {
        return controller(admissionInfo).get();
    }

    private ActivityController<ApplySettledActivity> controller(String admissionInfo) {
        // The form reads its starting values only from this extra, as a JSON string.
        Intent intent = new Intent(app, ApplySettledActivity.class).putExtra("admissionInfo", admissionInfo);
        return Robolectric.buildActivity(ApplySettledActivity.class, intent).setup();
    }

    /** The dojo tab (MainFragment3) as the home pager shows it. */
    private static View dojoTab() {
        // A bare FragmentActivity hosts the tab, so no home pager or other tabs are needed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment3 tab = MainFragment3.newInstance();
        // The visible hint is set before the tab is attached, marking it as the page the user
        // sees.
        tab.setUserVisibleHint(true);
        // commitNow attaches the fragment at once, so getView() below returns its view rather than
        // null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView();
    }

    /** The dojo list's row of the named dojo, or null. */
    private static View dojoRow(View tab, String nickName) {
        ListView list = (ListView) tab.findViewById(R.id.listView);
        // Unwrapping the HeaderViewListAdapter makes index 0 the first dojo row, leaving out the
        // list's header and footer views.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built fresh from the adapter, so a view returned here is not on screen;
            // clicking it still runs the listener the adapter gave it.
            View row = rows.getView(i, null, list);
            if (nickName.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private void awaitHud() throws Exception {
        // Assumes the latest dialog right after the action is the upload progress dialog; taking
        // it later could pick up a different dialog.
        Dialog hud = ShadowDialog.getLatestDialog();
        Await.until(() -> !hud.isShowing());
    }

    private String uploadedKey() {
        for (String key : server.store.files.keySet()) {
            // Only keys with this user's prefix and a .png ending count, and the first match in
            // the key set's order is returned, or null when no upload was stored.
            if (key.startsWith("Android_" + USER + "_qiniu_") && key.endsWith(".png")) {
                return key;
            }
        }
        return null;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Once a view matches, its children are not searched, so a match inside a match is
        // skipped; others are collected depth-first in child order, which decides the indexes
        // callers use.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
