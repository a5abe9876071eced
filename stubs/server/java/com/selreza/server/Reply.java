// Replacement for the app's backend: the response envelope {rc, rm, data} the app parses
// (model/BaseRequestModel).
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {
    private Reply() {
    }

    /** Success with data as it is (a list goes in data.list, which the app reads as items). */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("rc", 0);
        o.addProperty("rm", "");
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    /** One object: "is_array":0 makes the app build its single item from data itself. */
    public static JsonObject obj(JsonObject data) {
        JsonObject o = ok(data);
        o.addProperty("is_array", 0);
        return o;
    }

    /** The whole list in data.list, with has_more 0. */
    public static JsonObject list(List<JsonObject> items) {
        return page(items, 0, Math.max(items.size(), 1));
    }

    /**
     * Items [start, start+size) in data.list; offset is the start of the next page and has_more
     * tells whether there is one.
     */
    public static JsonObject page(List<JsonObject> items, int start, int size) {
        start = Math.max(0, Math.min(start, items.size()));
        int end = Math.min(items.size(), start + size);
        JsonArray arr = new JsonArray();
        for (JsonObject item : items.subList(start, end)) {
            arr.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", arr);
        data.addProperty("has_more", end < items.size() ? 1 : 0);
        data.addProperty("offset", end);
        return ok(data);
    }

    /** An error: rc > 0 makes the app toast rm; rc < 0 fails silently. */
    public static JsonObject error(int rc, String message) {
        JsonObject o = ok(new JsonObject());
        o.addProperty("rc", rc);
        o.addProperty("rm", message);
        return o;
    }
}
