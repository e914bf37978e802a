/*
 * Stand-in for the app's video server, which can't be had here: a small working replacement written
 * from ApiService's paths and parameters, on the JDK's HTTP server, with Gson. Its content is
 * stubs/videos.json; every answer is computed from the request and the state kept in memory.
 * The package and filter parameters are taken and not applied; offset is where a page starts, and
 * a page holds PAGE videos. A higher videoid is a newer video; each insertUserVideo is a view.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

public class VideoServer {

    static final int PAGE = 5;
    static final String OK = "success";

    private final JsonObject data;
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final Map<String, LinkedList<String>> history = new HashMap<>();
    private final Map<String, Integer> views = new HashMap<>();
    private final Set<String> adFreeUsers = new HashSet<>();
    private final HttpServer server;

    public VideoServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/videos.json"))).getAsJsonObject();
        data.getAsJsonArray("videos").forEach(video -> videos.add(video.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String name = exchange.getRequestURI().getPath().replaceAll("^/|\\.php$", "");
        Object answer = answer(name, query);
        byte[] body = (answer instanceof String ? (String) answer : new Gson().toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String name, Map<String, String> query) {
        String user = query.get("userid");
        String videoId = query.get("videoid");
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        switch (name) {
            case "getUserId":
                return userIds.computeIfAbsent(query.get("deviceid"), device -> String.valueOf(userIds.size() + 1));
            case "getCategories":
            case "getCategories2":
            case "getCategories3":
                return data.get("categories");
            case "getHomeFragment5":
                return Map.of("categories", data.get("categories"), "videos", videos);
            case "getLatestVideos":
            case "getNotificationVideos":
                return page(latest(), offset);
            case "getNotificationVideo":
                return latest().get(0);
            case "getTrendingVideos":
                return page(trending(), offset);
            case "getHDVideos":
                return page(where("hd", "true"), offset);
            case "getHomeVideos":
                return page(videos, offset);
            case "getHomeVideosByCategoryId":
                return page(where("categoryid", query.get("categoryid")), offset);
            case "getHomeVideosBySubCategoryId":
                return page(where("subcategoryid", query.get("subcategoryid")), offset);
            case "getSearchVideos":
                String keyword = query.get("keyword").toLowerCase(Locale.ROOT);
                return page(videos.stream().filter(video -> field(video, "title").toLowerCase(Locale.ROOT).contains(keyword))
                        .collect(Collectors.toList()), offset);
            case "getHomeFragment":
                Map<String, Object> home = new LinkedHashMap<>();
                home.put("recommendedVideos", page(trending(), offset));
                home.put("continueWatchingVideos", page(byIds(history(user)), offset));
                home.put("newVideos", page(latest(), offset));
                for (Map.Entry<String, JsonElement> list : data.getAsJsonObject("home").entrySet()) {
                    home.put(list.getKey(), page(where("categoryid", list.getValue().getAsString()), offset));
                }
                return home;
            case "addFavouriteVideo":
                favourites(user).add(videoId);
                return OK;
            case "removeFavouriteVideo":
                favourites(user).remove(videoId);
                return OK;
            case "removeAllFavouriteVideos":
                favourites(user).clear();
                return OK;
            case "getFavouriteVideos2":
                return byIds(favourites(user));
            case "setFavouriteVideo":
                if (!favourites(user).remove(videoId)) {
                    favourites(user).add(videoId);
                }
                return Map.of("favourite", favourites(user).contains(videoId), "videos", List.of());
            case "getSuggestedVideos2":
                List<JsonObject> suggested = where("categoryid", query.get("categoryid"));
                suggested.removeIf(video -> field(video, "videoid").equals(videoId));
                return Map.of("favourite", favourites(user).contains(videoId), "videos", suggested);
            case "insertUserVideo":
                views.merge(videoId, 1, Integer::sum);
                history(user).remove(videoId);
                history(user).addFirst(videoId);
                return OK;
            case "getHistoryVideos2":
                return page(byIds(history(user)), offset);
            case "removeHistoryVideo":
                history(user).remove(videoId);
                return OK;
            case "removeAllHistoryVideos":
                history(user).clear();
                return OK;
            case "getSettings":
                JsonObject settings = data.getAsJsonObject("settings").deepCopy();
                if (adFreeUsers.contains(user)) {
                    settings.addProperty("ads_visibility", 0);
                }
                return settings;
            case "updateOnServerThatUserMadeAdFree":
                adFreeUsers.add(user);
                return OK;
            case "aboutus":
                return data.get("about").getAsString();
            case "getAdsForVideoApp":
                return data.get("ad");
            case "addComment":
            case "saveReview":
            case "suggestion":
            case "updateVideoError":
            case "updateUserName":
            case "updateAdsSeen":
            case "updateBackAdsSeen":
                return OK;
            default:
                return null;
        }
    }

    private Set<String> favourites(String user) {
        return favourites.computeIfAbsent(user, key -> new LinkedHashSet<>());
    }

    private LinkedList<String> history(String user) {
        return history.computeIfAbsent(user, key -> new LinkedList<>());
    }

    private static String field(JsonObject video, String key) {
        return video.get(key).getAsString();
    }

    private List<JsonObject> where(String key, String value) {
        return videos.stream().filter(video -> field(video, key).equals(value)).collect(Collectors.toList());
    }

    private List<JsonObject> byIds(Collection<String> ids) {
        return ids.stream().flatMap(id -> where("videoid", id).stream()).collect(Collectors.toList());
    }

    private List<JsonObject> latest() {
        return sorted(video -> -Integer.parseInt(field(video, "videoid")));
    }

    private List<JsonObject> trending() {
        return sorted(video -> -views.getOrDefault(field(video, "videoid"), 0));
    }

    private List<JsonObject> sorted(ToIntFunction<JsonObject> key) {
        List<JsonObject> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparingInt(key));
        return sorted;
    }

    private static List<JsonObject> page(List<JsonObject> list, int offset) {
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE, list.size())));
    }
}
