package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's REST backend (the .example API host and the ad server) on loopback.
 * State is kept in memory, seeded from stubs/backend/seed.json; the answers are built in the shapes the
 * app's data classes read. The ad server endpoints answer with no ad and accept the logs.
 * Start: {@link #start()} returns the base URL; the app reaches it through the system property app.api.base.
 */
public final class BackendServer {

    private static BackendServer running;
    private static int port;   // kept across stop(): the app's clients keep the base URL they were built with

    /** Starts the server once on 127.0.0.1 on a free port, sets app.api.base and returns the base URL. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendServer(loadSeed());
            } catch (IOException e) {
                throw new IllegalStateException("backend replacement did not start", e);
            }
        }
        System.setProperty("app.api.base", running.base);
        return running.base;
    }

    /** Stops the running server; the next start() serves the seed's data afresh. */
    public static synchronized void stop() {
        if (running != null) {
            port = running.server.getAddress().getPort();
            running.server.stop(0);
        }
        running = null;
    }

    /** The push token last registered for a member (what a push sender would read), or null. */
    public static synchronized String pushToken(String userId) {
        return running == null ? null : running.pushTokens.get(userId);
    }

    static JsonObject loadSeed() throws IOException {
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        while (dir != null && !Files.exists(dir.resolve("stubs/backend/seed.json"))) dir = dir.getParent();
        if (dir == null) throw new IOException("stubs/backend/seed.json not found");
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("stubs/backend/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- state ----
    private final Gson gson = new Gson();
    private final String base;
    private final JsonObject seed;
    private HttpServer server;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    private final Map<String, JsonObject> episodes = new LinkedHashMap<>();
    private final Map<String, JsonObject> audiobooks = new LinkedHashMap<>();
    private final Map<String, JsonObject> magazines = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Set<String>> episodeLikes = new HashMap<>();
    private final Map<String, Set<String>> channelLikes = new HashMap<>();
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    private final Map<String, Set<String>> commentHates = new HashMap<>();
    private final Set<String> subscribes = new HashSet<>();   // userId + "/" + channel or magazine id
    private final Set<String> purchases = new HashSet<>();    // userId + "/" + episode id
    private final List<JsonObject> bookmarks = new ArrayList<>();
    private final List<JsonObject> histories = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, JsonObject> shareLinks = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 100000;
    private final byte[] tone = tone(8000);
    private final byte[] signal = tone(2000);   // what an unbought paid episode plays instead of its file
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement u : seed.getAsJsonArray("users")) users.put(str(u, "id"), u.getAsJsonObject());
        for (JsonElement c : seed.getAsJsonArray("channels")) {
            JsonObject ch = c.getAsJsonObject();
            channels.put(str(ch, "id"), ch);
            for (JsonElement e : ch.getAsJsonArray("episodes")) {
                e.getAsJsonObject().addProperty("channel", str(ch, "id"));
                episodes.put(str(e, "id"), e.getAsJsonObject());
            }
        }
        for (JsonElement a : seed.getAsJsonArray("audiobooks")) {
            JsonObject ab = a.getAsJsonObject();
            audiobooks.put(str(ab, "id"), ab);
            for (JsonElement e : ab.getAsJsonArray("episodes")) {
                e.getAsJsonObject().addProperty("channel", str(ab, "id"));
                episodes.put(str(e, "id"), e.getAsJsonObject());
            }
        }
        for (JsonElement m : seed.getAsJsonArray("magazines")) magazines.put(str(m, "id"), m.getAsJsonObject());
        for (JsonElement c : seed.getAsJsonArray("comments")) comments.add(c.getAsJsonObject());
        for (JsonElement b : seed.getAsJsonArray("bookmarks")) bookmarks.add(b.getAsJsonObject());
        for (JsonElement h : seed.getAsJsonArray("histories")) histories.add(h.getAsJsonObject());
        for (JsonElement s : seed.getAsJsonArray("subscribes")) subscribes.add(str(s, "userId") + "/" + str(s, "id"));
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- HTTP plumbing ----
    static final class Req {
        String method; Matcher path; byte[] raw; Map<String, String> query = new HashMap<>(); JsonObject body = new JsonObject();
        JsonObject user;
        String q(String k) { return query.get(k); }
        int qi(String k, int d) { String v = query.get(k); return v == null || v.isEmpty() ? d : Integer.parseInt(v); }
        String p(int i) { return path.group(i); }
        String b(String k) { JsonElement e = body.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    }

    static final class Resp {
        final int status; final byte[] bytes; final String type;
        Resp(int status, byte[] bytes, String type) { this.status = status; this.bytes = bytes; this.type = type; }
    }

    private static final class Route {
        final String method; final Pattern pattern; final Function<Req, Object> handler;
        Route(String method, String pattern, Function<Req, Object> handler) {
            this.method = method; this.pattern = Pattern.compile(pattern); this.handler = handler;
        }
    }

    private void on(String method, String pattern, Function<Req, Object> handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(ex);
        } catch (RuntimeException e) {
            resp = json(500, error("SERVER", String.valueOf(e)));
        }
        ex.getResponseHeaders().add("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.bytes.length == 0 ? -1 : resp.bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(resp.bytes); }
    }

    private Resp dispatch(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            req.query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        byte[] in = readAll(ex.getRequestBody());
        req.raw = in;
        String text = new String(in, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) req.body = JsonParser.parseString(text).getAsJsonObject();
        String token = null;
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ")) token = header.substring(7);
        if (token == null && req.body.has("auth") && req.body.get("auth").isJsonObject()) {
            JsonElement t = req.body.getAsJsonObject("auth").get("token");
            if (t != null && !t.isJsonNull()) token = t.getAsString();
        }
        if (token != null && tokens.containsKey(token)) req.user = users.get(tokens.get(token));
        String path = ex.getRequestURI().getPath();
        String accept = ex.getRequestHeaders().getFirst("Accept");
        if (req.method.equals("GET") && accept != null && accept.startsWith("text/html") && !path.startsWith("/media/")) return webPage(path, req);
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (r.method.equals(req.method) && m.matches()) {
                req.path = m;
                synchronized (this) {
                    Object out = r.handler.apply(req);
                    return out instanceof Resp ? (Resp) out : json(200, (JsonElement) out);
                }
            }
        }
        return json(404, error("NOT_FOUND", req.method + " " + path));
    }

    /**
     * The web host's pages (tabs, charge, notices ...), asked for by a WebView as HTML: a plain page naming its path.
     * The certification pages (the over-14 answer's /certify/guardian-agreement, the guardian form's /certify) hand the
     * app's bridge (the window's ...Js object) the certification they were given: name (keyword), birthday, gender (sort), isChild.
     */
    private Resp webPage(String path, Req r) {
        String script = !path.equals("/certify") && !path.equals("/certify/guardian-agreement") ? "" : "<script>var c = JSON.stringify("
                + gson.toJson(obj("name", r.q("keyword"), "birthday", r.q("birthday"), "gender", r.q("sort"), "isChild", "true".equals(r.q("isChild"))))
                + "); Object.getOwnPropertyNames(window).forEach(function (k) { if (/Js$/.test(k) && window[k] && window[k].certify) window[k].certify(c); });</script>";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                + path + "</h1>" + script + "</body></html>";
        return new Resp(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Resp json(int status, JsonElement body) {
        return new Resp(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    // ---- helpers ----
    private static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private JsonObject error(String type, String message) {
        return obj("error", obj("type", type, "code", 1, "message", message));
    }

    /** The body of an answer that reports a result code (0 = done) in the Error shape. */
    private JsonObject result(int code, String message) { return obj("code", code, "message", message); }

    private Resp needLogin() { return json(401, error("UNAUTHORIZED", "Please log in.")); }

    private Resp notFound(String what) { return json(404, error("NOT_FOUND", what + " not found")); }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(limit, 0)));
    }

    private JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private String id() { return String.valueOf(nextId++); }

    /** Where the app's paging sources send a page number as "offset" (channels by category, episode lists): its first item. */
    private static int pageOffset(Req r) { return r.qi("offset", 0) * r.qi("limit", 20); }

    private JsonObject category(String no) {
        for (JsonElement c : seed.getAsJsonArray("categories")) if (str(c, "no").equals(no)) return obj("id", no, "name", str(c, "title"));
        return null;
    }

    private List<JsonObject> episodesOf(String castId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : episodes.values()) if (castId.equals(str(e, "channel"))) list.add(e);
        return list;
    }

    private JsonObject channelOrBook(String id) { return channels.containsKey(id) ? channels.get(id) : audiobooks.get(id); }

    private boolean subscribed(JsonObject user, String id) { return user != null && subscribes.contains(str(user, "id") + "/" + id); }

    private int subscriberCount(JsonObject cast) {
        int n = num(cast, "subscribeCount");
        for (String s : subscribes) if (s.endsWith("/" + str(cast, "id"))) n++;
        return n;
    }

    private List<JsonObject> commentsFor(String castNo, String episodeNo, String playlistId, String noticeId) {
        if ("".equals(noticeId)) noticeId = null; // the list requests always carry noticeId, empty when not a notice's
        List<JsonObject> list = new ArrayList<>();
        if (noticeId != null && noticeId.isEmpty()) noticeId = null; // the list request always sends noticeId, "" for none
        for (JsonObject c : comments) {
            if (castNo != null && !castNo.equals(str(c, "castNo"))) continue;
            if (episodeNo != null && !episodeNo.isEmpty() && !episodeNo.equals(str(c, "episodeNo"))) continue;
            if (noticeId != null && !noticeId.equals(str(c, "noticeId"))) continue;
            if (noticeId == null && playlistId != null && !playlistId.equals(str(c, "playlistId"))) continue;
            list.add(c);
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("date").getAsLong())
                .thenComparingLong(c -> Long.parseLong(str(c, "no"))).reversed());
        return list;
    }

    private List<JsonObject> commentImages(String castNo, String episodeNo) {
        List<JsonObject> list = commentsFor(castNo, episodeNo, null, null);
        list.removeIf(c -> !c.has("image"));
        return list;
    }

    private JsonObject imageDetail(JsonObject c, int order) {
        JsonObject u = users.get(str(c, "userId"));
        return obj("podbbang_comment_uid", str(c, "no"), "parent_podbbang_comment_uid", str(c, "parentNo"), "podbbang_uid", str(c, "castNo"),
                "podbbang_item_uid", str(c, "episodeNo"), "commentImage", base + "/images/comment/" + str(c, "image"),
                "commentContent", str(c, "comment"), "commentCreated", String.valueOf(c.get("date").getAsLong()), "orders", String.valueOf(order),
                "profileName", u == null ? "" : str(u, "nickname"), "profileImage", "", "type", "C", "best", "N", "background_color", "");
    }

    // ---- shapes ----
    private JsonObject castJson(JsonObject cast, JsonObject user) {
        String id = str(cast, "id");
        JsonObject o = obj("id", id, "type", str(cast, "type"), "title", str(cast, "title"),
                "description", str(cast, "description"), "image", base + "/images/cast/" + id + ".png",
                "copyright", str(cast, "copyright"), "episodeCount", episodesOf(id).size(),
                "subscribeCount", subscriberCount(cast), "likeCount", num(cast, "likeCount") + channelLikes.getOrDefault(id, new HashSet<>()).size(),
                "isFree", true, "canLike", user != null, "canSubscribe", user != null && !subscribed(user, id),
                "isSubscribed", subscribed(user, id), "useNotification", user != null && subscribed(user, id),
                "useReport", true, "communityId", "", "totalDuration", episodesOf(id).size() * 2);
        o.add("category", cast.has("category") ? category(str(cast, "category")) : JsonNull.INSTANCE);
        o.addProperty("isAdultOnly", false);
        o.addProperty("useComment", true);
        o.addProperty("useEpisodeSupport", true);
        o.addProperty("useRegularSupport", false);
        o.addProperty("useChannelSupport", true);
        o.addProperty("createdAt", str(cast, "createdAt"));
        o.addProperty("updatedAt", latest(id));
        o.addProperty("mc", str(cast, "mc"));
        o.add("contacts", obj("email", "contact@mail.example"));
        o.add("uploadDays", new JsonArray());
        o.add("tickets", new JsonArray());
        // A seeded live broadcast, its stream served here (/live/{channel}.wav).
        if (cast.has("live")) o.add("live", cast.getAsJsonObject("live").deepCopy());
        if (cast.has("live")) o.getAsJsonObject("live").addProperty("url", base + "/live/" + id + ".wav");
        return o;
    }

    private String latest(String castId) {
        String at = "";
        for (JsonObject e : episodesOf(castId)) if (str(e, "publishedAt") != null && str(e, "publishedAt").compareTo(at) > 0) at = str(e, "publishedAt");
        return at;
    }

    private JsonObject episodeJson(JsonObject e, JsonObject user) {
        String id = str(e, "id");
        JsonObject cast = channelOrBook(str(e, "channel"));
        int cash = num(e, "cash");
        boolean bought = user != null && purchases.contains(str(user, "id") + "/" + id);
        JsonObject o = obj("id", id, "title", str(e, "title"), "description", str(e, "title"),
                "image", base + "/images/episode/" + id + ".png",
                "likeCount", episodeLikes.getOrDefault(id, new HashSet<>()).size(), "isAdultOnly", false,
                "isFree", cash == 0, "isPaid", bought, "canDownload", cash == 0 || bought,
                "canDownloadMessage", cash == 0 || bought ? "" : "Buy the episode to download it.",
                "sellEndAt", null, "publishedAt", str(e, "publishedAt"),
                "commentCount", commentsFor(str(e, "channel"), id, null, null).size(),
                "canPay", cash > 0 && !bought, "canPayMessage", null);
        o.add("channel", obj("id", str(cast, "id"), "type", str(cast, "type"), "title", str(cast, "title"),
                "image", base + "/images/cast/" + str(cast, "id") + ".png", "useEpisodeSupport", true,
                "isSubscribed", subscribed(user, str(cast, "id")), "subscribeCount", subscriberCount(cast),
                "useComment", true, "useReport", true));
        // A paid episode not bought by the asking member (or asked logged out) answers the short signal, not its file.
        o.add("media", obj("url", base + "/media/" + (cash > 0 && !bought ? "signal" : id) + ".wav", "type", "audio", "duration", "00:00:01",
                "length", tone.length, "playSeconds", playedSeconds(user, id), "lastPlayedAt", ""));
        // Only a paid episode carries pay; "cash" marks it as sold for cash (the app's gates read a non-empty remainsForFree).
        if (cash > 0) o.add("pay", obj("method", "CASH", "cash", cash, "remainsForFree", "cash", "dayForFree", null));
        if (str(e, "playlist") != null) o.add("playlist", obj("id", str(e, "playlist")));
        return o;
    }

    private int playedSeconds(JsonObject user, String episodeId) {
        if (user == null) return 0;
        for (JsonObject h : histories) if (str(h, "userId").equals(str(user, "id")) && episodeId.equals(str(h, "episode_id"))) return num(h, "seconds");
        return 0;
    }

    /** Episodes sorted by publishedAt ("asc" oldest first, otherwise newest first), paged by offset. */
    private JsonObject episodePaging(List<JsonObject> list, String sort, int offset, int limit, JsonObject user) {
        list.sort(Comparator.comparing((JsonObject e) -> str(e, "publishedAt")));
        if (!"asc".equalsIgnoreCase(sort)) java.util.Collections.reverse(list);
        List<JsonElement> data = new ArrayList<>();
        for (JsonObject e : page(list, offset, limit)) data.add(episodeJson(e, user));
        int end = offset + data.size();
        return obj("data", array(data), "summary", obj("totalCount", list.size()),
                "paging", obj("prev", offset > 0 ? String.valueOf(Math.max(0, offset - limit)) : null,
                        "next", end < list.size() ? String.valueOf(end) : null));
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject u = users.get(str(c, "userId"));
        return obj("no", str(c, "no"), "castNo", str(c, "castNo"), "episodeNo", str(c, "episodeNo"), "type", "COMMENT",
                "profileNo", str(c, "userId"), "profileName", u == null ? "" : str(u, "nickname"), "bgcolor", "#888888",
                "comment", str(c, "comment"), "date", c.get("date").getAsLong(),
                "update", c.has("update") ? c.get("update").getAsLong() : null,
                "likeCount", commentLikes.getOrDefault(str(c, "no"), new HashSet<>()).size(),
                "supportPrice", null, "commentBgColor", null, "profileImage", null);
    }

    /** A comment node in the shape of the list endpoints (counts as numbers, dates as epoch-millisecond text). */
    private JsonObject commentNode(JsonObject c) {
        JsonObject o = commentJson(c);
        o.addProperty("parentNo", str(c, "parentNo"));
        o.addProperty("state", "NORMAL");
        o.addProperty("date", String.valueOf(c.get("date").getAsLong()));
        o.addProperty("update", String.valueOf(c.has("update") ? c.get("update").getAsLong() : 0));
        o.addProperty("likesCount", commentLikes.getOrDefault(str(c, "no"), new HashSet<>()).size());
        o.addProperty("hatesCount", commentHates.getOrDefault(str(c, "no"), new HashSet<>()).size());
        o.addProperty("isSecret", false);
        if (c.has("image")) {
            o.addProperty("image", base + "/images/comment/" + str(c, "image"));
            o.addProperty("imageWidth", "640");
            o.addProperty("imageHeight", "480");
        }
        JsonObject e = episodes.get(str(c, "episodeNo"));
        o.addProperty("episodeTitle", e == null ? null : str(e, "title"));
        return o;
    }

    private JsonObject commentList(List<JsonObject> list, String nextSync) {
        List<JsonElement> nodes = new ArrayList<>();
        for (JsonObject c : list) nodes.add(commentNode(c));
        return obj("nextSync", nextSync, "comments", array(nodes));
    }

    private JsonObject userJson(JsonObject u) {
        return obj("id", str(u, "id"), "nickname", str(u, "nickname"), "picture", str(u, "picture"), "pictureColor", "#3366cc",
                "birthdayYear", null, "isAdult", str(u, "isAdult"), "isCertified", str(u, "isCertified"),
                "phone", null, "gender", null, "email", str(u, "email"));
    }

    private String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "id"));
        return token;
    }

    private JsonObject magazineJson(JsonObject m, JsonObject user) {
        JsonObject o = m.deepCopy();
        o.remove("issues"); o.remove("notices"); o.remove("events");
        o.addProperty("image", base + "/images/magazine/" + str(m, "id") + ".png");
        o.addProperty("isSubscribed", subscribed(user, str(m, "id")));
        return o;
    }

    /** Takes cash from a member, bonus first; false when the balance is short. */
    private boolean spend(JsonObject user, int amount) {
        int bonus = num(user, "bonus"), cash = num(user, "cash");
        if (bonus + cash < amount) return false;
        int fromBonus = Math.min(bonus, amount);
        user.addProperty("bonus", bonus - fromBonus);
        user.addProperty("cash", cash - (amount - fromBonus));
        return true;
    }

    // ---- endpoints ----
    private void routes() {
        // sign-in and the member
        on("POST", "/users/signin/email", r -> {
            for (JsonObject u : users.values())
                if (str(u, "email").equalsIgnoreCase(String.valueOf(r.b("email"))) && str(u, "password").equals(r.b("password")))
                    return obj("loginType", "email", "token", signIn(u), "tokenType", "Bearer");
            return json(400, error("INVALID_CREDENTIALS", "The email or password is not correct."));
        });
        on("POST", "/users/signin/permissions/can-login/email", r -> {
            for (JsonObject u : users.values())
                if (str(u, "email").equalsIgnoreCase(String.valueOf(r.b("email"))))
                    if (!str(u, "password").equals(r.b("password"))) return json(400, error("PASSWORD_INVAILD", "The email or password is not correct."));
                    // a member who must certify first: the refusal carries the sign-in token, which the app sends back once certified
                    else if (u.has("certifyRequired") && r.user != u) {
                        JsonObject e = error(str(u, "certifyRequired"), "Certify before you log in.");
                        e.add("userToken", obj("loginType", "email", "token", signIn(u), "tokenType", "Bearer"));
                        return json(400, e);
                    } else return obj("canLogin", true, "action", null, "message", null);
            return json(400, error("SIGNUP_REQUIRED", "No member has this email."));
        });
        on("POST", "/users/signin/([a-z]+)", r -> {
            for (JsonObject u : users.values()) {
                JsonObject sns = u.getAsJsonObject("sns");
                if (sns.has(r.p(1)) && sns.get(r.p(1)).getAsString().equals(r.b("authId")))
                    return obj("loginType", r.p(1), "token", signIn(u), "tokenType", "Bearer");
            }
            return json(400, error("NOT_MEMBER", "No member is joined with this account."));
        });
        on("POST", "/users/signin/permissions/can-login/([a-z]+)", r -> {
            for (JsonObject u : users.values())
                if (u.getAsJsonObject("sns").has(r.p(1)) && u.getAsJsonObject("sns").get(r.p(1)).getAsString().equals(r.b("authId")))
                    return obj("canLogin", true, "action", null, "message", null);
            return json(400, error("SIGNUP_REQUIRED", "No member is joined with this account."));
        });
        on("GET", "/me", r -> {
            if (r.user == null) return needLogin();
            JsonObject o = userJson(r.user);
            if (r.q("refresh") != null) o.addProperty("token", signIn(r.user));
            return o;
        });
        on("GET", "/me/cash", r -> r.user == null ? needLogin() : obj("amount", num(r.user, "cash") + num(r.user, "bonus"),
                "cash", num(r.user, "cash"), "bonus", num(r.user, "bonus"), "expiresAtToday", "expires_at_today".equals(r.q("with")) ? 0 : null));
        on("GET", "/me/ref-code", r -> r.user == null ? needLogin() : obj("refCode", str(r.user, "refCode")));
        on("GET", "/me/can-withdraw", r -> r.user == null ? needLogin() : obj("canWithdraw", num(r.user, "cash") == 0));
        on("DELETE", "/me/withdraw", r -> {
            if (r.user == null) return needLogin();
            users.remove(str(r.user, "id"));
            tokens.values().removeIf(v -> v.equals(str(r.user, "id")));
            return obj("success", 1, "successMessage", "Your account was deleted.");
        });
        on("POST", "/logout", r -> {
            if (r.user != null) tokens.values().removeIf(v -> v.equals(str(r.user, "id")));
            return new JsonObject();
        });
        on("POST", "/me/events", r -> { events.add(r.body); return new JsonObject(); });
        on("POST", "/member/edit/nickname", r -> {
            if (r.user == null) return obj("error", result(1, "Please log in."));
            r.user.addProperty("nickname", r.body.getAsJsonObject("member").get("nickName").getAsString());
            return obj("error", result(0, ""));
        });
        on("GET", "/config/menu", r -> {
            boolean unread = false;
            for (JsonElement n : seed.getAsJsonArray("notifications"))
                if (r.user != null && str(n, "userId").equals(str(r.user, "id")) && !n.getAsJsonObject().get("read").getAsBoolean()) unread = true;
            JsonObject shown = obj("badge", false, "display", true);
            return obj("audiobook", shown, "community", shown, "home", shown, "magazine", shown,
                    "mypage", obj("badge", unread, "display", true), "ranking", shown);
        });
        // notification inbox: the member's notifications, newest first, paged by offset; one marked read
        on("GET", "/me/notifications", r -> {
            if (r.user == null) return needLogin();
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement n : seed.getAsJsonArray("notifications")) if (str(n, "userId").equals(str(r.user, "id")))
                all.add(0, obj("id", str(n, "id"), "title", str(n, "title"), "body", str(n, "body"),
                        "createdAt", str(n, "createdAt"), "createdAtText", str(n, "createdAt"), "image", "",
                        "isRead", n.getAsJsonObject().get("read").getAsBoolean(), "link", obj("android", str(n, "link"))));
            return obj("data", array(page(all, r.qi("offset", 0), r.qi("limit", 20))),
                    "summary", obj("offset", r.qi("offset", 0), "limit", r.qi("limit", 20), "totalCount", all.size()));
        });
        on("PATCH", "/me/notifications/(\\w+)/read", r -> {
            if (r.user == null) return needLogin();
            for (JsonElement n : seed.getAsJsonArray("notifications"))
                if (str(n, "id").equals(r.p(1)) && str(n, "userId").equals(str(r.user, "id"))) {
                    n.getAsJsonObject().addProperty("read", true);
                    return obj("success", 1, "successMessage", "");
                }
            return notFound("notification");
        });
        on("GET", "/splash", r -> seed.getAsJsonObject("splash"));
        on("GET", "/configurations", r -> seed.getAsJsonObject("configurations"));
        on("GET", "/notices", r -> {
            JsonArray all = seed.getAsJsonArray("serviceNotices");
            return obj("data", all, "next", 0, "offset", 0, "summary", obj("totalCount", all.size()));
        });
        on("GET", "/da-target", r -> obj("banners", seed.getAsJsonArray("banners")));
        on("POST", "/register-device-id", r -> obj("error", null, "member", obj("authCode", UUID.randomUUID().toString(), "id", r.user == null ? "" : str(r.user, "id"))));

        // channels, categories, ranking
        on("GET", "/categories", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("categories"))
                data.add(obj("no", str(c, "no"), "title", str(c, "title"), "image", base + "/images/category/" + str(c, "no") + ".png"));
            return obj("data", data);
        });
        on("GET", "/channels", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : channels.values()) if (r.q("category_id") == null || r.q("category_id").equals(str(c, "category"))) list.add(c);
            // a category's "channels": that many listed channels made up for it ("Music 1" ...), more than a page
            for (JsonElement c : seed.getAsJsonArray("categories")) if (str(c, "no").equals(r.q("category_id")))
                for (int i = 1; i <= num(c.getAsJsonObject(), "channels"); i++)
                    list.add(obj("id", str(c, "no") + String.format("%03d", i), "title", str(c, "title") + " " + i, "description", "",
                            "subscribeCount", 100 - i, "createdAt", "2026-01-01 00:00:00"));
            if ("latest".equals(r.q("sort"))) list.sort(Comparator.comparing((JsonObject c) -> latest(str(c, "id"))).reversed());
            else list.sort(Comparator.comparingInt(this::subscriberCount).reversed());
            List<JsonElement> data = new ArrayList<>();
            for (JsonObject c : page(list, pageOffset(r), r.qi("limit", 20)))
                data.add(obj("id", str(c, "id"), "title", str(c, "title"), "description", str(c, "description"),
                        "image", base + "/images/cast/" + str(c, "id") + ".png", "isAdultOnly", false,
                        "subscribeCount", String.valueOf(subscriberCount(c)), "createdAt", str(c, "createdAt"),
                        "updatedAt", latest(str(c, "id")), "isUpdateAtToday", false, "updatedAtText", latest(str(c, "id"))));
            return obj("data", array(data), "summary", obj("totalCount", list.size()));
        });
        on("GET", "/ranking", r -> {
            String type = r.q("type") == null ? "daily" : r.q("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : channels.values()) if (r.q("category_id") == null || r.q("category_id").equals(str(c, "category"))) list.add(c);
            list.sort(Comparator.comparingInt((JsonObject c) -> num(c.getAsJsonObject("score"), type)).reversed());
            int offset = r.q("next") == null ? 0 : Integer.parseInt(r.q("next"));
            List<JsonElement> data = new ArrayList<>();
            int rank = offset;
            for (JsonObject c : page(list, offset, r.qi("limit", 20)))
                data.add(obj("id", str(c, "id"), "type", str(c, "type"), "title", str(c, "title"),
                        "image", base + "/images/cast/" + str(c, "id") + ".png", "category", category(str(c, "category")),
                        "copyright", str(c, "copyright"), "subscribeCount", subscriberCount(c), "rank", ++rank,
                        "rankChange", "0", "onAir", false, "isAdultOnly", false, "updatedAt", latest(str(c, "id"))));
            return obj("createdAt", "2026-03-08 00:00:00", "data", array(data), "next", String.valueOf(offset + data.size()),
                    "summary", obj("totalCount", list.size()));
        });
        on("GET", "/podcasts/(\\w+)", r -> channels.containsKey(r.p(1)) ? castJson(channels.get(r.p(1)), r.user) : notFound("channel"));
        on("GET", "/podcasts/(\\w+)/episodes/?", r -> channels.containsKey(r.p(1))
                ? episodePaging(episodesOf(r.p(1)), r.q("sort"), pageOffset(r), r.qi("limit", 20), r.user) : notFound("channel"));
        on("GET", "/podcasts/(\\w+)/permissions/can-free-support", r -> obj("canSupport", r.user != null, "remainTime", 0));
        on("POST", "/podcasts/(\\w+)/free-support-logs", r -> r.user == null ? needLogin() : obj("token", UUID.randomUUID().toString()));
        on("POST", "/cast/like", r -> {
            if (r.user == null) return obj("isLike", false, "error", result(1, "Please log in."));
            Set<String> likes = channelLikes.computeIfAbsent(r.b("castNo"), k -> new HashSet<>());
            if (Boolean.parseBoolean(r.b("isLike"))) likes.add(str(r.user, "id")); else likes.remove(str(r.user, "id"));
            return obj("isLike", likes.contains(str(r.user, "id")), "error", result(0, ""));
        });
        on("POST", "/channels/(\\w+)/subscribes", r -> {
            if (r.user == null) return needLogin();
            if (channelOrBook(r.p(1)) == null && !magazines.containsKey(r.p(1))) return notFound("channel");
            subscribes.add(str(r.user, "id") + "/" + r.p(1));
            return new JsonObject();
        });
        on("DELETE", "/channels/(\\w+)/subscribes", r -> {
            if (r.user == null) return needLogin();
            subscribes.remove(str(r.user, "id") + "/" + r.p(1));
            return new JsonObject();
        });
        on("GET", "/me/subscribes", r -> {
            if (r.user == null) return needLogin();
            List<JsonElement> data = new ArrayList<>();
            for (String s : subscribes) {
                if (!s.startsWith(str(r.user, "id") + "/")) continue;
                String id = s.substring(s.indexOf('/') + 1);
                JsonObject subject = magazines.containsKey(id) ? magazineJson(magazines.get(id), r.user)
                        : obj("id", id, "type", str(channelOrBook(id), "type"), "title", str(channelOrBook(id), "title"));
                data.add(obj("magazine", subject));
            }
            return obj("data", array(page(data, r.qi("offset", 0), r.qi("limit", 20))));
        });
        on("POST", "/cast/playlist", r -> {
            JsonObject cast = channels.get(r.b("castNo"));
            if (cast == null) return notFound("channel");
            List<JsonElement> data = new ArrayList<>();
            for (JsonElement p : cast.getAsJsonArray("playlists")) {
                int count = 0;
                for (JsonObject e : episodesOf(str(cast, "id"))) if (str(p, "id").equals(str(e, "playlist"))) count++;
                data.add(obj("id", str(p, "id"), "name", str(p, "name"), "episode_count", count));
            }
            return obj("data", array(data), "summary", obj("offset", 0, "limit", data.size(), "totalCount", data.size()));
        });
        on("POST", "/recommend/cast", r -> {
            List<JsonElement> data = new ArrayList<>();
            for (JsonObject c : channels.values()) if (!subscribed(r.user, str(c, "id")))
                data.add(obj("id", str(c, "id"), "castNo", str(c, "id"), "title", str(c, "title"), "image", base + "/images/cast/" + str(c, "id") + ".png",
                        "comments", str(c, "description"), "sectionYear", r.b("startSectionYear"), "sectionMonth", r.b("startSectionMonth")));
            return obj("recommends", array(data));
        });
        on("GET", "/channels/(\\w+)/notices", r -> {
            JsonObject cast = channels.containsKey(r.p(1)) ? channels.get(r.p(1)) : magazineNotices(r.p(1), r.q("type"));
            if (cast == null) return notFound("channel");
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement n : cast.getAsJsonArray("notices")) all.add(noticeJson(cast, n.getAsJsonObject()));
            return obj("data", array(page(all, r.qi("offset", 0), r.qi("limit", 20))),
                    "summary", obj("offset", r.qi("offset", 0), "limit", r.qi("limit", 20), "totalCount", all.size()));
        });
        on("GET", "/channels/(\\w+)/notices/(\\w+)", r -> {
            JsonObject cast = channels.containsKey(r.p(1)) ? channels.get(r.p(1)) : magazineNotices(r.p(1), null);
            if (cast != null) for (JsonElement n : cast.getAsJsonArray("notices"))
                if (str(n, "id").equals(r.p(2))) return noticeJson(cast, n.getAsJsonObject());
            return notFound("notice");
        });
        on("GET", "/channels/(\\w+)/notices/(\\w+)/files/(\\w+)", r -> obj("id", r.p(3), "name", "notice-" + r.p(2) + ".txt",
                "url", base + "/files/" + r.p(3)));

        // episodes
        on("GET", "/channels/(\\w+)/episodes", r -> {
            if (!channels.containsKey(r.p(1))) return notFound("channel");
            // The player's queue pages around an episode, naming it as the cursor: prev = those listed before it, next = after it.
            String anchor = r.q("next") != null ? r.q("next") : r.q("prev");
            if (anchor != null && episodes.containsKey(anchor)) {
                List<JsonObject> all = episodesOf(r.p(1));
                episodePaging(all, r.q("sort"), 0, 0, r.user); // sorts all in the listing order
                int at = all.indexOf(episodes.get(anchor));
                List<JsonObject> part = new ArrayList<>(r.q("next") != null ? all.subList(at + 1, all.size()) : all.subList(0, Math.max(at, 0)));
                int limit = r.qi("limit", 20);
                JsonObject o = episodePaging(part, r.q("sort"), r.q("next") != null ? 0 : Math.max(0, part.size() - limit), limit, r.user);
                o.add("summary", obj("totalCount", all.size()));
                return o;
            }
            int offset = r.q("next") != null ? Integer.parseInt(r.q("next")) : r.q("prev") != null ? Integer.parseInt(r.q("prev")) : 0;
            return episodePaging(episodesOf(r.p(1)), r.q("sort"), offset, r.qi("limit", 20), r.user);
        });
        on("GET", "/channels/(\\w+)/episodes/(\\w+)", r -> {
            // a magazine is a cast too: the player asks for its episode here (playlist_id = the issue)
            if (magazines.containsKey(r.p(1))) return magazineCastEpisode(magazines.get(r.p(1)), r.p(2), r.user);
            JsonObject e = episodes.get(r.p(2));
            if (e == null || !r.p(1).equals(str(e, "channel"))) return notFound("episode");
            JsonObject o = episodeJson(e, r.user);
            // with=paging: its neighbours in the channel; prev is the one published after it (the player's "next").
            if (r.q("with") != null && r.q("with").contains("paging")) {
                List<JsonObject> list = episodesOf(r.p(1));
                int i = list.indexOf(e);
                o.add("paging", obj("prev", i + 1 < list.size() ? str(list.get(i + 1), "id") : null, "next", i > 0 ? str(list.get(i - 1), "id") : null));
            }
            return o;
        });
        on("GET", "/channels/(\\w+)/playlists/(\\w+)/episodes", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : episodesOf(r.p(1))) if (r.p(2).equals(str(e, "playlist"))) list.add(e);
            int offset = r.q("next") != null ? Integer.parseInt(r.q("next")) : pageOffset(r);
            return episodePaging(list, r.q("sort"), offset, r.qi("limit", 20), r.user);
        });
        on("GET", "/channels/(\\w+)/categories/(\\w+)/episodes", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : episodesOf(r.p(1))) if (r.p(2).equals(str(e, "playlist"))) list.add(e);
            return episodePaging(list, r.q("sort"), r.q("next") != null ? Integer.parseInt(r.q("next")) : 0, r.qi("limit", 20), r.user);
        });
        on("GET", "/me/episodes", r -> {
            if (r.user == null) return needLogin();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : episodes.values()) if (subscribed(r.user, str(e, "channel"))) list.add(e);
            return episodePaging(list, "desc", pageOffset(r), r.qi("limit", 20), r.user);
        });
        on("POST", "/episode/like", r -> {
            if (r.user == null) return obj("error", result(1, "Please log in."));
            Set<String> likes = episodeLikes.computeIfAbsent(r.b("episodeNo"), k -> new HashSet<>());
            if (Boolean.parseBoolean(r.b("isLike"))) likes.add(str(r.user, "id")); else likes.remove(str(r.user, "id"));
            return obj("error", result(0, ""));
        });
        on("POST", "/episode/state", r -> {
            List<JsonElement> data = new ArrayList<>();
            for (JsonElement no : r.body.getAsJsonArray("episodeNos")) {
                JsonObject e = episodes.get(no.getAsString());
                if (e == null) continue;
                Set<String> likes = episodeLikes.getOrDefault(no.getAsString(), new HashSet<>());
                data.add(obj("no", no.getAsString(), "commentsCount", commentsFor(str(e, "channel"), no.getAsString(), null, null).size(),
                        "todayCommentsCount", 0, "likesCount", likes.size(),
                        "isLike", r.user != null && likes.contains(str(r.user, "id")), "bestCommentsNos", new JsonArray()));
            }
            return obj("episodes", array(data));
        });
        on("GET", "/media/(\\w+)\\.tar\\.gz", r -> episodes.containsKey(r.p(1)) ? new Resp(200, bundle(r.p(1)), "application/gzip") : notFound("media"));
        on("GET", "/live/(\\w+)\\.wav", r -> channels.containsKey(r.p(1)) && channels.get(r.p(1)).has("live") ? new Resp(200, tone, "audio/wav") : notFound("live"));
        on("GET", "/media/signal\\.wav", r -> new Resp(200, signal, "audio/wav"));
        on("GET", "/media/(\\w+)\\.wav", r -> episodes.containsKey(r.p(1)) || magazineEpisode(r.p(1)) ? new Resp(200, tone, "audio/wav") : notFound("media"));

        // comments
        on("POST", "/comment/preview", r -> {
            List<JsonObject> all = commentsFor(r.b("castNo"), r.b("episodeNo"), r.b("playlistId"), r.b("noticeId"));
            List<JsonElement> data = new ArrayList<>();
            for (JsonObject c : page(all, 0, r.body.has("limit") ? r.body.get("limit").getAsInt() : 20)) data.add(commentJson(c));
            return obj("data", array(data), "summary", obj("totalCounts", all.size()));
        });
        on("POST", "/comment/counts", r -> obj("total", commentsFor(r.b("castNo"), r.b("episodeNo"), r.b("playlistId"), r.b("noticeId")).size()));
        on("POST", "/comment/write", r -> {
            if (r.user == null) return obj("commentNo", null, "error", result(1, "Please log in."));
            String text = r.b("comment");
            if (text == null || text.trim().isEmpty()) return obj("commentNo", null, "error", result(2, "Write a comment first."));
            JsonObject c = obj("no", id(), "castNo", r.b("castNo"), "episodeNo", r.b("episodeNo"), "playlistId", r.b("playlistId"),
                    "noticeId", r.b("noticeId"), "parentNo", r.b("commentNo"), "userId", str(r.user, "id"), "comment", text,
                    "date", System.currentTimeMillis());
            if (r.b("attachmentImageNo") != null) c.addProperty("image", r.b("attachmentImageNo") + ".png");
            comments.add(c);
            return obj("commentNo", str(c, "no"), "error", result(0, ""));
        });
        on("POST", "/comment/(update|delete|like|hate|blind)", r -> {
            if (r.user == null) return obj("error", result(1, "Please log in."));
            String no = r.b("commentNo") != null ? r.b("commentNo") : r.b("no");
            JsonObject c = null;
            for (JsonObject x : comments) if (str(x, "no").equals(no)) c = x;
            if (c == null) return obj("error", result(3, "The comment does not exist."));
            boolean own = str(c, "userId").equals(str(r.user, "id"));
            switch (r.p(1)) {
                case "update":
                    if (!own) return obj("error", result(4, "Only the writer can change a comment."));
                    c.addProperty("comment", r.b("comment"));
                    c.addProperty("update", System.currentTimeMillis());
                    break;
                case "delete":
                    if (!own) return obj("error", result(4, "Only the writer can delete a comment."));
                    comments.remove(c);
                    break;
                case "like":
                    Set<String> likes = commentLikes.computeIfAbsent(no, k -> new HashSet<>());
                    if (Boolean.parseBoolean(r.b("isLike"))) likes.add(str(r.user, "id")); else likes.remove(str(r.user, "id"));
                    break;
                case "hate":
                    Set<String> hates = commentHates.computeIfAbsent(no, k -> new HashSet<>());
                    if (Boolean.parseBoolean(r.b("isHate"))) hates.add(str(r.user, "id")); else hates.remove(str(r.user, "id"));
                    break;
                default:
                    break;
            }
            return obj("error", result(0, ""));
        });
        on("POST", "/comment/lists", r -> {
            List<JsonObject> all = commentsFor(r.b("castNo"), r.b("episodeNo"), r.b("playlistId"), r.b("noticeId"));
            all.removeIf(c -> c.has("pinned"));   // served by /comment/pin
            // a page goes on after startNo; modify=true (the refetch after a write, like or blind) starts at startNo itself, which it answers too
            if (r.b("startNo") != null) all.removeIf(c -> Long.parseLong(str(c, "no")) > Long.parseLong(r.b("startNo")) - ("true".equals(r.q("modify")) ? 0 : 1));
            List<JsonObject> pageOf = page(all, 0, r.body.has("limit") ? r.body.get("limit").getAsInt() : 20);
            return commentList(pageOf, pageOf.size() < all.size() ? str(pageOf.get(pageOf.size() - 1), "no") : null);
        });
        on("POST", "/comment", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (String key : new String[]{"comments", "replies"}) if (r.body.has(key))
                for (JsonElement k : r.body.getAsJsonArray(key)) for (JsonObject c : comments) if (str(c, "no").equals(str(k, "no"))) found.add(c);
            return commentList(found, null);
        });
        on("POST", "/comment/member/paging", r -> {
            if (r.user == null) return needLogin();
            List<JsonObject> mine = commentsFor(null, null, null, null);
            mine.removeIf(c -> !str(c, "userId").equals(str(r.user, "id")));
            if (r.b("startNo") != null) mine.removeIf(c -> Long.parseLong(str(c, "no")) >= Long.parseLong(r.b("startNo")));
            List<JsonElement> replies = new ArrayList<>();
            for (JsonObject c : page(mine, 0, r.body.has("limit") ? r.body.get("limit").getAsInt() : 20))
                replies.add(obj("no", str(c, "no"), "update", String.valueOf(c.has("update") ? c.get("update").getAsLong() : 0)));
            return obj("count", String.valueOf(mine.size()), "replies", array(replies));
        });
        on("POST", "/comment/member", r -> {
            if (r.user == null) return needLogin();
            List<JsonObject> mine = commentsFor(null, null, null, null);
            mine.removeIf(c -> !str(c, "userId").equals(str(r.user, "id")));
            return commentList(mine, null);
        });
        on("POST", "/comment/getCommentDetailInfo", r -> {
            // the app's CommentParams sends the number as podbbang_comment_uid
            String commentNo = r.b("commentNo") != null ? r.b("commentNo") : r.b("podbbang_comment_uid");
            List<JsonElement> data = new ArrayList<>();
            for (JsonObject c : comments)
                if (str(c, "no").equals(commentNo) || (commentNo != null && commentNo.equals(str(c, "parentNo")))) {
                    JsonObject o = commentNode(c);
                    for (String k : new String[]{"date", "update", "likesCount", "hatesCount"}) o.addProperty(k, o.get(k).getAsString());
                    data.add(o);
                }
            return obj("comments", array(data));
        });
        // the pinned comment of the cast's list (a seed comment marked "pinned"; the app only reads it), else none is found
        on("POST", "/comment/pin", r -> {
            for (JsonObject c : commentsFor(r.b("castNo"), r.b("episodeNo"), r.b("playlistId"), r.b("noticeId")))
                if (c.has("pinned")) return commentNode(c);
            return json(404, error("NOT_FOUND", "No pinned comment."));
        });
        on("POST", "/cast", r -> {
            List<JsonElement> data = new ArrayList<>();
            for (JsonElement k : r.body.getAsJsonArray("casts")) {
                JsonObject c = channelOrBook(str(k, "no"));
                boolean magazine = c == null;   // a magazine is a cast too (its type, its comments under its id)
                if (magazine) c = magazines.get(str(k, "no"));
                if (c != null) data.add(obj("no", str(c, "id"), "title", str(c, "title"), "adminNos", c.has("adminNos") ? c.get("adminNos") : new JsonArray(), "type", magazine ? str(c, "type") : null));
            }
            return obj("casts", array(data));
        });
        on("POST", "/episode", r -> {
            List<JsonElement> data = new ArrayList<>();
            for (JsonElement k : r.body.getAsJsonArray("episodes")) {
                JsonObject e = episodes.get(str(k, "no"));
                if (e != null) data.add(obj("no", str(e, "id"), "title", str(e, "title")));
            }
            return obj("episodes", array(data));
        });
        on("POST", "/comment/state", r -> obj("permission", obj("denied", r.user == null ? "Y" : "NONE", "startDate", 0, "endDate", 0,
                "message", r.user == null ? "Please log in." : "")));
        // comment images: the comments with an image of a channel (and episode), newest first; detail = one image with its neighbours
        on("POST", "/commentimagecollect/getImageCollectList", r -> {
            List<JsonObject> all = commentImages(r.b("podbbang_uid"), r.b("podbbang_item_uid"));
            String start = r.b("start_podbbang_comment_uid");
            if (start != null) all.removeIf(c -> Long.parseLong(str(c, "no")) >= Long.parseLong(start));
            List<JsonElement> data = new ArrayList<>();
            for (JsonObject c : page(all, 0, r.body.has("limit") ? r.body.get("limit").getAsInt() : 30))
                data.add(obj("image", base + "/images/comment/" + str(c, "image"), "podbbang_comment_uid", str(c, "no"), "podbbang_item_uid", str(c, "episodeNo")));
            return obj("data", array(data), "podbbang_uid", r.b("podbbang_uid"), "summary", obj("list_count", data.size(), "total_count", all.size()));
        });
        on("POST", "/commentimagecollect/getImageDetailInfo", r -> {
            List<JsonObject> all = commentImages(r.b("podbbang_uid"), r.b("podbbang_item_uid"));
            JsonObject data = new JsonObject();
            for (int i = 0; i < all.size(); i++) if (str(all.get(i), "no").equals(r.b("podbbang_comment_uid"))) {
                data.add("center", imageDetail(all.get(i), i));
                if (i > 0) data.add("left", imageDetail(all.get(i - 1), i - 1));
                if (i + 1 < all.size()) data.add("right", imageDetail(all.get(i + 1), i + 1));
            }
            return obj("data", data);
        });

        // cash
        on("POST", "/cash/charge_item", r -> {
            JsonArray items = seed.getAsJsonArray("products");
            return obj("cash", r.user == null ? "0" : String.valueOf(num(r.user, "cash") + num(r.user, "bonus")), "items", items, "error", null);
        });
        on("POST", "/cash/episode/info", r -> {
            JsonObject e = episodes.get(r.b("episodeNo"));
            if (e == null) return obj("error", result(3, "The episode does not exist."), "episodeCash", 0, "memberCash", 0);
            if (r.user == null) return obj("error", result(1, "Please log in."), "episodeCash", num(e, "cash"), "memberCash", 0);
            return obj("error", result(0, ""), "episodeCash", num(e, "cash"), "memberCash", num(r.user, "cash") + num(r.user, "bonus"));
        });
        on("POST", "/cash/episode", r -> {
            if (r.user == null) return result(1, "Please log in.");
            JsonObject e = episodes.get(r.b("episodeNo"));
            if (e == null) return result(3, "The episode does not exist.");
            String key = str(r.user, "id") + "/" + str(e, "id");
            if (purchases.contains(key)) return result(0, "");
            if (!spend(r.user, num(e, "cash"))) return result(2, "Not enough cash. Please charge first.");
            purchases.add(key);
            return result(0, "");
        });
        on("POST", "/cash/episode/paydownload", r -> {
            JsonObject e = episodes.get(r.b("episodeNo"));
            if (e == null || r.user == null || (num(e, "cash") > 0 && !purchases.contains(str(r.user, "id") + "/" + str(e, "id"))))
                return obj("error", result(1, "The episode is not bought."), "url", "");
            return obj("error", result(0, ""), "url", base + "/media/" + str(e, "id") + ".tar.gz");
        });
        on("POST", "/channels/(\\w+)/playlists/(\\w+)/supports", r -> {
            if (r.user == null) return needLogin();
            int amount = r.body.get("cash").getAsInt();
            if (amount <= 0 || !spend(r.user, amount)) return json(400, error("NOT_ENOUGH_CASH", "Not enough cash. Please charge first."));
            return obj("success", 1, "cash", num(r.user, "cash") + num(r.user, "bonus"));
        });

        // audiobooks
        on("GET", "/audiobooks/(\\w+)", r -> {
            JsonObject ab = audiobooks.get(r.p(1));
            if (ab == null) return notFound("audiobook");
            JsonObject o = castJson(ab, r.user);
            o.addProperty("isbn", str(ab, "isbn"));
            o.add("author", obj("name", str(ab, "author")));
            o.add("reader", obj("name", str(ab, "reader")));
            o.add("publisher", obj("name", str(ab, "publisher")));
            o.addProperty("serialEpisodeCount", episodesOf(r.p(1)).size());
            float sum = 0;
            JsonArray reviews = ab.getAsJsonArray("reviews");
            for (JsonElement v : reviews) sum += v.getAsJsonObject().get("score").getAsFloat();
            o.addProperty("reivewAvgScore", reviews.size() == 0 ? 0f : sum / reviews.size());
            return o;
        });
        on("GET", "/audiobooks/(\\w+)/episodes/?", r -> audiobooks.containsKey(r.p(1))
                ? episodePaging(episodesOf(r.p(1)), r.q("sort") == null ? "asc" : r.q("sort"), pageOffset(r), r.qi("limit", 20), r.user)
                : notFound("audiobook"));
        on("GET", "/audiobooks/(\\w+)/reviews", r -> {
            JsonObject ab = audiobooks.get(r.p(1));
            if (ab == null) return notFound("audiobook");
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement v : ab.getAsJsonArray("reviews")) {
                JsonObject u = users.get(str(v, "userId"));
                JsonObject o = v.getAsJsonObject().deepCopy();
                o.remove("userId");
                o.add("user", u == null ? JsonNull.INSTANCE : obj("id", str(u, "id"), "nickname", str(u, "nickname")));
                o.addProperty("state", "NORMAL");
                all.add(0, o);
            }
            return obj("data", array(page(all, r.qi("offset", 0), r.qi("limit", 20))), "summary", obj("totalCount", all.size()));
        });
        on("POST", "/audiobooks/(\\w+)/reviews", r -> {
            JsonObject ab = audiobooks.get(r.p(1));
            if (r.user == null) return needLogin();
            if (ab == null) return notFound("audiobook");
            JsonObject v = obj("id", id(), "userId", str(r.user, "id"), "score", r.body.get("score").getAsFloat(),
                    "message", r.b("message"), "createdAt", "2026-03-08 00:00:00");
            ab.getAsJsonArray("reviews").add(v);
            return obj("id", str(v, "id"));
        });
        on("PATCH", "/audiobooks/(\\w+)/reviews/(\\w+)", r -> editReview(r, false));
        on("DELETE", "/audiobooks/(\\w+)/reviews/(\\w+)", r -> editReview(r, true));

        // bookmarks, history, push
        on("POST", "/me/bookmarks", r -> {
            if (r.user == null) return needLogin();
            bookmarks.add(obj("id", id(), "userId", str(r.user, "id"), "channel_id", r.b("channel_id"), "episode_id", r.b("episode_id"),
                    "seconds", r.body.get("seconds").getAsInt(), "message", r.b("message")));
            return obj("success", 1, "successMessage", "Saved.");
        });
        on("GET", "/me/bookmarks", r -> {
            if (r.user == null) return needLogin();
            List<JsonElement> data = new ArrayList<>();
            for (JsonObject b : bookmarks)
                if (str(b, "userId").equals(str(r.user, "id")) && (r.q("episode_id") == null || r.q("episode_id").equals(str(b, "episode_id"))))
                    data.add(obj("id", str(b, "id"), "seconds", num(b, "seconds"), "message", str(b, "message")));
            return obj("data", array(data));
        });
        on("PATCH", "/me/bookmarks/(\\w+)", r -> editBookmark(r, false));
        on("DELETE", "/me/bookmarks/(\\w+)", r -> editBookmark(r, true));
        on("POST", "/me/episode-histories", r -> {
            if (r.user == null) return needLogin();
            histories.removeIf(h -> str(h, "userId").equals(str(r.user, "id")) && str(h, "episode_id").equals(r.b("episode_id")));
            JsonObject h = r.body.deepCopy();
            h.addProperty("userId", str(r.user, "id"));
            histories.add(h);
            return new JsonObject();
        });
        on("GET", "/me/episode-histories", r -> {
            if (r.user == null) return needLogin();
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject h : histories) {
                if (!str(h, "userId").equals(str(r.user, "id")) || !episodes.containsKey(str(h, "episode_id"))) continue;
                JsonObject e = episodeJson(episodes.get(str(h, "episode_id")), r.user);
                JsonObject episode = obj("id", str(e, "id"), "canDownload", e.get("canDownload"), "canPlay", true, "isAdultOnly", false,
                        "isFree", e.get("isFree"), "isPaid", e.get("isPaid"), "media", e.get("media"), "pay", e.get("pay"),
                        "publishedAt", str(e, "publishedAt"), "title", str(e, "title"));
                all.add(0, obj("id", str(e, "id"), "channel", obj("id", str(e.getAsJsonObject("channel"), "id"),
                        "title", str(e.getAsJsonObject("channel"), "title")), "episode", episode));
            }
            int offset = r.qi("offset", 0);
            return obj("data", array(page(all, offset, r.qi("limit", 20))), "offset", offset, "summary", obj("totalCount", all.size()));
        });
        on("POST", "/me/episode-histories/delete", r -> {
            if (r.user == null) return needLogin();
            Set<String> ids = new HashSet<>();
            for (JsonElement i : r.body.getAsJsonArray("ids")) ids.add(i.getAsString());
            histories.removeIf(h -> str(h, "userId").equals(str(r.user, "id")) && ids.contains(str(h, "episode_id")));
            return obj("success", 1, "successMessage", "Deleted.");
        });
        on("POST", "/me/episode-histories/migration", r -> r.user == null ? needLogin() : obj("success", 1));
        on("GET", "/me/notification-settings", r -> r.user == null ? needLogin() : pushSetting(r.user));
        on("PATCH", "/me/notification-settings", r -> {
            if (r.user == null) return needLogin();
            JsonObject s = pushSetting(r.user);
            for (String k : new String[]{"useChannel", "useEvent", "useComment"}) if (r.body.has(k)) s.add(k, r.body.get(k));
            return obj("success", 1, "successMessage", "Saved.");
        });
        on("GET", "/me/notification-settings/channels", r -> {
            if (r.user == null) return needLogin();
            List<JsonElement> all = new ArrayList<>();
            JsonObject muted = pushSetting(r.user).has("mutedChannels") ? pushSetting(r.user).getAsJsonObject("mutedChannels") : new JsonObject();
            for (JsonObject c : channels.values()) if (subscribed(r.user, str(c, "id")))
                all.add(obj("id", str(c, "id"), "channel", obj("id", str(c, "id"), "title", str(c, "title")),
                        "useAll", !muted.has(str(c, "id")), "enablePushAll", true));
            return obj("data", array(page(all, r.qi("offset", 0), r.qi("limit", 20))),
                    "summary", obj("offset", r.qi("offset", 0), "limit", r.qi("limit", 20), "totalCount", all.size()));
        });
        on("PATCH", "/channels/(\\w+)/notification-settings", r -> {
            if (r.user == null) return needLogin();
            JsonObject s = pushSetting(r.user);
            if (!s.has("mutedChannels")) s.add("mutedChannels", new JsonObject());
            if (r.body.get("useAll").getAsBoolean()) s.getAsJsonObject("mutedChannels").remove(r.p(1));
            else s.getAsJsonObject("mutedChannels").addProperty(r.p(1), true);
            return obj("success", 1, "successMessage", "Saved.");
        });
        on("POST", "/me/notification-token", r -> {
            if (r.user == null) return needLogin();
            pushTokens.put(str(r.user, "id"), r.b("token"));
            return obj("success", 1, "successMessage", "Saved.");
        });
        // the old local push settings: the two switches, then the channels whose pushes were off
        on("POST", "/me/notification-settings/migration", r -> {
            if (r.user == null) return needLogin();
            for (String k : new String[]{"useChannel", "useEvent"}) if (r.body.has(k)) pushSetting(r.user).add(k, r.body.get(k));
            return obj("success", 1, "successMessage", "");
        });
        on("POST", "/me/notification-settings/channel-migration", r -> {
            if (r.user == null) return needLogin();
            JsonObject s = pushSetting(r.user);
            if (!s.has("mutedChannels")) s.add("mutedChannels", new JsonObject());
            for (JsonElement c : r.body.getAsJsonArray("data"))
                if (!c.getAsJsonObject().get("useAll").getAsBoolean()) s.getAsJsonObject("mutedChannels").addProperty(str(c, "channelId"), true);
            return obj("success", 1, "successMessage", "");
        });

        // magazine
        on("GET", "/magazines/(\\w+)", r -> magazines.containsKey(r.p(1)) ? magazineJson(magazines.get(r.p(1)), r.user) : notFound("magazine"));
        on("GET", "/magazines/(\\w+)/issues", r -> {
            JsonObject m = magazines.get(r.p(1));
            if (m == null) return notFound("magazine");
            List<JsonElement> all = new ArrayList<>();
            // is_paid (my library's purchased tab): only the issues the member bought (true) or did not buy (false)
            for (JsonElement i : m.getAsJsonArray("issues"))
                if (r.q("is_paid") == null || Boolean.parseBoolean(r.q("is_paid")) == (r.user != null && purchases.contains(str(r.user, "id") + "/" + str(i, "id"))))
                    all.add(issueJson(m, i.getAsJsonObject(), r.user));
            // prev / next: the issues before / after the given one; limit 0 asks for the default page of 20.
            int at = -1;
            for (int k = 0; k < all.size(); k++) if (str(all.get(k), "id").equals(r.q("prev") != null ? r.q("prev") : r.q("next"))) at = k;
            if (r.q("prev") != null) all = all.subList(0, Math.max(at, 0)); else if (r.q("next") != null) all = all.subList(at + 1, all.size());
            int limit = r.qi("limit", 20) > 0 ? r.qi("limit", 20) : 20;
            return obj("data", array(page(all, r.qi("offset", 0), limit)),
                    "summary", obj("offset", r.qi("offset", 0), "limit", r.qi("limit", 20), "totalCount", all.size()));
        });
        on("GET", "/magazines/(\\w+)/issues/(\\w+)", r -> {
            JsonObject m = magazines.get(r.p(1));
            if (m != null) for (JsonElement i : m.getAsJsonArray("issues"))
                if (str(i, "id").equals(r.p(2))) return issueJson(m, i.getAsJsonObject(), r.user);
            return notFound("issue");
        });
        on("GET", "/magazines/(\\w+)/issues/(\\w+)/episodes", r -> {
            JsonObject issue = issue(r.p(1), r.p(2));
            if (issue == null) return notFound("issue");
            List<JsonElement> data = new ArrayList<>();
            for (JsonElement e : issue.getAsJsonArray("episodes")) data.add(magazineEpisodeJson(magazines.get(r.p(1)), issue, e.getAsJsonObject(), r.user));
            return obj("data", array(data), "summary", obj("offset", 0, "limit", data.size(), "totalCount", data.size()));
        });
        on("GET", "/magazines/(\\w+)/issues/(\\w+)/episodes/(\\w+)", r -> {
            JsonObject issue = issue(r.p(1), r.p(2));
            if (issue != null) for (JsonElement e : issue.getAsJsonArray("episodes"))
                if (str(e, "id").equals(r.p(3))) return magazineEpisodeJson(magazines.get(r.p(1)), issue, e.getAsJsonObject(), r.user);
            return notFound("episode");
        });
        on("GET", "/magazines/(\\w+)/permissions/can-subscribe", r -> {
            if (!magazines.containsKey(r.p(1))) return notFound("magazine");
            if (subscribed(r.user, r.p(1))) {  // a member who subscribes already is refused as the app reads it: 400 ALREADY_SUBSCRIBED
                JsonObject e = error("ALREADY_SUBSCRIBED", "You already subscribe to this magazine.");
                e.getAsJsonObject("error").add("detail", obj("nickName", str(r.user, "nickname"), "description", "Subscribed with this account."));
                return json(400, e);
            }
            return obj("canSubscribe", r.user != null, "message", r.user == null ? "Please log in." : null);
        });
        on("GET", "/magazines/(\\w+)/subscribe-options", r -> magazines.containsKey(r.p(1))
                ? obj("benefit", "Every issue while subscribed", "guide", "Cancel at any time.", "buttonText", "Subscribe",
                    "usableContentsText", "All issues", "products", array(List.of(productJson(r.p(1), "monthly", 300))))
                : notFound("magazine"));
        on("GET", "/magazines/(\\w+)/subscribe-action", r -> obj("type", subscribed(r.user, r.p(1)) ? "SUBSCRIBED" : "SUBSCRIBE",
                "name", subscribed(r.user, r.p(1)) ? "Subscribed" : "Subscribe", "description", "", "disabled", r.user == null));
        on("GET", "/magazines/(\\w+)/issues/(\\w+)/products", r -> {
            JsonObject issue = issue(r.p(1), r.p(2));
            if (issue == null) return notFound("issue");
            return obj("data", array(List.of(productJson(r.p(2), "issue", num(issue, "priceCash")))), "summary", obj("offset", 0, "limit", 1, "totalCount", 1));
        });
        on("POST", "/magazines/(\\w+)/playlists/(\\w+)/payments", r -> {
            if (r.user == null) return needLogin();
            JsonObject issue = issue(r.p(1), r.p(2));
            if (issue == null) return notFound("issue");
            String key = str(r.user, "id") + "/" + r.p(2);
            if (!purchases.contains(key)) {
                if (!spend(r.user, num(issue, "priceCash"))) return json(400, error("NOT_ENOUGH_CASH", "Not enough cash. Please charge first."));
                purchases.add(key);
            }
            return issueJson(magazines.get(r.p(1)), issue, r.user);
        });
        on("GET", "/me/paid-magazine-issues", r -> {
            if (r.user == null) return needLogin();
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject m : magazines.values()) for (JsonElement i : m.getAsJsonArray("issues"))
                if ((r.q("magazine_id") == null || r.q("magazine_id").equals(str(m, "id"))) && purchases.contains(str(r.user, "id") + "/" + str(i, "id")))
                    all.add(issueJson(m, i.getAsJsonObject(), r.user));
            return obj("data", array(page(all, r.qi("offset", 0), r.qi("limit", 20))),
                    "summary", obj("offset", r.qi("offset", 0), "limit", r.qi("limit", 20), "totalCount", all.size()));
        });
        // the magazine's categories (form fields channel_uid, member_uid): one category per issue with its episodes
        on("POST", "/magazine_category/v1", r -> {
            String channel = new String(r.raw, StandardCharsets.UTF_8).replaceAll(".*channel_uid=(\\w+).*", "$1");
            JsonObject m = magazines.get(channel);
            if (m == null) return obj("success", 0, "message", "magazine not found", "magazine_name", "", "category", new JsonArray());
            JsonArray categories = new JsonArray();
            for (JsonElement i : m.getAsJsonArray("issues")) {
                JsonArray eps = new JsonArray();
                for (JsonElement e : i.getAsJsonObject().getAsJsonArray("episodes"))
                    eps.add(obj("count_like", 0, "episode_duration", 1, "episode_memo", "", "episode_subtitle", str(i, "title"), "episode_title", str(e, "title"),
                            "episode_uid", num(e.getAsJsonObject(), "id"), "category_uid", num(i.getAsJsonObject(), "id"), "image_url", base + "/images/issue/" + str(i, "id") + ".png",
                            "magazine_name", str(m, "title"), "magazine_no", num(m, "id"), "pubdate_dt", str(i, "publishAt")));
                categories.add(obj("name", str(i, "title"), "episode", eps));
            }
            return obj("success", 1, "message", "", "magazine_name", str(m, "title"), "category", categories);
        });
        on("GET", "/magazines/(\\w+)/(notices|events)", r -> {
            JsonObject m = magazines.get(r.p(1));
            if (m == null) return notFound("magazine");
            JsonArray all = m.getAsJsonArray(r.p(2));
            return obj("data", all, "summary", obj("offset", 0, "limit", all.size(), "totalCount", all.size()));
        });
        on("POST", "/magazines/(\\w+)/subscribes", r -> {
            if (r.user == null) return needLogin();
            subscribes.add(str(r.user, "id") + "/" + r.p(1));
            return obj("success", 1, "successMessage", "Subscribed.");
        });

        // ad server: no ad; logs accepted
        on("POST", "/(cm/)?api/v6/[a-z_]+\\.php", r -> obj("ad", null, "skipSeconds", 0, "successSeconds", 0, "productType", null, "banners", new JsonArray(),
                "fallbackBanners", new JsonArray(), "subBanner", null));
        on("POST", "/(put|putlog)\\.php", r -> new JsonObject());
        on("GET", "/init", r -> new JsonObject()); // the mediation SDK's init config: empty
        // the mediation SDK's ad call (GET /adcall?adUnitId=..&q=..): no ad, one ad of the empty render type
        on("GET", "/adcall", r -> { JsonArray ads = new JsonArray(); ads.add(obj("encrypted", "", "renderType", "EMPTY", "creativeType", "NATIVE", "adInfo", new JsonObject())); return obj("ads", ads); });
        on("POST", "/login/setLoginLog", r -> new JsonObject());
        on("POST", "/api/dlink", r -> {
            String code = UUID.randomUUID().toString().substring(0, 8);
            shareLinks.put(code, r.body);
            return obj("dlink_url", base + "/d/" + code);
        });
        on("POST", "/api/log_event", r -> { events.add(r.body); return obj("result", "ok"); });
        on("POST", "/api/cfps", r -> obj("atAppId", UUID.randomUUID().toString()));
        on("POST", "/api/configurations", r -> new JsonObject());
        on("POST", "/attachmentimage", r -> {
            if (r.user == null) return obj("error", result(1, "Please log in."), "no", null);
            String no = id();
            images.put(no, r.raw);
            return obj("error", result(0, ""), "no", no);
        });
        on("POST", "/member/edit/profile", r -> {
            if (r.user == null) return obj("error", result(1, "Please log in."));
            JsonObject member = r.body.getAsJsonObject("member");
            if (member != null && member.has("attachmentImageNo") && images.containsKey(member.get("attachmentImageNo").getAsString()))
                r.user.addProperty("picture", base + "/images/upload/" + member.get("attachmentImageNo").getAsString());
            return obj("error", result(0, ""));
        });

        // purchase verification (Volley): the billing stand-in never pays, so no purchase is verified
        on("POST", "/billing/verify(/.*)?", r -> json(402, error("NOT_VERIFIED", "The purchase could not be verified.")));
        on("POST", "/billing/skus", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement p : seed.getAsJsonArray("products"))
                data.add(obj("id", str(p, "code"), "code", str(p, "code"), "name", str(p, "cash") + " cash", "is_default", "N",
                        "cash", gson.toJson(obj("cash", str(p, "cash")))));
            return obj("data", data);
        });
    }

    /** A magazine's notices ("notice"), events ("event") or both (null), held as a channel's notices are. */
    private JsonObject magazineNotices(String magazineId, String type) {
        JsonObject m = magazines.get(magazineId);
        if (m == null) return null;
        JsonArray all = new JsonArray();
        if (!"event".equals(type)) all.addAll(m.getAsJsonArray("notices"));
        if (!"notice".equals(type)) all.addAll(m.getAsJsonArray("events"));
        return obj("title", str(m, "title"), "createdAt", str(m, "firstPublishedAt"), "notices", all);
    }

    private JsonObject noticeJson(JsonObject cast, JsonObject n) {
        JsonArray all = cast.getAsJsonArray("notices");
        int at = 0;
        for (int i = 0; i < all.size(); i++) if (str(all.get(i), "id").equals(str(n, "id"))) at = i;
        JsonObject o = obj("id", n.get("id").getAsInt(), "title", str(n, "title"), "content", str(n, "content"),
                "createdAt", str(cast, "createdAt"), "updatedAt", str(cast, "createdAt"), "subject", str(cast, "title"),
                "files", new JsonArray(), "useComment", true);
        o.add("prev", at > 0 ? obj("id", all.get(at - 1).getAsJsonObject().get("id").getAsInt(), "title", str(all.get(at - 1), "title")) : JsonNull.INSTANCE);
        o.add("next", at + 1 < all.size() ? obj("id", all.get(at + 1).getAsJsonObject().get("id").getAsInt(), "title", str(all.get(at + 1), "title")) : JsonNull.INSTANCE);
        return o;
    }

    private JsonObject issue(String magazineId, String issueId) {
        JsonObject m = magazines.get(magazineId);
        if (m != null) for (JsonElement i : m.getAsJsonArray("issues")) if (str(i, "id").equals(issueId)) return i.getAsJsonObject();
        return null;
    }

    private boolean magazineEpisode(String id) {
        for (JsonObject m : magazines.values()) for (JsonElement i : m.getAsJsonArray("issues"))
            for (JsonElement e : i.getAsJsonObject().getAsJsonArray("episodes")) if (str(e, "id").equals(id)) return true;
        return false;
    }

    private JsonObject productJson(String id, String name, int cash) {
        return obj("id", id, "name", name, "badge", null, "paymentMethods", array(List.of(obj("type", "cash", "typeText", "Cash",
                "price", cash, "priceText", cash + " cash", "cost", cash, "costText", cash + " cash",
                "discountRate", 0, "productId", null, "description", null))));
    }

    private JsonObject magazineEpisodeJson(JsonObject m, JsonObject issue, JsonObject e, JsonObject user) {
        JsonObject i = issueJson(m, issue, user);
        boolean paid = i.get("isPaid").getAsBoolean();
        return obj("id", str(e, "id"), "title", str(e, "title"), "subTitle", str(issue, "title"), "summary", str(e, "title"),
                "description", str(e, "title"), "image", base + "/images/episode/" + str(e, "id") + ".png",
                "isFree", num(issue, "priceCash") == 0, "issue", i,
                "media", paid ? obj("url", base + "/media/" + str(e, "id") + ".wav", "duration", "00:00:01") : null,
                "files", new JsonArray());
    }

    /** A magazine episode as the player reads an episode: free with its issue, the media only once the issue is owned. */
    private Object magazineCastEpisode(JsonObject m, String id, JsonObject user) {
        for (JsonElement i : m.getAsJsonArray("issues")) for (JsonElement e : i.getAsJsonObject().getAsJsonArray("episodes")) {
            if (!str(e, "id").equals(id)) continue;
            boolean free = num(i.getAsJsonObject(), "priceCash") == 0;
            boolean paid = free || (user != null && purchases.contains(str(user, "id") + "/" + str(i, "id")));
            JsonObject o = obj("id", id, "title", str(e, "title"), "description", str(e, "title"), "image", base + "/images/episode/" + id + ".png",
                    "isAdultOnly", false, "isFree", free, "isPaid", paid && !free, "canDownload", paid, "publishedAt", str(i, "publishAt"),
                    "canPay", !paid, "playlist", obj("id", str(i, "id")));
            o.add("channel", obj("id", str(m, "id"), "type", str(m, "type"), "title", str(m, "title"),
                    "image", base + "/images/magazine/" + str(m, "id") + ".png", "isSubscribed", subscribed(user, str(m, "id"))));
            if (paid) o.add("media", obj("url", base + "/media/" + id + ".wav", "type", "audio", "duration", "00:00:01",
                    "length", tone.length, "playSeconds", playedSeconds(user, id), "lastPlayedAt", ""));
            return o;
        }
        return notFound("episode");
    }

    private JsonObject issueJson(JsonObject m, JsonObject issue, JsonObject user) {
        boolean free = num(issue, "priceCash") == 0;
        boolean paid = free || (user != null && purchases.contains(str(user, "id") + "/" + str(issue, "id")));
        JsonArray eps = new JsonArray();
        for (JsonElement e : issue.getAsJsonArray("episodes"))
            eps.add(obj("id", str(e, "id"), "title", str(e, "title"), "canPlay", paid,
                    "media", paid ? obj("url", base + "/media/" + str(e, "id") + ".wav", "duration", "00:00:01") : null));
        return obj("id", str(issue, "id"), "title", str(issue, "title"), "image", base + "/images/issue/" + str(issue, "id") + ".png",
                "episodeTotalCount", eps.size(), "episodeTotalDuration", "00:00:0" + eps.size(), "isPaid", paid,
                "isPublished", true, "isPreviewAvailable", true, "isNew", false, "publishAt", str(issue, "publishAt"), "magazine", magazineJson(m, user),
                "canPay", !paid, "canSubscribe", user != null && !subscribed(user, str(m, "id")), "canFeedBack", true,
                "canSupport", user != null, "defaultSupportCash", 100, "description", str(issue, "title"),
                "priceCash", num(issue, "priceCash"), "episodes", eps, "paymentMethods", new JsonArray(),
                "permissions", obj("canPlay", paid, "isPlayable", paid, "canComment", paid, "commentAction", paid),
                "state", obj("buttons", array(List.of(obj("type", paid ? "paid" : "pay", "text", paid ? "Owned" : "Buy", "isCompleted", paid)))));
    }

    private Object editReview(Req r, boolean delete) {
        if (r.user == null) return needLogin();
        JsonObject ab = audiobooks.get(r.p(1));
        if (ab == null) return notFound("audiobook");
        JsonArray reviews = ab.getAsJsonArray("reviews");
        for (int i = 0; i < reviews.size(); i++) {
            JsonObject v = reviews.get(i).getAsJsonObject();
            if (!str(v, "id").equals(r.p(2))) continue;
            if (!str(v, "userId").equals(str(r.user, "id"))) return json(403, error("FORBIDDEN", "Only the writer can change a review."));
            if (delete) reviews.remove(i);
            else {
                v.add("score", r.body.get("score"));
                v.addProperty("message", r.b("message"));
            }
            return obj("id", r.p(2));
        }
        return notFound("review");
    }

    private Object editBookmark(Req r, boolean delete) {
        if (r.user == null) return needLogin();
        for (JsonObject b : bookmarks) {
            if (!str(b, "id").equals(r.p(1)) || !str(b, "userId").equals(str(r.user, "id"))) continue;
            if (delete) bookmarks.remove(b);
            else b.addProperty("message", r.b("message"));
            return obj("success", 1, "successMessage", delete ? "Deleted." : "Saved.");
        }
        return notFound("bookmark");
    }

    private JsonObject pushSetting(JsonObject user) {
        JsonObject all = seed.getAsJsonObject("pushSettings");
        if (!all.has(str(user, "id"))) all.add(str(user, "id"), obj("useChannel", true, "useEvent", true, "useComment", true));
        return all.getAsJsonObject(str(user, "id"));
    }

    /** A paid episode's download: a .tar.gz holding an HLS playlist and the tone it lists. */
    private byte[] bundle(String id) {
        byte[] playlist = ("#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1.0,\n" + id + ".wav\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (org.apache.commons.compress.archivers.tar.TarArchiveOutputStream tar = new org.apache.commons.compress.archivers.tar.TarArchiveOutputStream(
                new org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream(out))) {
            for (Object[] f : new Object[][]{{"playlist.m3u8", playlist}, {id + ".wav", tone}}) {
                org.apache.commons.compress.archivers.tar.TarArchiveEntry entry = new org.apache.commons.compress.archivers.tar.TarArchiveEntry((String) f[0]);
                entry.setSize(((byte[]) f[1]).length);
                tar.putArchiveEntry(entry);
                tar.write((byte[]) f[1]);
                tar.closeArchiveEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A 440 Hz tone of the given samples (8000 a second), 8 kHz 16-bit mono PCM in a WAV container. */
    private static byte[] tone(int samples) {
        int rate = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        return b.array();
    }
}
