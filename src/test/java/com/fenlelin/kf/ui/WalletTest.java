/*
 * Drives the wallet, withdrawal, course payment, bank-transfer, tip and minimum-balance flows
 * under Robolectric and checks the server's tables and the screens after each. Each test seeds one
 * user, a paid course and a free post, and signs in as that user. Alipay and WeChat payments go
 * through test switches on PayTask and PayReq that decide whether a payment reports paid. For a
 * paid case a test also marks the order paid with WalletOps.markPaid before building the WeChat
 * reply activity. The helpers seed wallet and history rows, make Alipay appear installed, drive
 * the tip dialog, and read the latest order, the course-result broadcast and the history list.
 */
package com.fenlelin.kf.ui;

import static com.fenlelin.kf.Await.later;
import static com.fenlelin.kf.Await.nextStarted;
import static com.fenlelin.kf.Await.rowText;
import static com.fenlelin.kf.Await.rows;
import static com.fenlelin.kf.Await.text;
import static com.fenlelin.kf.Await.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenlelin.kf.Await;
import com.fenlelin.kf.android.R;
import com.fenlelin.kf.android.wxapi.WXPayEntryActivity;
import com.fenlelin.kf.dto.MoneyDto;
import com.fenlelin.kf.view.DialogMoneyView;
import com.fenlelin.kf.view.DialogPayTopicView;
import com.fenlelin.kf.view.DialogViewCustomerService;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;
import server.WalletOps;

/** Wallet, withdrawal and payments, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Fixture ids: the signed-in user, the author of both posts, the priced course (subPrice 9.9)
     * and an unpriced post used for tips.
     */
    private static final long USER = 7, AUTHOR = 8, COURSE = 501, POST = 601;

    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void start() throws Exception {
        server = AppServer.start();
        server.store.table("users").put(new JSONObject().put("userId", USER).put("token", "token-7")
                .put("displayName", "学员").put("avatar", "a7.png"));
        server.store.table("posts").put(new JSONObject().put("postId", COURSE).put("userId", AUTHOR)
                .put("title", "太极入门").put("subPrice", "9.9"));
        server.store.table("posts").put(new JSONObject().put("postId", POST).put("userId", AUTHOR).put("title", "拳谱"));
        Await.signIn("token-7", USER, "学员");
    }

    @After
    public void stop() throws Exception {
        // Resets both payment switches, so a test that sets paid cannot make later tests' payments
        // succeed.
        PayTask.setPaidForTest(false);
        PayReq.setPaidForTest(false);
        Await.tearDown();
    }

    // Wallet: balance, income, history pages, refresh
    @Test
    public void walletShowsBalanceIncomeAndPagedHistory() throws Exception {
        wallet("128.50", "356.80");
        // Twelve history rows, +1.00 to +12.00; the first page shows 10, newest first.
        for (int i = 1; i <= 12; i++) {
            history("+" + i + ".00", "赞赏收入");
        }
        MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        Await.until(() -> rows(history(activity)) == 10);
        assertEquals("128.50", text(activity, R.id.balance));
        assertEquals("总收入：356.80元", text(activity, R.id.totalIncome));
        assertEquals("+12.00", rowText(history(activity), 0, R.id.totalAmount));

        // Clicking the list footer asks for the next page, which adds the remaining 2 rows, with
        // +1.00 last at row 11.
        activity.findViewById(R.id.smoothlistview_footer_content).performClick();
        later(1000);
        Await.until(() -> rows(history(activity)) == 12);
        assertEquals("+1.00", rowText(history(activity), 11, R.id.totalAmount));

        history("+5.00", "课程收入");
        // A refresh reloads only the first page: the row added just before comes first and the
        // list is back to 10 rows.
        activity.onRefresh();
        later(1000);
        Await.until(() -> "课程收入".equals(rowText(history(activity), 0, R.id.detailType)));
        assertEquals(10, rows(history(activity)));
    }

    @Test
    public void walletFailedLoadsEndTheirLoadingAndKeepThePage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            history("+" + i + ".00", "赞赏收入");
        }
        String address = System.getProperty("kf.server");
        System.setProperty("kf.server", Await.NO_SERVER);
        MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        // The saved address and the 12 seeded rows are passed to Await.failedLoadsEnd; afterwards
        // all 12 rows are listed, the oldest at index 11.
        Await.failedLoadsEnd(activity.getWindow().getDecorView(), address, 12);
        assertEquals("+1.00", rowText(history(activity), 11, R.id.totalAmount));
    }

    // Withdraw: the dialog shows the 2% fee and the payout; the server records it; the wallet shows it
    @Test
    public void withdrawalIsRecordedAndShownInTheWallet() throws Exception {
        wallet("100.00", "100.00");
        MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        Await.until(() -> "100.00".equals(text(activity, R.id.balance)));

        activity.findViewById(R.id.yesBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogMoneyView && dialog.isShowing());
        // The fee is 2% of the 100.00 balance, shown as "-2.0", leaving a payout of "98.0".
        assertEquals("-2.0", ((TextView) dialog.findViewById(R.id.serviceCharge)).getText().toString());
        assertEquals("98.0", ((TextView) dialog.findViewById(R.id.cashWithdrawal)).getText().toString());
        dialog.findViewById(R.id.yesBtn).performClick();

        // A recorded withdrawal empties the balance and appears at the top of the history as "提现"
        // with "-100.00".
        Await.until(() -> "0.00".equals(text(activity, R.id.balance)));
        assertEquals("申请提现成功", toast());
        assertFalse(dialog.isShowing());
        assertEquals("提现", rowText(history(activity), 0, R.id.detailType));
        assertEquals("-100.00", rowText(history(activity), 0, R.id.totalAmount));
        assertEquals(USER, server.store.rows("withdrawals").get(0).getLong("userId"));
    }

    // Pay for a course: unpaid by default, so the app says so and the course stays unsubscribed
    @Test
    public void coursePaymentAnswersUnpaidAndLeavesTheCourseUnsubscribed() throws Exception {
        alipayInstalled();
        // Opens the payment screen for the 9.9 course; Alipay is the default method, so the order
        // below has payType 1.
        PayTypeActivity activity = payType();
        assertEquals("9.9", text(activity, R.id.moneyText));
        activity.findViewById(R.id.yesBtn).performClick();

        Await.until(() -> "支付失败".equals(toast()));
        JSONObject order = lastOrder();
        assertEquals("9.9", order.getString("amount"));
        assertEquals(1, order.getInt("payType"));
        assertEquals("unpaid", order.getString("status"));
        // An unpaid answer leaves the order "unpaid" and creates no subscription.
        assertEquals(0, server.store.rows("subscriptions").size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Gives the screen two seconds; after a failed payment it stays open and sends no
        // course-result broadcast.
        later(2000);
        assertFalse(activity.isFinishing());
        assertNull(courseResult());
    }

    // Pay for a course with WeChat: unpaid by default, then paid (set by this test): the reply reaches the course page
    @Test
    public void weChatCoursePaymentFailsUnpaidAndAPaidOneTellsTheCoursePage() throws Exception {
        alipayInstalled();
        PayTypeActivity activity = payType();
        activity.findViewById(R.id.payWXLayout).performClick();
        activity.findViewById(R.id.yesBtn).performClick();
        // The first attempt goes through WeChat (payType 2) while paid is off, so the reply
        // reports failure.
        Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted()).create();
        Await.until(() -> "支付失败".equals(toast()));
        assertNull(courseResult());

        PayReq.setPaidForTest(true);
        activity.findViewById(R.id.yesBtn).performClick();
        Intent reply = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());
        JSONObject order = lastOrder();
        assertEquals(2, order.getInt("payType"));
        // Marks the order paid on the server before the reply is delivered, so the app's check of
        // the order finds it paid.
        WalletOps.markPaid(server.store, order.getLong("orderId")); // the provider's notification
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).create();

        Await.until(() -> "支付成功".equals(toast()));
        later(2000);
        // After a success the screen finishes about 2 s later and broadcasts PAY_COURSE_RESULT
        // with isSuccess true.
        Await.until(activity::isFinishing);
        assertTrue(courseResult().getBooleanExtra("isSuccess", false));
        JSONObject sub = server.store.rows("subscriptions").get(0);
        assertEquals(USER, sub.getLong("userId"));
        assertEquals(COURSE, sub.getLong("postId"));
    }

    // Bank transfer: payee details to the clipboard, the customer-service dialog
    @Test
    public void payInfoCopiesPayeeDetailsAndOpensCustomerService() {
        PayInfoActivity activity = Robolectric.buildActivity(PayInfoActivity.class,
                new Intent(app, PayInfoActivity.class).putExtra("money", "9.9")).setup().get();
        assertEquals("9.9", text(activity, R.id.moneyText));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.copy1).performClick();
        // Each copy button puts its own field on the clipboard; the second copy replaces the
        // first.
        assertEquals("000000000000000", clipboard.getText().toString());
        activity.findViewById(R.id.copy3).performClick();
        assertEquals("Example Payee Ltd", clipboard.getText().toString());
        assertEquals("复制成功", toast());

        activity.findViewById(R.id.call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogViewCustomerService && dialog.isShowing());
    }

    // Tip from the post page: four amounts, GENREWARDPAYORDER_KF, unpaid by default; a paid tip refreshes the list
    @Test
    public void tipDialogOrdersTheChosenAmountAndAPaidTipIsListed() throws Exception {
        alipayInstalled();
        TopicDetailsActivity page = PostTest.openPost(POST, "");
        // Reads the page's private tip-count label; it stays hidden while the post has no tips.
        TextView tips = ReflectionHelpers.getField(page, "numberMoneyText");
        assertEquals(View.GONE, tips.getVisibility());

        // tip() picks the third amount, 9.99, and pays with WeChat, so the order has payType 2.
        tip(tips);
        Intent reply = nextStarted();
        JSONObject order = lastOrder();
        assertEquals("9.99", order.getString("amount"));
        assertEquals(2, order.getInt("payType"));
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).create();
        // The paying sheet closes even when the payment fails.
        sheetClosed(page);
        assertEquals("unpaid", order.getString("status"));
        assertEquals(0, server.store.rows("rewards").size());
        assertEquals(View.GONE, tips.getVisibility());

        PayReq.setPaidForTest(true);
        tip(tips);
        reply = nextStarted();
        // Only the paid second tip is marked paid; it adds a rewards row and credits the author's
        // wallet with the full 9.99.
        WalletOps.markPaid(server.store, lastOrder().getLong("orderId"));
        Robolectric.buildActivity(WXPayEntryActivity.class, reply).create();
        sheetClosed(page);
        // The label is refreshed from the server, turning visible with "1人赞赏".
        Await.until(() -> "1人赞赏".equals(tips.getText().toString()));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(USER, server.store.rows("rewards").get(0).getLong("userId"));
        assertEquals("9.99", server.store.find("wallets", "userId", AUTHOR).getString("balance"));
    }

    // Rules: the 10 minimum (app and server), no Alipay means the transfer page, a refused or failed order
    // closes the paying sheet
    @Test
    public void withdrawalMinimumIsKeptByAppAndServer() throws Exception {
        // A 9.99 balance is below the 10 minimum, so the app shows its below-minimum toast and
        // opens no dialog.
        wallet("9.99", "9.99");
        MyMoneyActivity activity = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        Await.until(() -> "9.99".equals(text(activity, R.id.balance)));
        activity.findViewById(R.id.yesBtn).performClick();
        assertEquals("\u554a\u5662\u301c\u4f59\u989d\u4e0d\u8db310\u5143\uff0c\u52a0\u6cb9\uff01", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // the balance drops under 10 on the server while the wallet still shows 20
        server.store.find("wallets", "userId", USER).put("balance", "20.00");
        activity.onRefresh();
        later(1000);
        // The wallet shows 20.00 after the refresh, so the app's own check passes and the dialog
        // opens.
        Await.until(() -> "20.00".equals(text(activity, R.id.balance)));
        // The server balance drops to 5.00 before confirming, so only the server's check can
        // refuse the withdrawal.
        server.store.find("wallets", "userId", USER).put("balance", "5.00");
        activity.findViewById(R.id.yesBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yesBtn).performClick();
        Await.until(() -> "申请提现失败".equals(toast()));
        assertFalse(dialog.isShowing());
        // The refusal shows "申请提现失败", closes the dialog and records nothing.
        assertEquals(0, server.store.rows("withdrawals").size());
    }

    @Test
    public void withoutAlipayTheTransferPageOpensAndNoOrderIsMade() throws Exception {
        // No Alipay is registered here, so confirming opens the bank-transfer page with the amount
        // instead of making an order.
        PayTypeActivity activity = payType();
        activity.findViewById(R.id.yesBtn).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9.9", next.getStringExtra("money"));
        assertEquals(0, server.store.rows("orders").size());
    }

    @Test
    public void withoutAlipayAWeChatTipIsStillPaidWithWeChat() throws Exception {
        TopicDetailsActivity page = PostTest.openPost(POST, "");
        // Without Alipay the tip still goes through WeChat, opening the WeChat reply activity with
        // an order of payType 2.
        tip(ReflectionHelpers.getField(page, "numberMoneyText"));
        assertEquals(WXPayEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, lastOrder().getInt("payType"));
    }

    @Test
    public void aRefusedOrOrderlessPaymentClosesThePayingSheet() throws Exception {
        alipayInstalled();
        // An existing subscription to the course makes the server refuse the new order; the sheet
        // shows, then closes.
        server.store.table("subscriptions").put(new JSONObject().put("userId", USER).put("postId", COURSE));
        PayTypeActivity activity = payType();
        activity.findViewById(R.id.yesBtn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Await.until(() -> !sheet.isShowing());

        System.setProperty("kf.server", "http://127.0.0.1:1"); // nothing answers there
        // The second attempt reaches no server; the sheet still closes, and no order exists from
        // either attempt.
        activity.findViewById(R.id.yesBtn).performClick();
        assertTrue(sheet.isShowing());
        Await.until(() -> !sheet.isShowing());
        assertEquals(0, server.store.rows("orders").size());
    }

    // --- helpers

    /** Taps the page's tip button, picks WeChat and the third of the four amounts (9.99). */
    private void tip(TextView tips) {
        tips.getRootView().findViewById(R.id.showPayDialog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPayTopicView);
        GridView grid = (GridView) dialog.findViewById(R.id.gridview);
        // The dialog offers four amounts, the last being "19.99元".
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("19.99元", ((MoneyDto) grid.getAdapter().getItem(3)).money);
        dialog.findViewById(R.id.payWXLayout).performClick();
        // Builds a fresh row view for position 2 from the adapter and clicks its amount; choosing
        // an amount closes the dialog.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.moneyLayout).performClick();
        assertFalse(dialog.isShowing());
    }

    private PayTypeActivity payType() {
        // postId is passed as an int, so COURSE is cast from long.
        Intent intent = new Intent(app, PayTypeActivity.class).putExtra("money", "9.9").putExtra("postId", (int) COURSE);
        return Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
    }

    private void alipayInstalled() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers an activity under Alipay's package with a VIEW filter for the "alipays"
        // scheme, so an intent using that scheme resolves.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity");
        pm.addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        pm.addIntentFilterForActivity(alipay, filter);
    }

    private void wallet(String balance, String income) throws Exception {
        // Seeds the user's wallet row; amounts are kept as strings and shown exactly as stored.
        server.store.table("wallets").put(new JSONObject().put("userId", USER).put("balance", balance).put("totalIncome", income));
    }

    private void history(String amount, String type) throws Exception {
        // Every row has the same createdTime, so their order on screen does not come from this
        // field.
        server.store.table("walletDetails").put(new JSONObject().put("userId", USER).put("totalAmount", amount)
                .put("detailType", type).put("createdTime", "2017-03-01 10:00"));
    }

    /** The order the app made last (the server's latest order row). */
    private JSONObject lastOrder() {
        List<JSONObject> orders = server.store.rows("orders");
        // Assumes at least one order exists; an empty table makes get(-1) throw.
        return orders.get(orders.size() - 1);
    }

    /** The page closes its paying sheet 2 s after the payment's answer. */
    private static void sheetClosed(TopicDetailsActivity page) throws Exception {
        // Each poll first moves time on by 100 ms, letting the page's 2-second close run, then
        // reads the page's private "dialog" field.
        Await.until(() -> {
            later(100);
            return !((Dialog) ReflectionHelpers.getField(page, "dialog")).isShowing();
        });
    }

    private Intent courseResult() {
        // Returns the first PAY_COURSE_RESULT broadcast recorded, or null when the app sent none.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("PAY_COURSE_RESULT".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** The wallet's history list. */
    private static ListView history(Activity activity) {
        // Differs from history(String, String), which seeds rows, by taking the activity whose
        // list it returns.
        return (ListView) activity.findViewById(R.id.listView);
    }
}
