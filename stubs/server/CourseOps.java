// Part of the stand-in app server (see AppServer): the ops of course pages, lessons, discussion, reviews and course management.
// A course is a post with isCourse 1 (title, subTitle, cover, videoUrl, postContent, subPrice, subCount = subscribers
// before this table). Tables: "lessons" {lessonId (the lesson's own post id, apart from the posts' ids), postId of the
// course, title, subTitle, cover, videoUrl, videoPlayTime, createdTime, sort}, "subscriptions" {userId, postId,
// createdTime} (made by a paid course order, WalletOps), "locks" {userId, postId of the lesson, isLock} (set by
// the teacher for one student; a lesson without one is open),
// "reviews" {postId of the course, userId, content, starLevel, createdTime}; discussion posts are posts with coursePostId.
// The course's author and category "2" users manage it; its author counts as subscribed.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CourseOps {

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("QUERYPOSTDETIAL_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                return postDetail(call);
            }
        });
        // {coursePostId, pageNum, pageSize} -> courseStudyList: the lessons in order, each as this caller may see it
        ops.put("QUERYCOURSESTUDYLIST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject course = course(call.store, call.p1.optLong("coursePostId"));
                if (course == null) {
                    return Call.fail("\u8bfe\u7a0b\u4e0d\u5b58\u5728");
                }
                JSONArray list = new JSONArray();
                for (JSONObject lesson : call.page(lessons(call.store, course.optLong("postId")))) {
                    list.put(lessonRow(call.store, course, lesson, call.userId()));
                }
                return Call.ok(new JSONObject().put("courseStudyList", list));
            }
        });
        // {coursePostId, pageNum, pageSize} -> discussionList: the posts made in the course, newest first
        ops.put("QUERYCOURSEDISCUSSION_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long coursePostId = call.p1.optLong("coursePostId");
                List<JSONObject> posts = new ArrayList<JSONObject>();
                for (JSONObject post : call.store.rows("posts")) {
                    if (coursePostId != 0 && post.optLong("coursePostId") == coursePostId) {
                        posts.add(post);
                    }
                }
                Collections.reverse(posts);
                JSONArray list = new JSONArray();
                for (JSONObject post : call.page(posts)) {
                    JSONObject row = new JSONObject(post.toString());
                    row.remove("blocks");
                    list.put(row);
                }
                return Call.ok(new JSONObject().put("discussionList", list));
            }
        });
        // {postId of the course, pageNum, pageSize} -> commentList (newest first) and totalComment {avgStarLevel, totalCount}
        ops.put("QUERYCLASSCOMMENT_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long postId = call.p1.optLong("postId");
                List<JSONObject> reviews = new ArrayList<JSONObject>();
                int stars = 0;
                for (JSONObject review : call.store.rows("reviews")) {
                    if (review.optLong("postId") == postId) {
                        reviews.add(review);
                        stars += review.optInt("starLevel");
                    }
                }
                Collections.reverse(reviews);
                JSONArray list = new JSONArray();
                for (JSONObject review : call.page(reviews)) {
                    JSONObject user = call.store.find("users", "userId", review.optLong("userId"));
                    list.put(new JSONObject().put("userId", review.optLong("userId"))
                            .put("displayName", user == null ? "" : user.optString("displayName"))
                            .put("avatar", user == null ? "" : user.optString("avatar"))
                            .put("content", review.optString("content")).put("star_level", review.optInt("starLevel"))
                            .put("createdTime", review.optString("createdTime")));
                }
                String avg = reviews.isEmpty() ? "0" : String.format(Locale.US, "%.1f", stars / (double) reviews.size());
                return Call.ok(new JSONObject().put("commentList", list).put("totalComment",
                        new JSONObject().put("avgStarLevel", avg).put("totalCount", reviews.size())));
            }
        });
        // {postId of the course, content, starLevel 1..5}: a review by a subscriber
        ops.put("CLASSCOMMENT_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject course = course(call.store, call.p1.optLong("postId"));
                if (course == null) {
                    return Call.fail("\u8bfe\u7a0b\u4e0d\u5b58\u5728");
                }
                if (!subscribed(call.store, course, call.userId())) {
                    return Call.fail("\u8bf7\u5148\u8ba2\u9605\u8be5\u8bfe\u7a0b");
                }
                int starLevel = call.p1.optInt("starLevel");
                String content = call.p1.optString("content").trim();
                if (starLevel < 1 || starLevel > 5 || content.isEmpty()) {
                    return Call.fail("\u8bf7\u586b\u5199\u8bc4\u4ef7\u548c\u8bc4\u5206");
                }
                call.store.table("reviews").put(new JSONObject().put("postId", course.optLong("postId"))
                        .put("userId", call.userId()).put("content", content).put("starLevel", starLevel)
                        .put("createdTime", Store.now(false)));
                return Call.ok(new JSONObject());
            }
        });
        // {coursePostId, pageNum, pageSize}: the course's subscribers, for its managers
        ops.put("QUERYSTUDENTLIST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject course = course(call.store, call.p1.optLong("coursePostId"));
                if (course == null || !manages(call, course)) {
                    return Call.fail("\u65e0\u6743\u67e5\u770b");
                }
                List<JSONObject> subs = new ArrayList<JSONObject>();
                for (JSONObject sub : call.store.rows("subscriptions")) {
                    if (sub.optLong("postId") == course.optLong("postId")) {
                        subs.add(sub);
                    }
                }
                Collections.reverse(subs);
                JSONArray list = new JSONArray();
                for (JSONObject sub : call.page(subs)) {
                    JSONObject user = call.store.find("users", "userId", sub.optLong("userId"));
                    list.put(new JSONObject().put("userId", sub.optLong("userId"))
                            .put("displayName", user == null ? "" : user.optString("displayName"))
                            .put("avatar", user == null ? "" : user.optString("avatar"))
                            .put("createdTime", sub.optString("createdTime"))
                            .put("totalAmount", paid(call.store, course, sub.optLong("userId"))));
                }
                return Call.ok(new JSONObject().put("studentList", list));
            }
        });
        // {coursePostId, subUserId, pageNum, pageSize}: one student's lessons with their locks, for the managers
        ops.put("QUERYSTUSUBCHILDCOURSE_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject course = course(call.store, call.p1.optLong("coursePostId"));
                if (course == null || !manages(call, course)) {
                    return Call.fail("\u65e0\u6743\u67e5\u770b");
                }
                long student = call.p1.optLong("subUserId");
                JSONArray list = new JSONArray();
                if (subscribed(call.store, course, student)) {
                    for (JSONObject lesson : call.page(lessons(call.store, course.optLong("postId")))) {
                        list.put(lessonRow(call.store, course, lesson, student).put("subId", lesson.optLong("lessonId")));
                    }
                }
                return Call.ok(new JSONObject().put("childCourseList", list));
            }
        });
        // {subUserId, coursePostId, subId (the lesson), isLock}: locks or opens one lesson for one student
        ops.put("COURSELOCK_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject course = course(call.store, call.p1.optLong("coursePostId"));
                if (course == null || !manages(call, course)) {
                    return Call.fail("\u65e0\u6743\u64cd\u4f5c");
                }
                long student = call.p1.optLong("subUserId");
                JSONObject lesson = call.store.find("lessons", "lessonId", call.p1.optLong("subId"));
                if (lesson == null || lesson.optLong("postId") != course.optLong("postId")
                        || !subscribed(call.store, course, student)) {
                    return Call.fail("\u8bfe\u7a0b\u4e0d\u5b58\u5728");
                }
                int isLock = call.p1.optInt("isLock") == 1 ? 1 : 0;
                JSONObject lock = call.store.find("locks", "userId", student, "postId", lesson.optLong("lessonId"));
                if (lock == null) {
                    call.store.table("locks").put(new JSONObject().put("userId", student)
                            .put("postId", lesson.optLong("lessonId")).put("isLock", isLock));
                } else {
                    lock.put("isLock", isLock);
                }
                return Call.ok(new JSONObject().put("isLock", isLock));
            }
        });
        // {pageNum, pageSize}: all courses, newest first
        ops.put("QUERYCOURSELIST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<JSONObject> courses = courses(call.store);
                Collections.reverse(courses);
                JSONArray list = new JSONArray();
                for (JSONObject course : call.page(courses)) {
                    list.put(listRow(call.store, course));
                }
                return Call.ok(new JSONObject().put("courseList", list));
            }
        });
        // {pageNum, pageSize}: the caller's subscribed courses, latest subscription first
        ops.put("QUERYMYCOURSESUB_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<JSONObject> courses = new ArrayList<JSONObject>();
                for (JSONObject sub : call.store.rows("subscriptions")) {
                    JSONObject course = sub.optLong("userId") == call.userId()
                            ? course(call.store, sub.optLong("postId")) : null;
                    if (course != null) {
                        courses.add(course);
                    }
                }
                Collections.reverse(courses);
                JSONArray list = new JSONArray();
                for (JSONObject course : call.page(courses)) {
                    list.put(new JSONObject().put("postId", course.optLong("postId"))
                            .put("title", course.optString("title")).put("cover", course.optString("cover"))
                            .put("videoUrl", course.optString("videoUrl")).put("postImages", course.optString("postImages"))
                            .put("postType", course.optInt("postType", 1))
                            .put("periodCount", lessons(call.store, course.optLong("postId")).size()));
                }
                return Call.ok(new JSONObject().put("myCourseList", list));
            }
        });
    }

    /**
     * QUERYPOSTDETIAL_KF {postId}: one post (plain or course; a course is a post) for anyone, guests too. Counts
     * a read. The post page's fields (postDetail, relationList, commentList, rewardList) come from PostOps.detail;
     * a course adds what its page reads (subCount, isSub, isHaveCourse). A lesson's id answers the lesson as a video
     * post, to those who may study it.
     */
    static JSONObject postDetail(Call call) throws Exception {
        long postId = call.p1.optLong("postId");
        JSONObject post = call.store.find("posts", "postId", postId);
        if (post == null) {
            JSONObject lesson = call.store.find("lessons", "lessonId", postId);
            JSONObject course = lesson == null ? null : course(call.store, lesson.optLong("postId"));
            if (course == null) {
                return Call.fail("\u5e16\u5b50\u4e0d\u5b58\u5728");
            }
            if (!subscribed(call.store, course, call.userId())) {
                return Call.fail("\u8bf7\u5148\u8ba2\u9605\u8be5\u8bfe\u7a0b");
            }
            if (locked(call.store, lesson, call.userId())) {
                return Call.fail("\u8be5\u8bfe\u7a0b\u5c1a\u672a\u89e3\u9501");
            }
            return Call.ok(PostOps.detail(call, lessonPost(course, lesson)));
        }
        post.put("readCount", post.optInt("readCount") + 1);
        UserOps.recordRead(call.store, call.userId(), postId);
        JSONObject detail = PostOps.detail(call, post);
        if (post.optInt("isCourse") == 1) {
            detail.getJSONObject("postDetail").put("subCount", subCount(call.store, post))
                    .put("isSub", subscribed(call.store, post, call.userId()) ? 1 : 0)
                    .put("isHaveCourse", lessons(call.store, postId).isEmpty() ? 0 : 1);
        }
        return Call.ok(detail);
    }

    /** Every course, in the order of the posts table. */
    static List<JSONObject> courses(Store store) {
        List<JSONObject> courses = new ArrayList<JSONObject>();
        for (JSONObject post : store.rows("posts")) {
            if (post.optInt("isCourse") == 1) {
                courses.add(post);
            }
        }
        return courses;
    }

    /** A course as the course lists show it. */
    static JSONObject listRow(Store store, JSONObject course) throws Exception {
        return new JSONObject().put("postId", course.optLong("postId"))
                .put("title", course.optString("title")).put("subTitle", course.optString("subTitle"))
                .put("cover", course.optString("cover")).put("subPrice", course.optDouble("subPrice", 0))
                .put("subCount", subCount(store, course));
    }

    static JSONObject course(Store store, long postId) {
        JSONObject post = store.find("posts", "postId", postId);
        return post != null && post.optInt("isCourse") == 1 ? post : null;
    }

    /** Subscribers before the subscriptions table (the post's subCount) and those in it. */
    static int subCount(Store store, JSONObject course) {
        int count = course.optInt("subCount");
        for (JSONObject sub : store.rows("subscriptions")) {
            if (sub.optLong("postId") == course.optLong("postId")) {
                count++;
            }
        }
        return count;
    }

    /** The course's author, or a user with a subscription to it. */
    static boolean subscribed(Store store, JSONObject course, long userId) {
        return userId != 0 && (course.optLong("userId") == userId
                || store.find("subscriptions", "userId", userId, "postId", course.optLong("postId")) != null);
    }

    static boolean manages(Call call, JSONObject course) {
        return call.user != null && (course.optLong("userId") == call.userId()
                || "2".equals(call.user.optString("category")));
    }

    /** The course's lessons in their order. */
    static List<JSONObject> lessons(Store store, long coursePostId) {
        List<JSONObject> lessons = new ArrayList<JSONObject>();
        for (JSONObject lesson : store.rows("lessons")) {
            if (lesson.optLong("postId") == coursePostId) {
                lessons.add(lesson);
            }
        }
        Collections.sort(lessons, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int bySort = Integer.compare(a.optInt("sort"), b.optInt("sort"));
                return bySort != 0 ? bySort : Long.compare(a.optLong("lessonId"), b.optLong("lessonId"));
            }
        });
        return lessons;
    }

    /** Whether the teacher has locked the lesson for that student. */
    static boolean locked(Store store, JSONObject lesson, long userId) {
        JSONObject lock = store.find("locks", "userId", userId, "postId", lesson.optLong("lessonId"));
        return lock != null && lock.optInt("isLock") == 1;
    }

    /** A lesson row as CourseListDto reads it; the video only for a subscriber whose lesson is open. */
    static JSONObject lessonRow(Store store, JSONObject course, JSONObject lesson, long userId) throws Exception {
        int isSub = subscribed(store, course, userId) ? 1 : 0;
        int isLock = isSub == 1 && locked(store, lesson, userId) ? 1 : 0;
        return new JSONObject().put("postId", lesson.optLong("lessonId")).put("postType", 2)
                .put("isSub", isSub).put("isLock", isLock).put("subPrice", course.optDouble("subPrice", 0))
                .put("title", lesson.optString("title")).put("cover", lesson.optString("cover"))
                .put("videoUrl", isSub == 1 && isLock == 0 ? lesson.optString("videoUrl") : "")
                .put("videoPlayTime", lesson.optString("videoPlayTime")).put("postImages", "");
    }

    /** A lesson in the form of a video post by the course's author. */
    static JSONObject lessonPost(JSONObject course, JSONObject lesson) throws Exception {
        String text = lesson.optString("subTitle");
        return new JSONObject().put("postId", lesson.optLong("lessonId")).put("userId", course.optLong("userId"))
                .put("postType", 2).put("showType", 0).put("isEssence", 0).put("isCourse", 0)
                .put("coursePostId", course.optLong("postId")).put("title", lesson.optString("title"))
                .put("postContent", URLEncoder.encode("<p>" + text + "</p>", "UTF-8"))
                .put("cover", lesson.optString("cover")).put("postImages", "")
                .put("videoUrl", lesson.optString("videoUrl")).put("createdTime", lesson.optString("createdTime"));
    }

    /** What the student paid for the course (its paid orders), else its price. */
    static String paid(Store store, JSONObject course, long userId) {
        double sum = 0;
        boolean any = false;
        for (JSONObject order : store.rows("orders")) {
            if ("course".equals(order.optString("kind")) && "paid".equals(order.optString("status"))
                    && order.optLong("userId") == userId && order.optLong("postId") == course.optLong("postId")) {
                sum += Double.parseDouble(order.optString("amount"));
                any = true;
            }
        }
        return WalletOps.money(any ? sum : course.optDouble("subPrice", 0));
    }
}
