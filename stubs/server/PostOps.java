// Part of the stand-in app server (see AppServer): the ops of posts: compose, edit, view, comments, likes, follows, collections, shares.
// A post in "posts" {postId, userId, displayName, avatar, title (plain), blocks [{type 0 text (plain) | 1 image url,
// value}], postContent (URL-encoded HTML made from the blocks), postImages (image urls joined by "~"), videoUrl,
// cover, postType (2 video, 1 other), showType 1, isEssence, isCourse 0, coursePostId, isStyleShow, createdTime,
// readCount, collectionCount, shareCount}.
// Tables: "comments" {commentId, postId, userId, replyCommentId (0 = on the post), commentContent (plain),
// commentImage, zanCount, createdTime}, "commentZans" {commentId, userId}, "follows" {userId, followUserId},
// "collections" {userId, postId, createdTime}, "shares" {userId, postId, platForm, createdTime}.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class PostOps {

    static final String BIND_PHONE = "\u8bf7\u7ed1\u5b9a\u624b\u673a\u53f7";

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("SENDWEBPOST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                return send(call);
            }
        });
        ops.put("EDITWEBPOST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject post = call.store.find("posts", "postId", call.p1.optLong("postId"));
                if (post == null) {
                    return Call.fail("\u5e16\u5b50\u4e0d\u5b58\u5728");
                }
                if (call.user == null || post.optLong("userId") != call.userId()) {
                    return Call.fail("\u53ea\u80fd\u7f16\u8f91\u81ea\u5df1\u7684\u5e16\u5b50");
                }
                JSONArray blocks = post.optJSONArray("blocks");
                return Call.ok(new JSONObject().put("postId", post.optLong("postId"))
                        .put("title", URLEncoder.encode(post.optString("title"), "UTF-8"))
                        .put("videoUrl", post.optString("videoUrl")).put("cover", post.optString("cover"))
                        .put("postContent", URLEncoder.encode(blocks == null ? "[]" : blocks.toString(), "UTF-8")));
            }
        });
        ops.put("GETUPLOADVIDEOTOKEN_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                return Call.ok(new JSONObject().put("uploadToken", UploadOps.newToken(call.store)));
            }
        });
        ops.put("SAVECOMMENT_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long postId = call.p1.optLong("postId");
                long reply = call.p1.optLong("replyCommentId");
                String content = URLDecoder.decode(call.p1.optString("commentContent"), "UTF-8").trim();
                if (call.store.find("posts", "postId", postId) == null) {
                    return Call.fail("\u5e16\u5b50\u4e0d\u5b58\u5728");
                }
                if (content.isEmpty()) {
                    return Call.fail("\u8bf7\u8f93\u5165\u5185\u5bb9");
                }
                if (reply != 0 && call.store.find("comments", "commentId", reply) == null) {
                    return Call.fail("\u8bc4\u8bba\u4e0d\u5b58\u5728");
                }
                long commentId = call.store.newId();
                call.store.table("comments").put(new JSONObject().put("commentId", commentId).put("postId", postId)
                        .put("userId", call.userId()).put("replyCommentId", reply).put("commentContent", content)
                        .put("commentImage", call.p1.optString("commentImage")).put("zanCount", 0)
                        .put("createdTime", Store.now(true)));
                return Call.ok(new JSONObject().put("commentId", commentId));
            }
        });
        ops.put("ZANCOMMENT_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject comment = call.store.find("comments", "commentId", call.p1.optString("commentId"));
                if (comment == null) {
                    return Call.fail("\u8bc4\u8bba\u4e0d\u5b58\u5728");
                }
                if (call.store.find("commentZans", "commentId", comment.optLong("commentId"), "userId", call.userId()) == null) {
                    call.store.table("commentZans").put(new JSONObject().put("commentId", comment.optLong("commentId"))
                            .put("userId", call.userId()));
                    comment.put("zanCount", comment.optInt("zanCount") + 1);
                }
                return Call.ok(new JSONObject().put("zanCount", comment.optInt("zanCount")));
            }
        });
        ops.put("QUERYPOSTCOMMENT_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                // lastCommentId carries the page number (2, 3, ...), page 1 comes with the post
                int size = call.p1.optInt("pageSize", 10);
                return Call.ok(new JSONObject().put("commentList",
                        comments(call, call.p1.optLong("postId"), call.p1.optInt("lastCommentId", 1), size)));
            }
        });
        ops.put("FOLLOWUSER_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long followed = call.p1.optLong("followedUserId");
                if (call.store.find("users", "userId", followed) == null) {
                    return Call.fail("\u7528\u6237\u4e0d\u5b58\u5728");
                }
                if (followed == call.userId()) {
                    return Call.fail("\u4e0d\u80fd\u5173\u6ce8\u81ea\u5df1");
                }
                int type = call.p1.optInt("followType");
                if (type == 1) {
                    if (call.store.find("follows", "userId", call.userId(), "followUserId", followed) == null) {
                        call.store.table("follows").put(new JSONObject().put("userId", call.userId())
                                .put("followUserId", followed));
                    }
                } else if (type == 2) {
                    call.store.remove("follows", "userId", call.userId(), "followUserId", followed);
                } else {
                    return Call.fail("followType");
                }
                return Call.ok(new JSONObject().put("isFollow", type == 1 ? 1 : 0));
            }
        });
        ops.put("COLLECTIONPOST_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject post = call.store.find("posts", "postId", call.p1.optLong("postId"));
                if (post == null) {
                    return Call.fail("\u5e16\u5b50\u4e0d\u5b58\u5728");
                }
                if (call.store.find("collections", "userId", call.userId(), "postId", post.optLong("postId")) == null) {
                    call.store.table("collections").put(new JSONObject().put("userId", call.userId())
                            .put("postId", post.optLong("postId")).put("createdTime", Store.now(true)));
                    post.put("collectionCount", post.optInt("collectionCount") + 1);
                }
                return Call.ok(new JSONObject().put("isCollection", 1));
            }
        });
        ops.put("DELCOLLECTIONPOST_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject post = call.store.find("posts", "postId", call.p1.optLong("postId"));
                if (post != null && call.store.remove("collections", "userId", call.userId(),
                        "postId", post.optLong("postId"))) {
                    post.put("collectionCount", Math.max(0, post.optInt("collectionCount") - 1));
                }
                return Call.ok(new JSONObject().put("isCollection", 0));
            }
        });
        ops.put("POSTSHARE_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject post = call.store.find("posts", "postId", call.p1.optLong("postId"));
                if (post == null) {
                    return Call.fail("\u5e16\u5b50\u4e0d\u5b58\u5728");
                }
                call.store.table("shares").put(new JSONObject().put("userId", call.userId())
                        .put("postId", post.optLong("postId")).put("platForm", call.p1.optString("platForm"))
                        .put("createdTime", Store.now(true)));
                post.put("shareCount", post.optInt("shareCount") + 1);
                return Call.ok(new JSONObject().put("shareCount", post.optInt("shareCount")));
            }
        });
    }

    /** SENDWEBPOST_KF: a new post, or (with postId) the change of one's own post. */
    private static JSONObject send(Call call) throws Exception {
        if (call.user == null) {
            return Call.failText("\u8bf7\u5148\u767b\u5f55");
        }
        String title = URLDecoder.decode(call.p1.optString("title"), "UTF-8").trim();
        String videoUrl = call.p1.optString("videoUrl");
        JSONArray blocks = new JSONArray();
        String content = call.p1.optString("postContent");
        JSONArray sent = content.isEmpty() ? new JSONArray() : new JSONArray(content);
        StringBuilder html = new StringBuilder();
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject block = sent.getJSONObject(i);
            int type = block.optInt("type");
            String value = block.optString("value");
            if (type == 0) {
                value = URLDecoder.decode(value, "UTF-8");
                html.append("<p>").append(escape(value)).append("</p>");
            } else {
                html.append("<p><img src=\"").append(escape(value)).append("\"/></p>");
                images.append(images.length() == 0 ? "" : "~").append(value);
            }
            blocks.put(new JSONObject().put("type", type).put("value", value));
        }
        if (title.isEmpty()) {
            return Call.failText("\u8bf7\u8f93\u5165\u6807\u9898");
        }
        if (blocks.length() == 0 && videoUrl.isEmpty()) {
            return Call.failText("\u8bf7\u8f93\u5165\u5e16\u5b50\u5185\u5bb9");
        }
        if (!videoUrl.isEmpty() && call.user.optString("mobile").isEmpty()) {
            return Call.failText(BIND_PHONE);
        }
        JSONObject post;
        if (call.p1.has("postId")) {
            post = call.store.find("posts", "postId", call.p1.optLong("postId"));
            if (post == null || post.optLong("userId") != call.userId()) {
                return Call.failText("\u53ea\u80fd\u7f16\u8f91\u81ea\u5df1\u7684\u5e16\u5b50");
            }
        } else {
            post = new JSONObject().put("postId", call.store.newId()).put("userId", call.userId())
                    .put("showType", 1).put("isEssence", 0).put("isCourse", 0).put("createdTime", Store.now(true))
                    .put("readCount", 0).put("collectionCount", 0).put("shareCount", 0)
                    .put("coursePostId", call.p1.optLong("coursePostId")).put("isStyleShow", call.p1.optInt("isStyleShow"));
            call.store.table("posts").put(post);
        }
        post.put("displayName", call.user.optString("displayName")).put("avatar", call.user.optString("avatar"))
                .put("title", title).put("blocks", blocks)
                .put("postContent", URLEncoder.encode(html.toString(), "UTF-8"))
                .put("postImages", images.toString()).put("videoUrl", videoUrl)
                .put("cover", videoUrl.isEmpty() ? "" : call.p1.optString("cover"))
                .put("persistentId", call.p1.optString("persistentId"))
                .put("postType", videoUrl.isEmpty() ? 1 : 2);
        if (post.optInt("isStyleShow") != 0) DojoOps.onStyleShowPost(call.store, call.userId(), post);
        return Call.ok(new JSONObject().put("postId", post.optLong("postId")));
    }

    /**
     * What QUERYPOSTDETIAL_KF returns for a plain post, as the post page reads it: postDetail (with the author,
     * and isCollection / isFollow for the caller), relationList, commentList (page 1) and rewardList.
     */
    static JSONObject detail(Call call, JSONObject post) throws Exception {
        long postId = post.optLong("postId");
        long author = post.optLong("userId");
        JSONObject user = call.store.find("users", "userId", author);
        JSONObject postDetail = new JSONObject(post.toString()).put("userId", author)
                .put("displayName", user == null ? post.optString("displayName") : user.optString("displayName"))
                .put("avatar", user == null ? post.optString("avatar") : user.optString("avatar"))
                .put("isCollection", call.user != null
                        && call.store.find("collections", "userId", call.userId(), "postId", postId) != null ? 1 : 0)
                .put("isFollow", call.user != null
                        && call.store.find("follows", "userId", call.userId(), "followUserId", author) != null ? 1 : 0);
        postDetail.remove("blocks");
        JSONArray rewardList = new JSONArray();
        for (JSONObject reward : call.store.rows("rewards")) {
            if (reward.optLong("postId") == postId) {
                rewardList.put(new JSONObject().put("userId", reward.optLong("userId")).put("avatar", reward.optString("avatar")));
            }
        }
        postDetail.put("rewardCount", rewardList.length());
        return new JSONObject().put("postDetail", postDetail).put("relationList", related(call.store, post))
                .put("commentList", comments(call, postId, 1, 10)).put("rewardList", rewardList);
    }

    /** Up to 3 other plain posts: the author's newest first, then the newest of others. */
    static JSONArray related(Store store, JSONObject post) throws Exception {
        List<JSONObject> own = new ArrayList<JSONObject>();
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject row : store.rows("posts")) {
            if (row.optLong("postId") == post.optLong("postId") || row.optInt("isCourse") == 1) {
                continue;
            }
            (row.optLong("userId") == post.optLong("userId") ? own : others).add(row);
        }
        Collections.reverse(own);
        Collections.reverse(others);
        own.addAll(others);
        JSONArray list = new JSONArray();
        for (JSONObject row : own.subList(0, Math.min(3, own.size()))) {
            list.put(new JSONObject().put("postId", row.optLong("postId")).put("postType", row.optInt("postType"))
                    .put("title", row.optString("title")).put("videoUrl", row.optString("videoUrl"))
                    .put("cover", row.optString("cover")).put("postImages", row.optString("postImages")));
        }
        return list;
    }

    /** Page pageNum of the post's comments, newest first, each with its replies (newest first). */
    static JSONArray comments(Call call, long postId, int pageNum, int pageSize) throws Exception {
        List<JSONObject> top = new ArrayList<JSONObject>();
        for (JSONObject c : call.store.rows("comments")) {
            if (c.optLong("postId") == postId && c.optLong("replyCommentId") == 0) {
                top.add(c);
            }
        }
        Collections.reverse(top);
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.page(top, pageNum, pageSize)) {
            JSONArray replies = new JSONArray();
            List<JSONObject> all = call.store.rows("comments");
            Collections.reverse(all);
            for (JSONObject r : all) {
                if (r.optLong("replyCommentId") == c.optLong("commentId")) {
                    replies.put(withAuthor(call.store, r));
                }
            }
            boolean zanned = call.user != null
                    && call.store.find("commentZans", "commentId", c.optLong("commentId"), "userId", call.userId()) != null;
            list.put(withAuthor(call.store, c).put("commentList", replies).put("isZan", zanned ? 1 : 0));
        }
        return list;
    }

    private static JSONObject withAuthor(Store store, JSONObject comment) throws Exception {
        JSONObject user = store.find("users", "userId", comment.optLong("userId"));
        return new JSONObject(comment.toString())
                .put("displayName", user == null ? "" : user.optString("displayName"))
                .put("avatar", user == null ? "" : user.optString("avatar"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
