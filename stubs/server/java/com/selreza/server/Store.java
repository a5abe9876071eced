// Replacement for the app's backend: the data it keeps in memory, seeded at start from
// server-data.json on the class path.
package com.selreza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tables of rows (JSON objects with a string "id"), as in the data file: countries, cities,
 * restaurants, dishes, users, notes, themes, ads. Image fields hold file names that img() turns
 * into this server's URLs. Logins are kept as token -> user id.
 */
public class Store {
    private final String base;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    Store(String base) {
        this.base = base;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
            for (String table : data.keySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : data.getAsJsonArray(table)) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(table, rows);
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read /server-data.json", e);
        }
    }

    /** This server's own address, e.g. http://127.0.0.1:18090. */
    public String base() {
        return base;
    }

    /** A copy of a table's rows (live row objects), in stored order. */
    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(rows(table));
    }

    public synchronized JsonObject get(String table, String id) {
        return find(table, "id", id);
    }

    /** The first row whose field key has the text value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : rows(table)) {
            if (str(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row; one without an "id" gets the next number of its table. */
    public synchronized JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : rows(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, "id")));
                } catch (NumberFormatException e) {
                    // ids that are not numbers do not count
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        rows(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, String id) {
        return rows(table).removeIf(r -> str(r, "id").equals(id));
    }

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Logs a user in: a new token for them. */
    public synchronized String login(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    /** The user a token belongs to, or null (a guest or an unknown token). */
    public synchronized JsonObject userByToken(String token) {
        String uid = tokens.get(token);
        return uid == null ? null : get("users", uid);
    }

    /** The URL of an image name ("" stays "", absolute URLs stay as they are). */
    public String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) {
            return name == null ? "" : name;
        }
        return base + "/img/" + name;
    }

    /** The URLs of an array field of image names. */
    public JsonArray imgs(JsonObject row, String key) {
        JsonArray out = new JsonArray();
        if (row.has(key)) {
            for (JsonElement e : row.getAsJsonArray(key)) {
                out.add(img(e.getAsString()));
            }
        }
        return out;
    }

    /** How many users follow this one. */
    public synchronized int fans(String uid) {
        int n = 0;
        for (JsonObject u : rows("users")) {
            if (u.has("follows") && u.getAsJsonArray("follows").toString().contains("\"" + uid + "\"")) {
                n++;
            }
        }
        return n;
    }

    /** A user as the app's UserInfoModelItem reads an author. */
    public JsonObject author(String uid) {
        JsonObject u = get("users", uid);
        JsonObject a = new JsonObject();
        if (u == null) {
            return a;
        }
        a.addProperty("uid", str(u, "id"));
        a.addProperty("uname", str(u, "uname"));
        a.addProperty("header", img(str(u, "header")));
        a.addProperty("gender", str(u, "gender"));
        a.addProperty("desc", str(u, "desc"));
        a.addProperty("v", u.has("v") ? u.get("v").getAsInt() : 0);
        a.addProperty("level", u.has("level") ? u.get("level").getAsInt() : 1);
        a.addProperty("fans", fans(str(u, "id")));
        a.addProperty("concern", u.has("follows") ? u.getAsJsonArray("follows").size() : 0);
        a.addProperty("url", "selreza://user/" + str(u, "id"));
        return a;
    }

    /** A field as text, "" when absent or null. */
    public static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
