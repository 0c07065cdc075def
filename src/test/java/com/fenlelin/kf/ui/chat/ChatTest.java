/*
 * Robolectric tests that open the chat activity the way the app's pages do, against an in-process
 * AppServer whose store tables and file map the tests both seed and inspect. Each test builds the
 * activity through an ActivityController. It then uses Await to wait until the list adapter's
 * items, the local database rows or the server's message rows reach an expected state, and asserts
 * on them. Setup signs in user 21 and clears the static DatabaseUtils singleton, so every test
 * begins with an empty local database. Teardown destroys any open activity before Await.tearDown
 * runs.
 */
package com.fenlelin.kf.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.czt.mp3recorder.util.AudioRecordButton;
import com.czt.mp3recorder.util.MediaPlayUtil;
import com.fenlelin.kf.Await;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.ui.MainActivity;
import com.fenlelin.kf.util.DatabaseUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/** Customer-service chat, opened as the Me, course and payment pages open it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * USER is the signed-in account; OTHER owns a second conversation that exists only to prove
     * the per-user filter.
     */
    private static final long USER = 21, OTHER = 22;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started anew for each test. Its store is shared between the app's network calls and the
     * helpers here, which is why the helpers lock on it.
     */
    private AppServer server;
    /**
     * The one open activity, or null when none is open, so close can run twice without harm.
     */
    private ActivityController<ChatActvitiy> controller;

    @Before
    public void start() throws Exception {
        // Two users with separate tokens, so expiring USER's token in one test leaves the other
        // row untouched.
        server = AppServer.start();
        server.store.table("users").put(new JSONObject().put("userId", USER).put("token", "token-21")
                .put("displayName", "学员").put("avatar", ""));
        server.store.table("users").put(new JSONObject().put("userId", OTHER).put("token", "token-22")
                .put("displayName", "别人").put("avatar", ""));
        // Signs in with token-21, so every request the app makes is authenticated as USER.
        Await.signIn("token-21", USER, "学员");
        // a fresh install: the app's database singleton starts anew
        ReflectionHelpers.setStaticField(DatabaseUtils.class, "dbUtils", null);
    }

    @After
    public void stop() throws Exception {
        // The activity is torn down before Await.tearDown, so it no longer touches the server or
        // database during cleanup.
        close();
        Await.tearDown();
    }

    // Open: the unread count clears, the 20 newest stored messages show, pulling down loads older ones
    @Test
    public void openShowsTheNewestTwentyStoredAndPullDownLoadsOlder() throws Exception {
        // reply gives each message a timestamp later than all before it, so the order is m1
        // through m25.
        for (int i = 1; i <= 25; i++) {
            reply(USER, "m" + i);
        }
        // A nonzero unread count shows that opening the chat resets it to 0.
        MainActivity.messageCount = 4;
        ChatActvitiy first = open();
        assertEquals(0, MainActivity.messageCount);
        // The first open fetches all 25 from the server and writes them to the local database.
        Await.until(() -> shown(first).size() == 25 && stored().size() == 25);
        close();

        // Reopened, the chat reads from the local table and shows only the newest 20: 25 - 20 + 1
        // = 6, so m6 through m25.
        ChatActvitiy chat = open();
        Await.until(() -> shown(chat).size() == 20);
        assertEquals("m6", shown(chat).get(0));
        assertEquals("m25", shown(chat).get(19));
        // Pulling down prepends the 5 older stored messages, so m1 becomes the first item.
        pullDown(chat);
        Await.until(() -> shown(chat).size() == 25);
        assertEquals("m1", shown(chat).get(0));
    }

    // Receive: polling goes on after empty replies, on a fresh install; new messages show and are stored
    @Test
    public void repliesArriveByPollingAfterEmptyRepliesOnAFreshInstall() throws Exception {
        ChatActvitiy chat = open();
        // Several empty polls pass first, so a message arriving after them proves polling did not
        // stop.
        Await.settle(2500); // the first polls find nothing
        reply(USER, "您好，请问有什么可以帮您？");
        Await.until(() -> shown(chat).size() == 1);
        reply(USER, "还在吗？");
        Await.until(() -> shown(chat).size() == 2);
        assertEquals(Arrays.asList("您好，请问有什么可以帮您？", "还在吗？"), shown(chat));
        assertEquals(shown(chat), stored());
        // senderId 3 is not USER, so the row is built as the other side's text view.
        assertTrue(row(chat, 1) instanceof ItemChatTextOther);

        // a longer conversation: each new message scrolls the list to the bottom
        for (int i = 1; i <= 20; i++) {
            reply(USER, "r" + i);
        }
        // Two earlier messages plus twenty more gives 22 items.
        Await.until(() -> shown(chat).size() == 22);
        reply(USER, "最后一条");
        Await.until(() -> shown(chat).size() == 23);
        ListView list = (ListView) chat.findViewById(R.id.listViewAll);
        Await.until(() -> { Await.later(20); return list.getChildCount() > 0; });
        // 23 items, so index 22 is the last; seeing it means the list scrolled to the bottom.
        assertEquals(22, list.getLastVisiblePosition());
        list.setSelection(0); // scrolled up to the first message: the next one still brings the list down
        reply(USER, "又一条");
        Await.until(() -> shown(chat).size() == 24);
        Await.later(20);
        // One more item makes 24, so the last index is 23.
        assertEquals(23, list.getLastVisiblePosition());

        // reopened on a touch screen, the list starts at the end of its history and follows a new message there
        close();
        // Touch mode changes how ListView keeps its selection, which is why the reopened list is
        // checked separately.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ChatActvitiy again = open();
        ListView rows = (ListView) again.findViewById(R.id.listViewAll);
        // 24 messages are stored but only the newest 20 load, so positions 0 to 19 show and 19 is
        // the end.
        Await.until(() -> { Await.later(20); return rows.getLastVisiblePosition() == 19; });
        reply(USER, "重开后");
        Await.until(() -> shown(again).size() == 21);
        Await.later(20);
        // The new message makes 21 items, and the list follows it to index 20.
        assertEquals(20, rows.getLastVisiblePosition());
    }

    // Send text: shown at once, stored once the server accepts it; its echo is left out, the batch kept
    @Test
    public void sentTextShowsAtOnceAndIsStoredWhenAccepted() throws Exception {
        ChatActvitiy chat = open();
        EditText input = (EditText) chat.findViewById(R.id.input);
        input.setText("我想报名太极课");
        // The clicked send adds the row at once, before any server reply.
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals(Arrays.asList("我想报名太极课"), shown(chat));
        assertEquals("", input.getText().toString());
        assertTrue(row(chat, 0) instanceof ItemChatTextSelf);
        // The local row appears only after the server accepts the message.
        Await.until(() -> stored().size() == 1);
        // The sent row carries USER as both the conversation owner and the sender.
        JSONObject sent = server.store.find("messages", "content", "我想报名太极课");
        assertEquals(USER, sent.getLong("userId"));
        assertEquals(USER, sent.getLong("senderId"));

        reply(USER, "可以的"); // the next poll brings the echo and the reply together
        Await.until(() -> shown(chat).size() == 2);
        // Exactly two items means the poll's copy of the sent message was not added a second time.
        assertEquals(Arrays.asList("我想报名太极课", "可以的"), shown(chat));
        assertEquals(Arrays.asList("我想报名太极课", "可以的"), stored());
    }

    // Image from the gallery or the camera: uploaded, sent as type 2, opens full screen (closed before it loads)
    @Test
    public void pickedAndTakenImagesAreUploadedAndSentAsType2() throws Exception {
        // External storage must read as mounted, or the camera path cannot be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActvitiy chat = open();
        chat.findViewById(R.id.typeCamera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = png(new File(app.getCacheDir(), "photo.png"));
        ArrayList<MediaItem> picked = new ArrayList<MediaItem>();
        picked.add(new MediaItem(MediaItem.PHOTO, Uri.fromFile(photo)));
        // Returns one picked photo to the activity, as the picker would.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, picked));
        Await.until(() -> images().size() == 1);
        String key = images().get(0);
        // The upload key names a file whose bytes match the picked PNG exactly.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.store.files.get(key));
        Await.until(() -> stored().contains(key));
        assertEquals(Arrays.asList(key), shown(chat));
        Await.image(row(chat, 0).findViewById(R.id.image)); // from the stand-in server
        ImageView full;
        synchronized (server.store) { // the full picture can't arrive while the viewer is open
            row(chat, 0).findViewById(R.id.image).performClick();
            Dialog viewer = ShadowDialog.getLatestDialog();
            assertTrue(viewer.isShowing());
            Await.later(20); // laid out: its load starts
            // The viewer's content holds a pager whose first page wraps the full-size ImageView,
            // captured here so its load can be awaited after the dialog is gone.
            ViewGroup pager = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
            full = (ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
            viewer.onBackPressed(); // closed (and destroyed) before its picture has arrived
            Await.later(20);
            assertFalse(viewer.isShowing());
        }
        Await.image(full); // the load ends after the viewer has gone, and the chat runs on
        assertFalse(chat.isFinishing());

        chat.findViewById(R.id.typeTakePhoto).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        // The camera launch is told apart from the picker by its request code.
        assertEquals(19, shot.requestCode);
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a PNG where the camera intent asked for output, standing in for the camera's own
        // write.
        png(new File(target.getPath()));
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Await.until(() -> images().size() == 2);
        // The uploaded key is the taken file's own name, and it follows the picked image in server
        // order.
        assertEquals(new File(target.getPath()).getName(), images().get(1));
        Await.until(() -> shown(chat).size() == 2);
    }

    // Voice: recorded, uploaded with its x: fields (the server makes the message), played and marked read
    @Test
    public void voiceIsRecordedUploadedAndPlayed() throws Exception {
        ChatActvitiy chat = open();
        // Switching to voice mode shows the record button in place of the text input.
        chat.findViewById(R.id.voiceOrText).performClick();
        AudioRecordButton button = (AudioRecordButton) chat.findViewById(R.id.recordButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Waits for layout, so a touch at (5,5) falls inside the button.
        Await.until(() -> { Await.later(20); return button.getWidth() > 0; });
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5));
        File recording = ReflectionHelpers.getField(button, "currentFile"); // what the microphone writes
        byte[] voice = {3, 1, 4, 1, 5};
        // The bytes go into the recording file before the finger lifts, so they are what gets
        // uploaded.
        Files.write(recording.toPath(), voice);
        // Four seconds pass between down and up, which becomes the message's 4 second length and
        // its "4s" label.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5));

        // The client only uploads; the contentType 3 row is created on the server side.
        Await.until(() -> server.store.find("messages", "contentType", 3) != null);
        JSONObject msg = server.store.find("messages", "contentType", 3);
        String key = recording.getName();
        assertEquals(key, msg.getString("content"));
        assertEquals(4, msg.getInt("seconds"));
        assertEquals(USER, msg.getLong("senderId"));
        assertArrayEquals(voice, server.store.files.get(key));
        Await.until(() -> shown(chat).contains(key));

        recording.delete(); // played from a download
        String path = Environment.getExternalStorageDirectory() + "/AppOrientsecAdviser/voice/" + key;
        // ShadowMediaPlayer fails to prepare a path with no registered media info. The 600000 ms
        // duration keeps playback running while the test asserts on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600000, 0));
        View row = row(chat, 0);
        assertTrue(row instanceof ItemChatVideoSelf);
        assertEquals("4s", ((TextView) row.findViewById(R.id.seconds)).getText().toString());
        row.findViewById(R.id.layout).performClick();
        ImageView anim = (ImageView) row.findViewById(R.id.imgAnim);
        Await.until(() -> anim.getBackground() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) anim.getBackground()).isRunning());
        // MediaPlayUtil.file holds the path it played, which is the downloaded copy under the
        // voice folder.
        assertEquals(path, MediaPlayUtil.file);
        assertArrayEquals(voice, Files.readAllBytes(new File(path).toPath()));
        // After playback the first stored row, the voice message, is marked read.
        Await.until(() -> db().get(0).isRead);
    }

    // A voice reply whose download failed on the network is downloaded on the next tap, and plays
    @Test
    public void aVoiceReplyWhoseDownloadFailedPlaysOnTheNextTap() throws Exception {
        String key = "kf-voice.amr";
        // The voice file exists only on the server, so the first tap must download it.
        server.store.files.put(key, new byte[] {2, 7, 1, 8});
        server.store.table("messages").put(new JSONObject().put("msgId", server.store.newId()).put("userId", USER)
                .put("senderId", 3).put("senderName", "客服").put("content", key).put("contentType", 3)
                .put("seconds", 2).put("timestamp", System.currentTimeMillis()));
        ChatActvitiy chat = open();
        Await.until(() -> shown(chat).size() == 1);
        View row = row(chat, 0);
        assertTrue(row instanceof ItemChatVideoOther);
        String path = Environment.getExternalStorageDirectory() + "/AppOrientsecAdviser/voice/" + key;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(600000, 0));

        String url = System.getProperty("kf.server");
        // The first tap runs with the server address set to NO_SERVER, so the download fails.
        System.setProperty("kf.server", Await.NO_SERVER);
        row.findViewById(R.id.layout).performClick();
        Await.settle(500);
        // The real address is restored before the second tap, which must download and play.
        System.setProperty("kf.server", url);
        row.findViewById(R.id.layout).performClick();
        ImageView anim = (ImageView) row.findViewById(R.id.imgAnim);
        Await.until(() -> anim.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) anim.getBackground()).isRunning());
        assertEquals(path, MediaPlayUtil.file);
    }

    // Long-press a text message to copy it
    @Test
    public void longPressCopiesATextMessage() throws Exception {
        reply(USER, "课程链接：tj-101");
        ChatActvitiy chat = open();
        Await.until(() -> shown(chat).size() == 1);
        // A long press on the bubble opens a menu dialog.
        row(chat, 0).findViewById(R.id.layoutBg).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing the copy entry puts the message text on the clipboard.
        Await.findText(dialog.getWindow().getDecorView(), "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("课程链接：tj-101", clipboard.getText().toString());
    }

    // Rules: each user sees only their own conversation; a send the server refuses is not stored
    @Test
    public void conversationsArePerUserAndARefusedSendIsNotStored() throws Exception {
        // OTHER's message is stored on the server but must not reach USER's list.
        reply(OTHER, "给别人的");
        reply(USER, "给你的");
        ChatActvitiy chat = open();
        Await.until(() -> shown(chat).size() == 1);
        assertEquals(Arrays.asList("给你的"), shown(chat));

        // Expiring USER's token makes the server refuse the next send.
        server.store.find("users", "userId", USER).put("token", "expired");
        ((EditText) chat.findViewById(R.id.input)).setText("在吗");
        chat.findViewById(R.id.btnSend).performClick();
        Await.settle(1000);
        // The refused message still shows locally, but it is neither stored nor kept on the
        // server.
        assertEquals(Arrays.asList("给你的", "在吗"), shown(chat));
        assertEquals(Arrays.asList("给你的"), stored());
        assertEquals(null, server.store.find("messages", "content", "在吗"));
    }

    // --- helpers

    /** The customer service's text message in the user's conversation, stamped after every message before it. */
    private void reply(long userId, String text) throws Exception {
        // Holding the store lock keeps the app's requests from reading a half-written row or
        // slipping in between the scan and the insert.
        synchronized (server.store) {
            long timestamp = System.currentTimeMillis();
            for (JSONObject msg : server.store.rows("messages")) {
                // The timestamp is the greater of now and the newest existing one plus 1. Two
                // replies in the same millisecond at time T get T and T+1, so their order always
                // matches call order.
                timestamp = Math.max(timestamp, msg.optLong("timestamp") + 1);
            }
            // senderId 3 and contentType 0 mark a service text message.
            server.store.table("messages").put(new JSONObject().put("msgId", server.store.newId()).put("userId", userId)
                    .put("senderId", 3).put("senderName", "客服").put("content", text).put("contentType", 0)
                    .put("timestamp", timestamp));
        }
    }

    private ChatActvitiy open() {
        // the Me page, the course page and the payment page start it with no extras
        controller = Robolectric.buildActivity(ChatActvitiy.class, new Intent(app, ChatActvitiy.class)).setup();
        return controller.get();
    }

    private void close() {
        if (controller != null) {
            // Pausing and stopping before destroy runs the full lifecycle, so the activity's
            // polling and database work wind down.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * Reads the content of each adapter item in adapter order, whether or not its row is on
     * screen.
     */
    private static List<String> shown(ChatActvitiy chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.listViewAll)).getAdapter();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(((ItemChatMessagePojo) adapter.getItem(i)).content);
        }
        return list;
    }

    private static View row(ChatActvitiy chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.listViewAll);
        // Passing a null convertView builds a new row for any position, laid out or not. The class
        // of the returned view shows which row type the adapter chose.
        return list.getAdapter().getView(position, null, list);
    }

    private List<ItemChatMessagePojo> db() throws Exception {
        List<ItemChatMessagePojo> rows = DatabaseUtils.getInstance(app).getDB().findAll(
                Selector.from(ItemChatMessagePojo.class).where("theUserId", "=", USER).orderBy("timestamp", false));
        // A null result becomes an empty list, so callers can always call size and contains.
        return rows == null ? new ArrayList<ItemChatMessagePojo>() : rows;
    }

    private List<String> stored() throws Exception {
        List<String> list = new ArrayList<String>();
        for (ItemChatMessagePojo row : db()) {
            list.add(row.content);
        }
        return list;
    }

    /** The contents of the image messages on the server, oldest first. */
    private List<String> images() {
        List<String> keys = new ArrayList<String>();
        // The server threads may be adding rows, so the scan holds the store lock.
        synchronized (server.store) {
            for (JSONObject msg : server.store.rows("messages")) {
                // Only type 2 rows count, and they are kept in the server's row order.
                if (msg.optInt("contentType") == 2) {
                    keys.add(msg.optString("content"));
                }
            }
        }
        return keys;
    }

    private static void pullDown(ChatActvitiy chat) {
        ListView list = (ListView) chat.findViewById(R.id.listViewAll);
        // The list must sit at its top, or the pull view will not treat the drag as a pull to load
        // older messages.
        list.setSelection(0);
        // Running the main looper applies the selection before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        View pull = chat.findViewById(R.id.pullViewAll);
        long t = SystemClock.uptimeMillis();
        // A DOWN at y=10, then MOVEs at y=90, 170, 250 and 330, 20 ms apart.
        for (int i = 0; i <= 4; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, 10 + i * 80, 0));
        }
        // The UP at y=330 ends a 320-pixel downward drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, 330, 0));
    }

    private static MotionEvent touch(int action, float at) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same and x equals y. With 5 the touch lands at (5,5),
        // just inside the button's top-left corner.
        return MotionEvent.obtain(t, t, action, at, at, 0);
    }

    private static File png(File file) throws Exception {
        // Makes parent folders such as the camera's output directory, so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 bitmap is enough to make a valid PNG for the upload and the image views.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
