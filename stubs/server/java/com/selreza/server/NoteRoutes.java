// Replacement for the app's backend: food notes (v1 api/note and v2 api/notev2) - the feeds, a
// user's notes, one note, publish and delete, comments and replies, likes (api/vote), and the
// object store's upload token and form upload.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static com.selreza.server.Store.str;

/**
 * Notes live in the "notes" table (type note|notev2, author, name, text, cover, imgs, time, vote,
 * fav, readnum, and for posted notes their content as posted with image keys); comments in
 * "comments", likes in "votes", favourites in UserRoutes' "collects", uploads in
 * "uploads" (the bytes are served under /img/<key>).
 */
final class NoteRoutes {
    /** Items per page of the paged lists. */
    static final int PAGE = 10;

    private NoteRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        s.route("GET api/note?list=RefinedList", r -> Reply.page(infos(db, r, HomeRoutes.newestNotes(db)), r.i("start", 0), PAGE));
        s.route("GET api/note?list=FollowNoteList", r -> followNotes(db, r));
        s.route("GET api/note?list=FollowList", r -> Reply.page(users(db, r, null), r.i("start", 0), PAGE));
        s.route("GET api/note?list=list", r -> userNotes(db, r));
        s.route("GET api/note?list=hotlist", r -> {
            List<JsonObject> notes = db.all("notes");
            notes.sort((a, b) -> votes(db, b) - votes(db, a));
            return Reply.list(infos(db, r, notes));
        });
        s.route("GET api/note?list=newlist", r -> Reply.list(infos(db, r, HomeRoutes.newestNotes(db))));
        s.route("GET api/note/{id}", r -> showV1(db, r));
        s.route("POST api/note", r -> post(db, r, "note"));
        s.route("POST api/note?list=comment", r -> comment(db, r));
        s.route("GET api/note?list=comlist", r -> comments(db, "note", r));
        s.route("DELETE api/note/{id}", r -> delete(db, r, "note"));
        s.route("GET api/notev2/{id}", r -> "delnote".equals(r.p("act")) ? delete(db, r, "notev2")
                : "delrest".equals(r.p("act")) ? RestPostRoutes.delete(db, r) : showV2(db, r));
        s.route("POST api/notev2", r -> post(db, r, "notev2"));
        s.route("POST api/notev2?list=comment", r -> comment(db, r));
        s.route("GET api/notev2?list=comlist", r -> comments(db, "note", r));
        s.route("POST api/vote", r -> vote(db, r, true));
        s.route("DELETE api/vote", r -> vote(db, r, false));
        s.route("token/qiniu_uploadtoken.php", r -> uptoken());
        // the object store's form upload: POST / multipart with token, key and file
        s.route("POST ", r -> upload(db, r));
    }

    // ---- lists

    /** FollowNoteList: notes of the users the caller follows; users to follow when there are none. */
    private static JsonObject followNotes(Store db, Req r) {
        JsonObject me = r.user();
        List<JsonObject> notes = new ArrayList<>();
        if (me != null && me.has("follows")) {
            String follows = me.getAsJsonArray("follows").toString();
            for (JsonObject n : HomeRoutes.newestNotes(db)) {
                if (follows.contains("\"" + str(n, "author") + "\"")) {
                    notes.add(n);
                }
            }
        }
        if (notes.isEmpty()) {
            return Reply.page(users(db, r, me), r.i("start", 0), PAGE);
        }
        return Reply.page(infos(db, r, notes), r.i("start", 0), PAGE);
    }

    /** The users other than the caller, as type "user" items, with isFans for the caller. */
    private static List<JsonObject> users(Store db, Req r, JsonObject me) {
        JsonObject caller = me == null ? r.user() : me;
        String follows = caller != null && caller.has("follows") ? caller.getAsJsonArray("follows").toString() : "[]";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db.all("users")) {
            if (caller != null && str(u, "id").equals(str(caller, "id"))) {
                continue;
            }
            JsonObject a = db.author(str(u, "id"));
            a.addProperty("type", "user");
            a.addProperty("isFans", follows.contains("\"" + str(u, "id") + "\"") ? 1 : 0);
            out.add(a);
        }
        return out;
    }

    /** NoteListRequestModel list=list: the notes of authorid, or of the caller without one. */
    private static JsonObject userNotes(Store db, Req r) {
        String uid = r.p("authorid");
        if (uid.isEmpty()) {
            JsonObject me = r.user();
            if (me == null) {
                return Reply.error(1, "请先登录");
            }
            uid = str(me, "id");
        }
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject n : HomeRoutes.newestNotes(db)) {
            if (str(n, "author").equals(uid)) {
                notes.add(n);
            }
        }
        return Reply.list(infos(db, r, notes));
    }

    private static List<JsonObject> infos(Store db, Req r, List<JsonObject> notes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notes) {
            out.add(info(db, r, n));
        }
        return out;
    }

    /** A note as NoteInfoModelItem reads it (the "type" makes it a NewNoteListModelItem too). */
    private static JsonObject info(Store db, Req r, JsonObject n) {
        String id = str(n, "id");
        JsonObject o = new JsonObject();
        o.addProperty("type", type(n));
        o.addProperty("id", id);
        o.addProperty("name", str(n, "name"));
        o.addProperty("url", HomeRoutes.noteUrl(n));
        o.addProperty("cover", db.img(str(n, "cover")));
        o.addProperty("city", cityName(db, n));
        o.addProperty("rest", restName(db, n));
        o.addProperty("text", str(n, "text"));
        o.addProperty("time", n.has("time") ? n.get("time").getAsLong() : 0);
        o.addProperty("vote", votes(db, n));
        o.addProperty("shoucangnum", favs(db, n));
        o.addProperty("plnum", count(db, "comments", "note", id, null));
        o.addProperty("imgnum", n.has("imgs") ? n.getAsJsonArray("imgs").size() : 0);
        o.addProperty("readnum", n.has("readnum") ? n.get("readnum").getAsInt() : 0);
        o.addProperty("restnum", String.valueOf(restCount(n)));
        JsonObject me = r.user();
        o.addProperty("isCollect", me != null && favs(db, id, str(me, "id")) > 0 ? "1" : "0");
        o.addProperty("isFavour", me != null && count(db, "votes", "note", id, str(me, "id")) > 0 ? "1" : "0");
        o.add("author", db.author(str(n, "author")));
        return o;
    }

    // ---- one note

    /** NoteShowRequestModel: any note in the v1 form (text and img blocks; img needs ext). */
    private static JsonObject showV1(Store db, Req r) {
        JsonObject n = db.get("notes", r.id);
        if (n == null) {
            return Reply.error(1, "食记不存在");
        }
        JsonObject o = head(db, r, n);
        o.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd").format(new Date((n.has("time") ? n.get("time").getAsLong() : 0) * 1000)));
        o.addProperty("vote", String.valueOf(votes(db, n)));
        JsonArray content = new JsonArray();
        for (JsonObject c : blocks(n)) {
            JsonObject b = new JsonObject();
            b.addProperty("id", str(c, "id"));
            b.addProperty("type", str(c, "type").equals("img") ? "img" : "text");
            if (str(c, "type").equals("img")) {
                b.addProperty("value", db.img(str(c, "value")));
                JsonObject ext = new JsonObject();
                JsonObject posted = c.has("ext") && c.get("ext").isJsonObject() ? c.getAsJsonObject("ext") : null;
                ext.addProperty("desc", posted != null ? str(posted, "desc") : str(c, "desc"));
                String ratio = str(c, "ratio").isEmpty() ? str(posted, "ratio") : str(c, "ratio");
                ext.addProperty("ratio", ratio.isEmpty() ? "1" : ratio);
                b.add("ext", ext);
            } else if (str(c, "type").equals("text")) {
                b.addProperty("value", str(c, "value"));
            } else {
                continue;
            }
            content.add(b);
        }
        o.add("content", content);
        return Reply.obj(o);
    }

    /** NewNoteShowRequestModel: the v2 form (text, img and rest blocks). */
    private static JsonObject showV2(Store db, Req r) {
        JsonObject n = db.get("notes", r.id);
        if (n == null) {
            return Reply.error(1, "食记不存在");
        }
        JsonObject o = head(db, r, n);
        o.addProperty("cover_w", str(n, "cover_w").isEmpty() ? "100" : str(n, "cover_w"));
        o.addProperty("cover_h", str(n, "cover_h").isEmpty() ? "100" : str(n, "cover_h"));
        o.addProperty("firsttext", str(n, "text"));
        o.addProperty("lasttext", str(n, "lasttext"));
        JsonArray content = new JsonArray();
        for (JsonObject c : blocks(n)) {
            JsonObject b = c.deepCopy();
            if (str(c, "type").equals("img")) {
                b.addProperty("value", db.img(str(c, "value")));
                b.addProperty("w", str(c, "w").isEmpty() ? "100" : str(c, "w"));
                b.addProperty("h", str(c, "h").isEmpty() ? "100" : str(c, "h"));
            } else if (!str(c, "type").equals("text")) {
                JsonObject rest = db.get("restaurants", str(c, "restid"));
                b.addProperty("url", rest == null ? "" : "selreza://rest/" + str(rest, "id"));
                b.addProperty("score", c.has("score") ? c.get("score").getAsInt() : 0);
                JsonArray imgs = new JsonArray();
                if (c.has("imgs")) {
                    for (JsonElement e : c.getAsJsonArray("imgs")) {
                        JsonObject img = e.getAsJsonObject().deepCopy();
                        img.addProperty("value", db.img(str(img, "value")));
                        imgs.add(img);
                    }
                }
                b.add("imgs", imgs);
            }
            content.add(b);
        }
        o.add("content", content);
        return Reply.obj(o);
    }

    /** The fields both show forms share. */
    private static JsonObject head(Store db, Req r, JsonObject n) {
        String id = str(n, "id");
        JsonObject me = r.user();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", str(n, "name"));
        o.addProperty("city", cityName(db, n));
        o.addProperty("cover", db.img(str(n, "cover")));
        o.addProperty("fav", String.valueOf(favs(db, n)));
        o.addProperty("number", str(n, "number"));
        o.addProperty("cost", str(n, "cost"));
        o.addProperty("rest", restName(db, n));
        o.addProperty("comment", count(db, "comments", "note", id, null));
        o.addProperty("isFavour", me != null && count(db, "votes", "note", id, str(me, "id")) > 0 ? "1" : "0");
        o.addProperty("isCollect", me != null && favs(db, id, str(me, "id")) > 0 ? "1" : "0");
        JsonObject author = db.author(str(n, "author"));
        JsonObject fan = me == null ? null : db.get("users", str(me, "id"));
        author.addProperty("isFans", fan != null && fan.has("follows")
                && fan.getAsJsonArray("follows").toString().contains("\"" + str(n, "author") + "\"") ? 1 : 0);
        o.add("author", author);
        return o;
    }

    /** A note's blocks: as posted, or made from the text and pictures of a seeded note. */
    private static List<JsonObject> blocks(JsonObject n) {
        List<JsonObject> out = new ArrayList<>();
        if (n.has("content")) {
            for (JsonElement e : n.getAsJsonArray("content")) {
                out.add(e.getAsJsonObject());
            }
            return out;
        }
        JsonObject text = new JsonObject();
        text.addProperty("id", "1");
        text.addProperty("type", "text");
        text.addProperty("value", str(n, "text"));
        out.add(text);
        if (n.has("imgs")) {
            int i = 2;
            for (JsonElement e : n.getAsJsonArray("imgs")) {
                JsonObject img = new JsonObject();
                img.addProperty("id", String.valueOf(i++));
                img.addProperty("type", "img");
                img.addProperty("value", e.getAsString());
                out.add(img);
            }
        }
        return out;
    }

    // ---- publish and delete

    /**
     * NotePostRequestModel / NewNotePostRequestModel (content): a new note of the caller, or an
     * update of their note with the content's id; blocks marked del are dropped, image keys kept.
     */
    private static JsonObject post(Store db, Req r, String type) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "请先登录");
        }
        JsonObject c = JsonParser.parseString(r.p("content")).getAsJsonObject();
        synchronized (db) {
            JsonObject n = str(c, "id").isEmpty() ? null : db.get("notes", str(c, "id"));
            if (n != null && !str(n, "author").equals(str(me, "id"))) {
                return Reply.error(1, "不能修改别人的食记");
            }
            if (n == null) {
                n = new JsonObject();
                n.addProperty("type", type);
                n.addProperty("author", str(me, "id"));
                n.addProperty("time", System.currentTimeMillis() / 1000);
                n.addProperty("vote", 0);
                n.addProperty("fav", 0);
                n.addProperty("readnum", 0);
                db.add("notes", n);
            }
            n.addProperty("name", str(c, "title"));
            n.addProperty("cover", str(c, "cover"));
            for (String key : new String[]{"city", "rest", "number", "cost", "cover_w", "cover_h", "lasttext"}) {
                n.addProperty(key, str(c, key));
            }
            JsonArray content = new JsonArray();
            JsonArray imgs = new JsonArray();
            String text = str(c, "firsttext");
            int next = 1;
            for (JsonElement e : c.has("content") ? c.getAsJsonArray("content") : new JsonArray()) {
                JsonObject b = e.getAsJsonObject();
                if ("1".equals(str(b, "del"))) {
                    continue;
                }
                b.remove("del");
                b.remove("isupload");
                b.addProperty("id", str(b, "id").isEmpty() ? str(n, "id") + "-" + next : str(b, "id"));
                next++;
                if (str(b, "type").equals("img")) {
                    imgs.add(str(b, "value"));
                } else if (str(b, "type").equals("text") && text.isEmpty()) {
                    text = str(b, "value");
                } else if (b.has("imgs")) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement i : b.getAsJsonArray("imgs")) {
                        if (!"1".equals(str(i.getAsJsonObject(), "del"))) {
                            kept.add(i);
                        }
                    }
                    b.add("imgs", kept);
                    if (n.get("rest").getAsString().isEmpty()) {
                        n.addProperty("rest", str(b, "name"));
                    }
                }
                content.add(b);
            }
            n.addProperty("text", text);
            n.add("imgs", imgs);
            n.add("content", content);
            if (str(n, "cover").isEmpty() && imgs.size() > 0) {
                n.addProperty("cover", imgs.get(0).getAsString());
            }
            return id(str(n, "id"));
        }
    }

    /** NoteDeleteRequestModel / NewNoteDeleteRequestModel(delnote): the caller's own note. */
    private static JsonObject delete(Store db, Req r, String type) {
        JsonObject me = r.user();
        JsonObject n = db.get("notes", r.id);
        if (me == null || n == null || !str(n, "author").equals(str(me, "id"))) {
            return id("");
        }
        db.remove("notes", r.id);
        return id(r.id);
    }

    private static JsonObject id(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return Reply.obj(data);
    }

    // ---- comments

    /** AddCommentRequestModel / NewAddCommentRequestModel: noteid, content, [pid, replyid]. */
    private static JsonObject comment(Store db, Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "评论前请先登录");
        }
        if (r.p("content").trim().isEmpty() || db.get("notes", r.p("noteid")) == null) {
            return Reply.error(1, "评论失败");
        }
        JsonObject c = new JsonObject();
        c.addProperty("note", r.p("noteid"));
        c.addProperty("author", str(me, "id"));
        c.addProperty("text", r.p("content"));
        c.addProperty("time", System.currentTimeMillis() / 1000);
        c.addProperty("pid", r.p("pid"));
        c.addProperty("replyid", r.p("replyid"));
        return id(str(db.add("comments", c), "id"));
    }

    /**
     * CommentListRequestModel / NewCommentListRequestModel: the comments whose field key (note, or
     * urest for a user restaurant post) is the id asked for, newest first.
     */
    static JsonObject comments(Store db, String key, Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = db.all("comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i);
            if (!str(c, key).equals(r.p("id"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("count", str(c, "text"));
            o.addProperty("time", c.get("time").getAsLong());
            o.add("author", db.author(str(c, "author")));
            if (!str(c, "pid").isEmpty()) {
                o.add("to_user", db.author(str(c, "pid")));
            }
            out.add(o);
        }
        return Reply.page(out, r.i("start", 0), PAGE);
    }

    // ---- likes, favourites, follows

    /** LikeHttpRequestModel (POST) / LikeHttpDelRequestModel (DELETE): id of a note. */
    private static JsonObject vote(Store db, Req r, boolean add) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "点赞前请先登录");
        }
        synchronized (db) {
            mark(db, "votes", "note", r.p("id"), str(me, "id"), add);
        }
        return succ();
    }

    /** Adds (once) or removes the row {key: target, uid} of a table. */
    private static void mark(Store db, String table, String key, String target, String uid, boolean add) {
        for (JsonObject row : db.all(table)) {
            if (str(row, key).equals(target) && str(row, "uid").equals(uid)) {
                db.remove(table, str(row, "id"));
            }
        }
        if (add) {
            JsonObject row = new JsonObject();
            row.addProperty(key, target);
            row.addProperty("uid", uid);
            db.add(table, row);
        }
    }

    private static JsonObject succ() {
        JsonObject data = new JsonObject();
        data.addProperty("succ", "1");
        return Reply.obj(data);
    }

    // ---- the object store

    /**
     * TokenRequestModel: the token at the top level of the body, in the store's form
     * AK:sign:urlsafe-base64(put policy with scope and deadline).
     */
    private static JsonObject uptoken() {
        String policy = "{\"scope\":\"selreza\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        Base64.Encoder b64 = Base64.getUrlEncoder();
        // The middle part is the URL-safe Base64 of the fixed bytes "sign" in this stub; the
        // object store's real upload tokens carry there the URL-safe Base64 of an HMAC-SHA1 of the
        // encoded put policy, keyed with the account's secret key.
        String token = "selreza-ak:" + b64.encodeToString("sign".getBytes(StandardCharsets.UTF_8)) + ":"
                + b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        JsonObject o = Reply.ok(new JsonObject());
        o.addProperty("uptoken", token);
        return o;
    }

    /** The form upload: keeps the file part under the key part; answers {key, hash}. */
    private static JsonObject upload(Store db, Req r) {
        if (!r.type.startsWith("multipart/form-data")) {
            return Reply.error(1, "no upload");
        }
        String boundary = "--" + r.type.substring(r.type.indexOf("boundary=") + 9).replace("\"", "");
        String key = null;
        byte[] file = null;
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        // Only the key and file parts are read, so the token part of the form is never checked
        // here; the object store itself rejects a form upload whose token is missing, expired or
        // wrongly signed.
        int at = all.indexOf(boundary);
        while (at >= 0) {
            int headEnd = all.indexOf("\r\n\r\n", at);
            int next = all.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = all.substring(at, headEnd);
            int start = headEnd + 4;
            if (head.contains("name=\"key\"")) {
                key = new String(r.body, start, next - start, StandardCharsets.UTF_8);
            } else if (head.contains("name=\"file\"")) {
                file = java.util.Arrays.copyOfRange(r.body, start, next);
            }
            at = all.indexOf(boundary, next);
        }
        if (key == null || file == null) {
            return Reply.error(1, "key and file are needed");
        }
        Images.put(key, file);
        JsonObject row = new JsonObject();
        row.addProperty("id", key);
        row.addProperty("size", file.length);
        db.remove("uploads", key);
        db.add("uploads", row);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        // In this stub the hash is the hex of Java's Arrays.hashCode over the bytes; the object
        // store answers with its own content hash (its etag), which is SHA-1 based.
        o.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        return o;
    }

    // ---- counts and names

    /** Rows of a table whose key is value (and, if uid is given, whose uid is uid). */
    private static int count(Store db, String table, String key, String value, String uid) {
        return count(db, table, key, value, uid, null);
    }

    private static int count(Store db, String table, String key, String value, String uid, String type) {
        int n = 0;
        for (JsonObject row : db.all(table)) {
            if (str(row, key).equals(value) && (uid == null || str(row, "uid").equals(uid))
                    && (type == null || str(row, "type").equals(type))) {
                n++;
            }
        }
        return n;
    }

    private static int votes(Store db, JsonObject n) {
        return (n.has("vote") ? n.get("vote").getAsInt() : 0) + count(db, "votes", "note", str(n, "id"), null);
    }

    private static int favs(Store db, JsonObject n) {
        return (n.has("fav") ? n.get("fav").getAsInt() : 0) + favs(db, str(n, "id"), null);
    }

    /** Favourites of a note (api/collect type 4 or 6, kept by UserRoutes), of uid if given. */
    private static int favs(Store db, String id, String uid) {
        return count(db, "collects", "tid", id, uid, "4") + count(db, "collects", "tid", id, uid, "6");
    }

    private static String type(JsonObject n) {
        return n.has("type") ? str(n, "type") : "note";
    }

    private static String cityName(Store db, JsonObject n) {
        JsonObject city = db.get("cities", str(n, "city"));
        return city == null ? str(n, "city") : str(city, "name");
    }

    private static String restName(Store db, JsonObject n) {
        JsonObject rest = db.get("restaurants", str(n, "rest"));
        return rest == null ? str(n, "rest") : str(rest, "name");
    }

    private static int restCount(JsonObject n) {
        int k = 0;
        for (JsonObject b : blocks(n)) {
            if (!str(b, "type").equals("img") && !str(b, "type").equals("text")) {
                k++;
            }
        }
        return k == 0 && !str(n, "rest").isEmpty() ? 1 : k;
    }
}
