// Replacement for the app's backend: eat lists (api/inventory) - destinations to start one from,
// the cities, scenic spots and nearby restaurants to pick, and the users' saved lists.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.selreza.server.Store.str;

/**
 * A saved list is a row of "eatlists": {id, uid, name, groups}; a group is one scenic spot with
 * the restaurants as the app posted them (state "1" = ticked, "0" or "" = not), enriched with the
 * spot's city, country and position and each restaurant's address and position from the data.
 */
final class InventoryRoutes {
    private InventoryRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        // ListSearchRequestModel: hot destinations (every country, then every covered city) or
        // those whose name holds the typed text
        s.route("GET api/inventory?list=hot", r -> Reply.list(destinations(db, "")));
        s.route("GET api/inventory?list=search", r -> Reply.list(destinations(db, r.p("name").trim())));
        s.route("GET api/inventory?list=city", r -> cities(db, r));
        s.route("GET api/inventory?list=SceneryList", r -> spots(db, r));
        s.route("GET api/inventory?list=secnery", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : ids(r.p("id"))) {
                JsonObject spot = db.get("sceneries", id);
                if (spot != null) {
                    out.add(pick(db, spot, r.p("restid"), db.get("eatlists", r.p("invid"))));
                }
            }
            return Reply.list(out);
        });
        s.route("POST api/inventory", r -> save(db, r));
        // ListFinishRequestModel: one list's groups
        s.route("GET api/inventory", r -> {
            JsonObject list = db.get("eatlists", r.p("id"));
            return list == null ? Reply.error(1, "清单不存在") : Reply.list(rows(list.getAsJsonArray("groups")));
        });
        s.route("DELETE api/inventory", r -> {
            JsonObject list = db.get("eatlists", r.p("id"));
            if (list == null || r.user() == null || !str(list, "uid").equals(str(r.user(), "id"))) {
                return Reply.error(1, "清单不存在");
            }
            db.remove("eatlists", r.p("id"));
            return Reply.ok(null);
        });
        // EatListRequestModel: the caller's lists, newest first
        s.route("GET api/inventory?list=list", r -> {
            if (r.user() == null) {
                return Reply.error(1, "请先登录");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : db.all("eatlists")) {
                if (str(l, "uid").equals(str(r.user(), "id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(l, "id"));
                    o.addProperty("name", str(l, "name"));
                    o.addProperty("url", "selreza://inventory/" + str(l, "id"));
                    o.add("author", db.author(str(l, "uid")));
                    out.add(0, o);
                }
            }
            return Reply.list(out);
        });
        s.route("GET api/inventory?list=all", r -> offline(db, r));
    }

    private static List<JsonObject> destinations(Store db, String text) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] t : new String[][]{{"countries", "country"}, {"cities", "city"}}) {
            for (JsonObject row : db.all(t[0])) {
                if (str(row, "outofservice").equals("1") || !(str(row, "name").contains(text)
                        || str(row, "en").toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", str(row, "id"));
                o.addProperty("name", str(row, "name"));
                o.addProperty("url", "selreza://inventory/" + t[1] + "/" + str(row, "id"));
                out.add(o);
            }
        }
        return out;
    }

    /** ListCountryRequestModel (id, invid): the covered cities of a country; state "1" for those already in the list. */
    private static JsonObject cities(Store db, Req r) {
        JsonObject country = db.get("countries", r.p("id"));
        if (country == null) {
            return Reply.error(1, "没有这个国家");
        }
        JsonArray groups = groups(db.get("eatlists", r.p("invid")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.all("cities")) {
            if (str(c, "country").equals(r.p("id")) && !str(c, "outofservice").equals("1")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c, "id"));
                o.addProperty("name", str(c, "name"));
                o.addProperty("url", "selreza://inventory/city/" + str(c, "id"));
                o.addProperty("cover", db.img(str(c, "cover")));
                o.addProperty("country", str(country, "name"));
                o.addProperty("state", has(groups, "cityid", str(c, "id")) ? "1" : "0");
                out.add(o);
            }
        }
        return Reply.list(out);
    }

    /** ListSceneryRequestModel (id = city ids, invid): the scenic spots of those cities; state "1" for those already in the list. */
    private static JsonObject spots(Store db, Req r) {
        JsonArray groups = groups(db.get("eatlists", r.p("invid")));
        List<JsonObject> out = new ArrayList<>();
        for (String cityId : ids(r.p("id"))) {
            for (JsonObject spot : db.all("sceneries")) {
                if (str(spot, "city").equals(cityId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(spot, "id"));
                    o.addProperty("name", str(spot, "name"));
                    o.addProperty("sum", str(spot, "summary"));
                    o.addProperty("cover", db.img(str(spot, "cover")));
                    o.addProperty("tag", str(spot, "tag"));
                    o.addProperty("city", str(db.get("cities", cityId), "name"));
                    o.addProperty("state", has(groups, "id", str(spot, "id")) ? "1" : "0");
                    out.add(o);
                }
            }
        }
        return Reply.list(out);
    }

    /**
     * ListRestRequestModel: a spot as a group with the restaurants near it (CityRoutes.SPOT_KM),
     * nearest first; state "1" for those in restid or ticked in the list's group of this spot.
     */
    private static JsonObject pick(Store db, JsonObject spot, String restIds, JsonObject list) {
        JsonObject g = spotGroup(db, spot);
        List<String> ticked = new ArrayList<>(ids(restIds));
        for (JsonObject lg : rows(groups(list))) {
            if (str(lg, "id").equals(str(spot, "id"))) {
                for (JsonObject lr : rows(lg.getAsJsonArray("listrest"))) {
                    if (str(lr, "state").equals("1")) {
                        ticked.add(str(lr, "id"));
                    }
                }
            }
        }
        JsonArray rests = new JsonArray();
        for (JsonObject near : CityRoutes.nearby(db, db.all("restaurants"), spot.get("lat").getAsDouble(), spot.get("lng").getAsDouble(), CityRoutes.SPOT_KM)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "sum", "cover", "km", "cost", "lat", "lng"}) {
                o.add(k, near.get(k));
            }
            o.addProperty("addr", str(near, "address"));
            o.addProperty("state", ticked.contains(str(near, "id")) ? "1" : "0");
            rests.add(o);
        }
        g.add("listrest", rests);
        return g;
    }

    /**
     * ListPostRequestModel (content, name[, invid]): a new list of the caller's, or their list
     * invid changed: each posted group replaces the one with its id, "del":"1" removes it.
     */
    private static JsonObject save(Store db, Req r) {
        if (r.user() == null) {
            return Reply.error(1, "请先登录");
        }
        JsonArray posted;
        try {
            posted = JsonParser.parseString(r.p("content")).getAsJsonObject().getAsJsonArray("list");
        } catch (Exception e) {
            posted = null;
        }
        if (posted == null) {
            return Reply.error(1, "清单内容有误");
        }
        JsonObject list;
        if (r.p("invid").isEmpty()) {
            list = new JsonObject();
            list.addProperty("uid", str(r.user(), "id"));
            list.addProperty("name", r.p("name"));
            list.add("groups", new JsonArray());
            db.add("eatlists", list);
        } else {
            list = db.get("eatlists", r.p("invid"));
            if (list == null || !str(list, "uid").equals(str(r.user(), "id"))) {
                return Reply.error(1, "清单不存在");
            }
            if (!r.p("name").isEmpty()) {
                list.addProperty("name", r.p("name"));
            }
        }
        // kept groups stay in place, new ones go last
        List<JsonObject> groups = rows(list.getAsJsonArray("groups"));
        for (JsonObject g : rows(posted)) {
            JsonObject kept = str(g, "del").equals("1") ? null : stored(db, g, str(list, "id"));
            int at = groups.indexOf(find(groups, str(g, "id")));
            if (at < 0 && kept != null) {
                groups.add(kept);
            } else if (at >= 0 && kept != null) {
                groups.set(at, kept);
            } else if (at >= 0) {
                groups.remove(at);
            }
        }
        JsonArray all = new JsonArray();
        groups.forEach(all::add);
        list.add("groups", all);
        JsonObject data = new JsonObject();
        data.addProperty("id", str(list, "id"));
        return Reply.ok(data);
    }

    /** A posted group as kept: its spot's data filled in, each restaurant's address and position from the data. */
    private static JsonObject stored(Store db, JsonObject posted, String invid) {
        JsonObject spot = db.get("sceneries", str(posted, "id"));
        JsonObject g = spot == null ? new JsonObject() : spotGroup(db, spot);
        for (String k : posted.keySet()) {
            if (!k.equals("listrest") && !str(posted, k).isEmpty()) {
                g.add(k, posted.get(k));
            }
        }
        g.addProperty("invid", invid);
        g.addProperty("del", "0");
        JsonArray rests = new JsonArray();
        for (JsonObject pr : rows(posted.getAsJsonArray("listrest"))) {
            JsonObject rest = db.get("restaurants", str(pr, "id"));
            JsonObject o = pr.deepCopy();
            o.addProperty("addr", rest == null ? str(pr, "address") : str(rest, "address"));
            if (rest != null) {
                o.add("lat", rest.get("lat"));
                o.add("lng", rest.get("lng"));
            }
            rests.add(o);
        }
        g.add("listrest", rests);
        return g;
    }

    /** ListDownLoadRequestModel (list=all, id): the list's ticked restaurants in full, for reading offline. */
    private static JsonObject offline(Store db, Req r) {
        JsonObject list = db.get("eatlists", r.p("id"));
        if (list == null) {
            return Reply.error(1, "清单不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : rows(groups(list))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(g, "id"));
            o.addProperty("name", str(g, "name"));
            o.addProperty("city", str(g, "city"));
            o.addProperty("summary", str(db.get("sceneries", str(g, "id")), "summary"));
            JsonArray rests = new JsonArray();
            for (JsonObject lr : rows(g.getAsJsonArray("listrest"))) {
                JsonObject rest = db.get("restaurants", str(lr, "id"));
                if (str(lr, "state").equals("1")) {
                    JsonObject own = lr.deepCopy();
                    own.addProperty("summary", str(lr, "sum"));
                    own.add("imgs", new JsonArray());
                    rests.add(rest != null ? RestRoutes.restaurant(db, rest) : own);
                }
            }
            o.add("listrest", rests);
            out.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return Reply.ok(data);
    }

    /** A spot as a list group, without restaurants. */
    private static JsonObject spotGroup(Store db, JsonObject spot) {
        JsonObject city = db.get("cities", str(spot, "city"));
        JsonObject g = new JsonObject();
        g.addProperty("id", str(spot, "id"));
        g.addProperty("name", str(spot, "name"));
        g.addProperty("city", str(city, "name"));
        g.addProperty("cityid", str(spot, "city"));
        g.addProperty("countryid", str(city, "country"));
        g.addProperty("country", str(db.get("countries", str(city, "country")), "name"));
        g.add("lat", spot.get("lat"));
        g.add("lng", spot.get("lng"));
        g.addProperty("tag", str(spot, "tag"));
        g.addProperty("del", "0");
        return g;
    }

    private static JsonArray groups(JsonObject list) {
        return list == null ? new JsonArray() : list.getAsJsonArray("groups");
    }

    private static JsonObject find(List<JsonObject> groups, String id) {
        for (JsonObject g : groups) {
            if (str(g, "id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static boolean has(JsonArray groups, String key, String value) {
        for (JsonObject g : rows(groups)) {
            if (str(g, key).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static List<String> ids(String csv) {
        return csv.isEmpty() ? List.of() : Arrays.asList(csv.split(","));
    }
}
