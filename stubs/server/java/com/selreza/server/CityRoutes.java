// Replacement for the app's backend: the local-city tab, city pages and their lists, the city
// pickers (api/city local / id / lbscity / scenery / mustdish, api/rest ListOfCityLabel,
// api/scenery, api/mustdish, api/notev2 mddsearch).
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import static com.selreza.server.Store.str;

/**
 * Routes that read the tables cities, countries, restaurants, dishes, sceneries and restposts,
 * plus notes through HomeRoutes. They shape each answer into the JSON the app's city pages read.
 * Distances come from HomeRoutes.km. A point of NaN means "no location": lists keep stored order
 * and carry an empty km.
 */
final class CityRoutes {
    /** A scenic spot's restaurants are those within this distance of it. */
    static final double SPOT_KM = 5;
    /** An out-of-service city's map shows restaurants within this distance of the user. */
    static final double NEAR_KM = 50;

    private CityRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        // SecondNewCityRequestModel (id): the city page's sections
        s.route("GET api/city", r -> {
            JsonObject c = db.get("cities", r.p("id"));
            // The city page passes NaN for the point, so its restaurant list is unfiltered, in
            // stored order, with empty km strings.
            return c == null ? Reply.error(1, "没有这个城市") : Reply.list(sections(db, c, Double.NaN, Double.NaN));
        });
        s.route("api/city?list=local", r -> local(db, r));
        s.route("api/city?list=lbscity", r -> lbsCity(db, r));
        s.route("api/city?list=scenery", r -> scenery(db, r));
        // MustDishListRequestModel (id): the city's dishes
        s.route("api/city?list=mustdish", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : ofCity(db, "dishes", r.p("id"))) {
                out.add(dish(db, d));
            }
            return Reply.list(out);
        });
        s.route("api/rest?list=ListOfCityLabel", r -> labelTabs(db, r));
        // SceneryRequestModel (id): restaurants near a scenic spot, nearest first
        s.route("api/scenery", r -> {
            JsonObject spot = db.get("sceneries", r.p("id"));
            if (spot == null) {
                return Reply.error(1, "没有这个景点");
            }
            // The search covers every restaurant in the table, not just the spot's city, limited
            // to SPOT_KM and sorted by distance.
            return Reply.list(nearby(db, db.all("restaurants"), lat(spot), lng(spot), SPOT_KM));
        });
        s.route("api/mustdish/{id}", r -> mustDish(db, r));
        // SearchMddRequestModel (k): cities whose name holds the keyword
        s.route("api/notev2?list=mddsearch", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.all("cities")) {
                // An empty keyword returns no cities, since contains("") would otherwise match
                // every name.
                if (!r.p("k").isEmpty() && str(c, "name").contains(r.p("k"))) {
                    out.add(lbsItem(c));
                }
            }
            return Reply.list(out);
        });
    }

    /**
     * LocalCityRequestModel (id, name, lat, lng, choose): the sections of the city with that id
     * (else the one nearest the point), its map ordered by distance from the point, and
     * data.outofservice for a city the guide does not cover (whose "editor" section then lists
     * covered cities).
     */
    private static JsonObject local(Store db, Req r) {
        // num turns a missing or unparsable coordinate into 0. A request with no point is treated
        // as standing at 0,0, which decides the nearest-city fallback.
        double lat = num(r.p("lat")), lng = num(r.p("lng"));
        JsonObject c = db.get("cities", r.p("id"));
        if (c == null) {
            c = HomeRoutes.nearestCity(db, lat, lng);
        }
        if (c == null) {
            return Reply.error(1, "没有找到城市");
        }
        // Only the string "1" marks a city out of service; any other value, or none, counts as
        // covered.
        boolean out = "1".equals(str(c, "outofservice"));
        List<JsonObject> list = out ? new ArrayList<>() : sections(db, c, lat, lng);
        // An out-of-service city gets just three sections: its card, every restaurant in the table
        // within NEAR_KM of the point, and an "editor" list of the covered cities.
        if (out) {
            list.add(section("city", "", cityInfo(db, c)));
            list.add(section("map", "附近餐厅", array(nearby(db, db.all("restaurants"), lat, lng, NEAR_KM))));
            JsonArray editor = new JsonArray();
            for (JsonObject other : db.all("cities")) {
                if (!"1".equals(str(other, "outofservice"))) {
                    JsonObject e = new JsonObject();
                    e.addProperty("id", str(other, "id"));
                    e.addProperty("name", str(other, "name"));
                    e.addProperty("url", "selreza://city/" + str(other, "id"));
                    editor.add(e);
                }
            }
            list.add(section("editor", "热门城市", editor));
        } else {
            // A covered city gets a map inserted at index 1, right after the city card. It lists
            // the city's own restaurants with no distance cap, nearest first when a point parsed.
            list.add(1, section("map", "附近餐厅", array(nearby(db, ofCity(db, "restaurants", str(c, "id")), lat, lng, Double.MAX_VALUE))));
        }
        JsonObject reply = Reply.list(list);
        // This relies on Reply.list having put its list under a "data" object, to which
        // outofservice is added as 1 or 0.
        reply.getAsJsonObject("data").addProperty("outofservice", out ? 1 : 0);
        return reply;
    }

    /** A city's sections: city, strategy, dish, rest, tuijian, tucao, note. */
    private static List<JsonObject> sections(Store db, JsonObject c, double lat, double lng) {
        // The sections are built in a fixed order: city card, strategy, dish, rest, tuijian,
        // tucao, note. local inserts its map section at index 1 of this list.
        String id = str(c, "id");
        List<JsonObject> list = new ArrayList<>();
        list.add(section("city", "", cityInfo(db, c)));
        JsonArray strategy = new JsonArray();
        // The five strategy labels carry typenum "1" to "5". The translation link uses the city's
        // language field; "self" has no url.
        strategy.add(label("dish", "必吃美食", "1", "selreza://mustdishlist/" + id));
        strategy.add(label("rest", "必去餐厅", "2", "selreza://restlist/" + id));
        strategy.add(label("jd", "必逛景点", "3", "selreza://scenery/" + id));
        strategy.add(label("fy", "当地翻译", "4", "selreza://translate/" + str(c, "language")));
        strategy.add(label("self", "晒美食", "5", ""));
        list.add(section("strategy", "攻略", strategy));
        JsonArray dishes = new JsonArray();
        for (JsonObject d : ofCity(db, "dishes", id)) {
            dishes.add(dish(db, d));
        }
        list.add(section("dish", "必吃美食", dishes));
        List<JsonObject> rests = ofCity(db, "restaurants", id);
        JsonObject rest = section("rest", "必去餐厅", array(nearby(db, rests, lat, lng, Double.MAX_VALUE)));
        // restnum counts all the city's restaurants. Because maxKm is Double.MAX_VALUE, this
        // matches the length of the list above.
        rest.addProperty("restnum", rests.size());
        list.add(rest);
        JsonArray tuijian = new JsonArray(), tucao = new JsonArray();
        for (JsonObject p : ofCity(db, "restposts", id)) {
            // Only posts whose RestRoutes.status is 0 appear. Type "1" goes to tuijian; any other
            // type goes to tucao.
            if (RestRoutes.status(p) != 0) {
                continue;
            }
            ("1".equals(str(p, "type")) ? tuijian : tucao).add(post(db, p));
        }
        list.add(section("tuijian", "达人推荐", tuijian));
        list.add(section("tucao", "吐槽餐厅", tucao));
        JsonArray notes = new JsonArray();
        for (JsonObject n : HomeRoutes.newestNotes(db)) {
            if (str(n, "city").equals(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(n, "id"));
                o.addProperty("name", str(n, "name"));
                o.addProperty("cover", db.img(str(n, "cover")));
                // Every note of the city must carry a time field; without one, get returns null
                // and getAsLong throws.
                o.addProperty("time", n.get("time").getAsLong());
                o.addProperty("url", HomeRoutes.noteUrl(n));
                o.add("author", db.author(str(n, "author")));
                notes.add(o);
            }
        }
        list.add(section("note", "相关美食游记", notes));
        return list;
    }

    /** The city card (HomeCItyInfoModelItem): one label per restaurant label of the city. */
    private static JsonObject cityInfo(Store db, JsonObject c) {
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "name", "en"}) {
            info.addProperty(k, str(c, k));
        }
        // The country field holds an id into countries, and its name is what the card shows.
        info.addProperty("country", str(db.get("countries", str(c, "country")), "name"));
        info.addProperty("cover", db.img(str(c, "cover")));
        info.addProperty("in_china", c.has("in_china") ? c.get("in_china").getAsInt() : 0);
        info.addProperty("url", "selreza://city/" + str(c, "id"));
        JsonArray labels = new JsonArray();
        // Each label's text is used as both labelid and labelname, and passed as the labelid query
        // of the restaurant-list link.
        for (String label : labels(db, str(c, "id"))) {
            JsonObject l = new JsonObject();
            l.addProperty("labelid", label);
            l.addProperty("labelname", label);
            l.addProperty("labelimg", "");
            l.addProperty("url", "selreza://restlist/" + str(c, "id") + "?labelid=" + label);
            labels.add(l);
        }
        info.add("labellist", labels);
        return info;
    }

    /**
     * NewRestListRequestModel (cityid): the city's restaurants by label tab, the first tab "全部"
     * holding them all.
     */
    private static JsonObject labelTabs(Store db, Req r) {
        // Tab "0" ("全部") holds every restaurant of the city. One more tab follows per distinct
        // label, holding the restaurants with exactly that label.
        JsonObject c = db.get("cities", r.p("cityid"));
        if (c == null) {
            return Reply.error(1, "没有这个城市");
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", str(c, "id"));
        info.addProperty("name", str(c, "name"));
        info.addProperty("in_china", c.has("in_china") ? c.get("in_china").getAsInt() : 0);
        info.addProperty("cover", db.img(str(c, "cover")));
        List<JsonObject> rests = ofCity(db, "restaurants", str(c, "id"));
        JsonArray tabs = new JsonArray();
        tabs.add(tab("0", "全部", rests, db));
        for (String label : labels(db, str(c, "id"))) {
            List<JsonObject> some = new ArrayList<>();
            for (JsonObject rest : rests) {
                if (str(rest, "label").equals(label)) {
                    some.add(rest);
                }
            }
            tabs.add(tab(label, label, some, db));
        }
        JsonObject data = new JsonObject();
        data.add("cityinfo", info);
        data.add("list", tabs);
        return Reply.ok(data);
    }

    private static JsonObject tab(String id, String name, List<JsonObject> rests, Store db) {
        JsonObject t = new JsonObject();
        t.addProperty("labelid", id);
        t.addProperty("labelname", name);
        t.addProperty("labelimg", "");
        JsonObject restlist = new JsonObject();
        // With a NaN point, every restaurant is kept in stored order with an empty km.
        restlist.add("list", array(nearby(db, rests, Double.NaN, Double.NaN, Double.MAX_VALUE)));
        t.add("restlist", restlist);
        return t;
    }

    /**
     * LbsCityRequestModel (lat, lng when located): the three nearest cities ("nearby") and all
     * cities grouped by the first letter of their English name ("all").
     */
    private static JsonObject lbsCity(Store db, Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> cities = db.all("cities");
        // The nearby section is built only when lat is sent. lng is parsed whether or not it was
        // sent, so a missing lng counts as 0.
        if (!r.p("lat").isEmpty()) {
            double lat = num(r.p("lat")), lng = num(r.p("lng"));
            // The sort works on the list db.all returned. The grouping below calls db.all again
            // instead of reusing this sorted list.
            cities.sort(Comparator.comparingDouble(c -> HomeRoutes.km(lat, lng, lat(c), lng(c))));
            JsonArray near = new JsonArray();
            // Math.min keeps this working when there are fewer than three cities.
            for (JsonObject c : cities.subList(0, Math.min(3, cities.size()))) {
                near.add(lbsItem(c));
            }
            out.add(section("nearby", "", near));
        }
        // The TreeMap orders the groups by letter. Inside a group, cities keep stored order.
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        for (JsonObject c : db.all("cities")) {
            // substring(0, 1) throws on an empty en, so every city needs a non-empty English name
            // here and in lbsItem.
            String letter = str(c, "en").substring(0, 1).toUpperCase(Locale.ROOT);
            groups.computeIfAbsent(letter, k -> new JsonArray()).add(lbsItem(c));
        }
        JsonArray all = new JsonArray();
        groups.forEach((letter, list) -> {
            JsonObject g = new JsonObject();
            g.addProperty("type", letter);
            g.add("list", list);
            all.add(g);
        });
        out.add(section("all", "", all));
        return Reply.list(out);
    }

    private static JsonObject lbsItem(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        o.addProperty("p", str(c, "en").toLowerCase(Locale.ROOT));
        o.addProperty("leteer", str(c, "en").substring(0, 1).toUpperCase(Locale.ROOT));
        o.addProperty("url", "selreza://city/" + str(c, "id"));
        return o;
    }

    /**
     * CitySceneryRequestModel (id, and lat/lng when located): the city's scenic spots with the
     * number of restaurants near each, nearest to the point first when one is sent.
     */
    private static JsonObject scenery(Store db, Req r) {
        // Without lat there is no sort, and spots stay in stored order. lat and lng are read
        // independently of each other.
        double lat = r.p("lat").isEmpty() ? Double.NaN : num(r.p("lat"));
        double lng = r.p("lng").isEmpty() ? Double.NaN : num(r.p("lng"));
        List<JsonObject> spots = ofCity(db, "sceneries", r.p("id"));
        if (!Double.isNaN(lat)) {
            spots.sort(Comparator.comparingDouble(s -> HomeRoutes.km(lat, lng, lat(s), lng(s))));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : spots) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("name", str(s, "name"));
            o.addProperty("cover", db.img(str(s, "cover")));
            // num is the count, as a string, of all restaurants in the table within SPOT_KM of the
            // spot. It is recomputed over the whole table for each spot.
            o.addProperty("num", String.valueOf(nearby(db, db.all("restaurants"), lat(s), lng(s), SPOT_KM).size()));
            o.addProperty("lat", lat(s));
            o.addProperty("lng", lng(s));
            out.add(o);
        }
        return Reply.list(out);
    }

    /** MustDishRequestModel (/id): the dish and the restaurants serving a dish of that name. */
    private static JsonObject mustDish(Store db, Req r) {
        // r.id is the {id} segment of the path.
        JsonObject d = db.get("dishes", r.id);
        if (d == null) {
            return Reply.error(1, "没有这道菜");
        }
        JsonObject dish = new JsonObject();
        dish.addProperty("title", str(d, "name"));
        dish.addProperty("sum", str(d, "summary"));
        dish.addProperty("imgs", db.img(str(d, "cover")));
        dish.addProperty("cityname", str(db.get("cities", str(d, "city")), "name"));
        JsonArray list = new JsonArray();
        // Matching is by dish name across every city. A dish row counts only if its rest id names
        // an existing restaurant, and the restaurant lookup runs for every dish before the name
        // test.
        for (JsonObject same : db.all("dishes")) {
            JsonObject rest = db.get("restaurants", str(same, "rest"));
            if (str(same, "name").equals(str(d, "name")) && rest != null) {
                list.add(rest(db, rest, Double.NaN, Double.NaN));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dish", dish);
        data.add("list", list);
        return Reply.ok(data);
    }

    /**
     * Restaurants as the app's NewRestListDetailModelItem reads them; within maxKm of the point
     * and nearest first when a point is given (NaN: all, in stored order).
     */
    static List<JsonObject> nearby(Store db, List<JsonObject> rests, double lat, double lng, double maxKm) {
        // Example: with a point and maxKm 5, restaurants at 2.3 km and 7.1 km give one entry with
        // km "2.3km". With a NaN lat, every restaurant is kept in its given order with km "". kmv
        // is only a sort key and is removed before return, so it never reaches the reply.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rest : rests) {
            JsonObject o = rest(db, rest, lat, lng);
            // A NaN lat short-circuits the test, so kmv, which rest() sets to 0 in that case, is
            // not compared.
            if (Double.isNaN(lat) || o.get("kmv").getAsDouble() <= maxKm) {
                out.add(o);
            }
        }
        if (!Double.isNaN(lat)) {
            out.sort(Comparator.comparingDouble(o -> o.get("kmv").getAsDouble()));
        }
        for (JsonObject o : out) {
            o.remove("kmv");
        }
        return out;
    }

    private static JsonObject rest(Store db, JsonObject rest, double lat, double lng) {
        JsonObject o = new JsonObject();
        // Ten fields are copied as strings. sum, reason and type then repeat summary, desc and
        // label under other keys the app also reads.
        for (String k : new String[]{"id", "name", "name_origin", "summary", "desc", "address", "phone", "cost", "open_time", "label"}) {
            o.addProperty(k, str(rest, k));
        }
        o.addProperty("lat", lat(rest));
        o.addProperty("lng", lng(rest));
        o.addProperty("sum", str(rest, "summary"));
        o.addProperty("reason", str(rest, "desc"));
        o.addProperty("cover", db.img(str(rest, "cover")));
        o.addProperty("cityid", str(rest, "city"));
        o.add("imgs", db.imgs(rest, "imgs"));
        o.addProperty("type", str(rest, "label"));
        o.addProperty("labelname", "编辑精选");
        // in_china is 1 only when the city's stored value reads as the string "1"; a missing city
        // gives 0.
        o.addProperty("in_china", str(db.get("cities", str(rest, "city")), "in_china").equals("1") ? 1 : 0);
        o.addProperty("url", "selreza://rest/" + str(rest, "id"));
        // Distance is 0 when there is no point, which keeps kmv numeric for the filter.
        double km = Double.isNaN(lat) ? 0 : HomeRoutes.km(lat, lng, lat(rest), lng(rest));
        o.addProperty("kmv", km);
        // Locale.ROOT keeps a dot as the decimal sign: 3.14159 gives "3.1km".
        o.addProperty("km", Double.isNaN(lat) ? "" : String.format(Locale.ROOT, "%.1fkm", km));
        return o;
    }

    private static JsonObject dish(Store db, JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(d, "id"));
        o.addProperty("name", str(d, "name"));
        o.addProperty("sum", str(d, "summary"));
        o.addProperty("cover", db.img(str(d, "cover")));
        o.addProperty("cityname", str(db.get("cities", str(d, "city")), "name"));
        o.addProperty("url", "selreza://mustdish/" + str(d, "id"));
        return o;
    }

    /** A user restaurant post (NewTuijianRestModelItem / NewTucaoRestModelItem). */
    private static JsonObject post(Store db, JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "class", "desc", "price"}) {
            o.addProperty(k, str(p, k));
        }
        // num is always "1", and each post stands alone.
        o.addProperty("num", "1");
        o.add("author", db.author(str(p, "author")));
        JsonArray imgs = new JsonArray();
        // Each image string is wrapped as an object with a single value field.
        for (com.google.gson.JsonElement img : db.imgs(p, "imgs")) {
            JsonObject i = new JsonObject();
            i.addProperty("value", img.getAsString());
            imgs.add(i);
        }
        o.add("imgs", imgs);
        JsonArray labels = new JsonArray();
        if (p.has("labels")) {
            // A post's labels get ids "1", "2", and so on, by position in its labels array.
            for (int i = 0; i < p.getAsJsonArray("labels").size(); i++) {
                JsonObject l = new JsonObject();
                l.addProperty("id", String.valueOf(i + 1));
                l.addProperty("name", p.getAsJsonArray("labels").get(i).getAsString());
                labels.add(l);
            }
        }
        o.add("label", labels);
        return o;
    }

    /** The distinct restaurant labels of a city, in stored order. */
    private static List<String> labels(Store db, String cityId) {
        List<String> out = new ArrayList<>();
        for (JsonObject rest : ofCity(db, "restaurants", cityId)) {
            // The contains test skips repeats, so a label's first restaurant fixes its place in
            // the list.
            if (!out.contains(str(rest, "label"))) {
                out.add(str(rest, "label"));
            }
        }
        return out;
    }

    /**
     * Keeps rows whose city field equals cityId, in stored order, from any table that has a city
     * column.
     */
    private static List<JsonObject> ofCity(Store db, String table, String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : db.all(table)) {
            if (str(row, "city").equals(cityId)) {
                out.add(row);
            }
        }
        return out;
    }

    private static JsonObject label(String type, String title, String typenum, String url) {
        JsonObject l = new JsonObject();
        l.addProperty("type", type);
        l.addProperty("title", title);
        l.addProperty("typenum", typenum);
        // display is always 1, so every strategy label is shown.
        l.addProperty("display", 1);
        l.addProperty("url", url);
        return l;
    }

    private static JsonObject section(String type, String title, com.google.gson.JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.add("content", content);
        return o;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static double lat(JsonObject row) {
        // Rows passed here must carry lat; a missing field makes get return null and the call
        // throw. The same holds for lng below.
        return row.get("lat").getAsDouble();
    }

    private static double lng(JsonObject row) {
        return row.get("lng").getAsDouble();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // Unparsable or empty text gives 0 instead of an error.
            return 0;
        }
    }
}
