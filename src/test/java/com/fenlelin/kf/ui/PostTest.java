/*
 * Exercises the post screens end to end under Robolectric against an AppServer started fresh
 * before each test. Tests seed rows straight into server.store tables, drive the activities and
 * dialogs by clicking views, and then read the results back from the store's tables and its files
 * map. The helpers supply the missing parts of that flow: post and comment insert rows, composer
 * and openPost build the screens, addText and answerPicker hand activity results back as the app
 * would receive them, and started and broadcast read what the screens launched or sent. A test
 * that acts as a user must call signIn or Await.signIn first, and Await.tearDown runs after every
 * test.
 */
package com.fenlelin.kf.ui;

import static com.fenlelin.kf.Await.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenlelin.kf.Await;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.view.DialogChatView;
import com.fenlelin.kf.view.DialogShareView;
import com.fenlelin.kf.view.DialogShowView;
import com.share.library.ShareActivity;
import com.xlf.nrl.NsRefreshLayout;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/** Posts: compose, video, edit, view, comment, follow/collect, share; against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /** ME is the seed user (phone bound, token seedtoken-master); OTHER writes the posts we read. */
    private static final long ME = 1, OTHER = 21;

    /**
     * Application context used for every hand-built intent, for the cache directory that holds
     * picked files, and for the broadcasts that deleteVideo sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced before each test, so rows and files written in one test never reach another.
     */
    private AppServer server;

    /**
     * Runs before each test: it starts the server, then adds user 21 with its own token so that
     * posts and comments written by OTHER resolve to an existing user row.
     */
    @Before
    public void start() throws Exception {
        // AppServer.start must come first, because the users table written next belongs to this
        // new server.
        server = AppServer.start();
        server.store.table("users").put(new JSONObject().put("userId", OTHER).put("token", "token-21")
                .put("displayName", "师兄").put("avatar", "").put("mobile", ""));
    }

    @After
    public void stop() throws Exception {
        Await.tearDown();
    }

    // ---------------------------------------------------------------- main flows

    @Test
    public void composeTextAndImageThenPublish() throws Exception {
        // Composing and publishing are done as ME.
        signIn();
        // The composer is opened with the extra type set to main; the broadcasts checked at the
        // end of this test follow from that publish.
        TopicAddActivity composer = composer(new Intent().putExtra("type", "main"));
        ((EditText) composer.findViewById(R.id.topicTitle)).setText("站桩心得");
        // Becomes block 0: addText opens the text editor from this button, confirms it and hands
        // its result back to the composer.
        addText(composer, composer.findViewById(R.id.itemText), "每天半小时");
        // the image goes after the text block, through that block's own add switch
        View row = composer.adapter.getChildView(0, 0, true, null, composer.expandableListView);
        row.findViewById(R.id.itemImage).performClick();
        // The bytes 9, 8, 7 let the uploaded copy be matched byte for byte in server.store.files.
        File image = file("a.png", new byte[]{9, 8, 7});
        // The photo picker is expected to be started with request code 200.
        answerPicker(composer, 200, MediaItem.PHOTO, image);

        // Publishing is asynchronous, so the test waits for the composer to finish, which only
        // happens once the send has completed.
        composer.findViewById(R.id.sendLayout).performClick();
        Await.until(composer::isFinishing);

        // The title is unique within this test, so a lookup by title finds the new row.
        JSONObject post = server.store.find("posts", "title", "站桩心得");
        JSONArray blocks = post.getJSONArray("blocks");
        assertEquals("每天半小时", blocks.getJSONObject(0).getString("value"));
        // The file key is the last path segment of the block's URL, for example a URL ending in
        // /k1.png gives the key k1.png.
        String url = blocks.getJSONObject(1).getString("value");
        assertArrayEquals(new byte[]{9, 8, 7}, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));
        // started skips the picker and editor intents that were launched earlier and returns the
        // details page intent.
        Intent details = started(composer, TopicDetailsActivity.class);
        // The page receives postId as an int extra, and assertEquals widens it to compare with the
        // stored long.
        assertEquals(post.getLong("postId"), details.getIntExtra("postId", 0));
        // A new post opens its page with the share dialog flag set; the edit test checks that the
        // flag is false for an edit.
        assertTrue(details.getBooleanExtra("isShowShareDialog", false));
        // Publishing must send both broadcasts, presumably so that the lists showing posts reload.
        assertTrue(broadcast("CourseDiscussFragment") && broadcast("courseList"));
    }

    @Test
    public void videoPickedUploadedRecoveredAndPosted() throws Exception {
        signIn();
        TopicAddActivity composer = composer(new Intent());
        ((EditText) composer.findViewById(R.id.topicTitle)).setText("一段拳");
        // The 4096-byte clip starts with 42 so that the stored upload can be told apart from an
        // empty buffer of the same length.
        byte[] clip = new byte[4096];
        clip[0] = 42;
        // pickVideo waits until the upload panel is ready, and uploadVideo then waits until the
        // upload has completed.
        pickVideo(composer, composer.findViewById(R.id.itemVideo), clip);
        uploadVideo(composer);

        // a new cover in the video editor
        composer.findViewById(R.id.updateVideo).performClick();
        Intent editIntent = started(composer, TopicEditVideoActivity.class);
        TopicEditVideoActivity edit = Robolectric.buildActivity(TopicEditVideoActivity.class, editIntent).setup().get();
        // The change button shows a chooser dialog, and its cover option starts the picker with
        // request code 400.
        edit.findViewById(R.id.changeBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.updateCover).performClick();
        answerPicker(edit, 400, MediaItem.PHOTO, file("cover.png", new byte[]{5, 5}));
        edit.findViewById(R.id.yesLayout).performClick();
        // Idling the main looper delivers whatever the editor posted back, so the composer has the
        // new cover before the send.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        composer.findViewById(R.id.sendLayout).performClick();
        Await.until(composer::isFinishing);
        JSONObject post = server.store.find("posts", "title", "一段拳");
        // Removing the video host prefix gives the key under which the upload is stored.
        String videoKey = post.getString("videoUrl").replace("http://video.example/", "");
        assertArrayEquals(clip, server.store.files.get(videoKey));
        String cover = post.getString("cover");
        assertArrayEquals(new byte[]{5, 5}, server.store.files.get(cover.substring(cover.lastIndexOf('/') + 1)));
        // postType 2 marks a post with a video; the post helper writes 1, and removing a video
        // sets it back to 1.
        assertEquals(2, post.getInt("postType"));
        assertEquals(post.getString("videoUrl"), started(composer, TopicDetailsActivity.class).getStringExtra("videoUrl"));
    }

    @Test
    public void editOwnPostFromThePostPage() throws Exception {
        // Signs in as user 2, the author of seed post 4, so that the post page shows its edit
        // control to the reader.
        Await.signIn("seedtoken-li", 2, "咏春小李");
        long postId = 4; // the seed's post of user 2 with three images
        // The image list and the row count are recorded here to prove that an edit keeps the
        // images and adds no new post.
        String images = server.store.find("posts", "postId", postId).getString("postImages");
        int posts = server.store.rows("posts").size();
        TopicDetailsActivity page = openPost(postId, "");
        View edit = page.findViewById(R.id.editLayout);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // The one-slot array lets the polling lambda store the intent it found, because a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = started(page, TopicAddActivity.class)) != null);

        // The composer is built from the intent the page launched, so it is prefilled from the
        // post being edited.
        TopicAddActivity composer = composer(next[0]);
        EditText title = composer.findViewById(R.id.topicTitle);
        assertEquals("咏春木人桩练习", title.getText().toString());
        // Group 0 of the composer is the post's first text block.
        assertEquals("木人桩三个角度的照片。", composer.adapter.getGroup(0).getValue());
        title.setText("新标题");
        composer.findViewById(R.id.sendLayout).performClick();
        Await.until(composer::isFinishing);
        assertEquals("新标题", server.store.find("posts", "postId", postId).getString("title"));
        assertEquals(images, server.store.find("posts", "postId", postId).getString("postImages"));
        assertEquals(posts, server.store.rows("posts").size());
        // The default of true makes this assertion fail if the extra is missing, not only when it
        // is true.
        assertFalse(started(composer, TopicDetailsActivity.class).getBooleanExtra("isShowShareDialog", true));
    }

    @Test
    public void guestViewsAPostAndOpensABodyImage() throws Exception {
        // Inserted first, this post is expected as the first related row on the new post's page.
        long related = post(OTHER, "旧帖", "x", "", 0);
        // Reuses the image URL of seed post 3, so the body holds an image that the viewer can
        // load.
        String image = server.store.find("posts", "postId", 3).getString("postImages"); // a seed image
        long postId = post(OTHER, "太极入门", "先站桩", image, 0);
        comment(postId, OTHER, "好");
        // One reward row for ME should produce the one-person reward line checked below.
        server.store.table("rewards").put(new JSONObject().put("postId", postId).put("userId", ME).put("avatar", ""));

        TopicDetailsActivity page = openPost(postId, "");
        assertEquals("太极入门", ((TextView) page.findViewById(R.id.title)).getText().toString());
        ContetnView cv = page.findViewById(R.id.contentPanel);
        // The content adapter lists the related posts first and the comments after them.
        int count = cv.adapter.getGroupCount();
        assertEquals(related, cv.adapter.getGroup(0).getGroup().getLong("postId"));
        assertEquals("好", cv.adapter.getGroup(count - 1).getGroup().getString("commentContent"));
        // With exactly one comment, tuijianCount must equal every group except the last, so it
        // counts the rows that come before the comments.
        assertEquals(count - 1, (int) ReflectionHelpers.getField(cv, "tuijianCount"));
        assertEquals("1人赞赏", ((TextView) ReflectionHelpers.getField(page, "numberMoneyText")).getText().toString());
        // The page renders the body through loadDataWithBaseURL, and the shadow keeps the last
        // HTML passed to it.
        String html = shadowOf((android.webkit.WebView) ReflectionHelpers.getField(page, "mWebView"))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("先站桩") && html.contains(image));

        // The page's script bridge is registered under the name jsCallJavaObj; the test calls it
        // directly as script in the page would.
        Object js = shadowOf((android.webkit.WebView) ReflectionHelpers.getField(page, "mWebView"))
                .getJavascriptInterface("jsCallJavaObj");
        Method show = js.getClass().getMethod("showBigImg", String.class);
        // setAccessible is needed because the bridge's class may not be public, even though its
        // method is.
        show.setAccessible(true);
        show.invoke(js, image);
        // The viewer is expected to receive the tapped image as the first element of its imageUrls
        // array.
        Intent photo = started(page, PhotoBrowserActivity.class);
        assertEquals(image, photo.getStringArrayExtra("imageUrls")[0]);
        PhotoBrowserActivity viewer = Robolectric.buildActivity(PhotoBrowserActivity.class, photo).setup().get();
        // Await.image waits until the pager's first page has its image loaded.
        Await.image(((android.view.ViewGroup) viewer.findViewById(R.id.pager)).getChildAt(0));
    }

    @Test
    public void commentWithAnImage() throws Exception {
        signIn();
        long postId = post(OTHER, "帖子", "正文", "", 0);
        TopicDetailsActivity page = openPost(postId, "");
        ContetnView cv = page.findViewById(R.id.contentPanel);
        // Records how many related rows come before the comments, so the new comment's position
        // can be worked out.
        int first = ReflectionHelpers.getField(cv, "tuijianCount");
        cv.findViewById(R.id.chatBtn).performClick();
        // The chat button shows a DialogChatView, which is the latest dialog at this point.
        DialogChatView chat = (DialogChatView) ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.editText)).setText("好文");
        chat.findViewById(R.id.addImg).performClick();
        // The photo choice starts the picker from the page that hosts the dialog, so the result is
        // handed to that page.
        ShadowDialog.getLatestDialog().findViewById(R.id.typeTakePhoto).performClick();
        answerPicker(page, 200, MediaItem.PHOTO, file("c.png", new byte[]{3}));
        // Sending is held back until the dialog's imageUrl field is set, meaning the image upload
        // has finished.
        Await.until(() -> ReflectionHelpers.getField(chat, "imageUrl") != null);
        chat.findViewById(R.id.yes).performClick();
        // The list grows by exactly one once the comment is saved and the list has reloaded.
        Await.until(() -> cv.adapter.getGroupCount() == first + 1);

        JSONObject saved = server.store.find("comments", "postId", postId);
        assertEquals("好文", saved.getString("commentContent"));
        // Comment images are stored with the bare file key as commentImage, so no URL prefix has
        // to be removed.
        assertArrayEquals(new byte[]{3}, server.store.files.get(saved.getString("commentImage")));
        // The new comment sits at index first, directly after the related rows, so the newest
        // comment is listed first.
        assertEquals("好文", cv.adapter.getGroup(first).getGroup().getString("commentContent"));
    }

    @Test
    public void followTheAuthorAndCollectThePost() throws Exception {
        signIn();
        long postId = post(OTHER, "帖子", "正文", "", 0);
        TopicDetailsActivity page = openPost(postId, "");
        ContetnView cv = page.findViewById(R.id.contentPanel);
        // The follow button is read from the ContetnView's followBtn field, since the test has no
        // view id for it.
        TextView follow = ReflectionHelpers.getField(cv, "followBtn");
        follow.performClick();
        // The first click must create a follows row for OTHER, and the second click must remove it
        // again.
        Await.until(() -> server.store.find("follows", "followUserId", OTHER) != null);
        assertEquals("取消关注", follow.getText().toString());
        follow.performClick();
        Await.until(() -> server.store.find("follows", "followUserId", OTHER) == null);

        cv.findViewById(R.id.scBtn).performClick();
        // Collecting is confirmed only by a toast, so the test waits for that text before it
        // checks the collections table.
        Await.until(() -> "收藏成功".equals(toast()));
        assertEquals(ME, server.store.find("collections", "postId", postId).getLong("userId"));
        cv.findViewById(R.id.scBtn).performClick();
        Await.until(() -> "取消成功".equals(toast()));
        assertEquals(null, server.store.find("collections", "postId", postId));
    }

    @Test
    public void sharingUnlocksTheEssenceVideo() throws Exception {
        // A post marked as essence; its video fields are added to the stored row afterwards
        // because the post helper writes none.
        long postId = post(OTHER, "精华", "正文", "", 1);
        server.store.find("posts", "postId", postId).put("videoUrl", "http://video.example/v.mp4").put("postType", 2);
        // The page is opened with the same video URL that is stored on the post.
        TopicDetailsActivity page = openPost(postId, "http://video.example/v.mp4");
        View essence = page.findViewById(R.id.isEssenceView);
        // The overlay on an essence video is shown before the post has been shared.
        assertEquals(View.VISIBLE, essence.getVisibility());

        page.findViewById(R.id.shareShowVido).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof DialogShareView);
        share.findViewById(R.id.wechatShare).performClick();
        // The share option is expected to start the share screen for a result with request code
        // 20112.
        IntentForResult req = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(20112, req.requestCode);
        // Building ShareActivity from that intent carries out the share, which writes a shares row
        // and hides the overlay.
        Robolectric.buildActivity(ShareActivity.class, req.intent).setup();
        Await.until(() -> server.store.find("shares", "postId", postId) != null);
        assertEquals(View.GONE, essence.getVisibility());
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void composerPromptsForTitleAndContentAndAsksBeforeLeaving() throws Exception {
        signIn();
        // The row count is recorded so the test can show that none of the refused sends created a
        // post.
        int posts = server.store.rows("posts").size();
        TopicAddActivity composer = composer(new Intent());
        // An empty title is checked before the content, so the first send shows the title prompt.
        composer.findViewById(R.id.sendLayout).performClick();
        assertEquals("您忘了添加文章标题，为您的帖子取个名字吧", dialogTitle());
        ((EditText) composer.findViewById(R.id.topicTitle)).setText("t");
        composer.findViewById(R.id.sendLayout).performClick();
        // With a title but no blocks, the second send shows the content prompt.
        assertEquals("请输入帖子内容", dialogTitle());

        // The back key is passed to onKeyDown directly, which asks for confirmation before the
        // composer closes.
        composer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要离开编辑页面嘛", dialogTitle());
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.cancel).performClick();
        // Cancel must close the prompt and leave the composer running.
        assertFalse(leave.isShowing());
        assertFalse(composer.isFinishing());
        assertEquals(posts, server.store.rows("posts").size());
    }

    @Test
    public void textBlockIsEditedAndDeletedFromItsEditor() throws Exception {
        signIn();
        TopicAddActivity composer = composer(new Intent());
        addText(composer, composer.findViewById(R.id.itemText), "一");
        // The text editor is opened by hand with the block's value and index 0, as the composer
        // would open it for that block.
        Intent open = new Intent(app, TopicEditTextActivity.class).putExtra("value", "一").putExtra("index", 0);
        TopicEditTextActivity editor = Robolectric.buildActivity(TopicEditTextActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.nameText)).setText("二");
        editor.findViewById(R.id.changeBtn).performClick();
        // Idling the looper delivers the editor's update to the composer before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("二", composer.adapter.getGroup(0).getValue());

        // A second editor is built from the same intent, because the first one has already acted
        // on the block.
        editor = Robolectric.buildActivity(TopicEditTextActivity.class, open).setup().get();
        // Deleting asks for confirmation, and only the yes button removes the block.
        editor.findViewById(R.id.delBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, composer.adapter.getGroupCount());
    }

    @Test
    public void aVideoOf60MbOrMoreIsRefused() throws Exception {
        signIn();
        TopicAddActivity composer = composer(new Intent());
        composer.findViewById(R.id.itemVideo).performClick();
        File big = new File(app.getCacheDir(), "big.mp4");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(62914560);
        }
        // Video picks use request code 300.
        answerPicker(composer, 300, MediaItem.VIDEO, big);
        Await.until(() -> "视频文件大于60兆，请先压缩上传".equals(toast()));
        // A refused video never shows the video panel.
        assertEquals(View.GONE, composer.findViewById(R.id.videoLayout).getVisibility());
    }

    @Test
    public void aNewVideoPickedAfterDeletingTheOldOneIsUploadedNotTheOld() throws Exception {
        signIn();
        // ME owns this post, so the edit reply for it can be loaded and sent back.
        long postId = post(ME, "有视频", "字", "", 0);
        server.store.find("posts", "postId", postId).put("videoUrl", "http://video.example/old.mp4")
                .put("cover", "http://img.app-host.example/old_qiniu.png").put("postType", 2);
        // The edit data is fetched with the same server operation the app uses and is given to the
        // composer as topicJsonDate.
        TopicAddActivity composer = composer(new Intent().putExtra("topicJsonDate", editReply(postId).toString()));
        // Removes the old video the same way the video item's editor would, by broadcast.
        deleteVideo();
        byte[] clip = new byte[]{1, 2, 3};
        pickVideo(composer, composer.findViewById(R.id.itemVideo), clip);
        composer.findViewById(R.id.sendLayout).performClick();
        // A picked video that has not been uploaded makes the send stop and ask first.
        assertEquals("您选取了视频还未上传，是否开始上传？", dialogTitle());
        // uploadVideo answers yes to that prompt, because it is the latest dialog and is still
        // showing.
        uploadVideo(composer);
        composer.findViewById(R.id.sendLayout).performClick();
        Await.until(composer::isFinishing);
        String url = server.store.find("posts", "postId", postId).getString("videoUrl");
        // The stored video must be the new clip, not the old URL that was deleted.
        assertArrayEquals(clip, server.store.files.get(url.replace("http://video.example/", "")));
    }

    @Test
    public void aDeletedVideoIsNeitherPostedNorShown() throws Exception {
        signIn();
        long postId = post(ME, "有视频", "字", "", 0);
        server.store.find("posts", "postId", postId).put("videoUrl", "http://video.example/old.mp4")
                .put("cover", "http://img.app-host.example/old_qiniu.png").put("postType", 2);
        TopicAddActivity composer = composer(new Intent().putExtra("topicJsonDate", editReply(postId).toString()));
        deleteVideo();
        composer.findViewById(R.id.sendLayout).performClick();
        Await.until(composer::isFinishing);
        JSONObject post = server.store.find("posts", "postId", postId);
        // After a delete with no new pick, the saved post has an empty videoUrl, is set back to
        // postType 1, and its page opens without a video.
        assertEquals("", post.getString("videoUrl"));
        assertEquals(1, post.getInt("postType"));
        assertEquals("", started(composer, TopicDetailsActivity.class).getStringExtra("videoUrl"));
    }

    @Test
    public void likeAndLoadMoreCommentsOnThePostPage() throws Exception {
        signIn();
        // Twelve comments exist, but the first page shows ten of them after the related rows.
        ContetnView cv = pageWithTwelveComments();
        int first = ReflectionHelpers.getField(cv, "tuijianCount");
        assertEquals(first + 10, cv.adapter.getGroupCount());
        View row = cv.adapter.getGroupView(first, true, null, cv.expandableListView);
        row.findViewById(R.id.zanLayout).performClick();
        // The like count on the row changes at once, before the server has confirmed the like.
        assertEquals("1", ((TextView) row.findViewById(R.id.zanCount)).getText().toString());
        // The first comment row is the newest one, which the server's count is checked against.
        long newest = cv.adapter.getGroup(first).getGroup().getLong("commentId");
        Await.until(() -> server.store.find("comments", "commentId", newest).getInt("zanCount") == 1);

        // Loading more fetches the two remaining comments, so the oldest comment, c0, ends up last
        // at first + 11.
        cv.onLoadMore();
        Await.until(() -> cv.adapter.getGroupCount() == first + 12);
        assertEquals("c0", cv.adapter.getGroup(first + 11).getGroup().getString("commentContent"));
        // Once every comment is loaded, loading more through a pull is turned off.
        assertFalse(cv.isPullLoadEnable());
    }

    @Test
    public void aFailedCommentPageClosesItsIndicatorAndIsLoadedAgain() throws Exception {
        // This test runs as a guest, without signing in.
        ContetnView cv = pageWithTwelveComments();
        int first = ReflectionHelpers.getField(cv, "tuijianCount");
        NsRefreshLayout layout = cv.findViewById(R.id.nrl_test);
        // The refresh layout's last child is taken as its loading indicator.
        View status = layout.getChildAt(layout.getChildCount() - 1);
        String up = System.getProperty("kf.server");
        // Pointing kf.server at Await.NO_SERVER makes the next page request fail.
        System.setProperty("kf.server", Await.NO_SERVER);
        Await.drag(layout, 400, 100);
        // The indicator shows while the request runs and must close again after it fails.
        assertEquals(View.VISIBLE, status.getVisibility());
        Await.until(() -> status.getVisibility() == View.GONE);
        // The property must be restored before the second drag, or that load would fail in the
        // same way.
        System.setProperty("kf.server", up);
        Await.drag(layout, 400, 100);
        Await.until(() -> cv.adapter.getGroupCount() == first + 12);
    }

    @Test
    public void aRelatedPostWithAnImageButNoCoverOpensWithItsImage() throws Exception {
        String image = server.store.find("posts", "postId", 3).getString("postImages");
        // This related post has an image but an empty cover.
        post(OTHER, "旧帖", "x", image, 0);
        TopicDetailsActivity page = openPost(post(OTHER, "帖子", "正文", "", 0), "");
        ExpandableListView list = ((ContetnView) page.findViewById(R.id.contentPanel)).expandableListView;
        // The click position is offset by the list's header count, so it lands on group 0, the
        // related post.
        list.performItemClick(list.getExpandableListAdapter().getGroupView(0, false, null, list), list.getHeaderViewsCount(), 0);
        // A related post with no cover opens with its first image as imageUrl.
        assertEquals(image, started(page, TopicDetailsActivity.class).getStringExtra("imageUrl"));
    }

    @Test
    public void aPostsScriptIsNotInItsPageAndItsLinksOpenOutsideThePage() throws Exception {
        String image = server.store.find("posts", "postId", 3).getString("postImages");
        // The body carries a script that would call the image bridge if it were left in the page.
        long postId = post(OTHER, "帖子", "正文<script>window.jsCallJavaObj.showBigImg('x')</script>", image, 0);
        TopicDetailsActivity page = openPost(postId, "");
        android.webkit.WebView web = ReflectionHelpers.getField(page, "mWebView");
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The image tag written by the post helper must survive even though the script is removed.
        assertTrue(html.contains("正文") && html.contains("<img src=\"" + image + "\""));
        assertFalse(html.contains("script"));

        String link = "http://example.org/";
        // Returning true means the web view does not load the link itself; an ACTION_VIEW intent
        // is started for it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertFalse(link.equals(shadowOf(web).getLastLoadedUrl()));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }

    @Test
    public void aVideoUploadWithNoTokenOrNoUploadServiceCanBeStartedAgain() throws Exception {
        signIn();
        TopicAddActivity composer = composer(new Intent());
        ((EditText) composer.findViewById(R.id.topicTitle)).setText("一段拳");
        pickVideo(composer, composer.findViewById(R.id.itemVideo), new byte[]{1, 2, 3});
        TextView begin = composer.findViewById(R.id.videoBegin);
        // Both properties are saved so they can be restored for the final upload that must
        // succeed.
        String net = System.getProperty("kf.server"), upload = System.getProperty("kf.upload");
        // With no server, the upload cannot start, and the start button comes back.
        System.setProperty("kf.server", Await.NO_SERVER);
        begin.performClick();
        Await.until(() -> begin.getVisibility() == View.VISIBLE);
        System.setProperty("kf.server", net);
        // The server works again but the upload target cannot be reached, which leads to the
        // upload error toast.
        System.setProperty("kf.upload", "127.0.0.1:9");
        begin.performClick();
        Await.until(() -> "上传出现错误".equals(toast()));
        assertEquals(View.VISIBLE, begin.getVisibility());
        // After the error the button is reset to its confirm text, so the user can start the
        // upload again.
        assertEquals("确定", begin.getText().toString());
        System.setProperty("kf.upload", upload);
        // With both properties restored, the same video uploads and the post is published.
        uploadVideo(composer);
        composer.findViewById(R.id.sendLayout).performClick();
        Await.until(composer::isFinishing);
    }

    // ---------------------------------------------------------------- helpers

    private static void signIn() {
        // Signs in as ME, the seed user bound to a phone number.
        Await.signIn("seedtoken-master", ME, "功夫教练");
    }

    /**
     * setClass lets callers pass a bare intent that holds only extras; setup takes the composer
     * through create, start and resume.
     */
    private TopicAddActivity composer(Intent intent) {
        intent.setClass(app, TopicAddActivity.class);
        return Robolectric.buildActivity(TopicAddActivity.class, intent).setup().get();
    }

    /** A post as SENDWEBPOST_KF keeps it: one text block, and an image block if given. */
    private long post(long userId, String title, String text, String image, int isEssence) throws Exception {
        long postId = server.store.newId();
        JSONArray blocks = new JSONArray().put(new JSONObject().put("type", 0).put("value", text));
        String html = "<p>" + text + "</p>";
        if (!image.isEmpty()) {
            blocks.put(new JSONObject().put("type", 1).put("value", image));
            html += "<p><img src=\"" + image + "\"/></p>";
        }
        server.store.table("posts").put(new JSONObject().put("postId", postId).put("userId", userId).put("title", title)
                .put("blocks", blocks).put("postContent", URLEncoder.encode(html, "UTF-8")).put("postImages", image)
                .put("videoUrl", "").put("cover", "").put("postType", 1).put("showType", 1).put("isEssence", isEssence)
                .put("isCourse", 0));
        return postId;
    }

    /**
     * A comment with replyCommentId 0 and zanCount 0, so the first like makes the count 1.
     */
    private long comment(long postId, long userId, String text) throws Exception {
        long id = server.store.newId();
        server.store.table("comments").put(new JSONObject().put("commentId", id).put("postId", postId)
                .put("userId", userId).put("replyCommentId", 0).put("commentContent", text).put("commentImage", "")
                .put("zanCount", 0).put("createdTime", "2024-01-01 10:00:00"));
        return id;
    }

    /**
     * Calls EDITWEBPOST_KF as the app does; returnCode holds a JSON string, which is parsed into
     * the object handed to the composer.
     */
    private JSONObject editReply(long postId) throws Exception {
        return new JSONObject(Await.op("EDITWEBPOST_KF", new JSONObject().put("postId", postId).put("showType", "1"))
                .getString("returnCode"));
    }

    /** The content of another user's post with 12 comments, on its page as the app opens it. */
    private ContetnView pageWithTwelveComments() throws Exception {
        // Comments c0 to c11 are inserted in this order, so c11 is the newest.
        long postId = post(OTHER, "帖子", "正文", "", 0);
        for (int i = 0; i < 12; i++) {
            comment(postId, OTHER, "c" + i);
        }
        return openPost(postId, "").findViewById(R.id.contentPanel);
    }

    /** The post page as the app opens it, its web view done loading. */
    static TopicDetailsActivity openPost(long postId, String videoUrl) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class).putExtra("postId", (int) postId)
                .putExtra("videoUrl", videoUrl).putExtra("imageUrl", "");
        TopicDetailsActivity page = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        Await.until(() -> ReflectionHelpers.getField(page, "mWebView") != null);
        android.webkit.WebView web = ReflectionHelpers.getField(page, "mWebView");
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        return page;
    }

    /**
     * The click starts the text editor for a result; the editor is built from that intent, and its
     * result code and data are handed back with the original request.
     */
    private void addText(TopicAddActivity composer, View button, String text) {
        button.performClick();
        IntentForResult req = shadowOf(composer).getNextStartedActivityForResult();
        TopicAddTextActivity editor = Robolectric.buildActivity(TopicAddTextActivity.class, req.intent).setup().get();
        ((EditText) editor.findViewById(R.id.nameText)).setText(text);
        editor.findViewById(R.id.yesLayout).performClick();
        shadowOf(composer).receiveResult(req.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Hands the screen the picker's result as the app receives it (the picker echoes the options' index). */
    private void answerPicker(Activity from, int requestCode, int type, File... files) {
        IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, req.requestCode);
        MediaOptions options = req.intent.getParcelableExtra(MediaPickerActivity.EXTRA_MEDIA_OPTIONS);
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        for (File f : files) {
            items.add(new MediaItem(type, Uri.fromFile(f)));
        }
        Intent data = new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, items)
                .putExtra(MediaPickerActivity.EXTRA_INDEX, options.getIndex());
        shadowOf(from).receiveResult(req.intent, Activity.RESULT_OK, data);
    }

    /** Picks a video; the transcoded copy gets a first frame for the cover grab; waits for the upload panel. */
    private void pickVideo(TopicAddActivity composer, View button, byte[] clip) throws Exception {
        button.performClick();
        long t0 = System.currentTimeMillis();
        answerPicker(composer, 300, MediaItem.VIDEO, file("clip" + t0 + ".mp4", clip));
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (long t = t0; t <= System.currentTimeMillis(); t++) {
            ShadowMediaMetadataRetriever.addFrame(
                    Environment.getExternalStorageDirectory() + "/AShortVideo/transcoded" + t + ".mp4", 1, frame);
        }
        TextView begin = composer.findViewById(R.id.videoBegin);
        Await.until(() -> "确定".equals(begin.getText().toString()) && begin.getVisibility() == View.VISIBLE
                && localCover(composer));
    }

    /**
     * The cover counts as local when topicImagePath is set and holds no http URL, meaning it is a
     * frame taken from the picked video.
     */
    private static boolean localCover(TopicAddActivity composer) {
        String cover = ReflectionHelpers.getField(composer, "topicImagePath");
        return cover != null && !cover.contains("http");
    }

    /**
     * When a send has just raised the upload prompt as a showing DialogShowView, the upload is
     * started by answering yes; otherwise the start button is clicked. In both cases the helper
     * waits until the upload info reports completion.
     */
    private void uploadVideo(TopicAddActivity composer) throws Exception {
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt instanceof DialogShowView && prompt.isShowing()) {
            prompt.findViewById(R.id.yes).performClick();
        } else {
            composer.findViewById(R.id.videoBegin).performClick();
        }
        TextView info = composer.findViewById(R.id.videoUploadInfo);
        Await.until(() -> "上传完成".equals(info.getText().toString()));
    }

    /**
     * Sends the delete broadcast for the old video URL, then idles the main looper so the composer
     * receives it before the next step.
     */
    private void deleteVideo() {
        app.sendBroadcast(new Intent("UPDATE_TOPIC_ITEM").putExtra("itemType", "video").putExtra("type", "delete")
                .putExtra("value", "http://video.example/old.mp4"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Writes the bytes to the cache directory; reusing a name replaces the earlier file.
     */
    private File file(String name, byte[] data) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Reads the title of the latest dialog; callers use it only after an action that shows a
     * prompt.
     */
    private String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textTitle)).getText().toString();
    }

    /** The next started activity of that class (earlier ones are skipped), or null. */
    private Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Checks every broadcast sent through the application so far, not only the most recent one.
     */
    private boolean broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
