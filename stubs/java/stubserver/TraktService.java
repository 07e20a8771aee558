// Part of the stand-in web server for the services the app calls (see StubServer): Trakt
// (api.trakt.tv, and trakt.tv's activation page) as trakt-java and the app's TraktApi use it.
// Device-code OAuth: the app asks for a code, the user enters the user code at
// https://trakt.tv/activate (a form here, or POST /activate with code=<user code>), and the app's
// polling of oauth/device/token then gets the tokens (400 "pending" before). Only the client id and
// secret the vendor config hands out are accepted. Each authorised user has a watch history,
// playback progress and collection kept in memory: sync/history (add, list, remove),
// sync/watched, sync/playback, sync/collection, sync/last_activities, scrobble start/pause/stop
// and id/text search are computed from them and the data set.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.Catalog.d;
import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Reply.arr;
import static stubserver.Reply.obj;

/**
 * Every request goes through the synchronized handle, which sends trakt.tv requests to the
 * activation page and oauth paths to the token endpoints, then checks the API key and the bearer
 * token before routing to user settings, sync, scrobble or search. Devices, tokens and users live
 * in maps, and each user's history, playback and collection live in lists, all held only in memory
 * for the life of this object. Tokens issued here never expire and are checked only by lookup,
 * unlike Trakt, whose access tokens run out and must be refreshed.
 */
final class TraktService implements StubServer.Service {

    private final Catalog c = Catalog.get();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Map<String, User> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();

    /** A device code waiting for the user's activation. */
    private static final class Device {
        final String deviceCode;
        final String userCode;
        final String clientId;
        final long expires;
        User user;

        Device(String deviceCode, String userCode, String clientId, long expires) {
            this.deviceCode = deviceCode;
            this.userCode = userCode;
            this.clientId = clientId;
            this.expires = expires;
        }
    }

    /** One watched, playback or collection entry: a movie, or {show, season, episode}. */
    private static final class Entry {
        final long id;
        final JsonObject movie;
        final JsonObject[] episode;
        String at;
        String action;
        double progress;

        Entry(long id, JsonObject movie, JsonObject[] episode, String at, String action) {
            this.id = id;
            this.movie = movie;
            this.episode = episode;
            this.at = at;
            this.action = action;
        }

        boolean same(Entry other) {
            return movie != null ? movie == other.movie : other.episode != null && episode[2] == other.episode[2];
        }
    }

    private static final class User {
        final String name;
        final List<Entry> history = new ArrayList<>();
        final List<Entry> playback = new ArrayList<>();
        final List<Entry> collection = new ArrayList<>();
        final Map<String, String> activities = new LinkedHashMap<>();

        User(String name) {
            this.name = name;
        }

        void touch(String what) {
            activities.put(what, now());
        }
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    private String vendorKey(int type) {
        for (JsonObject key : objs(c.vendor(), "keys")) {
            if (i(key, "type") == type) {
                return s(key, "key");
            }
        }
        return null;
    }

    @Override
    public synchronized Reply handle(Req req) {
        if (req.host.equals("trakt.tv")) {
            return activate(req);
        }
        String[] p = req.parts();
        if (p.length >= 2 && p[0].equals("oauth")) {
            return oauth(p, req);
        }
        // Only the API key header is checked. Trakt also expects a trakt-api-version header, which
        // this stub ignores.
        String apiKey = req.header("trakt-api-key");
        if (apiKey == null || !apiKey.equals(vendorKey(7))) {
            return Reply.json(403, obj("error", "invalid_api_key", "error_description", "Invalid API key or unapproved app"));
        }
        if (p.length >= 1 && p[0].equals("search")) {
            return search(p, req);
        }
        if (p.length == 2 && (p[0].equals("movies") || p[0].equals("shows"))) {
            JsonObject item = resolve(p[0].equals("shows") ? c.shows : c.movies, p[1]);
            boolean full = "full".equals(req.param("extended"));
            return item == null ? Reply.json(404, obj("error", "not found"))
                    : Reply.json(p[0].equals("shows") ? show(item, full) : movie(item, full));
        }
        String auth = req.header("authorization");
        User user = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7).trim()) : null;
        if (user == null) {
            return Reply.json(401, obj("error", "invalid_token", "error_description", "The access token is invalid"));
        }
        // The settings reply is fixed apart from the name: never private, never VIP, and always in
        // UTC, whatever Trakt would hold for the account.
        if (p.length == 2 && p[0].equals("users") && p[1].equals("settings")) {
            return Reply.json(obj("user", obj("username", user.name, "private", false, "name", user.name, "vip", false,
                    "ids", obj("slug", user.name)), "account", obj("timezone", "UTC")));
        }
        if (p.length >= 2 && p[0].equals("sync")) {
            return sync(user, p, req);
        }
        if (p.length == 2 && p[0].equals("scrobble") && req.method.equals("POST")) {
            return scrobble(user, p[1], req);
        }
        return Reply.json(404, obj("error", "not found"));
    }

    // ---- OAuth ----

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static JsonObject body(Req req) {
        try {
            JsonElement e = JsonParser.parseString(req.bodyText());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private JsonObject tokens(User user) {
        String access = token();
        String refresh = token();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        return obj("access_token", access, "token_type", "bearer", "expires_in", 7776000, "refresh_token", refresh,
                "scope", "public", "created_at", Instant.now().getEpochSecond());
    }

    private Reply oauth(String[] p, Req req) {
        JsonObject body = body(req);
        String path = String.join("/", p);
        String clientId = s(body, "client_id");
        if (clientId == null || !clientId.equals(vendorKey(7))) {
            return Reply.json(401, obj("error", "invalid_client", "error_description", "Client authentication failed"));
        }
        switch (path) {
            case "oauth/device/code": {
                String deviceCode = token();
                String userCode = token().substring(0, 8).toUpperCase(Locale.ROOT);
                devices.put(deviceCode, new Device(deviceCode, userCode, clientId, System.currentTimeMillis() + 600_000));
                return Reply.json(obj("device_code", deviceCode, "user_code", userCode, "verification_url", "https://trakt.tv/activate",
                        "expires_in", 600, "interval", 5));
            }
            case "oauth/device/token": {
                if (!vendorKey(8).equals(s(body, "client_secret"))) {
                    return Reply.json(401, obj("error", "invalid_client", "error_description", "Client authentication failed"));
                }
                Device device = devices.get(s(body, "code"));
                if (device == null) {
                    return Reply.json(404, obj("error", "invalid_code"));
                }
                if (System.currentTimeMillis() > device.expires) {
                    devices.remove(device.deviceCode);
                    return Reply.json(410, obj("error", "expired_token"));
                }
                // Polling gets only 404, 410, 400 or the tokens here. Trakt can also answer 409
                // for a code already used, 418 when the user denies access, and 429 when the app
                // polls faster than the interval.
                if (device.user == null) {
                    return Reply.json(400, obj("error", "authorization_pending"));
                }
                devices.remove(device.deviceCode);
                return Reply.json(tokens(device.user));
            }
            case "oauth/token": {
                if (!vendorKey(8).equals(s(body, "client_secret"))) {
                    return Reply.json(401, obj("error", "invalid_client", "error_description", "Client authentication failed"));
                }
                // Only the refresh grant is accepted, and any other field Trakt would check (such
                // as the redirect URI) is ignored. The old refresh token is consumed, but the old
                // access token stays valid.
                User user = "refresh_token".equals(s(body, "grant_type")) ? refreshTokens.remove(String.valueOf(s(body, "refresh_token"))) : null;
                if (user == null) {
                    return Reply.json(401, obj("error", "invalid_grant", "error_description", "The provided authorization grant is invalid"));
                }
                return Reply.json(tokens(user));
            }
            case "oauth/revoke":
                accessTokens.remove(String.valueOf(s(body, "token")));
                return Reply.json(obj());
            default:
                return Reply.json(404, obj("error", "not found"));
        }
    }

    /** trakt.tv/activate: the form for the user code, and its approval (POST or ?code=). */
    private Reply activate(Req req) {
        if (!req.path.startsWith("/activate")) {
            return Reply.notFound(req.path);
        }
        String code = req.method.equals("POST") ? new Req("GET", req.host, "/", req.bodyText(), req.headers, null).param("code") : req.param("code");
        if (code == null) {
            return Reply.html(Reply.page("Activate your device", "<form method=\"post\" action=\"/activate\"><label>Code <input name=\"code\"></label>"
                    + "<button type=\"submit\">Continue</button></form>"));
        }
        for (Device device : devices.values()) {
            // Entering a live user code approves the device at once, with no sign-in or confirm
            // step as on Trakt. Every device of one client id gets the same user, named from the
            // client id's hash modulo 1000, so approvals share one history.
            if (device.userCode.equalsIgnoreCase(code.trim()) && System.currentTimeMillis() <= device.expires) {
                String name = "stub-user-" + Math.floorMod(device.clientId.hashCode(), 1000);
                device.user = users.computeIfAbsent(name, User::new);
                return Reply.html(Reply.page("Device approved", "<h1>Woohoo!</h1><p id=\"approved\">Your device is now connected as "
                        + Reply.esc(device.user.name) + ".</p>"));
            }
        }
        return Reply.html(Reply.page("Activate your device", "<p id=\"invalid\">Invalid code.</p>"));
    }

    // ---- items ----

    private static JsonObject resolve(List<JsonObject> list, String id) {
        for (String field : new String[]{"trakt", "imdb", "tmdb"}) {
            JsonObject o = Catalog.find(list, field, id);
            if (o != null) {
                return o;
            }
        }
        for (JsonObject o : list) {
            if (slug(o).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String slug(JsonObject item) {
        String name = Catalog.isShow(item) ? s(item, "name") : s(item, "title");
        String date = Catalog.isShow(item) ? s(item, "firstAirDate") : s(item, "releaseDate");
        return Catalog.norm(name).replace(' ', '-') + (Catalog.isShow(item) ? "" : "-" + Catalog.year(date));
    }

    private JsonObject movie(JsonObject m, boolean full) {
        JsonObject o = obj("title", s(m, "title"), "year", Integer.parseInt(Catalog.year(s(m, "releaseDate"))),
                "ids", obj("trakt", i(m, "trakt"), "slug", slug(m), "imdb", s(m, "imdb"), "tmdb", i(m, "tmdb")));
        if (full) {
            JsonObject cert = m.getAsJsonObject("certification");
            o.addProperty("tagline", s(m, "tagline"));
            o.addProperty("overview", s(m, "overview"));
            o.addProperty("released", s(m, "releaseDate"));
            o.addProperty("runtime", i(m, "runtime"));
            o.addProperty("country", strings(m, "countries").get(0).toLowerCase(Locale.ROOT));
            o.add("trailer", null);
            o.add("homepage", null);
            o.addProperty("status", "released");
            o.addProperty("rating", d(m, "imdbRating"));
            o.addProperty("votes", i(m, "votes"));
            o.addProperty("comment_count", 0);
            o.addProperty("updated_at", "2024-01-01T00:00:00.000Z");
            o.addProperty("language", s(m, "originalLanguage"));
            o.add("genres", genres(m));
            o.addProperty("certification", cert.has("US") ? cert.get("US").getAsString() : null);
        }
        return o;
    }

    private static JsonArray genres(JsonObject item) {
        JsonArray a = new JsonArray();
        for (String g : strings(item, "genres")) {
            a.add(Catalog.norm(g).replace(' ', '-'));
        }
        return a;
    }

    private JsonObject show(JsonObject t, boolean full) {
        JsonObject o = obj("title", s(t, "name"), "year", Integer.parseInt(Catalog.year(s(t, "firstAirDate"))),
                "ids", obj("trakt", i(t, "trakt"), "slug", slug(t), "tvdb", i(t, "tvdb"), "imdb", s(t, "imdb"), "tmdb", i(t, "tmdb"), "tvrage", null));
        if (full) {
            o.addProperty("overview", s(t, "overview"));
            o.addProperty("first_aired", s(t, "firstAirDate") + "T02:00:00.000Z");
            o.addProperty("runtime", i(t, "runtime"));
            o.addProperty("certification", s(t, "contentRating"));
            o.addProperty("network", s(c.network(i(t, "network")), "name"));
            o.addProperty("country", strings(t, "countries").get(0).toLowerCase(Locale.ROOT));
            o.addProperty("status", s(t, "status").toLowerCase(Locale.ROOT));
            o.addProperty("rating", d(t, "imdbRating"));
            o.addProperty("votes", i(t, "votes"));
            o.addProperty("aired_episodes", Catalog.episodeCount(t));
            o.add("genres", genres(t));
            o.addProperty("language", s(t, "originalLanguage"));
            o.addProperty("updated_at", "2024-01-01T00:00:00.000Z");
        }
        return o;
    }

    private static JsonObject episode(JsonObject[] e) {
        return obj("season", i(e[1], "number"), "number", i(e[2], "number"), "title", s(e[2], "name"),
                "ids", obj("trakt", i(e[2], "trakt"), "tvdb", i(e[2], "tvdb"), "imdb", s(e[2], "imdb"), "tmdb", i(e[2], "tmdb"), "tvrage", null));
    }

    /** A movie from an ids object (trakt, slug, imdb or tmdb). */
    private JsonObject movieFrom(JsonObject ids) {
        if (ids == null) {
            return null;
        }
        for (String field : new String[]{"trakt", "imdb", "tmdb"}) {
            String v = s(ids, field);
            JsonObject m = v == null || v.equals("0") ? null : Catalog.find(c.movies, field, v);
            if (m != null) {
                return m;
            }
        }
        return s(ids, "slug") == null ? null : resolve(c.movies, s(ids, "slug"));
    }

    /** An episode from an ids object (trakt, tvdb, imdb or tmdb). */
    private JsonObject[] episodeFrom(JsonObject ids) {
        if (ids == null) {
            return null;
        }
        for (String field : new String[]{"trakt", "tvdb", "imdb", "tmdb"}) {
            String v = s(ids, field);
            JsonObject[] e = v == null || v.equals("0") ? null : c.episodeBy(field, v);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private JsonObject showFrom(JsonObject ids) {
        if (ids == null) {
            return null;
        }
        for (String field : new String[]{"trakt", "tvdb", "imdb", "tmdb"}) {
            String v = s(ids, field);
            JsonObject t = v == null || v.equals("0") ? null : Catalog.find(c.shows, field, v);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private JsonObject entryJson(Entry e, boolean full) {
        JsonObject o = new JsonObject();
        if (e.movie != null) {
            o.addProperty("type", "movie");
            o.add("movie", movie(e.movie, full));
        } else {
            o.addProperty("type", "episode");
            o.add("episode", episode(e.episode));
            o.add("show", show(e.episode[0], full));
        }
        return o;
    }

    // ---- sync ----

    private Reply sync(User user, String[] p, Req req) {
        String path = String.join("/", p);
        boolean full = "full".equals(req.param("extended"));
        if (req.method.equals("GET")) {
            if (path.equals("sync/last_activities")) {
                return Reply.json(lastActivities(user));
            }
            if (path.equals("sync/watched/movies")) {
                return Reply.json(watchedMovies(user, full));
            }
            if (path.equals("sync/watched/shows")) {
                return Reply.json(watchedShows(user, full));
            }
            if (p.length == 3 && p[1].equals("playback")) {
                JsonArray out = new JsonArray();
                for (Entry e : user.playback) {
                    if (p[2].equals("movies") == (e.movie != null)) {
                        JsonObject o = entryJson(e, full);
                        o.addProperty("progress", e.progress);
                        o.addProperty("paused_at", e.at);
                        o.addProperty("id", e.id);
                        out.add(o);
                    }
                }
                return Reply.json(out);
            }
            // History is returned whole, newest first, with no page or limit handling and no
            // pagination headers, whereas Trakt pages this list.
            if (p.length >= 3 && p[1].equals("history")) {
                JsonArray out = new JsonArray();
                for (int k = user.history.size() - 1; k >= 0; k--) {
                    Entry e = user.history.get(k);
                    boolean movies = p[2].equals("movies");
                    if (movies != (e.movie != null) || p.length >= 4 && !matchesId(e, p[3])) {
                        continue;
                    }
                    JsonObject o = entryJson(e, full);
                    o.addProperty("id", e.id);
                    o.addProperty("watched_at", e.at);
                    o.addProperty("action", e.action);
                    out.add(o);
                }
                return Reply.json(out);
            }
            if (p.length == 3 && p[1].equals("collection")) {
                JsonArray out = new JsonArray();
                for (Entry e : user.collection) {
                    if (p[2].equals("movies") == (e.movie != null)) {
                        JsonObject o = entryJson(e, full);
                        o.addProperty("collected_at", e.at);
                        out.add(o);
                    }
                }
                return Reply.json(out);
            }
        }
        if (req.method.equals("DELETE") && p.length == 3 && p[1].equals("playback")) {
            boolean removed = user.playback.removeIf(e -> String.valueOf(e.id).equals(p[2]));
            if (removed) {
                user.touch("paused");
            }
            return removed ? Reply.noContent() : Reply.json(404, obj("error", "not found"));
        }
        if (req.method.equals("POST")) {
            JsonObject body = body(req);
            switch (path) {
                case "sync/history":
                    return Reply.json(201, add(user, user.history, body, "watch", "watched"));
                case "sync/collection":
                    return Reply.json(201, add(user, user.collection, body, null, "collected"));
                case "sync/history/remove":
                    return Reply.json(remove(user, user.history, body, "watched"));
                case "sync/collection/remove":
                    return Reply.json(remove(user, user.collection, body, "collected"));
                default:
            }
        }
        return Reply.json(404, obj("error", "not found"));
    }

    private boolean matchesId(Entry e, String id) {
        if (e.movie != null) {
            return id.equals(String.valueOf(i(e.movie, "trakt"))) || id.equals(s(e.movie, "imdb")) || id.equals(slug(e.movie));
        }
        return id.equals(String.valueOf(i(e.episode[2], "trakt"))) || id.equals(s(e.episode[2], "imdb"));
    }

    /** The entries an items body (movies, episodes, shows with seasons/episodes) names, and those not found. */
    private List<Entry> entries(JsonObject body, String action, JsonObject notFound) {
        List<Entry> out = new ArrayList<>();
        String at = now();
        for (JsonObject m : objs(body, "movies")) {
            JsonObject movie = movieFrom(m.getAsJsonObject("ids"));
            if (movie == null) {
                notFound.getAsJsonArray("movies").add(m);
            } else {
                out.add(new Entry(ids.incrementAndGet(), movie, null, s(m, "watched_at") != null ? s(m, "watched_at") : at, action));
            }
        }
        for (JsonObject e : objs(body, "episodes")) {
            JsonObject[] episode = episodeFrom(e.getAsJsonObject("ids"));
            if (episode == null) {
                notFound.getAsJsonArray("episodes").add(e);
            } else {
                out.add(new Entry(ids.incrementAndGet(), null, episode, s(e, "watched_at") != null ? s(e, "watched_at") : at, action));
            }
        }
        for (JsonObject sh : objs(body, "shows")) {
            JsonObject show = showFrom(sh.getAsJsonObject("ids"));
            if (show == null) {
                notFound.getAsJsonArray("shows").add(sh);
                continue;
            }
            List<JsonObject> seasons = objs(sh, "seasons");
            for (JsonObject season : objs(show, "seasons")) {
                JsonObject wanted = seasons.isEmpty() ? null : Catalog.find(seasons, "number", i(season, "number"));
                if (!seasons.isEmpty() && wanted == null) {
                    continue;
                }
                List<JsonObject> episodes = wanted == null ? new ArrayList<>() : objs(wanted, "episodes");
                for (JsonObject e : objs(season, "episodes")) {
                    if (episodes.isEmpty() || Catalog.find(episodes, "number", i(e, "number")) != null) {
                        out.add(new Entry(ids.incrementAndGet(), null, new JsonObject[]{show, season, e},
                                s(sh, "watched_at") != null ? s(sh, "watched_at") : at, action));
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject notFound() {
        return obj("movies", new JsonArray(), "shows", new JsonArray(), "seasons", new JsonArray(),
                "episodes", new JsonArray(), "people", new JsonArray());
    }

    private JsonObject add(User user, List<Entry> list, JsonObject body, String action, String activity) {
        JsonObject notFound = notFound();
        int movies = 0;
        int episodes = 0;
        int existing = 0;
        for (Entry e : entries(body, action, notFound)) {
            boolean present = false;
            for (Entry x : list) {
                present |= x.same(e);
            }
            if (action == null && present) {
                existing++;
                continue;
            }
            list.add(e);
            if (e.movie != null) {
                movies++;
            } else {
                episodes++;
            }
        }
        user.touch(activity);
        JsonObject out = obj("added", obj("movies", movies, "episodes", episodes), "not_found", notFound);
        // Only collection adds report updated and existing; existing counts every duplicate under
        // episodes. History adds always append, so watching an item again adds another play.
        if (action == null) {
            out.add("updated", obj("movies", 0, "episodes", 0));
            out.add("existing", obj("movies", 0, "episodes", existing));
        }
        return out;
    }

    private JsonObject remove(User user, List<Entry> list, JsonObject body, String activity) {
        JsonObject notFound = notFound();
        notFound.add("ids", new JsonArray());
        int movies = 0;
        int episodes = 0;
        for (JsonElement id : body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray()) {
            boolean found = false;
            for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
                Entry e = it.next();
                if (e.id == id.getAsLong()) {
                    it.remove();
                    found = true;
                    if (e.movie != null) {
                        movies++;
                    } else {
                        episodes++;
                    }
                }
            }
            if (!found) {
                notFound.getAsJsonArray("ids").add(id);
            }
        }
        for (Entry wanted : entries(body, null, notFound)) {
            for (Iterator<Entry> it = list.iterator(); it.hasNext(); ) {
                Entry e = it.next();
                if (e.same(wanted)) {
                    it.remove();
                    if (e.movie != null) {
                        movies++;
                    } else {
                        episodes++;
                    }
                }
            }
        }
        user.touch(activity);
        return obj("deleted", obj("movies", movies, "episodes", episodes), "not_found", notFound);
    }

    private JsonObject lastActivities(User user) {
        String epoch = "1970-01-01T00:00:00.000Z";
        Map<String, String> a = user.activities;
        String all = epoch;
        for (String v : a.values()) {
            all = v.compareTo(all) > 0 ? v : all;
        }
        // Only watched, collected and paused times are ever recorded (through touch); every other
        // timestamp stays at the epoch, unlike Trakt, which tracks ratings, watchlist, comments
        // and the rest.
        JsonObject block = obj("watched_at", a.getOrDefault("watched", epoch), "collected_at", a.getOrDefault("collected", epoch),
                "rated_at", epoch, "watchlisted_at", epoch, "recommendations_at", epoch, "commented_at", epoch,
                "paused_at", a.getOrDefault("paused", epoch), "hidden_at", epoch);
        return obj("all", all, "movies", block, "episodes", block.deepCopy(),
                "shows", obj("rated_at", epoch, "watchlisted_at", epoch, "recommendations_at", epoch, "commented_at", epoch, "hidden_at", epoch),
                "seasons", obj("rated_at", epoch, "watchlisted_at", epoch, "commented_at", epoch, "hidden_at", epoch),
                "comments", obj("liked_at", epoch, "blocked_at", epoch), "lists", obj("liked_at", epoch, "updated_at", epoch, "commented_at", epoch),
                "watchlist", obj("updated_at", epoch), "favorites", obj("updated_at", epoch),
                "account", obj("settings_at", epoch, "followed_at", epoch, "following_at", epoch, "pending_at", epoch, "requested_at", epoch),
                "saved_filters", obj("updated_at", epoch), "notes", obj("updated_at", epoch));
    }

    private JsonArray watchedMovies(User user, boolean full) {
        Map<JsonObject, List<Entry>> byMovie = new LinkedHashMap<>();
        for (Entry e : user.history) {
            if (e.movie != null) {
                byMovie.computeIfAbsent(e.movie, k -> new ArrayList<>()).add(e);
            }
        }
        JsonArray out = new JsonArray();
        byMovie.forEach((m, list) -> out.add(obj("plays", list.size(), "last_watched_at", latest(list), "last_updated_at", latest(list),
                "movie", movie(m, full))));
        return out;
    }

    private JsonArray watchedShows(User user, boolean full) {
        Map<JsonObject, List<Entry>> byShow = new LinkedHashMap<>();
        for (Entry e : user.history) {
            if (e.episode != null) {
                byShow.computeIfAbsent(e.episode[0], k -> new ArrayList<>()).add(e);
            }
        }
        JsonArray out = new JsonArray();
        byShow.forEach((t, list) -> {
            JsonArray seasons = new JsonArray();
            for (JsonObject season : objs(t, "seasons")) {
                JsonArray episodes = new JsonArray();
                for (JsonObject e : objs(season, "episodes")) {
                    List<Entry> plays = new ArrayList<>();
                    for (Entry x : list) {
                        if (x.episode[2] == e) {
                            plays.add(x);
                        }
                    }
                    if (!plays.isEmpty()) {
                        episodes.add(obj("number", i(e, "number"), "plays", plays.size(), "last_watched_at", latest(plays)));
                    }
                }
                if (episodes.size() > 0) {
                    seasons.add(obj("number", i(season, "number"), "episodes", episodes));
                }
            }
            out.add(obj("plays", list.size(), "last_watched_at", latest(list), "last_updated_at", latest(list), "reset_at", null,
                    "show", show(t, full), "seasons", seasons));
        });
        return out;
    }

    private static String latest(List<Entry> list) {
        String at = null;
        for (Entry e : list) {
            at = at == null || e.at.compareTo(at) > 0 ? e.at : at;
        }
        return at;
    }

    // ---- scrobble ----

    private Reply scrobble(User user, String action, Req req) {
        if (!action.equals("start") && !action.equals("pause") && !action.equals("stop")) {
            return Reply.json(404, obj("error", "not found"));
        }
        JsonObject body = body(req);
        JsonObject movie = body.has("movie") ? movieFrom(body.getAsJsonObject("movie").getAsJsonObject("ids")) : null;
        JsonObject[] episode = body.has("episode") ? episodeFrom(body.getAsJsonObject("episode").getAsJsonObject("ids")) : null;
        // A repeated scrobble of the same item is always accepted. Trakt can reject a stop that
        // comes right after a scrobble of that item with 409.
        if (movie == null && episode == null) {
            return Reply.json(404, obj("error", "not found"));
        }
        double progress = d(body, "progress");
        Entry entry = new Entry(ids.incrementAndGet(), movie, episode, now(), action.equals("stop") && progress >= 80 ? "scrobble" : action);
        entry.progress = progress;
        user.playback.removeIf(e -> e.same(entry));
        if (entry.action.equals("scrobble")) {
            user.history.add(entry);
            user.touch("watched");
        } else if (!action.equals("start")) {
            // A pause, and a stop before 80 %, keep the progress for resuming.
            user.playback.add(entry);
            user.touch("paused");
        }
        JsonObject o = entryJson(entry, false);
        o.remove("type");
        JsonObject out = obj("id", entry.id, "action", action.equals("stop") && progress < 80 ? "pause" : entry.action, "progress", progress,
                "sharing", obj("twitter", false, "mastodon", false, "tumblr", false));
        for (String k : o.keySet()) {
            out.add(k, o.get(k));
        }
        return Reply.json(201, out);
    }

    // ---- search ----

    private Reply search(String[] p, Req req) {
        JsonArray out = new JsonArray();
        String type = req.param("type");
        boolean full = "full".equals(req.param("extended"));
        if (p.length == 3) {
            // search/{id_type}/{id}
            String field;
            switch (p[1]) {
                case "imdb":
                    field = "imdb";
                    break;
                case "tmdb":
                    field = "tmdb";
                    break;
                case "tvdb":
                    field = "tvdb";
                    break;
                case "trakt":
                    field = "trakt";
                    break;
                default:
                    return Reply.json(400, obj("error", "invalid id type"));
            }
            if (type == null || type.contains("movie")) {
                JsonObject m = Catalog.find(c.movies, field, p[2]);
                if (m != null) {
                    // Scores are fixed: 1000 for an id match here and 100 for every text match
                    // below, so results keep the catalog's search order rather than being ranked
                    // by relevance.
                    out.add(obj("type", "movie", "score", 1000, "movie", movie(m, full)));
                }
            }
            if (type == null || type.contains("show")) {
                JsonObject t = Catalog.find(c.shows, field, p[2]);
                if (t != null) {
                    out.add(obj("type", "show", "score", 1000, "show", show(t, full)));
                }
            }
            if (type == null || type.contains("episode")) {
                JsonObject[] e = c.episodeBy(field, p[2]);
                if (e != null) {
                    out.add(obj("type", "episode", "score", 1000, "episode", episode(e), "show", show(e[0], full)));
                }
            }
            return Reply.json(out);
        }
        if (p.length == 2) {
            // search/{type}?query=
            String query = req.param("query", "");
            boolean movies = p[1].contains("movie");
            boolean shows = p[1].contains("show");
            for (JsonObject item : c.search(query, req.param("years"), movies, shows)) {
                boolean tv = Catalog.isShow(item);
                out.add(obj("type", tv ? "show" : "movie", "score", 100, tv ? "show" : "movie", tv ? show(item, full) : movie(item, full)));
            }
            return Reply.json(out);
        }
        return Reply.json(404, obj("error", "not found"));
    }
}
