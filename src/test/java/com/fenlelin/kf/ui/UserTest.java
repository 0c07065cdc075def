/*
 * Drives the login, phone bind, profile, Me page, user home, fans-list, settings and account-sheet
 * screens under Robolectric and checks each result in three places: the server's JSON tables, the
 * ACache keys the app reads the session from, and the views themselves. Each test starts from the
 * same fixture: the server started in start(), three seeded users, and a session signed in as ME
 * with ME's avatar cached. Tests drive screens by clicking views, then use Await helpers to poll
 * until background work shows up in a toast, view text, a started intent or a server row. The
 * private helpers seed server rows and find activities, fragments, lists and broadcasts.
 */
package com.fenlelin.kf.ui;

import static com.fenlelin.kf.Await.nextStarted;
import static com.fenlelin.kf.Await.row;
import static com.fenlelin.kf.Await.rowText;
import static com.fenlelin.kf.Await.rows;
import static com.fenlelin.kf.Await.text;
import static com.fenlelin.kf.Await.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenlelin.kf.Await;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.android.wxapi.WXEntryActivity;
import com.fenlelin.kf.fragment.TabUserHomeOneFragment;
import com.fenlelin.kf.ui.chat.ChatActvitiy;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.view.DialogShowView;
import com.fenlelin.kf.view.DialogUpdateImageView;
import com.fenlelin.kf.view.DialogUserView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/** Log in, bind, profile, Me page, user pages, fans and follows, settings, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * User ids seeded as rows in the server's users table by start(); ME is the signed-in account,
     * COACH the author whose pages are viewed, FAN a third account with no avatar.
     */
    private static final long ME = 7, COACH = 8, FAN = 9;

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void start() throws Exception {
        // The server must be running before user() writes rows, because user() writes into
        // server.store.
        server = AppServer.start();
        user(ME, "学员", "Android_7_qiniu_1.png");
        user(COACH, "教练", "Android_8_qiniu_1.png");
        user(FAN, "拳友", "");
        // Signs in with the token user() gave ME ("token-7"); later assertions expect this token
        // to stay in the cache when a login fails.
        Await.signIn("token-" + ME, ME, "学员");
        // Seeds the cached avatar key the profile and WeChat tests compare against.
        ACache.get(app).put("user_avatar", "Android_7_qiniu_1.png");
    }

    @After
    public void stop() throws Exception {
        // Runs after every test, including failed ones, so one test's server and cache state does
        // not leak into the next.
        Await.tearDown();
    }

    // Log in with phone and SMS code
    @Test
    public void loginWithPhoneAndSmsCodeCachesTheSessionAndOpensMain() throws Exception {
        LoginOrBindActivity login = loginOrBind("login");
        assertEquals("手机号登录", text(login, R.id.title));
        // The returned code is the one the server stored, so the test can type the code the SMS
        // would carry.
        String code = sendCode(login, "13900000002");
        // After sending, the button text switches to a countdown ending in "秒后发送".
        assertTrue(text(login, R.id.followBtn).endsWith("秒后发送"));

        type(login, R.id.codeEdit, code);
        login.findViewById(R.id.yesBtn).performClick();
        // Login success is seen as MainActivity being the next started activity; the cache keys
        // below are checked only after that.
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JSONObject user = server.store.find("users", "mobile", "13900000002");
        assertEquals(user.optString("token"), ACache.get(app).getAsString("user_token"));
        assertEquals(user.optString("userId"), ACache.get(app).getAsString("user_id"));
        // The server names a new phone account after the number's last four digits: for
        // "13900000002" that gives "手机用户0002".
        assertEquals("手机用户0002", ACache.get(app).getAsString("user_display"));
        assertEquals("13900000002", ACache.get(app).getAsString("user_phone"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeOrNumberIsRefusedWithTheServersMessage() throws Exception {
        LoginOrBindActivity login = loginOrBind("login");
        // A seven-digit number fails the app's phone check, so no code is requested and the send
        // button stays enabled.
        type(login, R.id.phoneEdit, "1390000");
        login.findViewById(R.id.followLayout).performClick();
        Await.until(() -> "请输入正确的手机号".equals(toast()));
        assertTrue(login.findViewById(R.id.followLayout).isEnabled());

        String code = sendCode(login, "13900000002");
        // Picks whichever of two fixed codes differs from the real one, so the typed code is wrong
        // whatever the server generated.
        type(login, R.id.codeEdit, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.yesBtn).performClick();
        Await.until(() -> "验证码错误".equals(toast()));
        // A refused code starts nothing, leaves ME's token in the cache, and creates no account
        // for the number.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("token-7", ACache.get(app).getAsString("user_token"));
        assertNull(server.store.find("users", "mobile", "13900000002"));
    }

    // Bind a phone
    @Test
    public void bindPhoneKeepsTheNumberOnTheAccount() throws Exception {
        LoginOrBindActivity bind = loginOrBind("bind");
        assertEquals("绑定手机号", text(bind, R.id.title));
        type(bind, R.id.codeEdit, sendCode(bind, "13900000003"));
        bind.findViewById(R.id.yesBtn).performClick();
        Await.until(bind::isFinishing);
        assertEquals("绑定成功", toast());
        // A successful bind writes the number onto ME's existing row instead of creating a new
        // user.
        assertEquals("13900000003", server.store.find("users", "userId", ME).optString("mobile"));
        assertEquals("13900000003", ACache.get(app).getAsString("user_phone"));
    }

    @Test
    public void aNumberAlreadyBoundOffersToLogInWithIt() throws Exception {
        LoginOrBindActivity bind = loginOrBind("bind");
        // This number already belongs to a user on the server, so the bind is turned into the
        // offer dialog below instead of a bind.
        String code = sendCode(bind, "13800000001");
        type(bind, R.id.codeEdit, code);
        bind.findViewById(R.id.yesBtn).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof DialogShowView);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已被绑定，是否用该手机号登录", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        // ME's mobile, seeded blank by user(), is still unchanged while the dialog is open.
        assertEquals("", server.store.find("users", "userId", ME).optString("mobile"));

        // Accepting reopens LoginOrBindActivity in "login" mode and closes the bind screen.
        dialog.findViewById(R.id.yes).performClick();
        Intent next = nextStarted();
        assertEquals(LoginOrBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("type"));
        assertTrue(bind.isFinishing());
    }

    // Profile: shows the account; change the avatar
    @Test
    public void profileShowsTheAccountAndChangesTheAvatar() throws Exception {
        ACache.get(app).put("user_phone", "13900000004");
        // Setting this key makes the avatar hint dot visible; the dot is checked hidden again
        // after the upload.
        ACache.get(app).put("ShowAvatarPoint", "ShowAvatarPoint");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("学员", text(profile, R.id.displayName));
        assertEquals("13900000004", text(profile, R.id.phoneValue));
        assertEquals("", text(profile, R.id.wxValue));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.avatarTip).getVisibility());

        profile.findViewById(R.id.avatarLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DialogUpdateImageView);
        sheet.findViewById(R.id.typeTakePhoto).performClick();
        Intent picker = nextStarted();
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());

        File photo = new File(app.getCacheDir(), "me.png");
        // Reuses the first file already in the server's file store as the picked photo, so the
        // upload can be compared byte for byte.
        byte[] png = server.store.files.values().iterator().next(); // a seed image
        Files.write(photo.toPath(), png);
        ArrayList<MediaItem> picked = new ArrayList<MediaItem>();
        picked.add(new MediaItem(MediaItem.PHOTO, Uri.fromFile(photo)));
        // Feeds the picker's result straight to the profile as if MediaPickerActivity had returned
        // it.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, picked));
        // Polls the server row until its avatar key changes from the seeded one; the new key keeps
        // the "Android_7_qiniu_" prefix and maps to the uploaded bytes.
        Await.until(() -> !server.store.find("users", "userId", ME).optString("avatar").equals("Android_7_qiniu_1.png"));
        String key = server.store.find("users", "userId", ME).optString("avatar");
        assertTrue(key.startsWith("Android_7_qiniu_"));
        assertArrayEquals(png, server.store.files.get(key));
        Await.until(() -> key.equals(ACache.get(app).getAsString("user_avatar")));
        Await.image(profile.findViewById(R.id.avatar)); // the new avatar, from the stand-in server
        assertEquals(View.GONE, profile.findViewById(R.id.avatarTip).getVisibility());
        // The change is also announced as a USER_INFO_UPDATE broadcast of type "avatar" carrying
        // the new key.
        assertEquals(key, update("avatar").getStringExtra("value"));

        // the upload service can't be reached: the failure is reported and the avatar stays
        System.setProperty("kf.upload", "127.0.0.1:9");
        // The same picked photo is sent again, this time with the upload address unreachable.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, picked));
        Await.until(() -> "上传失败，请重试!".equals(toast()));
        // After the failure toast, the cached avatar is still the key from the first, successful
        // upload.
        assertEquals(key, ACache.get(app).getAsString("user_avatar"));
    }

    // Profile: edit the name
    @Test
    public void editedNameReachesTheServerAndTheProfile() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.displayNameLayout).performClick();
        Intent edit = nextStarted();
        // Builds the edit screen from the exact intent the profile started, so any extras the
        // profile put on it reach the editor.
        UserEditNameActivity editName = Robolectric.buildActivity(UserEditNameActivity.class, edit).setup().get();
        assertEquals("学员", text(editName, R.id.nameText));
        // The counter shows characters out of 30: "学员" is 2, so "2/30".
        assertEquals("2/30", text(editName, R.id.lenthText));

        // type() uses setText, which runs the field's text watchers; "太极 学员" counts the space,
        // giving 5 characters and "5/30".
        type(editName, R.id.nameText, "太极 学员");
        assertEquals("5/30", text(editName, R.id.lenthText));
        editName.findViewById(R.id.nextBtn).performClick();
        Await.until(editName::isFinishing);
        assertEquals("太极 学员", server.store.find("users", "userId", ME).optString("displayName"));
        assertEquals("太极 学员", ACache.get(app).getAsString("user_display"));
        // The profile, still alive behind the editor, picks up the new name on its own.
        Await.until(() -> "太极 学员".equals(text(profile, R.id.displayName)));
    }

    // Bind WeChat from the profile
    @Test
    public void weChatBindReachesTheServerTheCacheAndTheProfile() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.bindWxLayout).performClick();
        Intent reply = nextStarted();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // Building WXEntryActivity from the intent the profile started stands in for WeChat
        // returning to the app with its reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();

        Await.until(() -> "已绑定".equals(text(profile, R.id.wxValue)));
        JSONObject me = server.store.find("users", "userId", ME);
        // The bind leaves a wechatAuths row whose unionid matches the unionId now stored on ME,
        // and copies its openid onto ME.
        JSONObject weChat = server.store.find("wechatAuths", "unionid", me.optString("unionId"));
        assertNotNull(weChat);
        assertEquals(weChat.optString("openid"), me.optString("openId"));
        assertEquals("USER_BIND", ACache.get(app).getAsString("user_bind"));
        // Binding keeps the current session: the token is still ME's.
        assertEquals("token-7", ACache.get(app).getAsString("user_token"));
        // the user pages load "value" as the avatar: it keeps the account's avatar
        assertEquals("Android_7_qiniu_1.png", update("bind").getStringExtra("value"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatBindStopsWhenTheCodeExchangeIsRefused() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.bindWxLayout).performClick();
        Intent reply = nextStarted();
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        Await.until(() -> "已绑定".equals(text(profile, R.id.wxValue)));

        // the same reply once more: its code is used, WeChat refuses the exchange and no bind is asked for
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        Await.until(() -> "code been used".equals(toast()));
        // Relies on a dialog having been shown earlier in the flow; it must be closed, with no
        // bind prompt left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Me page
    @Test
    public void mePageShowsTheHeaderLinksAndLiveUpdates() throws Exception {
        ACache.get(app).put("ShowNamePoint", "ShowNamePoint");
        // Opens ME's page with blank name and avatar extras, so the shown name can only have come
        // from loading ME's data.
        Intent open = new Intent(app, UserHomeMainActivity.class).putExtra("userId", "" + ME)
                .putExtra("displayName", "").putExtra("avatar", "");
        UserHomeMainActivity me = Robolectric.buildActivity(UserHomeMainActivity.class, open).setup().get();
        Await.until(() -> "学员".equals(text(me, R.id.displayName)));
        // The "ShowNamePoint" key set above makes the edit-hint dot visible.
        assertEquals(View.VISIBLE, me.findViewById(R.id.messageEditTip).getVisibility());

        assertOpens(me, R.id.editDataLayout, UserInfoActivity.class);
        assertOpens(me, R.id.subscriptionsLayout, MySubscribeActivity.class);
        assertOpens(me, R.id.walletLayout, MyMoneyActivity.class);
        assertOpens(me, R.id.serviceLayout, ChatActvitiy.class);
        assertOpens(me, R.id.settingLayout, UserAppSettingActivity.class);
        // The header row opens UserHomeActivity for ME's own id.
        assertEquals("" + ME, assertOpens(me, R.id.userInfoLayout, UserHomeActivity.class).getStringExtra("userId"));

        // A USER_INFO_UPDATE broadcast of type "name" updates the header without reloading the
        // page.
        app.sendBroadcast(new Intent("USER_INFO_UPDATE").putExtra("type", "name").putExtra("value", "新名字"));
        Await.until(() -> "新名字".equals(text(me, R.id.displayName)));
    }

    // A user's home page: counts, follow, the posts tab
    @Test
    public void userHomeShowsCountsFollowsAndThePostsTab() throws Exception {
        // With these two follows COACH has 1 fan (FAN) and follows 1 user (ME), the two counts
        // asserted below.
        follow(FAN, COACH);
        follow(COACH, ME);
        for (int i = 1; i <= 12; i++) {
            post(700 + i, COACH, "拳谱" + i);
        }
        UserHomeActivity home = userHome(COACH);
        // The follow button is enabled only once the page has loaded, so the checks below run
        // against loaded data.
        Await.until(() -> home.findViewById(R.id.followBtn).isEnabled());
        assertEquals("教练", text(home, R.id.displayName));
        assertEquals("1", text(home, R.id.fansText));
        assertEquals("1", text(home, R.id.followText));
        assertEquals("加关注", text(home, R.id.followBtn));
        assertEquals(View.VISIBLE, home.findViewById(R.id.followLayout).getVisibility());

        home.findViewById(R.id.followBtn).performClick();
        // The label flips as soon as the button is clicked; the server row is then awaited
        // separately.
        assertEquals("取消关注", text(home, R.id.followBtn));
        Await.until(() -> UserFollows.follows(server, ME, COACH));

        ListView posts = list(tab(home, TabUserHomeOneFragment.class));
        // 12 posts are seeded and the first page holds 10 rows, newest first: row 0 is "拳谱12" with
        // postId 700 + 12 = 712.
        Await.until(() -> rows(posts) == 10);
        assertEquals("拳谱12", rowText(posts, 0, R.id.title));
        row(posts, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(TopicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(712, detail.getIntExtra("postId", 0));
    }

    // The read, comment and collection tabs (a read is what opening the post records)
    @Test
    public void userHomeTabsListReadsCommentsAndCollections() throws Exception {
        post(802, COACH, "读过的");
        post(803, COACH, "评过的");
        post(804, COACH, "收藏的");
        // Calls the post-detail operation directly as ME, which makes the server record a read of
        // post 802.
        Await.op("QUERYPOSTDETIAL_KF", new JSONObject().put("postId", 802));
        server.store.table("comments").put(new JSONObject().put("userId", ME).put("postId", 803).put("commentContent", "好"));
        server.store.table("collections").put(new JSONObject().put("userId", ME).put("postId", 804));
        UserHomeActivity home = userHome(ME);
        // On one's own home page the follow controls are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.followLayout).getVisibility());
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager_view);
        String[] expected = {"读过的", "评过的", "收藏的"};
        for (int i = 1; i <= 3; i++) {
            // Tabs 1 to 3 are the read, comment and collection lists, in the order of the expected
            // array.
            pager.setCurrentItem(i, false);
            // Runs pending main-thread work so the newly selected tab's fragment is created and
            // has a view before it is looked up.
            ShadowLooper.idleMainLooper();
            ListView list = list(home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager_view + ":" + i));
            Await.until(() -> rows(list) == 1);
            assertEquals(expected[i - 1], rowText(list, 0, R.id.title));
            // Each row shows the post's author, COACH, not the user whose page it is.
            assertEquals("教练", rowText(list, 0, R.id.displayName));
        }
    }

    // A tab whose first load, refresh or load-more fails ends its spinner; it loads again and keeps its page
    @Test
    public void userHomeTabsEndTheirSpinnersOnAFailedLoadAndKeepTheirPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            post(900 + i, ME, "我的" + i);
            // Every post is also collected by ME, so the collection tab on page 3 has the same 12
            // rows as the posts tab.
            server.store.table("collections").put(new JSONObject().put("userId", ME).put("postId", 900 + i));
        }
        // The real address is kept and passed to Await.failedLoadsEnd together with the seeded
        // count of 12.
        String url = System.getProperty("kf.server");
        System.setProperty("kf.server", Await.NO_SERVER);
        UserHomeActivity home = userHome(ME);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager_view);
        for (int i : new int[] {0, 3}) { // the posts tab and one of the other three
            // Set again before each tab, so every tab's first load starts with no server, whatever
            // the previous pass left in the property.
            System.setProperty("kf.server", Await.NO_SERVER);
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            Await.failedLoadsEnd(home.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager_view + ":" + i).getView(), url, 12);
        }
    }

    // Fans and following lists
    @Test
    public void fansListTogglesFollowAndOpensTheUsersPage() throws Exception {
        follow(FAN, COACH);
        follow(ME, COACH);
        // followType 2 opens the fans list, titled "粉丝".
        Intent open = new Intent(app, UserFansFollowActivity.class).putExtra("userId", "" + COACH).putExtra("followType", 2);
        UserFansFollowActivity fans = Robolectric.buildActivity(UserFansFollowActivity.class, open).setup().get();
        assertEquals("粉丝", text(fans, R.id.tv_title));
        ListView list = (ListView) fans.findViewById(R.id.listView);
        // COACH's two fans are listed: ME ("学员") in row 0 and FAN ("拳友") in row 1.
        Await.until(() -> rows(list) == 2);
        assertEquals("学员", rowText(list, 0, R.id.displayName));
        assertEquals("拳友", rowText(list, 1, R.id.displayName));
        // ME does not yet follow FAN, so FAN's row offers "加关注".
        assertEquals("加关注", rowText(list, 1, R.id.followBtn));

        // The follow control is a child of the row; clicking the row itself, below, opens the
        // user's page instead.
        row(list, 1).findViewById(R.id.followLayout).performClick();
        Await.until(() -> UserFollows.follows(server, ME, FAN));
        assertEquals("取消关注", rowText(list, 1, R.id.followBtn));

        row(list, 1).performClick();
        Intent page = nextStarted();
        assertEquals(UserHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("" + FAN, page.getStringExtra("userId"));
    }

    // Settings
    @Test
    public void settingsShowTheVersionSwitchAccountAndTheStorePage() throws Exception {
        UserAppSettingActivity settings = Robolectric.buildActivity(UserAppSettingActivity.class).setup().get();
        assertEquals("v 1.0", text(settings, R.id.versionNameText));
        // The switch-account button reopens LoginOrBindActivity in "login" mode.
        assertEquals("login", assertOpens(settings, R.id.toogleBtn, LoginOrBindActivity.class).getStringExtra("type"));

        settings.findViewById(R.id.appLayout).performClick();
        // Without activity checking, the store intent counts as started even though nothing
        // handles it.
        assertEquals("market://details?id=com.fenlelin.kf.android", nextStarted().getDataString());

        // no store app: the browser opens the store's web page
        String web = "http://sj.qq.com/myapp/detail.htm?apkName=com.fenlelin.kf.android";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Registers a browser activity for the web store page so that intent can resolve once
        // checking is on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checking on, starting an intent that nothing resolves throws; the store intent
        // fails, the app shows its failure toast and falls back to the web page.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.appLayout).performClick();
        assertEquals("打开应用商店失败", toast());
        assertEquals(web, nextStarted().getDataString());
    }

    // The account sheet: rename (a name the server refuses leaves the sheet on the name page), QQ sign-in
    @Test
    public void accountSheetRenamesAndSignsInWithQq() throws Exception {
        // Marks the session as bound, so the QQ sign-in below is seen to clear this key.
        ACache.get(app).put("user_bind", "USER_BIND");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogUserView sheet = new DialogUserView(host);
        sheet.show();
        assertEquals("学员", ((TextView) sheet.findViewById(R.id.displayName)).getText().toString());
        sheet.findViewById(R.id.nameBtn).performClick();
        ViewFlipper flipper = (ViewFlipper) sheet.findViewById(R.id.flipper);
        // Child 2 of the sheet's flipper is the rename page; child 0, returned to after a rename,
        // is the main page.
        assertEquals(2, flipper.getDisplayedChild());
        EditText name = (EditText) sheet.findViewById(R.id.updateName);
        // This name is 31 characters (three runs of ten plus one), one over the 30 limit, so the
        // server refuses it.
        name.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        sheet.findViewById(R.id.yes).performClick();
        Await.until(() -> "昵称不能超过30个字".equals(toast()));
        // The refusal leaves the sheet on the rename page and the cached name unchanged.
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals("学员", ACache.get(app).getAsString("user_display"));
        name.setText("拳友甲");
        sheet.findViewById(R.id.yes).performClick();
        Await.until(() -> flipper.getDisplayedChild() == 0);
        assertEquals("拳友甲", server.store.find("users", "userId", ME).optString("displayName"));
        assertEquals("拳友甲", ((TextView) sheet.findViewById(R.id.displayName)).getText().toString());
        assertEquals("拳友甲", ACache.get(app).getAsString("user_display"));

        sheet.findViewById(R.id.qqShare).performClick();
        // A QQ sign-in replaces the session, seen as the cached token changing from ME's.
        Await.until(() -> !"token-7".equals(ACache.get(app).getAsString("user_token")));
        // The new token finds the user row the sign-in made or matched; its qqOpenId leads to the
        // qqUsers row whose nickname became the display name.
        JSONObject qqUser = server.store.find("users", "token", ACache.get(app).getAsString("user_token"));
        assertNotEquals("", qqUser.optString("qqOpenId"));
        JSONObject qq = server.store.find("qqUsers", "openid", qqUser.optString("qqOpenId"));
        assertEquals(qq.optString("nickname"), qqUser.optString("displayName"));
        assertEquals(qqUser.optString("displayName"), ACache.get(app).getAsString("user_display"));
        assertEquals(qqUser.optString("userId"), ACache.get(app).getAsString("user_id"));
        // The bind key set at the start is cleared, the sheet closes and "登录成功" is shown.
        assertEquals("", ACache.get(app).getAsString("user_bind"));
        assertEquals("登录成功", toast());
        assertFalse(sheet.isShowing());
    }

    // ---- helpers

    /** Follows in the server's table. */
    static final class UserFollows {
        /**
         * Scans every follows row for the exact pair; an empty table or a reversed pair gives
         * false.
         */
        static boolean follows(AppServer server, long userId, long followUserId) {
            for (JSONObject row : server.store.rows("follows")) {
                if (row.optLong("userId") == userId && row.optLong("followUserId") == followUserId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Seeds a users row with the token "token-" + id, category "1", and blank mobile, unionId and
     * openId that the bind tests later check.
     */
    private void user(long id, String name, String avatar) throws Exception {
        server.store.table("users").put(new JSONObject().put("userId", id).put("token", "token-" + id)
                .put("displayName", name).put("avatar", avatar).put("mobile", "").put("category", "1")
                .put("unionId", "").put("openId", ""));
    }

    /**
     * Follows are stored one row per direction; userId follows followUserId.
     */
    private void follow(long userId, long followUserId) throws Exception {
        server.store.table("follows").put(new JSONObject().put("userId", userId).put("followUserId", followUserId));
    }

    /**
     * The digit in createdTime is postId % 9 + 1, always 1 to 9: for 712, 712 % 9 = 1, giving 2.
     */
    private void post(long postId, long userId, String title) throws Exception {
        server.store.table("posts").put(new JSONObject().put("postId", postId).put("userId", userId)
                .put("title", title).put("postType", 1).put("createdTime", "2017-03-0" + (postId % 9 + 1)));
    }

    /**
     * The "type" extra switches the screen between "login" and "bind" mode, seen in the title.
     */
    private LoginOrBindActivity loginOrBind(String type) {
        Intent open = new Intent(app, LoginOrBindActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(LoginOrBindActivity.class, open).setup().get();
    }

    /** Asks for a code and returns the one the server keeps (as the SMS would bring it). */
    private String sendCode(LoginOrBindActivity screen, String mobile) throws Exception {
        type(screen, R.id.phoneEdit, mobile);
        screen.findViewById(R.id.followLayout).performClick();
        // Waits until the send button disables, which marks the request as accepted and the
        // countdown as started.
        Await.until(() -> !screen.findViewById(R.id.followLayout).isEnabled());
        assertEquals("发送成功", toast());
        // Reads the code from the server's smsCodes row for this number; if several rows exist,
        // whichever find returns is used.
        return server.store.find("smsCodes", "mobile", mobile).optString("code");
    }

    private UserHomeActivity userHome(long userId) {
        // Blank name and avatar extras mean anything shown must come from the page's own load.
        Intent open = new Intent(app, UserHomeActivity.class).putExtra("userId", "" + userId)
                .putExtra("displayName", "").putExtra("avatar", "");
        return Robolectric.buildActivity(UserHomeActivity.class, open).setup().get();
    }

    /**
     * Returns the first fragment of the given class and fails the test with an AssertionError if
     * none is attached yet.
     */
    private static Fragment tab(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type);
    }

    private static ListView list(Fragment fragment) {
        // Needs the fragment's view to exist; every tab keeps its list under the same id.
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    /**
     * Returns the started intent so callers can check its extras as well as its target.
     */
    private Intent assertOpens(Activity activity, int id, Class<?> screen) throws Exception {
        activity.findViewById(id).performClick();
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private Intent update(String type) {
        // Searches every broadcast the application has recorded and returns the first
        // USER_INFO_UPDATE of the given type.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("USER_INFO_UPDATE".equals(intent.getAction()) && type.equals(intent.getStringExtra("type"))) {
                return intent;
            }
        }
        throw new AssertionError("no USER_INFO_UPDATE " + type);
    }

    /**
     * Uses setText, so the field's text watchers run just as they would for typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
