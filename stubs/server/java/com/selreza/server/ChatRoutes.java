// Replacement for the app's backend: private messages (api/chat), reports of users (api/report)
// and the feedback threads with the support side (api/feedback).
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.selreza.server.Store.str;

/**
 * Tables: "chats" (one message: from, to, content, ctime, read 0/1, "gone" = uids that deleted
 * it), "blacklist" (uid blocked touid), "reports" (uid reported touid with a reason), "feedback"
 * (uid, type, urestid, content, ctime; reply 1 = written by the support side). A conversation's
 * id is its two uids, the smaller first: "1_2". The users' "chatnum" (read by the "me" tab) is
 * kept at their count of unread messages.
 */
final class ChatRoutes {
    private static final int PAGE = 10;
    private static final String SUPPORT_UID = "0";

    private ChatRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        s.route("GET api/chat?list=chatList", r -> r.user() == null ? Reply.error(1, "请先登录")
                : Reply.page(conversations(db, uid(r)), r.i("start", 0), 20));
        s.route("GET api/chat?list=detailsList", r -> r.user() == null ? Reply.error(1, "请先登录")
                : Reply.page(messages(db, uid(r), r.p("touid")), r.i("start", 0), PAGE));
        s.route("POST api/chat", r -> send(db, r));
        s.route("DELETE api/chat", r -> r.user() == null ? Reply.error(1, "请先登录") : succ(delete(db, uid(r), r.p("id"))));
        s.route("GET api/chat?list=blacklist", r -> r.user() == null ? Reply.error(1, "请先登录")
                : succ(record(db, "blacklist", uid(r), r.p("touid"), null)));
        s.route("POST api/report", r -> r.user() == null ? Reply.error(1, "请先登录")
                : succ(record(db, "reports", uid(r), r.p("touid"), r.p("content"))));
        s.route("GET api/feedback?list=detailsList", r -> r.user() == null ? Reply.error(1, "请先登录")
                : Reply.page(feedback(db, uid(r), r.p("type"), r.p("urestid")), r.i("start", 0), PAGE));
        s.route("POST api/feedback", r -> postFeedback(db, r));
    }

    private static String uid(Req r) {
        return str(r.user(), "id");
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    private static long n(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsLong() : 0;
    }

    /** Whether uid deleted this message from their view. */
    private static boolean gone(JsonObject m, String uid) {
        if (!m.has("gone")) {
            m.add("gone", new JsonArray());
        }
        return m.getAsJsonArray("gone").contains(new JsonPrimitive(uid));
    }

    private static JsonObject succ(boolean ok) {
        JsonObject data = new JsonObject();
        data.addProperty("succ", ok ? 1 : 0);
        return Reply.ok(data);
    }

    /** The messages between uid and other that uid has not deleted, newest first. */
    private static List<JsonObject> between(Store db, String uid, String other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.all("chats")) {
            if ((str(m, "from").equals(uid) && str(m, "to").equals(other)
                    || str(m, "from").equals(other) && str(m, "to").equals(uid))
                    && !gone(m, uid)) {
                out.add(0, m);
            }
        }
        return out;
    }

    /** A message as ChatListModelItem reads it: touid is whom it went to, author who wrote it. */
    private static JsonObject item(Store db, JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(m, "id"));
        o.addProperty("touid", str(m, "to"));
        o.addProperty("content", str(m, "content"));
        o.addProperty("ctime", n(m, "ctime"));
        o.add("author", db.author(str(m, "from")));
        return o;
    }

    /** ChatRequestModel: the conversation with touid, newest first; its messages to uid become read. */
    private static List<JsonObject> messages(Store db, String uid, String touid) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (db) {
            for (JsonObject m : between(db, uid, touid)) {
                if (str(m, "to").equals(uid)) {
                    m.addProperty("read", 1);
                }
                out.add(item(db, m));
            }
            syncUnread(db, uid);
        }
        return out;
    }

    /** ChatListRequestModel: one row per partner, latest message first, with the unread count. */
    private static List<JsonObject> conversations(Store db, String uid) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        List<JsonObject> all = db.all("chats");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i);
            String other = str(m, "from").equals(uid) ? str(m, "to") : str(m, "to").equals(uid) ? str(m, "from") : null;
            if (other == null || gone(m, uid)) {
                continue;
            }
            latest.putIfAbsent(other, m);
            unread.merge(other, str(m, "to").equals(uid) && n(m, "read") == 0 ? 1 : 0, Integer::sum);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
            JsonObject o = item(db, e.getValue());
            o.addProperty("id", pair(uid, e.getKey()));
            o.addProperty("touid", e.getKey());
            o.add("author", db.author(e.getKey()));
            o.addProperty("num", unread.get(e.getKey()));
            out.add(o);
        }
        return out;
    }

    /** ChatPostRequestModel (content, touid): refused when either side blocked the other. */
    private static JsonObject send(Store db, Req r) {
        JsonObject data = new JsonObject();
        String uid = uid(r);
        String to = r.p("touid");
        String refusal = r.user() == null ? "请先登录"
                : db.get("users", to) == null || to.equals(uid) ? "没有这个用户"
                : r.p("content").trim().isEmpty() ? "请输入私信内容"
                : blocked(db, uid, to) || blocked(db, to, uid) ? "对方已屏蔽，无法发送私信" : null;
        if (refusal != null) {
            data.addProperty("id", "");
            data.addProperty("succ", refusal);
            return Reply.ok(data);
        }
        JsonObject m = new JsonObject();
        m.addProperty("from", uid);
        m.addProperty("to", to);
        m.addProperty("content", r.p("content"));
        m.addProperty("ctime", System.currentTimeMillis() / 1000);
        m.addProperty("read", 0);
        synchronized (db) {
            db.add("chats", m);
            syncUnread(db, to);
        }
        data.addProperty("id", str(m, "id"));
        return Reply.ok(data);
    }

    private static boolean blocked(Store db, String uid, String touid) {
        for (JsonObject b : db.all("blacklist")) {
            if (str(b, "uid").equals(uid) && str(b, "touid").equals(touid)) {
                return true;
            }
        }
        return false;
    }

    /** ChatListDeleteRequestModel (id "a_b"): the conversation's messages so far leave uid's view. */
    private static boolean delete(Store db, String uid, String id) {
        boolean any = false;
        synchronized (db) {
            for (JsonObject m : db.all("chats")) {
                if (pair(str(m, "from"), str(m, "to")).equals(id) && (str(m, "from").equals(uid) || str(m, "to").equals(uid))
                        && !gone(m, uid)) {
                    m.getAsJsonArray("gone").add(uid);
                    any = true;
                }
            }
            syncUnread(db, uid);
        }
        return any;
    }

    /** ChatBlackRequestModel / ChatReportRequestModel: a row of who did it to whom (and why). */
    private static boolean record(Store db, String table, String uid, String touid, String reason) {
        if (db.get("users", touid) == null || touid.equals(uid)) {
            return false;
        }
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("touid", touid);
        if (reason != null) {
            row.addProperty("content", reason);
        }
        row.addProperty("ctime", System.currentTimeMillis() / 1000);
        db.add(table, row);
        return true;
    }

    /** The user's unread messages, as the users row's chatnum the profile answers. */
    private static void syncUnread(Store db, String uid) {
        int unread = 0;
        for (JsonObject m : db.all("chats")) {
            if (str(m, "to").equals(uid) && n(m, "read") == 0 && !gone(m, uid)) {
                unread++;
            }
        }
        JsonObject u = db.get("users", uid);
        if (u != null) {
            u.addProperty("chatnum", unread);
        }
    }

    /**
     * ChatFeedBackRequestModel (type, urestid): the thread of uid with the support side about that
     * type and entry, newest first; the user's own messages go to the support uid "0", replies to uid.
     */
    private static List<JsonObject> feedback(Store db, String uid, String type, String urestid) {
        JsonObject support = new JsonObject();
        support.addProperty("uid", SUPPORT_UID);
        support.addProperty("uname", "反馈助手");
        support.addProperty("header", "");
        support.addProperty("gender", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db.all("feedback")) {
            if (str(f, "uid").equals(uid) && str(f, "type").equals(type.isEmpty() ? "0" : type) && str(f, "urestid").equals(urestid)) {
                boolean reply = n(f, "reply") == 1;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(f, "id"));
                o.addProperty("touid", reply ? uid : SUPPORT_UID);
                o.addProperty("content", str(f, "content"));
                o.addProperty("ctime", n(f, "ctime"));
                o.add("author", reply ? support : db.author(uid));
                out.add(0, o);
            }
        }
        return out;
    }

    /** ChatFeedBackPostRequestModel (content, type, urestid): adds the user's message to its thread. */
    private static JsonObject postFeedback(Store db, Req r) {
        if (r.user() == null) {
            return Reply.error(1, "请先登录");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid(r));
        f.addProperty("type", r.p("type").isEmpty() ? "0" : r.p("type"));
        f.addProperty("urestid", r.p("urestid"));
        f.addProperty("content", r.p("content"));
        f.addProperty("ctime", System.currentTimeMillis() / 1000);
        f.addProperty("reply", 0);
        db.add("feedback", f);
        JsonObject data = new JsonObject();
        data.addProperty("id", str(f, "id"));
        return Reply.ok(data);
    }
}
