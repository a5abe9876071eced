// Replacement for the app's backend: a city's whole content for the older city page and its
// offline download (api/rest listofCity, api/city/<id>?type=all); the images it names are
// served under /img/.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.selreza.server.Store.str;

final class OfflineCityRoutes {
    private OfflineCityRoutes() {
    }

    static void register(SelrezaServer s) {
        Store db = s.store();
        // CityListRequestModel (cityid): the city page, restaurants under "list"
        s.route("api/rest?list=listofCity", r -> bundle(db, r.p("cityid"), "list"));
        // CityDownLoadRequestModel (/id, type=all): the offline bundle, restaurants under "restlist"
        s.route("GET api/city/{id}", r -> bundle(db, r.id, "restlist"));
    }

    /** cityinfo, the city's restaurants with their dishes, its notes and its dishes. */
    private static JsonObject bundle(Store db, String cityId, String restKey) {
        JsonObject c = db.get("cities", cityId);
        if (c == null) {
            return Reply.error(1, "没有这个城市");
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "name", "summary", "desc", "language"}) {
            info.addProperty(k, str(c, k));
        }
        info.addProperty("in_china", c.get("in_china").getAsInt());
        // the dining-etiquette page of the city's country
        JsonObject manners = db.find("etiquette", "country", str(c, "country"));
        info.addProperty("h5url", manners == null ? "" : db.base() + "/etiquette/" + str(manners, "id"));
        info.add("imgs", db.imgs(c, "imgs"));
        JsonArray rests = new JsonArray();
        for (JsonObject rest : db.all("restaurants")) {
            if (!str(rest, "city").equals(cityId)) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "name_origin", "summary", "desc", "address", "phone", "cost", "open_time", "label"}) {
                o.addProperty(k, str(rest, k));
            }
            o.addProperty("lat", rest.get("lat").getAsDouble());
            o.addProperty("lng", rest.get("lng").getAsDouble());
            o.addProperty("cityid", cityId);
            o.addProperty("in_china", info.get("in_china").getAsInt());
            o.addProperty("cover", db.img(str(rest, "cover")));
            o.add("imgs", db.imgs(rest, "imgs"));
            JsonArray dishes = new JsonArray();
            for (JsonObject d : db.all("dishes")) {
                if (str(d, "rest").equals(str(rest, "id"))) {
                    dishes.add(dish(db, d));
                }
            }
            o.add("dishlist", dishes);
            rests.add(o);
        }
        JsonArray notes = new JsonArray();
        for (JsonObject n : db.all("notes")) {
            if (str(n, "city").equals(cityId)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "rest", "time", "vote", "fav"}) {
                    o.addProperty(k, str(n, k));
                }
                o.addProperty("city", str(c, "name"));
                o.addProperty("cover", db.img(str(n, "cover")));
                o.add("author", db.author(str(n, "author")));
                notes.add(o);
            }
        }
        JsonArray cityDishes = new JsonArray();
        for (JsonObject d : db.all("dishes")) {
            if (str(d, "city").equals(cityId)) {
                cityDishes.add(dish(db, d));
            }
        }
        JsonObject data = new JsonObject();
        data.add("cityinfo", info);
        data.add(restKey, rests);
        data.add("notelist", notes);
        data.add("dishlist", cityDishes);
        return Reply.obj(data);
    }

    /** A dish as DishDetailModelItem and CityDishModelItem read it. */
    private static JsonObject dish(Store db, JsonObject d) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "name_origin", "summary", "taste", "cook", "material", "reason"}) {
            o.addProperty(k, str(d, k));
        }
        o.addProperty("desc", str(d, "summary"));
        o.addProperty("sum", str(d, "summary"));
        o.addProperty("restid", str(d, "rest"));
        o.addProperty("cover", db.img(str(d, "cover")));
        o.add("imgs", db.imgs(d, "imgs"));
        return o;
    }
}
