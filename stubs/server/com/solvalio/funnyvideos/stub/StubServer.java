// Stand-in for the YouTube Data API v3 and the app's ad-list host, which can't be had here:
// a small HTTP server on a loopback port that computes its answers from the data it is given.
//
// Data: {"playlists": {"ID": ["videoId", ...]},
//        "videos": [{"id", "title", "description", "channelTitle", "duration", "viewCount",
//                    "likeCount", "privacyStatus", "uploadStatus"}, ...],
//        "ads": { the ad list, served as /adslist.txt with "{base}" replaced by this server's address }}
package com.solvalio.funnyvideos.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class StubServer {

    private final JsonObject data;
    private final HttpServer server;

    public StubServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api("/playlistItems", this::playlistItems);
        api("/videos", this::videos);
        server.createContext("/adslist.txt", exchange -> answer(exchange, 200,
                data.has("ads") ? data.get("ads").toString().replace("{base}", url()) : "{\"adslist\":[]}"));
        server.start();
    }

    /** The server's address, such as http://127.0.0.1:PORT, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An API request: answered by handler when it carries a key, else refused. */
    private void api(String path, Function<Map<String, String>, Object[]> handler) {
        server.createContext(path, exchange -> {
            Map<String, String> q = query(exchange);
            // Any non-empty key is accepted, where the real API checks the key; the part parameter
            // is ignored too, though the real API requires it and returns only the parts it names.
            answer(exchange, q.getOrDefault("key", "").isEmpty()
                    ? error(403, "The request is missing a valid API key.") : handler.apply(q));
        });
    }

    /** One page of a playlist: the items from pageToken on, maxResults at the most. */
    private Object[] playlistItems(Map<String, String> q) {
        JsonObject playlists = data.getAsJsonObject("playlists");
        String id = q.get("playlistId");
        if (id == null || !playlists.has(id)) {
            return error(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        JsonArray ids = playlists.getAsJsonArray(id);
        // The page token here is the start index as a decimal string, such as "5" for the second
        // page of five, where the real API's tokens are opaque; no prevPageToken is ever given,
        // unlike the real API.
        int start = Integer.parseInt(q.getOrDefault("pageToken", "0"));
        int end = Math.min(ids.size(), start + Integer.parseInt(q.getOrDefault("maxResults", "5")));
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject contentDetails = new JsonObject();
            contentDetails.add("videoId", ids.get(i));
            JsonObject item = new JsonObject();
            item.add("contentDetails", contentDetails);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", ids.size());
        pageInfo.addProperty("resultsPerPage", end - start);
        JsonObject page = new JsonObject();
        if (end < ids.size()) {
            page.addProperty("nextPageToken", String.valueOf(end));
        }
        page.add("pageInfo", pageInfo);
        page.add("items", items);
        return new Object[]{200, page.toString()};
    }

    /** The details of the known videos among the comma-separated ids, in the order asked. */
    private Object[] videos(Map<String, String> q) {
        Map<String, JsonObject> known = new HashMap<>();
        for (JsonElement video : data.getAsJsonArray("videos")) {
            known.put(video.getAsJsonObject().get("id").getAsString(), video.getAsJsonObject());
        }
        JsonArray items = new JsonArray();
        for (String id : q.getOrDefault("id", "").split(",")) {
            JsonObject v = known.get(id);
            if (v == null) {
                continue;
            }
            // Only a medium thumbnail is listed, pointing at this server, where the real API gives
            // several sizes on its own image host.
            JsonObject medium = new JsonObject();
            medium.addProperty("url", url() + "/thumbnails/" + id + ".jpg");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("medium", medium);
            JsonObject snippet = pick(v, "title", "description", "channelTitle");
            snippet.add("thumbnails", thumbnails);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("snippet", snippet);
            item.add("contentDetails", pick(v, "duration"));
            item.add("statistics", pick(v, "viewCount", "likeCount"));
            item.add("status", pick(v, "privacyStatus", "uploadStatus"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return new Object[]{200, answer.toString()};
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject to = new JsonObject();
        for (String name : names) {
            to.add(name, from.get(name));
        }
        return to;
    }

    private static Object[] error(int code, String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("message", message);
        return new Object[]{code, new Gson().toJson(Map.of("error", error))};
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void answer(HttpExchange exchange, Object[] codeAndBody) throws IOException {
        answer(exchange, (Integer) codeAndBody[0], (String) codeAndBody[1]);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
