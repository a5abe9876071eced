// Replacement for the app's backend: finding and browsing - search and hot words, translation and
// phrase books, themes (labels) and the Michelin guide, destination lists (states, countries,
// cities, dining etiquette).
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.selreza.server.Store.str;

final class LinkRoutes {
    /** Hits per group of the grouped search. */
    static final int GROUP = 2;

    private LinkRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        // SearchHotRequestModel (POST, list="list ")
        s.route("api/kword", r -> Reply.list(db.all("hotwords")));
        s.route("api/seach", r -> search(db, r));
        s.route("api/seach?list=list", r -> Reply.list(hits(db, r.p("type"), r.p("keyword")).getOrDefault("list", new ArrayList<>())));
        s.route("api/translate", r -> phrases(db, r));
        s.route("api/translate?list=translate", r -> translate(db, r));
        s.route("api/label", r -> label(db, r));
        s.route("api/label?list=list", r -> Reply.list(places(db, r.i("type", 0), "country", r.p("id"))));
        s.route("api/michelin", r -> michelin(db));
        s.route("api/michelin?list=rest", r -> Reply.list(places(db, 1, "city", r.p("id"))));
        s.route("api/country/List", r -> mdd(db));
        s.route("api/country?list=city", r -> Reply.list(cityCells(db, r.p("name"))));
        s.route("api/country?list=Eatrite", r -> etiquette(db));
        s.route("api/find?list=StateV1", r -> Reply.list(countryCells(db, db.get("states", r.p("name")))));
        s.route("api/find", r -> find(db));
        // the unreached CountryActivity ("State ", a state name) and CitiesActivity ("Country ", a country name)
        s.route("api/city?list=State", r -> Reply.list(titles(countryCells(db, db.find("states", "name", r.p("name"))))));
        s.route("api/city?list=Country", r -> Reply.list(titles(cityCells(db, str(db.find("countries", "name", r.p("name")), "id")))));
        // HomeRecommendRequestModel (the unreached CityListFragment): type 0 cities at home, 1 abroad
        s.route("api/recommend?list=city", r -> homeRecommend(db, r.i("type", 0)));
    }

    /** SearchRequestModel: one group per kind with its first hits; has_more when there are more. */
    private static JsonObject search(Store db, Req r) {
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> kind : hits(db, "", r.p("keyword")).entrySet()) {
            List<JsonObject> found = kind.getValue();
            if (found.isEmpty()) {
                continue;
            }
            JsonObject g = new JsonObject();
            g.addProperty("type", kind.getKey());
            g.addProperty("title", TITLES.get(kind.getKey()));
            g.addProperty("has_more", found.size() > GROUP ? 1 : 0);
            JsonArray data = new JsonArray();
            found.stream().limit(GROUP).forEach(data::add);
            g.add("data", data);
            groups.add(g);
        }
        return Reply.list(groups);
    }

    private static final Map<String, String> TITLES = Map.of("city", "目的地", "rest", "餐厅", "dish", "菜品", "note", "食记", "user", "用户");

    /**
     * What matches the keyword (in names and descriptions), by kind: all kinds, or under "list"
     * the one kind asked for.
     */
    private static Map<String, List<JsonObject>> hits(Store db, String only, String keyword) {
        String kw = keyword.trim().toLowerCase();
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (String kind : new String[]{"city", "rest", "dish", "note", "user"}) {
            if (!only.isEmpty() && !only.equals(kind)) {
                continue;
            }
            List<JsonObject> found = new ArrayList<>();
            if (!kw.isEmpty()) {
                for (JsonObject row : db.all(TABLES.get(kind))) {
                    if (matches(row, kw, "name", "en", "name_origin", "summary", "label", "text", "uname", "desc")) {
                        found.add(hit(db, kind, row));
                    }
                }
            }
            out.put(only.isEmpty() ? kind : "list", found);
        }
        return out;
    }

    private static final Map<String, String> TABLES = Map.of("city", "cities", "rest", "restaurants", "dish", "dishes", "note", "notes", "user", "users");

    private static boolean matches(JsonObject row, String kw, String... keys) {
        for (String k : keys) {
            if (str(row, k).toLowerCase().contains(kw)) {
                return true;
            }
        }
        return false;
    }

    /** One search hit as SearchDetailModelItem reads it. */
    private static JsonObject hit(Store db, String kind, JsonObject row) {
        JsonObject h = new JsonObject();
        String id = str(row, "id");
        h.addProperty("id", id);
        h.addProperty("name", kind.equals("user") ? str(row, "uname") : str(row, "name"));
        h.addProperty("cover", db.img(str(row, "cover")));
        h.addProperty("summary", str(row, "summary"));
        h.addProperty("city", kind.equals("city") ? "" : str(db.get("cities", str(row, "city")), "name"));
        switch (kind) {
            case "city":
                h.addProperty("keyword", str(row, "en"));
                h.addProperty("url", "selreza://city/" + id);
                break;
            case "rest":
                h.addProperty("url", "selreza://rest/" + id);
                break;
            case "dish":
                h.addProperty("rest", str(db.get("restaurants", str(row, "rest")), "name"));
                h.addProperty("url", "selreza://dish/" + id);
                break;
            case "note":
                h.addProperty("uname", str(db.get("users", str(row, "author")), "uname"));
                h.addProperty("time", str(row, "time"));
                h.addProperty("location", h.get("city").getAsString());
                h.addProperty("url", HomeRoutes.noteUrl(row));
                break;
            default:
                h.addProperty("header", db.img(str(row, "header")));
                h.addProperty("desc", str(row, "desc"));
                h.addProperty("url", "selreza://user/" + id);
        }
        return h;
    }

    /** UsualListRequestModel (type 0..3): the phrase book of that kind. */
    private static JsonObject phrases(Store db, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.all("phrases")) {
            if (str(p, "type").equals(r.p("type"))) {
                out.add(p);
            }
        }
        return Reply.list(out);
    }

    /** Phrase-table columns by the app's language codes. */
    private static final Map<String, String> COLUMNS = Map.of("zh", "title", "en", "english", "jp", "jp", "fra", "fr");

    /** TranslateRequestModel (from, to, text): the text's row of the phrase table, in the other column. */
    private static JsonObject translate(Store db, Req r) {
        String from = COLUMNS.get(r.p("from"));
        String to = COLUMNS.get(r.p("to"));
        if (from != null && to != null) {
            for (JsonObject p : db.all("phrases")) {
                if (str(p, from).equalsIgnoreCase(r.p("text").trim()) && !str(p, to).isEmpty()) {
                    JsonObject data = new JsonObject();
                    data.addProperty("result", str(p, to));
                    return Reply.obj(data);
                }
            }
        }
        return Reply.error(1, "暂时无法翻译这句话");
    }

    /** ThemeRequestModel (type 1..3): the label's header and one cell per country it has places in. */
    private static JsonObject label(Store db, Req r) {
        JsonObject label = db.get("labels", r.p("type"));
        if (label == null) {
            return Reply.error(1, "没有这个专题");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", str(label, "title"));
        data.addProperty("img", db.img(str(label, "img")));
        JsonArray content = new JsonArray();
        for (JsonObject c : db.all("countries")) {
            if (!places(db, r.i("type", 0), "country", str(c, "id")).isEmpty()) {
                JsonObject cell = new JsonObject();
                cell.addProperty("id", str(c, "id"));
                cell.addProperty("name", str(c, "name"));
                cell.addProperty("img", db.img(str(c, "cover")));
                content.add(cell);
            }
        }
        data.add("content", content);
        return Reply.obj(data);
    }

    /** The places of a label type in one country or one city, as CountryModelItem reads them. */
    private static List<JsonObject> places(Store db, int type, String by, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.all("label_places")) {
            JsonObject city = db.get("cities", str(p, "city"));
            String where = by.equals("city") ? str(city, "id") : str(city, "country");
            if (p.get("type").getAsInt() == type && where.equals(id)) {
                JsonObject o = p.deepCopy();
                o.addProperty("cover", db.img(str(p, "cover")));
                o.addProperty("city", str(city, "name"));
                o.addProperty("country", str(db.get("countries", str(city, "country")), "name"));
                out.add(o);
            }
        }
        return out;
    }

    /** MiqilinRequestModel: the cities with starred places. */
    private static JsonObject michelin(Store db) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.all("cities")) {
            if (!places(db, 1, "city", str(c, "id")).isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c, "id"));
                o.addProperty("name", str(c, "name"));
                o.addProperty("cover", db.img(str(c, "cover")));
                o.addProperty("url", "selreza://michelincity/" + str(c, "id"));
                o.addProperty("yuyuetitle", "米其林餐厅预订指南");
                o.addProperty("yuyuecover", db.img("label_1.png"));
                o.addProperty("yuyueurl", "selreza://Michelin/all");
                out.add(o);
            }
        }
        return Reply.list(out);
    }

    /** MddRequestModel: "中国" with its cities first, then each state with its other countries. */
    private static JsonObject mdd(Store db) {
        List<JsonObject> groups = new ArrayList<>();
        JsonObject china = new JsonObject();
        china.addProperty("statename", "中国");
        china.add("citylist", new JsonArray());
        groups.add(china);
        for (JsonObject state : db.all("states")) {
            JsonObject g = new JsonObject();
            g.addProperty("statename", str(state, "name"));
            JsonArray countries = new JsonArray();
            for (JsonElement id : state.getAsJsonArray("countries")) {
                JsonObject c = db.get("countries", id.getAsString());
                JsonArray cities = new JsonArray();
                for (JsonObject cell : cityCells(db, id.getAsString())) {
                    JsonObject city = new JsonObject();
                    city.addProperty("cityname", str(cell, "name"));
                    city.addProperty("cover", str(cell, "cover"));
                    city.addProperty("url", str(cell, "url"));
                    cities.add(city);
                }
                if (c.get("in_china").getAsInt() == 1) {
                    china.add("citylist", cities);
                    continue;
                }
                JsonObject country = new JsonObject();
                country.addProperty("countryname", str(c, "name"));
                country.add("citylist", cities);
                countries.add(country);
            }
            g.add("countrylist", countries);
            groups.add(g);
        }
        return Reply.list(groups);
    }

    /** The cities of a country, as CountryListModelItem cells. */
    private static List<JsonObject> cityCells(Store db, String countryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.all("cities")) {
            if (str(c, "country").equals(countryId)) {
                out.add(cell(db, c, "selreza://city/", str(db.get("countries", countryId), "name")));
            }
        }
        return out;
    }

    /** The countries of a state (none for an unknown one), as CountryListModelItem cells. */
    private static List<JsonObject> countryCells(Store db, JsonObject state) {
        List<JsonObject> out = new ArrayList<>();
        if (state != null) {
            for (JsonElement id : state.getAsJsonArray("countries")) {
                out.add(cell(db, db.get("countries", id.getAsString()), "selreza://country/", str(state, "name")));
            }
        }
        return out;
    }

    private static JsonObject cell(Store db, JsonObject row, String link, String country) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(row, "id"));
        o.addProperty("name", str(row, "name"));
        o.addProperty("cover", db.img(str(row, "cover")));
        o.addProperty("url", link + str(row, "id"));
        o.addProperty("country", country);
        return o;
    }

    /** CountryListRequestModel list=Eatrite: one dining-etiquette page per country. */
    private static JsonObject etiquette(Store db) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.all("etiquette")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(e, "id"));
            o.addProperty("name", str(e, "name"));
            o.addProperty("cover", db.img(str(e, "cover")));
            o.addProperty("url", db.base() + "/etiquette/" + str(e, "id"));
            o.addProperty("country", "各国就餐礼仪");
            out.add(o);
        }
        return Reply.list(out);
    }

    /** FindRequestModel: one section per state with its countries. */
    private static JsonObject find(Store db) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject state : db.all("states")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", str(state, "name"));
            o.addProperty("type", str(state, "id"));
            o.addProperty("more_url", "selreza://state/" + str(state, "id"));
            JsonArray content = new JsonArray();
            countryCells(db, state).forEach(content::add);
            o.add("content", content);
            out.add(o);
        }
        return Reply.list(out);
    }

    /** Cells renamed for CountryModelItem's title. */
    private static List<JsonObject> titles(List<JsonObject> cells) {
        for (JsonObject c : cells) {
            c.addProperty("title", str(c, "name"));
        }
        return cells;
    }

    private static JsonObject homeRecommend(Store db, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.all("cities")) {
            if (c.get("in_china").getAsInt() == (type == 0 ? 1 : 0)) {
                JsonObject o = cell(db, c, "selreza://city/", "");
                o.addProperty("cityid", str(c, "id"));
                o.addProperty("summary", str(c, "summary"));
                out.add(o);
            }
        }
        return Reply.list(out);
    }
}
