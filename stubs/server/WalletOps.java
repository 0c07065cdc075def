// Part of the stand-in app server (see AppServer): the ops of wallet, withdrawal, orders and payments.
// Tables: "wallets" {userId, balance, totalIncome} (money as "0.00" strings), "walletDetails"
// {userId, totalAmount, detailType, createdTime} (the history, newest last), "withdrawals",
// "orders" {orderId, userId, kind "course"|"reward", postId, payType, amount, status "unpaid"|"paid"},
// "subscriptions" {userId, postId} (made by a paid course order) and "rewards" {postId, userId,
// avatar, amount} (made by a paid tip). An order is made unpaid; only markPaid, which stands for the
// payment provider's notification and which only tests call, makes it paid.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WalletOps {

    /** The least balance that may be withdrawn, and the service fee, as MyMoneyActivity computes them. */
    static final double MIN_WITHDRAWAL = 10;
    static final double FEE_RATE = 0.02;
    /** The tip amounts of DialogPayTopicView, by payIndex 1..4. */
    static final String[] TIPS = {"0.99", "4.99", "9.99", "19.99"};

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("QUERYMYWALLET_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<JSONObject> details = new ArrayList<JSONObject>();
                for (JSONObject row : call.store.rows("walletDetails")) {
                    if (row.optLong("userId") == call.userId()) {
                        details.add(row);
                    }
                }
                Collections.reverse(details);
                JSONObject wallet = wallet(call.store, call.userId());
                return Call.ok(new JSONObject()
                        .put("myWallet", new JSONObject().put("balance", wallet.optString("balance"))
                                .put("totalIncome", wallet.optString("totalIncome")))
                        .put("detailList", new JSONArray(call.page(details))));
            }
        });
        ops.put("BALANCEENCASHMENT_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject wallet = wallet(call.store, call.userId());
                double balance = Double.parseDouble(wallet.optString("balance"));
                if (balance < MIN_WITHDRAWAL) {
                    return Call.fail("余额不足10元");
                }
                // The whole balance goes; the payout is the balance less the 2% fee.
                call.store.table("withdrawals").put(new JSONObject().put("id", call.store.newId())
                        .put("userId", call.userId()).put("amount", balance).put("fee", balance * FEE_RATE)
                        .put("payout", balance * (1 - FEE_RATE)).put("status", "pending").put("createdTime", Store.now(false)));
                wallet.put("balance", money(0));
                detail(call.store, call.userId(), "-" + money(balance), "提现");
                return Call.ok(new JSONObject().put("balance", money(0)));
            }
        });
        ops.put("GENALIPAYORDER_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long postId = call.p1.optLong("coursePostId");
                JSONObject post = call.store.find("posts", "postId", postId);
                if (post == null || post.optString("subPrice").isEmpty()) {
                    return Call.fail("课程不存在");
                }
                if (call.store.find("subscriptions", "userId", call.userId(), "postId", postId) != null) {
                    return Call.fail("已订阅该课程");
                }
                return order(call, "course", postId, post.optString("subPrice"), "订阅：" + post.optString("title"));
            }
        });
        ops.put("GENREWARDPAYORDER_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long postId = call.p1.optLong("postId");
                int index = call.p1.optInt("payIndex");
                if (call.store.find("posts", "postId", postId) == null) {
                    return Call.fail("帖子不存在");
                }
                if (index < 1 || index > TIPS.length) {
                    return Call.fail("金额不对");
                }
                return order(call, "reward", postId, TIPS[index - 1], "赞赏");
            }
        });
    }

    /**
     * The payment provider's notification that an order is paid (only tests call it, after setting
     * the billing stand-in to paid): a course order subscribes its payer, a tip joins the post's
     * reward list; either pays the post's author.
     */
    public static void markPaid(Store store, long orderId) throws Exception {
        synchronized (store) {
            JSONObject order = store.find("orders", "orderId", orderId);
            if (order == null || "paid".equals(order.optString("status"))) {
                return;
            }
            order.put("status", "paid");
            long userId = order.optLong("userId");
            long postId = order.optLong("postId");
            if ("course".equals(order.optString("kind"))) {
                store.table("subscriptions").put(new JSONObject().put("userId", userId).put("postId", postId)
                        .put("createdTime", Store.now(false)));
            } else {
                JSONObject payer = store.find("users", "userId", userId);
                store.table("rewards").put(new JSONObject().put("postId", postId).put("userId", userId)
                        .put("avatar", payer == null ? "" : payer.optString("avatar"))
                        .put("amount", order.optString("amount")).put("createdTime", Store.now(false)));
            }
            JSONObject post = store.find("posts", "postId", postId);
            if (post != null && post.has("userId")) {
                long author = post.optLong("userId");
                JSONObject wallet = wallet(store, author);
                double amount = Double.parseDouble(order.optString("amount"));
                wallet.put("balance", money(Double.parseDouble(wallet.optString("balance")) + amount));
                wallet.put("totalIncome", money(Double.parseDouble(wallet.optString("totalIncome")) + amount));
                detail(store, author, "+" + money(amount), "course".equals(order.optString("kind")) ? "课程收入" : "赞赏收入");
            }
        }
    }

    /** Records an unpaid order and answers what the app hands the payment app: an Alipay order string, or WeChat's PayReq fields. */
    private static JSONObject order(Call call, String kind, long postId, String amount, String subject) throws Exception {
        long orderId = call.store.newId();
        int payType = call.p1.optInt("payType");
        call.store.table("orders").put(new JSONObject().put("orderId", orderId).put("userId", call.userId())
                .put("kind", kind).put("postId", postId).put("payType", payType).put("amount", amount)
                .put("status", "unpaid").put("createdTime", Store.now(false)));
        if (payType == 2) {
            return Call.ok(new JSONObject().put("appid", "YOUR_WEIXIN_APP_ID").put("partnerid", "stand-in")
                    .put("prepayid", String.valueOf(orderId)).put("noncestr", Store.newToken())
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("package", "Sign=WXPay").put("sign", "stand-in"));
        }
        return Call.ok("out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + amount
                + "\"&sign=\"stand-in\"");
    }

    /** The user's wallet, made empty at first use. */
    static JSONObject wallet(Store store, long userId) throws Exception {
        JSONObject wallet = store.find("wallets", "userId", userId);
        if (wallet == null) {
            wallet = new JSONObject().put("userId", userId).put("balance", money(0)).put("totalIncome", money(0));
            store.table("wallets").put(wallet);
        }
        return wallet;
    }

    private static void detail(Store store, long userId, String totalAmount, String detailType) throws Exception {
        store.table("walletDetails").put(new JSONObject().put("userId", userId).put("totalAmount", totalAmount)
                .put("detailType", detailType).put("createdTime", Store.now(false)));
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
