// Replacement for the app's backend: the start of the app - home feed, app parameters,
// geocoding and the home city, splash ad.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.selreza.server.Store.str;

final class HomeRoutes {
    /** Feed cards per page of api/recommend. */
    static final int PAGE = 5;

    private HomeRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        s.route("api/recommend", r -> recommend(db, r));
        s.route("api/app/params", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("geocoding_url", db.base() + "/api/geocode/{$1},{$2}");
            return Reply.obj(data);
        });
        s.route("api/geocode/{id}", r -> geocode(db, r));
        s.route("api/app/logo", r -> logo(db));
        // HomeCityRequestModel (list=location, geo, lat, lng): the home city is the nearest one
        s.route("api/city?list=location", r -> {
            JsonObject city = nearestCity(db, Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lng")));
            if (city == null) {
                return Reply.error(1, "没有找到城市");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", str(city, "id"));
            data.addProperty("name", str(city, "name"));
            data.addProperty("country", str(db.get("countries", str(city, "country")), "name"));
            return Reply.obj(data);
        });
        s.route("api/city?list=homeinfo", r -> homeInfo(db, r));
    }

    /**
     * RecommendRequestModel (start): page 0 opens with the banner (themes), the two header
     * pictures (baodian: countries) and the marquee (dongtai: newest notes); then, on every page,
     * PAGE cards of themes, cities, notes (newest first) and country guides.
     */
    private static JsonObject recommend(Store db, Req r) {
        int start = Math.max(0, r.i("start", 0));
        List<JsonObject> cards = cards(db);
        JsonObject reply = Reply.page(cards, start, PAGE);
        if (start == 0) {
            JsonArray list = reply.getAsJsonObject("data").getAsJsonArray("list");
            JsonArray page = new JsonArray();
            page.add(section("themes", themes(db)));
            page.add(section("baodian", baodian(db)));
            JsonObject dongtai = section("dongtai", dongtai(db));
            dongtai.addProperty("title", "美食动态");
            page.add(dongtai);
            page.addAll(list);
            reply.getAsJsonObject("data").add("list", page);
        }
        return reply;
    }

    private static JsonObject section(String type, JsonArray content) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("content", content);
        return o;
    }

    private static JsonArray themes(Store db) {
        JsonArray a = new JsonArray();
        for (JsonObject t : db.all("themes")) {
            JsonObject ad = new JsonObject();
            ad.addProperty("img", db.img(str(t, "img")));
            ad.addProperty("url", str(t, "url"));
            a.add(ad);
        }
        return a;
    }

    private static JsonArray baodian(Store db) {
        JsonArray a = new JsonArray();
        for (JsonObject c : db.all("countries")) {
            JsonObject b = new JsonObject();
            b.addProperty("img", db.img(str(c, "cover")));
            b.addProperty("url", "selreza://country/" + str(c, "id"));
            a.add(b);
        }
        return a;
    }

    private static JsonArray dongtai(Store db) {
        JsonArray a = new JsonArray();
        for (JsonObject n : newestNotes(db)) {
            if (a.size() == 5) {
                break;
            }
            JsonObject d = new JsonObject();
            d.add("author", db.author(str(n, "author")));
            d.addProperty("name", str(n, "name"));
            d.addProperty("subtitle", str(db.get("cities", str(n, "city")), "name"));
            d.add("imgs", db.imgs(n, "imgs"));
            d.addProperty("url", noteUrl(n));
            a.add(d);
        }
        return a;
    }

    private static List<JsonObject> cards(Store db) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject t : db.all("themes")) {
            JsonObject hd = new JsonObject();
            hd.addProperty("cover", db.img(str(t, "img")));
            hd.addProperty("name", str(t, "title"));
            hd.addProperty("desc", str(t, "desc"));
            hd.addProperty("label", "专题");
            hd.addProperty("url", str(t, "url"));
            JsonArray content = new JsonArray();
            content.add(hd);
            cards.add(section("huodong", content));
        }
        for (JsonObject c : db.all("cities")) {
            JsonObject tj = new JsonObject();
            tj.addProperty("cover", db.img(str(c, "cover")));
            tj.addProperty("name", str(c, "name"));
            tj.addProperty("desc", str(c, "summary"));
            tj.addProperty("url", "selreza://city/" + str(c, "id"));
            JsonArray rests = new JsonArray();
            for (JsonObject rest : db.all("restaurants")) {
                if (str(rest, "city").equals(str(c, "id"))) {
                    rests.add(detail(db, str(rest, "cover"), str(rest, "name"), "selreza://rest/" + str(rest, "id")));
                }
            }
            JsonArray dishes = new JsonArray();
            for (JsonObject dish : db.all("dishes")) {
                if (str(dish, "city").equals(str(c, "id"))) {
                    dishes.add(detail(db, str(dish, "cover"), str(dish, "name"), "selreza://dish/" + str(dish, "id")));
                }
            }
            JsonArray near = new JsonArray();
            for (JsonObject other : db.all("cities")) {
                if (str(other, "country").equals(str(c, "country")) && !other.equals(c)) {
                    near.add(detail(db, str(other, "cover"), str(other, "name"), "selreza://city/" + str(other, "id")));
                }
            }
            tj.add("labellist", rests);
            tj.add("mustdish", dishes);
            tj.add("citylist", near);
            JsonObject card = new JsonObject();
            card.addProperty("type", "tuijian");
            card.addProperty("title", str(c, "name"));
            card.add("content", tj);
            cards.add(card);
        }
        for (JsonObject n : newestNotes(db)) {
            JsonObject sj = new JsonObject();
            sj.addProperty("type", "notev2");
            sj.addProperty("title", str(n, "name"));
            sj.addProperty("text", str(n, "text"));
            sj.addProperty("cover", db.img(str(n, "cover")));
            sj.addProperty("label", str(db.get("cities", str(n, "city")), "name"));
            sj.addProperty("url", noteUrl(n));
            sj.add("author", db.author(str(n, "author")));
            cards.add(sj);
        }
        for (JsonObject c : db.all("countries")) {
            JsonObject gl = new JsonObject();
            gl.addProperty("type", "article");
            gl.addProperty("title", str(c, "name") + "美食攻略");
            gl.addProperty("text", str(c, "desc"));
            gl.addProperty("cover", db.img(str(c, "cover")));
            gl.addProperty("label", "攻略");
            gl.addProperty("url", "selreza://country/" + str(c, "id"));
            cards.add(gl);
        }
        return cards;
    }

    private static JsonObject detail(Store db, String img, String name, String url) {
        JsonObject d = new JsonObject();
        d.addProperty("img", db.img(img));
        d.addProperty("name", name);
        d.addProperty("url", url);
        return d;
    }

    /** Notes, newest first. */
    static List<JsonObject> newestNotes(Store db) {
        List<JsonObject> notes = db.all("notes");
        notes.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return notes;
    }

    static String noteUrl(JsonObject note) {
        return "selreza://" + (note.has("type") ? str(note, "type") : "note") + "/" + str(note, "id");
    }

    /**
     * The geocoding URL of api/app/params: api/geocode/<lat>,<lng> answers the nearest city of the
     * data with its country, whose name "中国" tells the app it is in China.
     */
    private static JsonObject geocode(Store db, Req r) {
        String[] latLng = r.id.split(",");
        double lat = Double.parseDouble(latLng[0]);
        double lng = Double.parseDouble(latLng[1]);
        JsonObject city = nearestCity(db, lat, lng);
        if (city == null) {
            return Reply.error(1, "没有找到城市");
        }
        JsonObject country = db.get("countries", str(city, "country"));
        JsonObject data = new JsonObject();
        data.addProperty("id", str(city, "id"));
        data.addProperty("name", str(city, "name"));
        data.addProperty("country", str(country, "name"));
        data.addProperty("country_id", str(country, "id"));
        data.addProperty("in_china", city.has("in_china") ? city.get("in_china").getAsInt() : 0);
        data.addProperty("lat", lat);
        data.addProperty("lng", lng);
        return Reply.obj(data);
    }

    /** The city of the data nearest to a point, or null when there is none. */
    static JsonObject nearestCity(Store db, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject c : db.all("cities")) {
            double km = km(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        return best;
    }

    /**
     * HomeCityInfoRequestModel (list=homeinfo, id): the home city card, with one label per
     * restaurant of the city.
     */
    private static JsonObject homeInfo(Store db, Req r) {
        JsonObject c = db.get("cities", r.p("id"));
        if (c == null) {
            return Reply.error(1, "没有这个城市");
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", str(c, "id"));
        info.addProperty("name", str(c, "name"));
        info.addProperty("en", str(c, "en"));
        info.addProperty("country", str(db.get("countries", str(c, "country")), "name"));
        info.addProperty("cover", db.img(str(c, "cover")));
        info.addProperty("in_china", c.has("in_china") ? c.get("in_china").getAsInt() : 0);
        info.addProperty("url", "selreza://city/" + str(c, "id"));
        JsonArray labels = new JsonArray();
        for (JsonObject rest : db.all("restaurants")) {
            if (str(rest, "city").equals(str(c, "id"))) {
                JsonObject l = new JsonObject();
                l.addProperty("labelid", str(rest, "id"));
                l.addProperty("labelname", str(rest, "label"));
                l.addProperty("labelimg", db.img(str(rest, "cover")));
                l.addProperty("url", "selreza://rest/" + str(rest, "id"));
                labels.add(l);
            }
        }
        info.add("labellist", labels);
        return Reply.obj(info);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The splash ad (LogoRequestModel): img and url of the first ad, none when there is no ad. */
    private static JsonObject logo(Store db) {
        List<JsonObject> ads = db.all("ads");
        JsonObject data = new JsonObject();
        data.addProperty("img", ads.isEmpty() ? "" : db.img(str(ads.get(0), "img")));
        data.addProperty("url", ads.isEmpty() ? "" : str(ads.get(0), "url"));
        return Reply.obj(data);
    }
}
