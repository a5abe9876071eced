// Replacement for the app's backend: a user's restaurant post ("urest": recommend or complain) -
// posting and editing it, one post by id, deleting it, its comments, the options of the post form
// (labels, facilities, cuisines, currencies) and the tip orders of a post (api/dashang).
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.selreza.server.Store.str;

/**
 * Posts live in "restposts" (as RestRoutes and CityRoutes read them: city id, author, type 1
 * recommend / 0 complain, name, class, desc, price, imgs as image keys, labels as names, time,
 * status, plnum, dashangnum; plus what the form posts: address, phone, shops, score, classid,
 * moneyid, serverid and photos with their captions and sizes). New posts are approved at once
 * (status 0). The form's options are the rows of "restoptions" (kind label|server|kind|unit);
 * comments on a post are "comments" rows with a "urest" field; tip orders are "dashang" rows.
 */
final class RestPostRoutes {
    private RestPostRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        s.route("POST api/notev2?list=addrest", r -> post(db, r));
        s.route("GET api/notev2?list=RecommendRest", r -> show(db, r));
        s.route("GET api/notev2?list=restlable", r -> options(db));
        s.route("POST api/notev2?list=urestcomment", r -> comment(db, r));
        s.route("GET api/notev2?list=urestcommentlist", r -> NoteRoutes.comments(db, "urest", r));
        s.route("GET api/dashang", r -> tip(db, r));
    }

    // ---- post, edit, delete

    /** NewRestPostRequestModel (content): a new post of the caller, or an edit of theirs (content id). */
    private static JsonObject post(Store db, Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "请先登录");
        }
        JsonObject c = JsonParser.parseString(r.p("content")).getAsJsonObject();
        synchronized (db) {
            JsonObject p = str(c, "id").isEmpty() ? null : db.get("restposts", str(c, "id"));
            if (p != null && !str(p, "author").equals(str(me, "id"))) {
                return Reply.error(1, "不能修改别人的餐厅");
            }
            if (p == null) {
                p = new JsonObject();
                p.addProperty("author", str(me, "id"));
                p.addProperty("time", System.currentTimeMillis() / 1000);
                p.addProperty("status", 0);
                db.add("restposts", p);
            }
            JsonObject city = db.get("cities", str(c, "cityId"));
            if (city == null) {
                city = db.find("cities", "name", str(c, "city"));
            }
            p.addProperty("city", city == null ? str(c, "city") : str(city, "id"));
            p.addProperty("type", "1".equals(str(c, "isrecommend")) ? "1" : "0");
            for (String k : new String[]{"name", "price", "address", "desc", "phone", "shops", "score", "moneyid", "serverid"}) {
                p.addProperty(k, str(c, k));
            }
            p.addProperty("classid", str(c, "classesid"));
            p.addProperty("class", optionName(db, "kind", str(c, "classesid")));
            // label ids of the options, or the names of the user's own labels
            JsonArray labels = new JsonArray();
            for (String l : str(c, "labelid").split(",")) {
                if (!l.isEmpty()) {
                    String name = optionName(db, "label", l);
                    labels.add(name.isEmpty() ? l : name);
                }
            }
            p.add("labels", labels);
            JsonArray imgs = new JsonArray();
            JsonArray photos = new JsonArray();
            for (JsonElement e : c.has("imgs") ? c.getAsJsonArray("imgs") : new JsonArray()) {
                JsonObject i = e.getAsJsonObject();
                if ("1".equals(str(i, "del"))) {
                    continue;
                }
                // a kept photo comes back as the URL this server gave it
                String key = str(i, "value").replace(db.base() + "/img/", "");
                JsonObject photo = new JsonObject();
                photo.addProperty("value", key);
                for (String k : new String[]{"desc", "w", "h"}) {
                    photo.addProperty(k, str(i, k));
                }
                imgs.add(key);
                photos.add(photo);
            }
            p.add("imgs", imgs);
            p.add("photos", photos);
            return id(str(p, "id"));
        }
    }

    /** NewNoteDeleteRequestModel(id, "delrest") (GET api/notev2/<id>?act=delrest): the caller's own post. */
    static JsonObject delete(Store db, Req r) {
        JsonObject me = r.user();
        JsonObject p = db.get("restposts", r.id);
        if (me == null || p == null || !str(p, "author").equals(str(me, "id"))) {
            return id("");
        }
        db.remove("restposts", r.id);
        return id(r.id);
    }

    private static JsonObject id(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return Reply.obj(data);
    }

    // ---- one post

    /** NewRestShowRequestModel (id): the post, its photos, details, tips, and related posts. */
    private static JsonObject show(Store db, Req r) {
        JsonObject p = db.get("restposts", r.p("id"));
        if (p == null) {
            return Reply.error(1, "餐厅不存在");
        }
        String id = str(p, "id");
        JsonObject o = item(db, p);
        for (String k : new String[]{"address", "phone", "shops", "moneyid", "classid", "serverid", "liyou"}) {
            o.addProperty(k, str(p, k));
        }
        JsonObject city = db.get("cities", str(p, "city"));
        o.addProperty("city", city == null ? str(p, "city") : str(city, "name"));
        o.addProperty("cityid", str(p, "city"));
        o.addProperty("in_china", city != null && city.has("in_china") ? city.get("in_china").getAsInt() : 0);
        o.addProperty("status", num(p, "status"));
        o.addProperty("newprice", str(p, "price"));
        String unit = optionName(db, "unit", str(p, "moneyid"));
        o.addProperty("price", str(p, "price") + unit);
        o.addProperty("class", str(p, "class"));
        List<String> servers = new ArrayList<>();
        for (String sid : str(p, "serverid").split(",")) {
            if (!optionName(db, "server", sid).isEmpty()) {
                servers.add(optionName(db, "server", sid));
            }
        }
        o.addProperty("server", String.join(",", servers));
        o.addProperty("url", "selreza://urest/" + id);
        int favs = 0;
        for (JsonObject f : db.all("collects")) {
            if (str(f, "type").equals("7") && str(f, "tid").equals(id)) {
                favs++;
            }
        }
        o.addProperty("fav", String.valueOf(favs));
        o.addProperty("comment", String.valueOf(num(p, "plnum")));
        JsonArray labels = new JsonArray();
        for (JsonElement l : p.has("labels") ? p.getAsJsonArray("labels") : new JsonArray()) {
            JsonObject one = new JsonObject();
            one.addProperty("id", l.getAsString());
            one.addProperty("name", l.getAsString());
            labels.add(one);
        }
        o.add("label", labels);
        // the tips paid for it, and whether the caller has tipped
        JsonObject me = r.user();
        JsonArray ds = new JsonArray();
        o.addProperty("ispayed", "0");
        for (JsonObject t : db.all("dashang")) {
            if (str(t, "srid").equals(id) && "1".equals(str(t, "status"))) {
                JsonObject d = new JsonObject();
                d.addProperty("id", str(t, "id"));
                d.addProperty("from_uid", str(t, "fromuid"));
                d.addProperty("to_uid", str(t, "touid"));
                d.addProperty("share_restid", id);
                d.addProperty("trade_type", str(t, "type"));
                d.addProperty("trade_id", str(t, "id"));
                d.addProperty("fee", str(t, "fee"));
                d.addProperty("status", "1");
                d.addProperty("ctime", str(t, "ctime"));
                d.addProperty("utime", str(t, "utime"));
                d.add("fromuser", db.author(str(t, "fromuid")));
                ds.add(d);
                if (me != null && str(t, "fromuid").equals(str(me, "id"))) {
                    o.addProperty("ispayed", "1");
                    o.addProperty("payed_fee", str(t, "fee"));
                }
            }
        }
        o.add("dslist", ds);
        // others' approved posts of the same city, and the author's other posts
        JsonArray tuijian = new JsonArray();
        JsonArray userrest = new JsonArray();
        for (JsonObject other : db.all("restposts")) {
            if (str(other, "id").equals(id) || num(other, "status") != 0) {
                continue;
            }
            if (str(other, "author").equals(str(p, "author"))) {
                if (userrest.size() < 3) {
                    userrest.add(item(db, other));
                }
            } else if (str(other, "city").equals(str(p, "city")) && tuijian.size() < 3) {
                tuijian.add(item(db, other));
            }
        }
        o.add("tuijian", tuijian);
        o.add("userrest", userrest);
        return Reply.obj(o);
    }

    /** The fields a post and its related rows share: author, kind, score, name, desc, url, photos. */
    private static JsonObject item(Store db, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("name", str(p, "name"));
        o.addProperty("desc", str(p, "desc"));
        o.addProperty("isrecommend", str(p, "type"));
        o.addProperty("score", str(p, "score").isEmpty() ? 5 : num(p, "score"));
        o.addProperty("url", "selreza://urest/" + str(p, "id"));
        o.add("author", db.author(str(p, "author")));
        JsonArray imgs = new JsonArray();
        JsonArray photos = p.has("photos") ? p.getAsJsonArray("photos") : null;
        JsonArray keys = p.has("imgs") ? p.getAsJsonArray("imgs") : new JsonArray();
        for (int i = 0; i < keys.size(); i++) {
            JsonObject photo = photos != null && i < photos.size() ? photos.get(i).getAsJsonObject() : new JsonObject();
            JsonObject img = new JsonObject();
            img.addProperty("id", keys.get(i).getAsString());
            img.addProperty("value", db.img(keys.get(i).getAsString()));
            img.addProperty("desc", str(photo, "desc"));
            img.addProperty("w", str(photo, "w").isEmpty() ? "100" : str(photo, "w"));
            img.addProperty("h", str(photo, "h").isEmpty() ? "100" : str(photo, "h"));
            imgs.add(img);
        }
        o.add("imgs", imgs);
        return o;
    }

    // ---- the form's options

    /** RestLabelRequestModel: {label: groups of {type, title, content}, server, kind, unit}. */
    private static JsonObject options(Store db) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        JsonObject data = new JsonObject();
        for (String k : new String[]{"server", "kind", "unit"}) {
            data.add(k, new JsonArray());
        }
        for (JsonObject o : db.all("restoptions")) {
            JsonObject one = new JsonObject();
            one.addProperty("id", str(o, "id"));
            one.addProperty("name", str(o, "name"));
            if (str(o, "kind").equals("label")) {
                JsonObject g = groups.computeIfAbsent(str(o, "group"), t -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("type", t);
                    n.addProperty("title", str(o, "title"));
                    n.add("content", new JsonArray());
                    return n;
                });
                g.getAsJsonArray("content").add(one);
            } else {
                data.getAsJsonArray(str(o, "kind")).add(one);
            }
        }
        JsonArray label = new JsonArray();
        groups.values().forEach(label::add);
        data.add("label", label);
        return Reply.ok(data);
    }

    /** The name of an option of a kind by its id ("" when there is none). */
    private static String optionName(Store db, String kind, String id) {
        for (JsonObject o : db.all("restoptions")) {
            if (str(o, "kind").equals(kind) && str(o, "id").equals(id)) {
                return str(o, "name");
            }
        }
        return "";
    }

    // ---- comments

    /** NewAddCommentRequestModel type rest: noteid, content, [pid, replyid]. */
    private static JsonObject comment(Store db, Req r) {
        JsonObject me = r.user();
        if (me == null) {
            return Reply.error(1, "评论前请先登录");
        }
        JsonObject p = db.get("restposts", r.p("noteid"));
        if (r.p("content").trim().isEmpty() || p == null) {
            return Reply.error(1, "评论失败");
        }
        JsonObject c = new JsonObject();
        c.addProperty("urest", r.p("noteid"));
        c.addProperty("author", str(me, "id"));
        c.addProperty("text", r.p("content"));
        c.addProperty("time", System.currentTimeMillis() / 1000);
        c.addProperty("pid", r.p("pid"));
        c.addProperty("replyid", r.p("replyid"));
        synchronized (db) {
            p.addProperty("plnum", num(p, "plnum") + 1);
            return id(str(db.add("comments", c), "id"));
        }
    }

    // ---- tips

    /**
     * DashangRequestModel: newpay (fee, type alipay|wxpay, fromuid, touid, srid) records an order
     * and gives what the pay app needs; payed (type, response) records what the app was told and
     * marks the Alipay order whose order string it carries paid (a WeChat order only WeChat could
     * tell paid, and its stand-in never pays); checkpayed (orderid) tells whether it is paid ({suc}).
     */
    private static JsonObject tip(Store db, Req r) {
        long now = System.currentTimeMillis() / 1000;
        synchronized (db) {
            switch (r.p("act")) {
                case "newpay": {
                    JsonObject post = db.get("restposts", r.p("srid"));
                    if (post == null || r.user() == null) {
                        return Reply.error(1, "无法赞赏");
                    }
                    JsonObject t = new JsonObject();
                    for (String k : new String[]{"fee", "type", "fromuid", "touid", "srid"}) {
                        t.addProperty(k, r.p(k));
                    }
                    t.addProperty("status", "0");
                    t.addProperty("ctime", now);
                    t.addProperty("utime", now);
                    t.add("told", new JsonArray());
                    String orderid = str(db.add("dashang", t), "id");
                    JsonObject data = new JsonObject();
                    data.addProperty("orderid", orderid);
                    if ("wxpay".equals(r.p("type"))) {
                        JsonObject req = new JsonObject();
                        req.addProperty("appid", "YOUR_WECHAT_APP_ID");
                        req.addProperty("partnerid", "selreza");
                        req.addProperty("prepayid", orderid);
                        req.addProperty("package", "Sign=WXPay");
                        req.addProperty("noncestr", orderid + now);
                        req.addProperty("timestamp", String.valueOf(now));
                        req.addProperty("sign", "");
                        data.addProperty("result", req.toString());
                    } else {
                        data.addProperty("orderInfo", "out_trade_no=\"" + orderid + "\"&total_fee=\"" + r.p("fee")
                                + "\"&subject=\"赞赏\"");
                    }
                    t.addProperty("orderInfo", data.has("orderInfo") ? str(data, "orderInfo") : "");
                    return Reply.ok(data);
                }
                case "payed": {
                    // alipay: the SDK's result (the order string); wxpay: the order id, the app's word alone, which pays nothing
                    String told = r.p("response");
                    JsonObject order = null;
                    for (JsonObject t : db.all("dashang")) {
                        if (!"wxpay".equals(str(t, "type"))
                                && !told.isEmpty() && told.contains("out_trade_no=\"" + str(t, "id") + "\"")) {
                            order = t;
                        }
                    }
                    if (order == null) {
                        return suc(false);
                    }
                    order.getAsJsonArray("told").add(told);
                    if (!"1".equals(str(order, "status"))) {
                        order.addProperty("status", "1");
                        order.addProperty("utime", now);
                        JsonObject post = db.get("restposts", str(order, "srid"));
                        if (post != null) {
                            post.addProperty("dashangnum", num(post, "dashangnum") + 1);
                        }
                    }
                    return suc(true);
                }
                case "checkpayed": {
                    JsonObject order = db.get("dashang", r.p("orderid"));
                    return suc(order != null && "1".equals(str(order, "status")));
                }
                default:
                    return Reply.error(1, "unknown act");
            }
        }
    }

    private static JsonObject suc(boolean paid) {
        JsonObject data = new JsonObject();
        data.addProperty("suc", paid ? "1" : "0");
        return Reply.ok(data);
    }

    private static int num(JsonObject row, String key) {
        try {
            return Integer.parseInt(str(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
