// Stand-in for the remote servers (music catalogue and its token endpoint, the app's token service, YouTube Data API, Spotify Web API): one local HTTP server answering from stub-server.json beside it.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static String base;
    private final JsonObject data;
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> created = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<Object>> items = new ConcurrentHashMap<>();

    private StubServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server once per class loader and returns its base URL, the value for -Dstub.server. */
    public static synchronized String start() throws IOException {
        if (base == null) {
            String json = new String(Files.readAllBytes(Paths.get("stubs/stub/stub-server.json")), UTF_8);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new StubServer(new JsonParser().parse(json).getAsJsonObject())::handle);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task);
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath();
            Object answer = answer(exchange.getRequestMethod(), path.substring(Math.max(path.indexOf('/', 1), 0)),
                    query(exchange.getRequestURI().getRawQuery()), exchange.getRequestBody().readAllBytes(),
                    exchange.getRequestHeaders().getFirst("Authorization"));
            out = answer instanceof byte[] ? (byte[]) answer : new Gson().toJson(answer).getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json");
        } catch (Refused e) {
            code = e.code;
            out = e.getMessage().getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            out = error(e.toString()).getBytes(UTF_8);
        }
        // Success is always 200 here, while the Spotify Web API answers 201 when a playlist is
        // created or tracks are added.
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String method, String path, Map<String, String> q, byte[] body, String auth) throws IOException {
        if (path.endsWith(".png")) return png(path);
        if (path.equals("/oauth2/token")) return catalogueToken(auth, new String(body, UTF_8));
        if (path.startsWith("/v1.1/")) return catalogue(path.substring(5), q, auth);
        Matcher token = Pattern.compile("/v1/(google|spotify)/(swap|refresh)_token").matcher(path);
        if (token.matches()) return appToken(token.group(1), token.group(2).equals("swap"), json(body));
        if (path.startsWith("/youtube/v3/")) return youtube(method + " " + path.substring(11), q, json(body), auth);
        if (path.startsWith("/v1/")) return spotify(method, path.substring(3), q, body, auth);
        throw new Refused(404, "No such endpoint: " + path);
    }

    private Json catalogueToken(String auth, String form) {
        if (auth == null || !auth.startsWith("Basic ") || !form.contains("grant_type=client_credentials")
                || !new String(Base64.getDecoder().decode(auth.substring(6)), UTF_8).matches("[^:]+:.+")) {
            throw new Refused(401, "invalid_client");
        }
        return new Json().put("access_token", issue("catalogue")).put("token_type", "Bearer").put("expires_in", 3600);
    }

    private Json catalogue(String path, Map<String, String> q, String auth) {
        check(auth, "catalogue");
        String territory = q.get("territory");
        if (territory == null || !data.getAsJsonArray("territories").contains(new JsonPrimitive(territory))) {
            throw new Refused(400, "Unknown territory: " + territory);
        }
        List<JsonObject> playlists = list(data.getAsJsonArray("playlists")).stream()
                .filter(p -> has(p, "territories", territory)).collect(Collectors.toList());
        int offset = number(q, "offset", 0);
        int limit = number(q, "limit", 10);
        String[] p = path.split("/");
        switch (p[1]) {
            case "featured-playlists":
                return page(playlists(playlists, "lists", "featured"), path, offset, limit);
            case "new-hits-playlists":
                return page(playlists(playlists, "lists", "new"), path, offset, limit);
            case "charts":
                return page(playlists(playlists, "lists", "chart"), path, offset, limit);
            case "featured-playlist-categories":
                if (p.length == 2) {
                    return page(list(data.getAsJsonArray("categories")).stream().map(c -> (Object) with(c, "id", "title")
                            .put("images", images(c.get("id").getAsString(), 2))).collect(Collectors.toList()), path, offset, limit);
                }
                find("categories", p[2]);
                return page(playlists(playlists, "categories", p[2]), path, offset, limit);
            case "search":
                String words = q.getOrDefault("q", "").toLowerCase();
                if (words.isEmpty()) throw new Refused(400, "Missing q");
                return new Json().put("playlists", page(playlists.stream().filter(l -> (l.get("title").getAsString() + " "
                        + l.get("description").getAsString()).toLowerCase().contains(words))
                        .map(this::playlist).collect(Collectors.toList()), path, offset, limit));
            case "shared-playlists":
                JsonObject playlist = playlists.stream().filter(l -> l.get("id").getAsString().equals(p[2])).findFirst()
                        .orElseThrow(() -> new Refused(404, "No playlist " + p[2]));
                List<Object> tracks = new ArrayList<>();
                for (JsonObject t : list(playlist.getAsJsonArray("tracks"))) tracks.add(track(t, tracks.size(), playlist));
                if (p.length == 4) return page(tracks, path, offset, limit);
                return playlist(playlist).put("tracks", page(tracks, path + "/tracks", offset, limit));
            case "curators":
                String name = find("curators", p[2]).get("name").getAsString();
                int number = number(q, "page", 0);
                return new Json().put("items", page(playlists(playlists, "owner", p[2]), path, number * limit, limit).get("data"))
                        .put("page", new Json().put("sections", new Json().put("0", name)).put("next", number + 1));
            default:
                throw new Refused(404, "No such endpoint: " + path);
        }
    }

    private Json appToken(String service, boolean swap, JsonObject in) {
        Json answer = new Json();
        if (swap) {
            if (!in.has("code") || in.get("code").getAsString().isEmpty() || !in.has("redirect_uri")) {
                throw new Refused(400, "invalid_grant");
            }
            String refresh = service + "-refresh-" + UUID.randomUUID();
            refreshTokens.put(refresh, service);
            answer.put("refresh_token", refresh);
        } else if (!in.has("refresh_token") || !service.equals(refreshTokens.get(in.get("refresh_token").getAsString()))) {
            throw new Refused(400, "invalid_grant");
        }
        return answer.put("access_token", issue(service)).put("expires_in", 3600);
    }

    private Object youtube(String call, Map<String, String> q, JsonObject in, String auth) {
        // Search needs no token here, while the YouTube Data API refuses a call that has neither
        // an API key nor an OAuth token and requires part. A track matches only when its whole
        // lower-case name occurs inside q, and paging parameters are ignored.
        if (call.equals("GET /search")) {
            String words = q.getOrDefault("q", "").toLowerCase();
            List<Object> found = new ArrayList<>();
            for (JsonObject l : list(data.getAsJsonArray("playlists"))) {
                for (JsonObject t : list(l.getAsJsonArray("tracks"))) {
                    if (!words.contains(t.get("name").getAsString().toLowerCase())) continue;
                    String video = "yt-" + t.get("id").getAsString();
                    Object thumbnail = images(video, 1).get(0);
                    found.add(new Json().put("id", new Json().put("kind", "youtube#video").put("videoId", video))
                            .put("snippet", new Json().put("title", t.get("artist").getAsString() + " - " + t.get("name").getAsString())
                                    .put("thumbnails", new Json().put("default", thumbnail).put("medium", thumbnail).put("high", thumbnail))));
                }
            }
            return new Json().put("items", found);
        }
        check(auth, "google");
        switch (call) {
            case "POST /playlists":
                if (!in.has("snippet") || in.getAsJsonObject("snippet").get("title").getAsString().isEmpty()) {
                    throw new Refused(400, "A playlist needs a title.");
                }
                return store("PL", in);
            case "GET /playlists":
                // Every playlist created in this process is listed, whatever part, mine or id say
                // and with no paging; the YouTube Data API requires part and a filter such as mine
                // or id.
                return listed("PL");
            case "POST /playlistItems":
                List<Object> playlistItems = stored(in.getAsJsonObject("snippet").get("playlistId").getAsString());
                in.addProperty("id", "PLI" + playlistItems.size());
                playlistItems.add(in);
                return in;
            case "GET /playlistItems":
                return new Json().put("items", stored(q.get("playlistId")));
            default:
                throw new Refused(404, "No such endpoint: " + call);
        }
    }

    private Object spotify(String method, String path, Map<String, String> q, byte[] body, String auth) {
        check(auth, "spotify");
        // A track matches when its whole lower-case name occurs inside q, and type, limit and
        // market are ignored; the Spotify Web API requires type and pages its results.
        if (path.equals("/search")) {
            String words = q.getOrDefault("q", "").toLowerCase();
            List<Object> found = new ArrayList<>();
            for (JsonObject l : list(data.getAsJsonArray("playlists"))) {
                for (JsonObject t : list(l.getAsJsonArray("tracks"))) {
                    if (words.contains(t.get("name").getAsString().toLowerCase())) {
                        found.add(new Json().put("uri", "spotify:track:" + t.get("id").getAsString()).put("name", t.get("name")));
                    }
                }
            }
            return new Json().put("tracks", new Json().put("items", found));
        }
        // Every Spotify token gets this same user here, while the Spotify Web API answers with the
        // profile of the token's owner.
        if (path.equals("/me")) return new Json().put("id", "listener").put("display_name", "Listener");
        Matcher m = Pattern.compile("/users/([^/]+)/playlists(?:/([^/]+)/(tracks|images))?").matcher(path);
        if (!m.matches()) throw new Refused(404, "No such endpoint: " + path);
        // Reading another user's playlists is refused too, while the Spotify Web API lists that
        // user's public playlists.
        if (!m.group(1).equals("listener")) throw new Refused(403, "Not your user.");
        if (m.group(2) == null) {
            // Only an items array comes back, without the total, limit, offset and next fields the
            // Spotify Web API includes.
            if (method.equals("GET")) return listed("sp");
            JsonObject in = json(body);
            if (!in.has("name") || in.get("name").getAsString().isEmpty()) throw new Refused(400, "A playlist needs a name.");
            return store("sp", in);
        }
        List<Object> tracks = stored(m.group(2));
        if (m.group(3).equals("images")) {
            // Any body is taken without a check that it is a JPEG; the Spotify Web API requires a
            // base64 encoded JPEG image.
            created.get(m.group(2)).addProperty("image", Base64.getEncoder().encodeToString(body));
            return new Json();
        }
        if (method.equals("GET")) return new Json().put("items", tracks);
        JsonObject in = json(body);
        // position and uris are read only from the JSON body; the Spotify Web API also takes them
        // as query parameters.
        int position = in.has("position") ? in.get("position").getAsInt() : tracks.size();
        for (JsonElement uri : in.getAsJsonArray("uris")) {
            tracks.add(position++, new Json().put("track", new Json().put("uri", uri.getAsString())));
        }
        return new Json().put("snapshot_id", "snapshot-" + tracks.size());
    }

    private synchronized JsonObject store(String prefix, JsonObject in) {
        String id = prefix + (created.size() + 1);
        in.addProperty("id", id);
        created.put(id, in);
        items.put(id, new ArrayList<>());
        return in;
    }

    private synchronized Json listed(String prefix) {
        return new Json().put("items", created.values().stream().filter(p -> p.get("id").getAsString().startsWith(prefix))
                .collect(Collectors.toList()));
    }

    private List<Object> stored(String id) {
        List<Object> list = id == null ? null : items.get(id);
        if (list == null) throw new Refused(404, "No playlist " + id);
        return list;
    }

    private String issue(String service) {
        String token = service + "-" + UUID.randomUUID();
        accessTokens.put(token, service);
        return token;
    }

    private void check(String auth, String service) {
        // A token stays valid for the life of the process even though expires_in says 3600,
        // whereas Spotify and Google access tokens stop working after an hour.
        if (auth == null || !auth.startsWith("Bearer ") || !service.equals(accessTokens.get(auth.substring(7)))) {
            throw new Refused(401, "Invalid Credentials");
        }
    }

    private List<Object> playlists(List<JsonObject> playlists, String key, String value) {
        return playlists.stream().filter(p -> has(p, key, value)).map(this::playlist).collect(Collectors.toList());
    }

    private Json playlist(JsonObject p) {
        String id = p.get("id").getAsString();
        JsonObject owner = find("curators", p.get("owner").getAsString());
        String ownerId = owner.get("id").getAsString();
        return with(p, "id", "title", "description", "updated_at").put("url", "https://catalogue.example/playlist/" + id)
                .put("images", images(id, 3)).put("owner", with(owner, "id", "name", "description")
                        .put("url", "https://catalogue.example/curator/" + ownerId).put("images", images(ownerId, 2)));
    }

    private static Json track(JsonObject t, int index, JsonObject playlist) {
        String album = t.get("album").getAsString().toLowerCase().replace(' ', '-');
        String artist = t.get("artist").getAsString().toLowerCase().replace(' ', '-');
        JsonElement territories = playlist.get("territories");
        return with(t, "id", "name", "duration").put("url", "https://catalogue.example/track/" + t.get("id").getAsString())
                .put("track_number", index + 1).put("explicitness", false).put("available_territories", territories)
                .put("album", new Json().put("id", album).put("name", t.get("album")).put("explicitness", false)
                        .put("url", "https://catalogue.example/album/" + album).put("available_territories", territories)
                        .put("release_date", "2019-01-01").put("images", images(album, 2))
                        .put("artist", new Json().put("id", artist).put("name", t.get("artist"))
                                .put("url", "https://catalogue.example/artist/" + artist).put("images", images(artist, 2))));
    }

    private static Json page(List<Object> all, String path, int offset, int limit) {
        Json paging = new Json().put("offset", offset).put("limit", limit)
                .put("previous", offset > 0 ? path + "?offset=" + Math.max(0, offset - limit) + "&limit=" + limit : null)
                .put("next", offset + limit < all.size() ? path + "?offset=" + (offset + limit) + "&limit=" + limit : null);
        return new Json().put("data", all.stream().skip(offset).limit(limit).collect(Collectors.toList()))
                .put("paging", paging).put("summary", new Json().put("total", all.size()));
    }

    private static List<Object> images(String id, int count) {
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < count; i++) images.add(new Json().put("url", "https://img.catalogue.example/" + id + "/" + i + ".png"));
        return images;
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject find(String kind, String id) {
        return list(data.getAsJsonArray(kind)).stream().filter(o -> o.get("id").getAsString().equals(id)).findFirst()
                .orElseThrow(() -> new Refused(404, "No " + kind + " " + id));
    }

    private static boolean has(JsonObject o, String key, String value) {
        JsonElement e = o.get(key);
        return e.isJsonArray() ? e.getAsJsonArray().contains(new JsonPrimitive(value)) : e.getAsString().equals(value);
    }

    private static Json with(JsonObject from, String... keys) {
        Json o = new Json();
        for (String key : keys) o.put(key, from.get(key));
        return o;
    }

    private static List<JsonObject> list(JsonArray array) {
        return StreamSupport.stream(array.spliterator(), false).map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static JsonObject json(byte[] body) {
        return body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, UTF_8)).getAsJsonObject();
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        return q.containsKey(key) ? Integer.parseInt(q.get(key)) : fallback;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                q.put(URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), UTF_8), at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), UTF_8));
            }
        }
        return q;
    }

    private static String error(String message) {
        List<Object> errors = new ArrayList<>();
        errors.add(new Json().put("message", message));
        // Every error takes this shape, Spotify's included, without the code field the YouTube
        // Data API adds; the Spotify Web API sends error.status and error.message instead.
        return new Gson().toJson(new Json().put("error", new Json().put("errors", errors).put("message", message)));
    }

    /** A JSON object whose put returns itself; Gson writes it, leaving out null values. */
    private static final class Json extends LinkedHashMap<String, Object> {
        @Override
        public Json put(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }

    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(error(message));
            this.code = code;
        }
    }
}
