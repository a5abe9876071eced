// Replacement for the app's backend: the food camera (api/foodcamera) - the camera tab's topic
// groups, a topic's photo posts, posting a photo card into a topic, deleting posts, topic search and
// hot topics, likes (api/foodcamera/favour) and comments (api/foodcamera/comment) on posts.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.selreza.server.Store.str;

/**
 * Topics live in "topics" (title, author, cover), their posts in "topicposts" (topic, author, text
 * as posted, img: the image's upload key or name, ratio, ctime), likes in "topicfavs" (post, uid,
 * time), comments in "topiccomments" (post, author, count, pid, replyid, time) and the time a user
 * last opened a topic in "topicreads" (id uid-topic, time).
 */
final class TopicRoutes {
    /** A topic with a post newer than this (seconds) is one of today's topics. */
    static final long DAY = 24 * 3600;

    private TopicRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        s.route("GET api/foodcamera", r -> groups(db, r));
        s.route("DELETE api/foodcamera", r -> leave(db, r));
        s.route("GET api/foodcamera?list=Topic", r -> posts(db, r));
        s.route("POST api/foodcamera", r -> post(db, r));
        s.route("GET api/foodcamera?list=delete", r -> delete(db, r));
        s.route("GET api/foodcamera?list=Mycamera", r -> {
            JsonObject me = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newest(db)) {
                if (me != null && str(p, "author").equals(str(me, "id"))) {
                    out.add(post(db, me, p));
                }
            }
            return Reply.list(out);
        });
        s.route("GET api/foodcamera?list=Hot", r -> {
            List<JsonObject> topics = db.all("topics");
            topics.sort((a, b) -> people(db, b) - people(db, a));
            return Reply.list(titles(topics.subList(0, Math.min(6, topics.size()))));
        });
        s.route("GET api/foodcamera?list=search", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : db.all("topics")) {
                if (!r.p("keyword").isEmpty() && str(t, "title").contains(r.p("keyword"))) {
                    found.add(t);
                }
            }
            return Reply.list(titles(found));
        });
        s.route("POST api/foodcamera/favour", r -> fav(db, r, true));
        s.route("DELETE api/foodcamera/favour", r -> fav(db, r, false));
        s.route("POST api/foodcamera/comment", r -> comment(db, r));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** All posts, newest first. */
    private static List<JsonObject> newest(Store db) {
        List<JsonObject> posts = db.all("topicposts");
        posts.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
        return posts;
    }

    private static List<JsonObject> postsOf(Store db, String topic) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newest(db)) {
            if (str(p, "topic").equals(topic)) {
                out.add(p);
            }
        }
        return out;
    }

    /** How many users posted in a topic. */
    private static int people(Store db, JsonObject topic) {
        List<String> uids = new ArrayList<>();
        for (JsonObject p : postsOf(db, str(topic, "id"))) {
            if (!uids.contains(str(p, "author"))) {
                uids.add(str(p, "author"));
            }
        }
        return uids.size();
    }

    private static List<JsonObject> titles(List<JsonObject> topics) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(t, "id"));
            o.addProperty("title", str(t, "title"));
            out.add(o);
        }
        return out;
    }

    /**
     * CameraRequestModel: the groups of tab 2 - "mytopic" (topics the caller posted in, with what
     * others added since the caller last opened them), "today" (topics with a post in the last day,
     * label 1) and "hot" (the others, by how many took part).
     */
    private static JsonObject groups(Store db, Req r) {
        JsonObject me = r.user();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        groups.put("mytopic", new JsonArray());
        groups.put("today", new JsonArray());
        groups.put("hot", new JsonArray());
        List<JsonObject> topics = db.all("topics");
        topics.sort((a, b) -> people(db, b) - people(db, a));
        for (JsonObject t : topics) {
            List<JsonObject> posts = postsOf(db, str(t, "id"));
            if (posts.isEmpty()) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(t, "id"));
            row.addProperty("title", str(t, "title"));
            row.addProperty("url", "selreza://topic/" + str(t, "id"));
            row.addProperty("cover", db.img(str(posts.get(0), "img")));
            row.addProperty("peoplenum", String.valueOf(people(db, t)));
            row.addProperty("readnum", "0");
            row.addProperty("label", 0);
            if (me != null && unread(db, str(me, "id"), t, posts) >= 0) {
                row.addProperty("readnum", String.valueOf(unread(db, str(me, "id"), t, posts)));
                groups.get("mytopic").add(row);
            } else if (posts.get(0).get("ctime").getAsLong() > now() - DAY) {
                row.addProperty("label", 1);
                groups.get("today").add(row);
            } else {
                groups.get("hot").add(row);
            }
        }
        String[] names = {"我参与的话题", "今日话题", "热门话题"};
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("title", names[i++]);
            o.addProperty("type", g.getKey());
            o.add("data", g.getValue());
            out.add(o);
        }
        return Reply.list(out);
    }

    /**
     * What others posted, liked or commented in a topic the user posted in, since they last opened
     * it (or since their first post there); -1 when they have no post in it.
     */
    private static int unread(Store db, String uid, JsonObject topic, List<JsonObject> posts) {
        long since = -1;
        for (JsonObject p : posts) {
            if (str(p, "author").equals(uid)) {
                since = p.get("ctime").getAsLong();
            }
        }
        if (since < 0) {
            return -1;
        }
        JsonObject read = db.get("topicreads", uid + "-" + str(topic, "id"));
        if (read != null) {
            since = read.get("time").getAsLong();
        }
        int n = 0;
        for (JsonObject p : posts) {
            n += !str(p, "author").equals(uid) && p.get("ctime").getAsLong() > since ? 1 : 0;
            for (String table : new String[]{"topicfavs", "topiccomments"}) {
                for (JsonObject x : db.all(table)) {
                    String who = str(x, table.equals("topicfavs") ? "uid" : "author");
                    if (str(x, "post").equals(str(p, "id")) && !who.equals(uid) && x.get("time").getAsLong() > since) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    /** CameraDeleteRequestModel: the caller leaves a topic of their group - their posts in it go. */
    private static JsonObject leave(Store db, Req r) {
        JsonObject me = r.user();
        int n = 0;
        for (JsonObject p : postsOf(db, r.p("id"))) {
            if (me != null && str(p, "author").equals(str(me, "id"))) {
                n += db.remove("topicposts", str(p, "id")) ? 1 : 0;
            }
        }
        return succ(n > 0 ? "成功" : "失败");
    }

    /** TopicListRequestModel: a topic's posts, newest first; opening it marks it read for the caller. */
    private static JsonObject posts(Store db, Req r) {
        JsonObject topic = db.get("topics", r.p("id"));
        if (topic == null) {
            return Reply.error(1, "话题不存在");
        }
        JsonObject me = r.user();
        if (me != null) {
            JsonObject read = new JsonObject();
            read.addProperty("id", str(me, "id") + "-" + r.p("id"));
            read.addProperty("time", now());
            db.remove("topicreads", str(read, "id"));
            db.add("topicreads", read);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : postsOf(db, r.p("id"))) {
            out.add(post(db, me, p));
        }
        return Reply.list(out);
    }

    /** A post as TopicListModelItem reads it. */
    private static JsonObject post(Store db, JsonObject me, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("title", str(db.get("topics", str(p, "topic")), "title"));
        o.addProperty("text", str(p, "text"));
        o.addProperty("img", db.img(str(p, "img")));
        o.addProperty("yuantu", db.img(str(p, "img")));
        o.addProperty("ratio", str(p, "ratio"));
        o.addProperty("ctime", p.get("ctime").getAsLong());
        o.add("author", db.author(str(p, "author")));
        JsonArray favs = new JsonArray();
        for (JsonObject f : db.all("topicfavs")) {
            if (str(f, "post").equals(str(p, "id"))) {
                JsonObject x = new JsonObject();
                x.addProperty("id", str(f, "id"));
                x.addProperty("time", f.get("time").getAsLong());
                x.add("author", db.author(str(f, "uid")));
                favs.add(x);
            }
        }
        o.add("fav", favs);
        JsonArray comments = new JsonArray();
        for (JsonObject c : db.all("topiccomments")) {
            if (str(c, "post").equals(str(p, "id"))) {
                JsonObject x = new JsonObject();
                x.addProperty("id", str(c, "id"));
                x.addProperty("time", c.get("time").getAsLong());
                x.addProperty("count", str(c, "count"));
                x.add("author", db.author(str(c, "author")));
                if (!str(c, "pid").isEmpty()) {
                    x.add("to_user", db.author(str(c, "pid")));
                }
                comments.add(x);
            }
        }
        o.add("commentlist", comments);
        return o;
    }

    /**
     * TopicListPostRequestModel: title (the topic's name), text, img (upload key), ratio; the topic
     * is found by its name or made (names of at most 10 characters); data.id is the topic's id.
     */
    private static JsonObject post(Store db, Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "请先登录");
        }
        String title = r.p("title").trim();
        if (title.isEmpty() || r.p("img").isEmpty()) {
            return succ("请先输入话题哦~");
        }
        synchronized (db) {
            JsonObject topic = db.find("topics", "title", title);
            if (topic == null) {
                if (title.length() > 10) {
                    return succ("抱歉，创建的话题名称必须小于十个汉字");
                }
                topic = new JsonObject();
                topic.addProperty("title", title);
                topic.addProperty("author", str(me, "id"));
                db.add("topics", topic);
            }
            JsonObject p = new JsonObject();
            p.addProperty("topic", str(topic, "id"));
            p.addProperty("author", str(me, "id"));
            p.addProperty("text", r.p("text"));
            p.addProperty("img", r.p("img"));
            p.addProperty("ratio", r.p("ratio"));
            p.addProperty("ctime", now());
            db.add("topicposts", p);
            JsonObject data = new JsonObject();
            data.addProperty("id", str(topic, "id"));
            return Reply.obj(data);
        }
    }

    /** TopicDeleteRequestModel: the caller's own post, with its likes and comments. */
    private static JsonObject delete(Store db, Req r) {
        JsonObject me = r.user();
        JsonObject p = db.get("topicposts", r.p("id"));
        if (me == null || p == null || !str(p, "author").equals(str(me, "id"))) {
            return succ("失败");
        }
        db.remove("topicposts", r.p("id"));
        for (String table : new String[]{"topicfavs", "topiccomments"}) {
            for (JsonObject x : db.all(table)) {
                if (str(x, "post").equals(r.p("id"))) {
                    db.remove(table, str(x, "id"));
                }
            }
        }
        return succ("成功");
    }

    /** TopicFavPostRequestModel: POST likes a post, DELETE takes the like back. */
    private static JsonObject fav(Store db, Req r, boolean add) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "点赞前请先登录");
        }
        if (db.get("topicposts", r.p("id")) == null) {
            return Reply.error(1, "内容不存在");
        }
        synchronized (db) {
            JsonObject old = null;
            for (JsonObject f : db.all("topicfavs")) {
                if (str(f, "post").equals(r.p("id")) && str(f, "uid").equals(str(me, "id"))) {
                    old = f;
                }
            }
            if (add && old == null) {
                old = new JsonObject();
                old.addProperty("post", r.p("id"));
                old.addProperty("uid", str(me, "id"));
                old.addProperty("time", now());
                db.add("topicfavs", old);
            } else if (!add && old != null) {
                db.remove("topicfavs", str(old, "id"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", old == null ? "" : str(old, "id"));
            data.addProperty("succ", "1");
            return Reply.obj(data);
        }
    }

    /** TopicCommentPostRequestModel: id (the post), content, [pid: the replied user, replyid]. */
    private static JsonObject comment(Store db, Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "评论前请先登录");
        }
        if (r.p("content").trim().isEmpty() || db.get("topicposts", r.p("id")) == null) {
            return Reply.error(1, "评论失败");
        }
        JsonObject c = new JsonObject();
        c.addProperty("post", r.p("id"));
        c.addProperty("author", str(me, "id"));
        c.addProperty("count", r.p("content"));
        c.addProperty("pid", r.p("pid"));
        c.addProperty("replyid", r.p("replyid"));
        c.addProperty("time", now());
        db.add("topiccomments", c);
        JsonObject data = new JsonObject();
        data.addProperty("id", str(c, "id"));
        data.addProperty("succ", "1");
        return Reply.obj(data);
    }

    private static JsonObject succ(String succ) {
        JsonObject data = new JsonObject();
        data.addProperty("succ", succ);
        return Reply.obj(data);
    }
}
