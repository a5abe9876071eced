// Replacement for the app's backend: user profiles (the "me" tab, a user's page, fans and
// follows), profile updates, favourites and following (api/collect), and notices (api/msg).
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.selreza.server.Store.str;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        // OtherUserRequestModel (api/user/<uid>, endtime): the "me" tab's counters and level
        s.route("api/user/{id}", r -> {
            JsonObject u = db.get("users", r.id);
            return u == null ? Reply.error(1, "没有这个用户") : Reply.obj(profile(db, u, r.i("endtime", 0)));
        });
        // PersonShowRequestModel (list=user, id): a user's page, seen by the caller
        s.route("api/user?list=user", r -> {
            JsonObject u = db.get("users", r.p("id"));
            return u == null ? Reply.error(1, "没有这个用户") : Reply.ok(page(db, u, r.user()));
        });
        // FanListRequestModel (list=fans|concern, id)
        s.route("api/user?list=fans", r -> Reply.list(fans(db, r.p("id"))));
        s.route("api/user?list=concern", r -> Reply.list(follows(db, r.p("id"))));
        s.route("api/user/update", r -> update(db, r));
        s.route("POST api/collect", r -> collect(db, r, true));
        s.route("DELETE api/collect", r -> collect(db, r, false));
        s.route("api/msg", r -> notices(db, r));
    }

    private static int num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }

    private static JsonArray followsOf(JsonObject u) {
        if (!u.has("follows")) {
            u.add("follows", new JsonArray());
        }
        return u.getAsJsonArray("follows");
    }

    /** The user's notes and their shared restaurants (NoteRoutes' "notes", RestRoutes' "restposts"). */
    private static List<JsonObject> notes(Store db, String uid) {
        return byAuthor(db, "notes", uid);
    }

    private static List<JsonObject> restPosts(Store db, String uid) {
        return byAuthor(db, "restposts", uid);
    }

    private static List<JsonObject> byAuthor(Store db, String table, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : db.all(table)) {
            if (str(n, "author").equals(uid)) {
                out.add(n);
            }
        }
        return out;
    }

    /** Rows of a table whose key is value (and, with a type, whose type is it). */
    private static int count(Store db, String table, String key, String value, String type) {
        int n = 0;
        for (JsonObject row : db.all(table)) {
            if (str(row, key).equals(value) && (type == null || str(row, "type").equals(type))) {
                n++;
            }
        }
        return n;
    }

    /** Profile with counters and level, as OtherUserModelItem reads it. */
    static JsonObject profile(Store db, JsonObject u, int endtime) {
        String uid = str(u, "id");
        JsonObject p = db.author(uid);
        p.addProperty("gender", num(u, "gender") == 0 ? "" : String.valueOf(num(u, "gender")));
        p.addProperty("location", str(u, "location"));
        int notes = notes(db, uid).size();
        int urests = restPosts(db, uid).size();
        int tips = 0;
        for (JsonObject post : restPosts(db, uid)) {
            tips += num(post, "dashangnum");
        }
        p.addProperty("notenum", notes);
        p.addProperty("urestnum", urests);
        p.addProperty("chatnum", num(u, "chatnum"));
        p.addProperty("dashangnum", tips);
        // new fans: follows logged after endtime by users who still follow
        int newFans = 0;
        for (JsonObject f : db.all("fanlog")) {
            if (str(f, "tid").equals(uid) && num(f, "time") > endtime && endtime > 0
                    && followsOf(db.get("users", str(f, "uid"))).contains(new JsonPrimitive(uid))) {
                newFans++;
            }
        }
        p.addProperty("newfansnum", newFans);
        p.addProperty("endtime", System.currentTimeMillis() / 1000);
        // level: points from what the user did; the next level needs 100 points per level
        int level = Math.max(1, num(u, "level"));
        int points = 10 * notes + 20 * urests + 5 * db.fans(uid);
        p.addProperty("level", level);
        p.addProperty("scorenum", points);
        p.addProperty("levelscore", 100 * level);
        p.addProperty("score", Math.min(100, points * 100 / (100 * level)));
        JsonArray lvext = new JsonArray();
        lvext.add(lvGroup("LV" + level + "特权", level >= 3 ? new String[]{"发布食记", "分享餐厅", "评论优先展示"}
                : new String[]{"发布食记", "分享餐厅"}));
        lvext.add(lvGroup("升级礼包", new String[]{"升到LV" + (level + 1) + "还需" + Math.max(0, 100 * level - points) + "积分"}));
        p.add("lvext", lvext);
        return p;
    }

    private static JsonObject lvGroup(String title, String[] lines) {
        JsonObject g = new JsonObject();
        g.addProperty("title", title);
        JsonArray list = new JsonArray();
        for (String line : lines) {
            JsonObject c = new JsonObject();
            c.addProperty("content", line);
            list.add(c);
        }
        g.add("list", list);
        return g;
    }

    /** PersonShowRequestModel: the profile, whether the caller follows, and the user's posts. */
    private static JsonObject page(Store db, JsonObject u, JsonObject caller) {
        String uid = str(u, "id");
        JsonObject p = profile(db, u, 0);
        p.addProperty("isFans", caller != null && followsOf(caller).contains(new JsonPrimitive(uid)) ? "1" : "0");
        p.addProperty("vdesc", str(u, "vdesc"));
        p.addProperty("img", db.img(str(u, "cover")));
        p.add("label", new JsonArray());
        List<JsonObject> posts = notes(db, uid);
        List<JsonObject> rests = new ArrayList<>();
        for (JsonObject rp : restPosts(db, uid)) {
            if (num(rp, "status") == 0) {
                rests.add(rp);
            }
        }
        posts.addAll(rests);
        posts.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject n : posts) {
            String id = str(n, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("time", str(n, "time"));
            o.addProperty("readnum", String.valueOf(num(n, "readnum")));
            if (rests.contains(n)) {
                o.addProperty("type", "urest");
                o.addProperty("title", str(n, "name"));
                o.addProperty("desc", str(n, "desc"));
                o.addProperty("url", "selreza://urest/" + id);
                o.addProperty("shoucangnum", count(db, "collects", "tid", id, "7"));
                o.addProperty("dashangnum", num(n, "dashangnum"));
                o.addProperty("plnum", num(n, "plnum"));
                o.add("author", db.author(uid));
                JsonArray imgs = new JsonArray();
                for (JsonElement img : db.imgs(n, "imgs")) {
                    JsonObject i = new JsonObject();
                    i.addProperty("value", img.getAsString());
                    imgs.add(i);
                }
                o.add("imgs", imgs);
            } else {
                o.addProperty("type", n.has("type") ? str(n, "type") : "note");
                o.addProperty("name", str(n, "name"));
                o.addProperty("text", str(n, "text"));
                o.addProperty("cover", db.img(str(n, "cover")));
                o.addProperty("labelname", str(db.get("cities", str(n, "city")), "name"));
                o.addProperty("url", HomeRoutes.noteUrl(n));
                o.addProperty("plnum", String.valueOf(count(db, "comments", "note", id, null)));
                o.addProperty("shoucangnum", String.valueOf(num(n, "fav")
                        + count(db, "collects", "tid", id, "4") + count(db, "collects", "tid", id, "6")));
            }
            list.add(o);
        }
        p.add("notelist", list);
        return p;
    }

    private static JsonObject fanItem(Store db, String uid) {
        JsonObject a = db.author(uid);
        a.addProperty("gender", str(db.get("users", uid), "gender"));
        return a;
    }

    private static List<JsonObject> fans(Store db, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db.all("users")) {
            if (followsOf(u).contains(new JsonPrimitive(uid))) {
                out.add(fanItem(db, str(u, "id")));
            }
        }
        return out;
    }

    private static List<JsonObject> follows(Store db, String uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject u = db.get("users", uid);
        if (u != null) {
            for (JsonElement e : followsOf(u)) {
                if (db.get("users", e.getAsString()) != null) {
                    out.add(fanItem(db, e.getAsString()));
                }
            }
        }
        return out;
    }

    /**
     * UpdateUserInfoRequestModel (uname, location, desc, header key, gender 1/2/3): changes the
     * caller's row and answers the whole account with the caller's own token.
     */
    private static JsonObject update(Store db, Req r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.error(1, "请先登录");
        }
        synchronized (db) {
            for (String key : new String[]{"uname", "location", "desc", "header"}) {
                if (!r.p(key).isEmpty()) {
                    u.addProperty(key, r.p(key));
                }
            }
            if (!r.p("gender").isEmpty()) {
                u.addProperty("gender", r.i("gender", 3));
            }
        }
        String uid = str(u, "id");
        JsonObject a = new JsonObject();
        a.addProperty("uid", uid);
        a.addProperty("uname", str(u, "uname"));
        a.addProperty("oauth_token", r.token());
        // the server checks no signature, so a new secret serves as well as the old one
        a.addProperty("oauth_token_secret", UUID.randomUUID().toString().replace("-", ""));
        a.addProperty("fans", db.fans(uid));
        a.addProperty("concern", followsOf(u).size());
        a.addProperty("cookie", "");
        JsonObject ext = new JsonObject();
        ext.addProperty("header", db.img(str(u, "header")));
        ext.addProperty("gender", num(u, "gender"));
        ext.addProperty("desc", str(u, "desc"));
        ext.addProperty("location", str(u, "location"));
        a.add("extinfo", ext);
        return Reply.obj(a);
    }

    /**
     * FavHttpRequestModel / FavHttpDelRequestModel (type, tid): adds or removes a favourite of the
     * caller; type 5 follows or unfollows user tid (the caller's "follows", which fans count).
     */
    private static JsonObject collect(Store db, Req r, boolean add) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.error(1, "请先登录");
        }
        String uid = str(u, "id");
        String type = r.p("type");
        String tid = r.p("tid");
        synchronized (db) {
            if (type.equals("5")) {
                JsonArray follows = followsOf(u);
                JsonPrimitive t = new JsonPrimitive(tid);
                if (db.get("users", tid) == null || tid.equals(uid)) {
                    return Reply.error(1, "不能关注");
                }
                if (add && !follows.contains(t)) {
                    follows.add(t);
                    JsonObject log = new JsonObject();
                    log.addProperty("uid", uid);
                    log.addProperty("tid", tid);
                    log.addProperty("time", System.currentTimeMillis() / 1000);
                    db.add("fanlog", log);
                } else if (!add) {
                    follows.remove(t);
                }
            } else {
                JsonObject found = null;
                for (JsonObject c : db.all("collects")) {
                    if (str(c, "uid").equals(uid) && str(c, "type").equals(type) && str(c, "tid").equals(tid)) {
                        found = c;
                    }
                }
                if (add && found == null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("uid", uid);
                    c.addProperty("type", type);
                    c.addProperty("tid", tid);
                    c.addProperty("time", System.currentTimeMillis() / 1000);
                    db.add("collects", c);
                } else if (!add && found != null) {
                    db.remove("collects", str(found, "id"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("succ", "1");
        return Reply.obj(data);
    }

    /**
     * MsgListRequestModel (read=0|1): the caller's notices, newest first, as they were before this
     * request; read=1 then marks them read. data.unread is what is left unread.
     */
    private static JsonObject notices(Store db, Req r) {
        JsonObject u = r.user();
        List<JsonObject> list = new ArrayList<>();
        int unread = 0;
        if (u != null) {
            synchronized (db) {
                for (JsonObject n : db.all("notices")) {
                    if (str(n, "uid").equals(str(u, "id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("content", str(n, "content"));
                        o.addProperty("ctime", num(n, "ctime"));
                        o.addProperty("isread", num(n, "isread"));
                        list.add(o);
                        if (r.p("read").equals("1")) {
                            n.addProperty("isread", 1);
                        }
                        unread += num(n, "isread") == 1 ? 0 : 1;
                    }
                }
            }
        }
        list.sort((a, b) -> Long.compare(num(b, "ctime"), num(a, "ctime")));
        JsonObject reply = Reply.list(list);
        reply.getAsJsonObject("data").addProperty("unread", unread);
        return reply;
    }
}
