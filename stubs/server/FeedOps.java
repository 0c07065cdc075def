// Part of the stand-in app server (see AppServer): the ops of home feed, course index, dojo list and search.
// Reads "posts" (a course is a post with isCourse 1, subTitle, subPrice, subCount, banner), "lessons" {lessonId,
// postId of the course, title, subTitle, cover, videoPlayTime, createdTime}, "tags" {tagId, tagName}, posts' "tags"
// (tag names), and "admissions" (one application, i.e. one dojo, per userId: nickName, avatar, contact, address,
// area, styleShow, videoUrl; the dojo list shows those saved with their nickName).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class FeedOps {

    static void register(Map<String, AppServer.Op> ops) {
        // the feed, newest first (createdTime, then postId); lastPostId carries the page number
        ops.put("QUERYPOSTLIST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<JSONObject> posts = newestFirst(call.store.rows("posts"));
                return Call.ok(new JSONObject().put("postList", rows(call.store,
                        Store.page(posts, call.p1.optInt("lastPostId", 1), call.p1.optInt("pageSize", 10)))));
            }
        });
        ops.put("QUERYCOURSEINDEX_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<JSONObject> courses = CourseOps.courses(call.store);
                JSONArray banners = new JSONArray();
                for (JSONObject course : courses) {
                    String banner = course.optString("banner", course.optString("cover"));
                    banners.put(new JSONObject().put("banner", banner).put("postId", course.optLong("postId")));
                }
                // featured: the most subscribed courses first
                Collections.sort(courses, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return CourseOps.subCount(call.store, b) - CourseOps.subCount(call.store, a);
                    }
                });
                JSONArray courseList = new JSONArray();
                for (JSONObject course : call.page(courses)) {
                    courseList.put(CourseOps.listRow(call.store, course));
                }
                // latest lessons
                List<JSONObject> lessons = call.store.rows("lessons");
                Collections.sort(lessons, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optString("createdTime").compareTo(a.optString("createdTime"));
                    }
                });
                JSONArray childList = new JSONArray();
                for (JSONObject lesson : call.page(lessons)) {
                    childList.put(new JSONObject().put("postId", lesson.optLong("lessonId"))
                            .put("parentPostId", lesson.optLong("postId")).put("title", lesson.optString("title"))
                            .put("subTitle", lesson.optString("subTitle")).put("cover", lesson.optString("cover"))
                            .put("createdTime", lesson.optString("createdTime"))
                            .put("videoPlayTime", lesson.optString("videoPlayTime")));
                }
                return Call.ok(new JSONObject().put("bannerList", banners).put("courseList", courseList)
                        .put("childCourseList", childList));
            }
        });
        ops.put("QUERYADMISSIONDOJOLIST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<JSONObject> saved = new ArrayList<JSONObject>();
                for (JSONObject row : call.store.rows("admissions")) {
                    if (row.has("nickName")) {
                        saved.add(row);
                    }
                }
                return Call.ok(new JSONObject().put("admissionList", new JSONArray(call.page(saved))));
            }
        });
        // {} without an application, else {"admissionInfo": the caller's application}
        ops.put("QUERYMYAPPLYADMISSION_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject mine = call.store.find("admissions", "userId", call.userId());
                return Call.ok(mine == null ? new JSONObject() : new JSONObject().put("admissionInfo", mine));
            }
        });
        ops.put("QUERYPOSTTAG_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long lastTagId = call.p1.optLong("lastTagId");
                int pageSize = call.p1.optInt("pageSize", 100);
                JSONArray tags = new JSONArray();
                for (JSONObject tag : call.store.rows("tags")) {
                    if (tag.optLong("tagId") > lastTagId && tags.length() < pageSize) {
                        tags.put(tag);
                    }
                }
                return Call.ok(new JSONObject().put("tagList", tags));
            }
        });
        // posts whose title, text or tags hold the (URL-encoded) keywords, newest first; the app reads them as "tagList"
        ops.put("QUERYPOSTBYKEYWORDS_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                String keywords = URLDecoder.decode(call.p1.optString("keywords"), "UTF-8").trim().toLowerCase();
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject post : newestFirst(call.store.rows("posts"))) {
                    if (!keywords.isEmpty() && text(post).toLowerCase().contains(keywords)) {
                        found.add(post);
                    }
                }
                return Call.ok(new JSONObject().put("tagList", rows(call.store, call.page(found))));
            }
        });
    }

    static List<JSONObject> newestFirst(List<JSONObject> posts) {
        Collections.sort(posts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byTime = b.optString("createdTime").compareTo(a.optString("createdTime"));
                return byTime != 0 ? byTime : Long.compare(b.optLong("postId"), a.optLong("postId"));
            }
        });
        return posts;
    }

    /** The searchable text of a post: title, text blocks and tags. */
    static String text(JSONObject post) {
        StringBuilder text = new StringBuilder(post.optString("title"));
        JSONArray blocks = post.optJSONArray("blocks");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject block = blocks.optJSONObject(i);
            if (block != null && block.optInt("type") == 0) {
                text.append('\n').append(block.optString("value"));
            }
        }
        JSONArray tags = post.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            text.append('\n').append(tags.optString(i));
        }
        return text.toString();
    }

    /** Feed rows: the fields the rows read, with the author's current name and avatar. */
    static JSONArray rows(Store store, List<JSONObject> posts) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject post : posts) {
            JSONObject author = store.find("users", "userId", post.optLong("userId"));
            out.put(new JSONObject().put("postId", post.optLong("postId")).put("userId", post.optLong("userId"))
                    .put("postType", post.optInt("postType", 1)).put("title", post.optString("title"))
                    .put("videoUrl", post.optString("videoUrl")).put("cover", post.optString("cover"))
                    .put("postImages", post.optString("postImages")).put("isEssence", post.optInt("isEssence"))
                    .put("isCourse", post.optInt("isCourse")).put("createdTime", post.optString("createdTime"))
                    .put("displayName", author != null ? author.optString("displayName") : post.optString("displayName"))
                    .put("avatar", author != null ? author.optString("avatar") : post.optString("avatar")));
        }
        return out;
    }
}
