// Part of the stand-in web server for the services the app calls (see StubServer): TheTVDB's API,
// version 2 (api.thetvdb.com) and version 4 (api4.thetvdb.com/v4), as the app's TVDB clients call
// them. A login with an API key gets a token, which every other call must carry as
// "Authorization: Bearer <token>" (401 without it); search, series, actors, images, episodes,
// seasons, translations and languages follow. Texts follow Accept-Language (v2) or the language
// code in the path (v4): Chinese gives the data set's Chinese texts. Unknown ids get 404.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Catalog.d;
import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Catalog.text;
import static stubserver.Reply.arr;
import static stubserver.Reply.obj;

/**
 * Answers TheTVDB API version 2 and version 4 requests from the shared Catalog data. handle strips
 * the "v4" path prefix and lets login through. Every other route needs a token that issue created
 * earlier and stored in tokens, and is then sent to v2 or v4 by its path segments. Each version
 * wraps its answers in its own envelope helpers (v2Data and v2NotFound, v4Data and v4Error).
 * Builder methods turn the catalog's show, season, episode and person objects into that version's
 * JSON shapes.
 */
final class TvdbService implements StubServer.Service {

    private static final String ART = "https://artworks.thetvdb.com/banners/";
    private final Catalog c = Catalog.get();
    /**
     * Tokens never expire and stay in this set for the server's lifetime, unlike the real service,
     * whose tokens lapse after a fixed period.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @Override
    public Reply handle(Req req) {
        boolean v4 = req.host.equals("api4.thetvdb.com");
        String[] p = req.parts();
        if (v4) {
            if (p.length == 0 || !p[0].equals("v4")) {
                return v4Error(404, "NotFoundException: route not found");
            }
            p = Arrays.copyOfRange(p, 1, p.length);
        }
        if (p.length == 1 && p[0].equals("login") && req.method.equals("POST")) {
            return login(req, v4);
        }
        String auth = req.header("authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (!tokens.contains(token)) {
            return v4 ? v4Error(401, "Unauthorized") : Reply.json(401, obj("Error", "Not authorized"));
        }
        if (!v4 && p.length == 1 && p[0].equals("refresh_token")) {
            return Reply.json(obj("token", issue()));
        }
        return v4 ? v4(p, req) : v2(p, req);
    }

    private String issue() {
        String token = "stub-" + UUID.randomUUID();
        tokens.add(token);
        return token;
    }

    private Reply login(Req req, boolean v4) {
        String key = null;
        try {
            key = s(JsonParser.parseString(req.bodyText()).getAsJsonObject(), "apikey");
        } catch (Exception ignored) {
            // no JSON body: refused below
        }
        // Any non-blank apikey gets a token here, while the real service refuses keys it did not
        // issue.
        if (key == null || key.trim().isEmpty()) {
            return v4 ? v4Error(401, "InvalidAPIKey") : Reply.json(401, obj("Error", "API Key Required"));
        }
        String token = issue();
        return v4 ? Reply.json(obj("status", "success", "data", obj("token", token))) : Reply.json(obj("token", token));
    }

    private static Reply v4Error(int status, String message) {
        return Reply.json(status, obj("status", "failure", "message", message, "data", null));
    }

    private static Reply v4Data(JsonElement data) {
        return Reply.json(obj("status", "success", "data", data));
    }

    private static Reply v2NotFound(String what) {
        return Reply.json(404, obj("Error", what));
    }

    private static Reply v2Data(JsonElement data) {
        return Reply.json(obj("data", data, "errors", null));
    }

    // ---- version 2 ----

    private Reply v2(String[] p, Req req) {
        boolean zh = req.header("accept-language") != null && req.header("accept-language").startsWith("zh");
        if (p.length == 1 && p[0].equals("languages")) {
            return v2Data(Catalog.toArray(languages(false)));
        }
        if (p.length == 2 && p[0].equals("languages")) {
            for (JsonObject l : languages(false)) {
                if (String.valueOf(i(l, "id")).equals(p[1])) {
                    return v2Data(l);
                }
            }
            return v2NotFound("ID: " + p[1] + " not found");
        }
        if (p.length == 2 && p[0].equals("search") && p[1].equals("series")) {
            List<JsonObject> found = new ArrayList<>();
            if (req.param("imdbId") != null) {
                JsonObject t = Catalog.find(c.shows, "imdb", req.param("imdbId"));
                if (t != null) {
                    found.add(t);
                }
            } else {
                found.addAll(c.search(req.param("name", ""), null, false, true));
            }
            JsonArray data = new JsonArray();
            for (JsonObject t : found) {
                JsonObject o = v2Series(t, zh);
                JsonObject brief = new JsonObject();
                for (String k : new String[]{"aliases", "banner", "firstAired", "id", "image", "network", "overview", "poster", "seriesName", "slug", "status"}) {
                    brief.add(k, o.get(k));
                }
                data.add(brief);
            }
            return data.size() == 0 ? v2NotFound("Resource not found") : v2Data(data);
        }
        if (p.length == 2 && p[0].equals("episodes")) {
            JsonObject[] e = c.episodeBy("tvdb", p[1]);
            return e == null ? v2NotFound("ID: " + p[1] + " not found") : v2Data(v2Episode(e[0], e[1], e[2], zh));
        }
        if (p.length < 2 || !p[0].equals("series")) {
            return v2NotFound("Not found");
        }
        JsonObject t = Catalog.find(c.shows, "tvdb", p[1]);
        if (t == null) {
            return v2NotFound("ID: " + p[1] + " not found");
        }
        String sub = String.join("/", Arrays.copyOfRange(p, 2, p.length));
        switch (sub) {
            case "":
                return v2Data(v2Series(t, zh));
            case "filter": {
                JsonObject full = v2Series(t, zh);
                JsonObject o = new JsonObject();
                for (String k : req.param("keys", "").split(",")) {
                    if (full.has(k.trim())) {
                        o.add(k.trim(), full.get(k.trim()));
                    }
                }
                return v2Data(o);
            }
            case "actors": {
                JsonArray data = new JsonArray();
                int sort = 0;
                for (JsonObject cast : objs(t, "cast")) {
                    JsonObject person = c.person(s(cast, "person"));
                    data.add(obj("id", i(person, "tvdb"), "seriesId", i(t, "tvdb"), "name", s(person, "name"),
                            "role", text(cast, "character", zh), "sortOrder", sort++, "image", "actors/" + s(person, "profile"),
                            "imageAuthor", 1, "imageAdded", "2010-01-01 00:00:00", "lastUpdated", "2020-01-01 00:00:00"));
                }
                return v2Data(data);
            }
            case "images":
                return v2Data(obj("fanart", 1, "poster", 1, "season", objs(t, "seasons").size(), "seasonwide", 0, "series", 1));
            case "images/query": {
                JsonArray data = new JsonArray();
                String keyType = req.param("keyType");
                String subKey = req.param("subKey");
                for (JsonObject image : v2Images(t)) {
                    if ((keyType == null || keyType.equals(s(image, "keyType"))) && (subKey == null || subKey.equals(s(image, "subKey")))) {
                        data.add(image);
                    }
                }
                return data.size() == 0 ? v2NotFound("No results for your query") : v2Data(data);
            }
            case "images/query/params":
                return v2Data(arr(obj("keyType", "fanart", "languageId", "7", "resolution", arr("1920x1080"), "subKey", arr("")),
                        obj("keyType", "poster", "languageId", "7", "resolution", arr("680x1000"), "subKey", arr("")),
                        obj("keyType", "season", "languageId", "7", "resolution", arr(), "subKey", arr("1", "2")),
                        obj("keyType", "series", "languageId", "7", "resolution", arr(), "subKey", arr("graphical"))));
            case "episodes":
            case "episodes/query":
                return v2Episodes(t, req, zh);
            case "episodes/query/params":
                return v2Data(arr("absoluteNumber", "airedEpisode", "airedSeason", "dvdEpisode", "dvdSeason", "imdbId"));
            case "episodes/summary": {
                JsonArray seasons = new JsonArray();
                for (JsonObject season : objs(t, "seasons")) {
                    seasons.add(String.valueOf(i(season, "number")));
                }
                return v2Data(obj("airedSeasons", seasons, "airedEpisodes", String.valueOf(Catalog.episodeCount(t)),
                        "dvdSeasons", new JsonArray(), "dvdEpisodes", "0"));
            }
            default:
                return v2NotFound("Not found");
        }
    }

    private JsonObject v2Series(JsonObject t, boolean zh) {
        JsonObject network = c.network(i(t, "network"));
        String name = text(t, "name", zh);
        // airsDayOfWeek, airsTime, lastUpdated and added are the same fixed values for every
        // series, where the real service returns each series' own values.
        return obj("id", i(t, "tvdb"), "seriesName", name, "aliases", arr(zh ? s(t, "name") : s(t, "zh")),
                "banner", "graphical/" + s(t, "logo"), "image", "posters/" + s(t, "poster"), "seriesId", "",
                "status", s(t, "status"), "firstAired", s(t, "firstAirDate"), "network", s(network, "name"),
                "networkId", "", "runtime", String.valueOf(i(t, "runtime")), "genre", arr(strings(t, "genres")),
                "overview", text(t, "overview", zh), "lastUpdated", 1600000000L, "airsDayOfWeek", "Sunday",
                "airsTime", "9:00 PM", "rating", s(t, "contentRating"), "imdbId", s(t, "imdb"), "zap2itId", "",
                "added", "2008-01-01 00:00:00", "addedBy", 1, "siteRating", d(t, "rating"), "siteRatingCount", i(t, "votes"),
                "slug", Catalog.norm(s(t, "name")).replace(' ', '-'), "poster", "posters/" + s(t, "poster"),
                "fanart", "fanart/original/" + s(t, "backdrop"), "language", zh ? "zh" : "en");
    }

    private JsonObject v2Episode(JsonObject t, JsonObject season, JsonObject e, boolean zh) {
        int absolute = 0;
        for (JsonObject s : objs(t, "seasons")) {
            for (JsonObject x : objs(s, "episodes")) {
                absolute++;
                if (x == e) {
                    break;
                }
            }
            if (s == season) {
                break;
            }
        }
        JsonObject director = c.person(s(e, "director"));
        // guestStars and writers are always empty and the thumbnail size is always 192x108, where
        // the real service gives each episode's own credits and image size.
        return obj("id", i(e, "tvdb"), "airedSeason", i(season, "number"), "airedSeasonID", i(season, "tvdb"),
                "airedEpisodeNumber", i(e, "number"), "episodeName", text(e, "name", zh), "firstAired", s(e, "airDate"),
                "guestStars", new JsonArray(), "directors", arr(s(director, "name")), "writers", arr(),
                "overview", text(e, "overview", zh), "language", obj("episodeName", zh ? "zh" : "en", "overview", zh ? "zh" : "en"),
                "productionCode", "", "showUrl", "", "lastUpdated", 1600000000L, "dvdDiscid", "", "dvdSeason", i(season, "number"),
                "dvdEpisodeNumber", i(e, "number"), "dvdChapter", null, "absoluteNumber", absolute,
                "filename", "episodes/" + i(t, "tvdb") + "/" + s(e, "still"), "seriesId", i(t, "tvdb"), "lastUpdatedBy", 1,
                "airsAfterSeason", null, "airsBeforeSeason", null, "airsBeforeEpisode", null, "imdbId", s(e, "imdb"),
                "contentRating", s(t, "contentRating"), "thumbAuthor", 1, "thumbAdded", "", "thumbWidth", "192", "thumbHeight", "108",
                "siteRating", d(e, "rating"), "siteRatingCount", i(e, "votes"), "isMovie", 0);
    }

    private List<JsonObject> v2Images(JsonObject t) {
        List<JsonObject> list = new ArrayList<>();
        list.add(v2Image("poster", "", "posters/" + s(t, "poster"), "680x1000"));
        list.add(v2Image("fanart", "", "fanart/original/" + s(t, "backdrop"), "1920x1080"));
        list.add(v2Image("series", "graphical", "graphical/" + s(t, "logo"), ""));
        for (JsonObject season : objs(t, "seasons")) {
            list.add(v2Image("season", String.valueOf(i(season, "number")), "seasons/" + s(season, "poster"), ""));
        }
        return list;
    }

    private static JsonObject v2Image(String keyType, String subKey, String fileName, String resolution) {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        // Every image gets the same ratingsInfo (average 7.5 from 4 votes) and languageId 7,
        // unlike the real service's per-image ratings and languages.
        return obj("id", Catalog.photoId(name), "keyType", keyType, "subKey", subKey, "fileName", fileName,
                "resolution", resolution, "ratingsInfo", obj("average", 7.5, "count", 4), "thumbnail", "_cache/" + fileName,
                "languageId", 7);
    }

    private Reply v2Episodes(JsonObject t, Req req, boolean zh) {
        int airedSeason = req.intParam("airedSeason", req.intParam("dvdSeason", -1));
        int airedEpisode = req.intParam("airedEpisode", req.intParam("dvdEpisode", -1));
        int absolute = req.intParam("absoluteNumber", -1);
        String imdb = req.param("imdbId");
        JsonArray data = new JsonArray();
        for (JsonObject season : objs(t, "seasons")) {
            for (JsonObject e : objs(season, "episodes")) {
                JsonObject o = v2Episode(t, season, e, zh);
                if ((airedSeason == -1 || airedSeason == i(season, "number")) && (airedEpisode == -1 || airedEpisode == i(e, "number"))
                        && (absolute == -1 || absolute == i(o, "absoluteNumber")) && (imdb == null || imdb.equals(s(e, "imdb")))) {
                    data.add(o);
                }
            }
        }
        if (data.size() == 0) {
            return v2NotFound("No results for your query: " + req.rawQuery);
        }
        return Reply.json(obj("links", obj("first", 1, "last", 1, "next", null, "prev", null), "data", data, "errors", null));
    }

    private static List<JsonObject> languages(boolean v4) {
        // Only English and Chinese exist here, while the real service lists many languages; v2
        // uses the numeric id and v4 uses the three-letter code as the id.
        String[][] table = {{"7", "en", "eng", "English", "English"}, {"27", "zh", "zho", "中文", "Chinese"}};
        List<JsonObject> list = new ArrayList<>();
        for (String[] l : table) {
            list.add(v4 ? obj("id", l[2], "name", l[4], "nativeName", l[3], "shortCode", l[1])
                    : obj("id", Integer.parseInt(l[0]), "abbreviation", l[1], "name", l[3], "englishName", l[4]));
        }
        return list;
    }

    // ---- version 4 ----

    private Reply v4(String[] p, Req req) {
        if (p.length == 1 && p[0].equals("languages")) {
            return v4Data(Catalog.toArray(languages(true)));
        }
        if (p.length == 2 && p[0].equals("languages")) {
            for (JsonObject l : languages(true)) {
                if (s(l, "id").equals(p[1])) {
                    return v4Data(l);
                }
            }
            return v4Error(404, "NotFoundException: language not found");
        }
        if (p.length == 1 && p[0].equals("search")) {
            return v4Search(req);
        }
        if (p.length >= 2 && p[0].equals("episodes")) {
            JsonObject[] e = c.episodeBy("tvdb", p[1]);
            if (e == null) {
                return v4Error(404, "NotFoundException: episode not found");
            }
            if (p.length == 2 || p.length == 3 && p[2].equals("extended")) {
                return v4Data(v4Episode(e[0], e[1], e[2], false));
            }
            if (p.length == 4 && p[2].equals("translations")) {
                boolean zh = p[3].equals("zho");
                if (!zh && !p[3].equals("eng")) {
                    return v4Error(404, "NotFoundException: translation not found");
                }
                return v4Data(obj("name", text(e[2], "name", zh), "overview", text(e[2], "overview", zh), "language", p[3], "isPrimary", !zh));
            }
            return v4Error(404, "NotFoundException: route not found");
        }
        if (p.length == 3 && p[0].equals("seasons") && p[2].equals("extended")) {
            JsonObject[] season = c.seasonBy("tvdb", p[1]);
            if (season == null) {
                return v4Error(404, "NotFoundException: season not found");
            }
            JsonArray episodes = new JsonArray();
            for (JsonObject e : objs(season[1], "episodes")) {
                episodes.add(v4Episode(season[0], season[1], e, false));
            }
            JsonObject o = v4Season(season[0], season[1]);
            o.add("episodes", episodes);
            return v4Data(o);
        }
        if (p.length < 2 || !p[0].equals("series")) {
            return v4Error(404, "NotFoundException: route not found");
        }
        JsonObject t = Catalog.find(c.shows, "tvdb", p[1]);
        if (t == null) {
            return v4Error(404, "NotFoundException: series not found");
        }
        String sub = String.join("/", Arrays.copyOfRange(p, 2, p.length));
        switch (sub) {
            case "":
                return v4Data(v4SeriesBase(t));
            case "extended":
                return v4Data(v4Extended(t));
            case "filter": {
                JsonObject full = v4Extended(t);
                JsonObject o = new JsonObject();
                for (String k : req.param("keys", "").split(",")) {
                    if (full.has(k.trim())) {
                        o.add(k.trim(), full.get(k.trim()));
                    }
                }
                return v4Data(o);
            }
            case "actors": {
                JsonArray data = new JsonArray();
                int sort = 0;
                for (JsonObject cast : objs(t, "cast")) {
                    JsonObject person = c.person(s(cast, "person"));
                    data.add(obj("id", i(person, "tvdb"), "name", s(person, "name"), "role", s(cast, "character"),
                            "image", ART + "person/" + s(person, "profile"), "sort", sort++));
                }
                return v4Data(data);
            }
            case "images":
                return v4Data(obj("fanart", 1, "poster", 1, "season", objs(t, "seasons").size(), "seasonwide", 0, "series", 1));
            case "episodes/query/params":
                return v4Data(arr("absoluteNumber", "airedEpisode", "airedSeason", "dvdEpisode", "dvdSeason", "imdbId"));
            default:
        }
        if (p.length >= 3 && p[2].equals("episodes")) {
            // /series/{id}/episodes[/{season type}[/{lang}]]?page=
            boolean zh = p.length >= 5 && p[4].equals("zho");
            if (p.length >= 4 && !p[3].equals("official") && !p[3].equals("default") && !p[3].equals("dvd")) {
                return v4Error(404, "NotFoundException: season type not found");
            }
            // All episodes come back on page 0 whatever their count, and any later page is empty,
            // while the real service splits long episode lists across fixed-size pages.
            if (req.intParam("page", 0) > 0) {
                return v4Data(obj("series", v4SeriesBase(t), "episodes", new JsonArray()));
            }
            JsonArray episodes = new JsonArray();
            for (JsonObject season : objs(t, "seasons")) {
                for (JsonObject e : objs(season, "episodes")) {
                    episodes.add(v4Episode(t, season, e, zh));
                }
            }
            return v4Data(obj("series", v4SeriesBase(t), "episodes", episodes));
        }
        if (p.length == 4 && p[2].equals("translations")) {
            boolean zh = p[3].equals("zho");
            if (!zh && !p[3].equals("eng")) {
                return v4Error(404, "NotFoundException: translation not found");
            }
            return v4Data(obj("name", text(t, "name", zh), "overview", text(t, "overview", zh), "language", p[3],
                    "aliases", arr(), "isPrimary", !zh));
        }
        return v4Error(404, "NotFoundException: route not found");
    }

    private Reply v4Search(Req req) {
        List<JsonObject> found = new ArrayList<>();
        String imdb = req.param("imdbId", req.param("remote_id"));
        if (imdb != null) {
            JsonObject t = Catalog.find(c.shows, "imdb", imdb);
            if (t != null) {
                found.add(t);
            }
        } else {
            // Results are always series: any type filter in the query is ignored, though the real
            // search also returns movies and people.
            found.addAll(c.search(req.param("query", req.param("q", "")), req.param("year"), false, true));
        }
        boolean zh = "zho".equals(req.param("language"));
        JsonArray data = new JsonArray();
        for (JsonObject t : found) {
            JsonObject network = c.network(i(t, "network"));
            String poster = ART + "posters/" + s(t, "poster");
            data.add(obj("objectID", "series-" + i(t, "tvdb"), "id", "series-" + i(t, "tvdb"), "tvdb_id", String.valueOf(i(t, "tvdb")),
                    "type", "series", "name", text(t, "name", zh), "slug", Catalog.norm(s(t, "name")).replace(' ', '-'),
                    "firstAired", s(t, "firstAirDate"), "first_air_time", s(t, "firstAirDate"), "year", Catalog.year(s(t, "firstAirDate")),
                    "overview", text(t, "overview", zh), "status", s(t, "status"), "network", s(network, "name"),
                    "genre", arr(strings(t, "genres")), "genres", arr(strings(t, "genres")), "image_url", poster, "poster", poster,
                    "thumbnail", poster, "banner", ART + "graphical/" + s(t, "logo"), "imdbId", s(t, "imdb"),
                    "primary_language", "eng", "rating", s(t, "contentRating"), "runtime", String.valueOf(i(t, "runtime")),
                    "siteRating", d(t, "rating"), "siteRatingCount", i(t, "votes"), "lastUpdated", 1600000000L,
                    "translations", obj("eng", s(t, "name"), "zho", s(t, "zh")),
                    "remote_ids", arr(obj("id", s(t, "imdb"), "type", 2, "sourceName", "IMDB"))));
        }
        return v4Data(data);
    }

    private JsonObject v4SeriesBase(JsonObject t) {
        JsonArray nameTranslations = arr("eng");
        if (s(t, "zh") != null) {
            nameTranslations.add("zho");
        }
        return obj("id", i(t, "tvdb"), "name", s(t, "name"), "slug", Catalog.norm(s(t, "name")).replace(' ', '-'),
                "image", ART + "posters/" + s(t, "poster"), "nameTranslations", nameTranslations,
                "overviewTranslations", nameTranslations.deepCopy(), "aliases", arr(),
                "firstAired", s(t, "firstAirDate"), "lastAired", s(t, "lastAirDate"), "nextAired", "",
                "score", (float) (d(t, "rating") * 10000), "status", obj("id", 2, "name", s(t, "status"), "recordType", "series", "keepUpdated", false),
                "originalCountry", strings(t, "countries").isEmpty() ? "" : strings(t, "countries").get(0).toLowerCase(),
                "originalLanguage", "eng", "defaultSeasonType", 1, "isOrderRandomized", false, "lastUpdated", "2020-01-01 00:00:00",
                "averageRuntime", i(t, "runtime"), "overview", s(t, "overview"), "year", Catalog.year(s(t, "firstAirDate")));
    }

    private JsonObject v4Season(JsonObject t, JsonObject season) {
        int number = i(season, "number");
        String poster = s(season, "poster");
        return obj("id", i(season, "tvdb"), "seriesId", i(t, "tvdb"), "number", number,
                "name", number == 0 ? "Specials" : "Season " + number, "image", poster == null ? null : ART + "seasons/" + poster, "imageType", 7,
                "type", obj("id", 1, "name", "Aired Order", "type", "official"), "lastUpdated", "2020-01-01 00:00:00");
    }

    private JsonObject v4Extended(JsonObject t) {
        JsonObject o = v4SeriesBase(t);
        JsonArray artworks = new JsonArray();
        artworks.add(v4Art(t, s(t, "poster"), "posters/", 2));
        artworks.add(v4Art(t, s(t, "backdrop"), "fanart/original/", 3));
        artworks.add(v4Art(t, s(t, "logo"), "graphical/", 1));
        for (JsonObject season : objs(t, "seasons")) {
            artworks.add(v4Art(t, s(season, "poster"), "seasons/", 7));
        }
        o.add("artworks", artworks);
        JsonArray characters = new JsonArray();
        int sort = 0;
        for (String key : strings(t, "createdBy")) {
            JsonObject person = c.person(key);
            characters.add(v4Character(t, person, null, 1, sort++));
        }
        for (JsonObject cast : objs(t, "cast")) {
            characters.add(v4Character(t, c.person(s(cast, "person")), s(cast, "character"), 3, sort++));
        }
        o.add("characters", characters);
        JsonArray genres = new JsonArray();
        for (String g : strings(t, "genres")) {
            genres.add(obj("id", i(c.genre(g), "tmdbTv"), "name", g, "slug", Catalog.norm(g).replace(' ', '-')));
        }
        o.add("genres", genres);
        JsonObject network = c.network(i(t, "network"));
        o.add("networks", arr(obj("id", i(network, "tmdb"), "name", s(network, "name"), "slug", Catalog.norm(s(network, "name")),
                "abbreviation", s(network, "name"), "country", s(network, "country").toLowerCase())));
        o.add("remoteIds", arr(obj("id", s(t, "imdb"), "type", 2, "sourceName", "IMDB"),
                obj("id", String.valueOf(i(t, "tmdb")), "type", 12, "sourceName", "TheMovieDB.com"),
                obj("id", String.valueOf(i(t, "tvmaze")), "type", 18, "sourceName", "TV Maze")));
        // The service lists season 0 (the specials) first; the data set holds no specials.
        JsonArray seasons = arr(v4Season(t, obj("tvdb", i(t, "tvdb") * 10, "number", 0)));
        for (JsonObject season : objs(t, "seasons")) {
            seasons.add(v4Season(t, season));
        }
        o.add("seasons", seasons);
        o.add("trailers", new JsonArray());
        // Every series airs on Sunday at 21:00 here, and trailers are always empty, instead of the
        // series' own schedule and trailers.
        o.add("airsDays", obj("sunday", true, "monday", false, "tuesday", false, "wednesday", false, "thursday", false, "friday", false, "saturday", false));
        o.addProperty("airsTime", "21:00");
        return o;
    }

    private JsonObject v4Art(JsonObject t, String image, String dir, int type) {
        int[] wh = c.size(image);
        // Every artwork gets score 10000 and language "eng", where the real service scores and
        // tags each image separately.
        return obj("id", Catalog.photoId(image), "image", ART + dir + image, "thumbnail", ART + dir + image, "language", "eng",
                "type", type, "score", 10000, "width", wh[0], "height", wh[1], "includesText", type != 3);
    }

    private JsonObject v4Character(JsonObject t, JsonObject person, String role, int type, int sort) {
        JsonObject o = obj("id", i(person, "tvdb") * 10 + type, "name", role == null ? s(person, "name") : role,
                "peopleId", i(person, "tvdb"), "seriesId", i(t, "tvdb"), "sort", sort, "type", type,
                "peopleType", type == 1 ? "Director" : "Actor", "personName", s(person, "name"),
                "image", ART + "person/" + s(person, "profile"), "personImgURL", ART + "person/" + s(person, "profile"),
                "isFeatured", true);
        o.add("person", obj("id", i(person, "tvdb"), "name", s(person, "name"), "image", ART + "person/" + s(person, "profile")));
        return o;
    }

    private JsonObject v4Episode(JsonObject t, JsonObject season, JsonObject e, boolean zh) {
        JsonObject o = obj("id", i(e, "tvdb"), "seriesId", i(t, "tvdb"), "name", text(e, "name", zh), "aired", s(e, "airDate"),
                "runtime", i(e, "runtime"), "nameTranslations", arr("eng", "zho"), "overview", text(e, "overview", zh),
                "overviewTranslations", arr("eng", "zho"), "image", ART + "episodes/" + i(t, "tvdb") + "/" + s(e, "still"),
                "imageType", 11, "isMovie", 0, "number", i(e, "number"), "seasonNumber", i(season, "number"),
                "lastUpdated", "2020-01-01 00:00:00", "finaleType", null, "year", Catalog.year(s(e, "airDate")));
        o.add("seasons", arr(v4Season(t, season)));
        return o;
    }
}
