// Replacement for the app's backend: a small in-process HTTP server on 127.0.0.1 that answers the
// app's requests from the data in server-data.json (see Store), for tests and the start command.
package com.selreza.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes on the URL path only (the host and the OAuth signature are ignored), plus the "list"
 * parameter and the method where one path serves several calls. Every answer is HTTP 200 with a
 * JSON body in the {rc, rm, data} envelope (see Reply); images are served under /img/, etiquette
 * pages (plain HTML) under /etiquette/.
 */
public class SelrezaServer {

    /** One handler of a route: turns the request into the whole JSON answer. */
    public interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private SelrezaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        HomeRoutes.register(this);
        AccountRoutes.register(this);
        NoteRoutes.register(this);
        UserRoutes.register(this);
        CityRoutes.register(this);
        OfflineCityRoutes.register(this);
        LinkRoutes.register(this);
        RestRoutes.register(this);
        TopicRoutes.register(this);
        InventoryRoutes.register(this);
        ChatRoutes.register(this);
        RestPostRoutes.register(this);
        http.createContext("/img/", this::serveImage);
        http.createContext("/etiquette/", this::serveEtiquette);
        http.createContext("/", this::serveApi);
        http.setExecutor(pool);
    }

    public static SelrezaServer start(int port) {
        try {
            SelrezaServer server = new SelrezaServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException("cannot start the server on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The data the server holds, for tests to inspect. */
    public Store store() {
        return store;
    }

    /**
     * Adds a route. The key is a path without the leading slash, optionally preceded by a method
     * ("POST api/note") and followed by a list value ("api/note?list=comlist"); a last segment
     * "{id}" matches any value, which the handler reads as Req.id.
     */
    public void route(String key, Route route) {
        routes.put(key, route);
    }

    private Route find(Req r) {
        String path = r.path;
        int slash = path.lastIndexOf('/');
        String[] paths = slash < 0 ? new String[]{path} : new String[]{path, path.substring(0, slash) + "/{id}"};
        for (String p : paths) {
            String[] keys = r.list.isEmpty()
                    ? new String[]{r.method + " " + p, p}
                    : new String[]{r.method + " " + p + "?list=" + r.list, p + "?list=" + r.list, r.method + " " + p, p};
            for (String key : keys) {
                Route route = routes.get(key);
                if (route != null) {
                    if (p.endsWith("{id}")) {
                        r.id = path.substring(slash + 1);
                    }
                    return route;
                }
            }
        }
        return null;
    }

    private void serveApi(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            Req r = new Req(ex, store);
            Route route = find(r);
            if (route == null) {
                System.err.println("SelrezaServer: no route for " + r.method + " " + r.path + " list=" + r.list);
                answer = Reply.error(-1, "no route: " + r.path);
            } else {
                answer = route.handle(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Reply.error(-1, String.valueOf(e));
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void serveImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] bytes = Images.get(name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    /** An etiquette row as a page: its name as the title over its text. */
    private void serveEtiquette(HttpExchange ex) throws IOException {
        JsonObject e = store.get("etiquette", ex.getRequestURI().getPath().substring("/etiquette/".length()));
        if (e == null) {
            send(ex, 404, "text/plain", "no page".getBytes(StandardCharsets.UTF_8));
        } else {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Store.str(e, "name") + "</title></head><body><h1>"
                    + Store.str(e, "name") + "</h1><p>" + Store.str(e, "text") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
