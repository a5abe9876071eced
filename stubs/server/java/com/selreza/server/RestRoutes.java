// Replacement for the app's backend: a restaurant and a dish by id, and the user restaurant posts
// ("restposts": a user's own with their review state, a city's by kind and order).
// Favourites (api/collect) are served by UserRoutes.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.selreza.server.Store.str;

final class RestRoutes {
    private RestRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        // RestaurantRequestModel (list="listofRest ", restid): {restinfo, list: its dishes}
        s.route("GET api/dish?list=listofRest", r -> {
            JsonObject rest = db.get("restaurants", r.p("restid"));
            if (rest == null) {
                return Reply.error(1, "没有找到这家餐厅");
            }
            JsonObject data = new JsonObject();
            data.add("restinfo", restaurant(db, rest));
            JsonArray dishes = new JsonArray();
            for (JsonObject d : db.all("dishes")) {
                if (str(d, "rest").equals(str(rest, "id"))) {
                    dishes.add(dish(db, d));
                }
            }
            data.add("list", dishes);
            return Reply.ok(data);
        });
        // DishRequestModel (api/dish/<id>)
        s.route("GET api/dish/{id}", r -> {
            JsonObject d = db.get("dishes", r.id);
            return d == null ? Reply.error(1, "没有找到这道菜") : Reply.obj(dish(db, d));
        });
        // MyRestRequestModel (list=userrest): the caller's posts, newest first, with their state
        s.route("GET api/notev2?list=userrest", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return Reply.error(1, "请先登录");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newest(db)) {
                if (str(p, "author").equals(str(u, "id"))) {
                    out.add(post(db, p));
                }
            }
            return Reply.list(out);
        });
        // WholeRestRequestModel (list=urestofcity, cityid, type 1 recommend / 0 complain,
        // desc 1 featured (most read first) / 0 latest): the approved posts of a city
        s.route("GET api/notev2?list=urestofcity", r -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : newest(db)) {
                if (str(p, "city").equals(r.p("cityid")) && str(p, "type").equals(r.p("type")) && status(p) == 0) {
                    posts.add(p);
                }
            }
            if (r.i("desc", 0) == 1) {
                posts.sort((a, b) -> Integer.compare(num(b, "readnum"), num(a, "readnum")));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : posts) {
                out.add(post(db, p));
            }
            return Reply.list(out);
        });
    }

    /** A restaurant as RestaurantDetailModelItem reads it. */
    static JsonObject restaurant(Store db, JsonObject rest) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "name_origin", "label", "summary", "desc", "address", "phone", "cost", "open_time"}) {
            o.addProperty(k, str(rest, k));
        }
        o.addProperty("cityid", str(rest, "city"));
        o.addProperty("lat", rest.get("lat").getAsDouble());
        o.addProperty("lng", rest.get("lng").getAsDouble());
        JsonObject city = db.get("cities", str(rest, "city"));
        o.addProperty("in_china", city != null && city.has("in_china") ? city.get("in_china").getAsInt() : 0);
        o.addProperty("cover", db.img(str(rest, "cover")));
        o.add("imgs", db.imgs(rest, "imgs"));
        return o;
    }

    /** A dish as DishDetailModelItem reads it; its summary is also its description. */
    static JsonObject dish(Store db, JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "name_origin", "summary", "taste"}) {
            o.addProperty(k, str(d, k));
        }
        o.addProperty("desc", str(d, "summary"));
        o.addProperty("restid", str(d, "rest"));
        o.addProperty("cover", db.img(str(d, "cover")));
        o.add("imgs", db.imgs(d, "imgs"));
        return o;
    }

    /** A post as WholeRestModelItem reads it (status: 1 in review, 0 approved, 2 rejected). */
    private static JsonObject post(Store db, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("title", str(p, "name"));
        o.addProperty("desc", str(p, "desc"));
        o.addProperty("time", str(p, "time"));
        o.addProperty("url", "selreza://urest/" + str(p, "id"));
        o.addProperty("status", status(p));
        o.addProperty("readnum", num(p, "readnum"));
        int favs = 0;
        for (JsonObject c : db.all("collects")) {
            if (str(c, "type").equals("7") && str(c, "tid").equals(str(p, "id"))) {
                favs++;
            }
        }
        o.addProperty("shoucangnum", favs);
        o.addProperty("dashangnum", num(p, "dashangnum"));
        o.addProperty("plnum", num(p, "plnum"));
        o.add("author", db.author(str(p, "author")));
        JsonArray imgs = new JsonArray();
        for (JsonElement img : db.imgs(p, "imgs")) {
            JsonObject i = new JsonObject();
            i.addProperty("value", img.getAsString());
            imgs.add(i);
        }
        o.add("imgs", imgs);
        JsonArray labels = new JsonArray();
        if (p.has("labels")) {
            for (JsonElement l : p.getAsJsonArray("labels")) {
                JsonObject one = new JsonObject();
                one.addProperty("id", String.valueOf(labels.size() + 1));
                one.addProperty("name", l.getAsString());
                labels.add(one);
            }
        }
        o.add("label", labels);
        return o;
    }

    /** The posts, newest first. */
    private static List<JsonObject> newest(Store db) {
        List<JsonObject> posts = db.all("restposts");
        posts.sort((a, b) -> Integer.compare(num(b, "time"), num(a, "time")));
        return posts;
    }

    /** A post without a review state counts as approved. */
    static int status(JsonObject p) {
        return num(p, "status");
    }

    private static int num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }
}
