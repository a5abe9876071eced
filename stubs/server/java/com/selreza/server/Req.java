// Replacement for the app's backend: one parsed request (see SelrezaServer).
package com.selreza.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Method, path (no leading slash, no empty segments), and the parameters: the query string for
 * GET/DELETE and the form-urlencoded body for POST/PUT (query parameters are read for both).
 */
public class Req {
    public final String method;
    public final String path;
    /** The trimmed "list" parameter ("" if absent): the app really sends "Country " etc. */
    public final String list;
    public final Map<String, String> params = new HashMap<>();
    /** The raw body and its Content-Type ("" when none), e.g. for a multipart upload. */
    public byte[] body = new byte[0];
    public String type = "";
    /** The last path segment when the route was matched through "{id}". */
    public String id = "";
    private final Store store;

    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        method = ex.getRequestMethod().toUpperCase();
        // the raw text, since URI would read a path starting "//api" as a host
        String uri = ex.getRequestURI().toString();
        int q = uri.indexOf('?');
        path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/").replaceAll("^/|/$", "");
        parse(q < 0 ? null : uri.substring(q + 1));
        try (InputStream in = ex.getRequestBody()) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            body = in.readAllBytes();
            this.type = type == null ? "" : type;
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }
        list = p("list").trim();
    }

    private void parse(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A parameter, "" when absent. */
    public String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** An int parameter, def when absent or not a number. */
    public int i(String key, int def) {
        try {
            return Integer.parseInt(p(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The caller's oauth_token (the guest token or "" when logged out). */
    public String token() {
        return p("oauth_token");
    }

    /** The logged-in caller, or null for a guest. */
    public JsonObject user() {
        return store.userByToken(token());
    }
}
