// Part of the stand-in web server for the services the app calls (see StubServer): the TMDb v3 API
// (api.themoviedb.org/3) as the app's TMDb clients call it: search, movie, TV show, season,
// episode, person and collection details with their sub-resources and append_to_response, find by
// external id, lists, certifications and the configuration. Texts follow the language parameter
// (zh-* gives the Chinese texts of the data set). Unknown ids get TMDb's 404 answer; account calls
// (rating, account states), which need a user session, get its 401 answer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import static stubserver.Catalog.d;
import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Catalog.text;
import static stubserver.Reply.arr;
import static stubserver.Reply.obj;

/**
 * Serves TMDb v3 requests from the catalog data. handle checks the key, splits the path and
 * dispatches on its second segment to the movie, tv, person, collection, search and reference
 * builders. Each builder returns a JSON tree, null for TMDb's 404 answer, or the AUTH marker for
 * its 401 answer. Movie, show, season, episode and person routes serve sub-resources two ways: as
 * a further path segment, or through append_to_response. Both ways use the same movieSub, tvSub,
 * seasonSub, episodeSub or personSub switch, so a sub-resource added there appears in both.
 */
final class TmdbService implements StubServer.Service {

    private final Catalog c = Catalog.get();

    @Override
    public Reply handle(Req req) {
        String key = req.param("api_key");
        String auth = req.header("authorization");
        // Any non-empty api_key, or any Authorization header longer than the Bearer prefix, is
        // accepted as it is. TMDb itself checks the key's value and gives this same status 7
        // answer for a wrong key.
        if ((key == null || key.isEmpty()) && (auth == null || auth.length() <= "Bearer ".length())) {
            return Reply.json(401, obj("status_code", 7, "status_message", "Invalid API key: You must be granted a valid key.", "success", false));
        }
        String[] p = req.parts();
        if (p.length < 2 || !p[0].equals("3")) {
            return notFound();
        }
        // Only whether the language starts with zh matters here: any other language, or none,
        // gives the English texts, where TMDb serves many languages.
        boolean zh = req.param("language", "").startsWith("zh");
        if (!req.method.equals("GET")) {
            // rating and the other account writes
            return authFailed();
        }
        JsonElement result;
        switch (p[1]) {
            case "configuration":
                result = configuration();
                break;
            case "search":
                result = p.length == 3 ? search(p[2], req, zh) : null;
                break;
            case "movie":
                result = movie(p, req, zh);
                break;
            case "tv":
                result = tv(p, req, zh);
                break;
            case "person":
                result = person(p, req, zh);
                break;
            case "collection":
                result = collection(p, zh);
                break;
            case "find":
                result = p.length == 3 ? find(p[2], req.param("external_source", ""), zh) : null;
                break;
            case "certification":
                result = p.length == 4 && p[3].equals("list") ? certifications(p[2]) : null;
                break;
            case "genre":
                result = p.length == 4 && p[3].equals("list") ? genres(p[2].equals("tv"), zh) : null;
                break;
            default:
                result = null;
        }
        if (result == AUTH) {
            return authFailed();
        }
        return result == null ? notFound() : Reply.json(result);
    }

    /** Marks a sub-resource that needs a user session. */
    private static final JsonObject AUTH = new JsonObject();

    private static Reply notFound() {
        return Reply.json(404, obj("success", false, "status_code", 34, "status_message", "The resource you requested could not be found."));
    }

    private static Reply authFailed() {
        return Reply.json(401, obj("status_code", 3, "status_message", "Authentication failed: You do not have permissions to access the service.", "success", false));
    }

    // ---- shared pieces ----

    private static String path(String image) {
        return image == null || image.isEmpty() ? null : "/" + image;
    }

    private static JsonObject page(List<? extends JsonElement> results) {
        // Every list comes back as page 1 holding all matches, with total_pages 1, or 0 when
        // empty. The page request parameter is never read, whereas TMDb splits lists into pages of
        // 20.
        return obj("page", 1, "results", Catalog.toArray(results), "total_pages", results.isEmpty() ? 0 : 1, "total_results", results.size());
    }

    static String creditId(String... parts) {
        CRC32 a = new CRC32();
        CRC32 b = new CRC32();
        for (String part : parts) {
            a.update(part.getBytes());
            b.update(new StringBuilder(part).reverse().toString().getBytes());
        }
        // Credit ids are computed rather than stored. The first CRC32 covers the parts joined in
        // order, and the second covers each part reversed, giving 4 + 8 + 12 = 24 hex digits, the
        // length of TMDb's ids. The same parts always give the same id, and since a CRC32 value
        // has 32 bits, the last 12 digits always begin with four zeros.
        return String.format("52fe%08x%012x", a.getValue(), b.getValue() & 0xffffffffffffL);
    }

    private JsonArray genreIds(JsonObject item, boolean tv) {
        JsonArray a = new JsonArray();
        for (String g : strings(item, "genres")) {
            JsonObject genre = c.genre(g);
            if (genre != null) {
                a.add(i(genre, tv ? "tmdbTv" : "tmdbMovie"));
            }
        }
        return a;
    }

    private JsonArray genres(JsonObject item, boolean tv, boolean zh) {
        JsonArray a = new JsonArray();
        for (String g : strings(item, "genres")) {
            JsonObject genre = c.genre(g);
            if (genre != null) {
                a.add(obj("id", i(genre, tv ? "tmdbTv" : "tmdbMovie"), "name", text(genre, "name", zh)));
            }
        }
        return a;
    }

    private JsonObject genres(boolean tv, boolean zh) {
        JsonArray a = new JsonArray();
        for (JsonObject genre : objs(c.root, "genres")) {
            a.add(obj("id", i(genre, tv ? "tmdbTv" : "tmdbMovie"), "name", text(genre, "name", zh)));
        }
        return obj("genres", a);
    }

    private JsonArray companies(JsonObject item) {
        JsonArray a = new JsonArray();
        for (String id : strings(item, "companies")) {
            JsonObject co = c.company(Integer.parseInt(id));
            a.add(obj("id", i(co, "tmdb"), "logo_path", null, "name", s(co, "name"), "origin_country", s(co, "country")));
        }
        return a;
    }

    private JsonArray countries(JsonObject item) {
        JsonArray a = new JsonArray();
        for (String code : strings(item, "countries")) {
            a.add(obj("iso_3166_1", code, "name", s(c.country(code), "name")));
        }
        return a;
    }

    private JsonArray languages(JsonObject item) {
        JsonArray a = new JsonArray();
        for (String code : strings(item, "languages")) {
            JsonObject l = c.language(code);
            a.add(obj("english_name", s(l, "name"), "iso_639_1", code, "name", s(l, "name")));
        }
        return a;
    }

    private JsonObject image(String name, String language) {
        int[] wh = c.size(name);
        // Aspect ratio is rounded to three places, for example 1920 by 1080 gives round(1777.8) /
        // 1000 = 1.778, and it is 0 when the height is 0. The vote figures are fixed values, not
        // real image votes as TMDb gives.
        return obj("aspect_ratio", wh[1] == 0 ? 0 : Math.round(1000.0 * wh[0] / wh[1]) / 1000.0, "height", wh[1],
                "iso_639_1", language, "file_path", path(name), "vote_average", 5.3, "vote_count", 2, "width", wh[0]);
    }

    private JsonArray images(String... names) {
        JsonArray a = new JsonArray();
        for (String n : names) {
            if (n != null && c.images.containsKey(n)) {
                a.add(image(n, "en"));
            }
        }
        return a;
    }

    private JsonObject videos(JsonObject item) {
        JsonArray a = new JsonArray();
        for (JsonObject v : objs(item, "videos")) {
            a.add(obj("iso_639_1", "en", "iso_3166_1", "US", "name", s(v, "name"), "key", s(v, "key"), "site", "YouTube",
                    "size", 1080, "type", s(v, "type"), "official", true, "published_at", s(v, "date") + "T00:00:00.000Z",
                    "id", creditId(s(v, "key"))));
        }
        return obj("id", i(item, "tmdb"), "results", a);
    }

    private JsonObject keywords(JsonObject item) {
        JsonArray a = new JsonArray();
        for (String k : strings(item, "keywords")) {
            a.add(obj("id", 1000 + c.keywords.indexOf(k), "name", k));
        }
        // Movies carry the list under "keywords"; TV shows under "results", which the app's TV
        // client reads as "keywords" too.
        return obj("id", i(item, "tmdb"), "keywords", a, "results", a);
    }

    private JsonObject personBase(JsonObject person) {
        return obj("adult", false, "gender", i(person, "gender"), "id", i(person, "tmdb"),
                "known_for_department", s(person, "department"), "name", s(person, "name"),
                "original_name", s(person, "name"), "popularity", d(person, "popularity"),
                "profile_path", path(s(person, "profile")));
    }

    private JsonObject credits(JsonObject item, boolean zh) {
        JsonArray cast = new JsonArray();
        int order = 0;
        for (JsonObject cr : objs(item, "cast")) {
            JsonObject person = c.person(s(cr, "person"));
            JsonObject o = personBase(person);
            o.addProperty("cast_id", order + 1);
            o.addProperty("character", text(cr, "character", zh));
            o.addProperty("credit_id", creditId(s(item, "id"), s(person, "id"), "cast"));
            o.addProperty("order", order++);
            cast.add(o);
        }
        JsonArray crew = new JsonArray();
        for (JsonObject cr : objs(item, "crew")) {
            JsonObject person = c.person(s(cr, "person"));
            JsonObject o = personBase(person);
            o.addProperty("credit_id", creditId(s(item, "id"), s(person, "id"), s(cr, "job")));
            o.addProperty("department", s(cr, "department"));
            o.addProperty("job", s(cr, "job"));
            crew.add(o);
        }
        return obj("id", i(item, "tmdb"), "cast", cast, "crew", crew);
    }

    private JsonObject translations(JsonObject item, boolean tv) {
        JsonArray a = new JsonArray();
        String titleKey = tv ? "name" : "title";
        a.add(obj("iso_3166_1", "US", "iso_639_1", "en", "name", "English", "english_name", "English",
                "data", obj(titleKey, text(item, tv ? "name" : "title", false), "overview", s(item, "overview"),
                        "homepage", "", "tagline", s(item, "tagline"), "runtime", i(item, "runtime"))));
        if (s(item, "zh") != null) {
            a.add(obj("iso_3166_1", "CN", "iso_639_1", "zh", "name", "普通话", "english_name", "Mandarin",
                    "data", obj(titleKey, s(item, "zh"), "overview", text(item, "overview", true),
                            "homepage", "", "tagline", text(item, "tagline", true), "runtime", i(item, "runtime"))));
        }
        return obj("id", i(item, "tmdb"), "translations", a);
    }

    private JsonObject alternativeTitles(JsonObject item, boolean tv) {
        JsonArray a = new JsonArray();
        for (JsonObject aka : objs(item, "aka")) {
            a.add(obj("iso_3166_1", s(aka, "country"), "title", s(aka, "title"), "type", ""));
        }
        if (tv && s(item, "zh") != null) {
            a.add(obj("iso_3166_1", "CN", "title", s(item, "zh"), "type", ""));
        }
        return tv ? obj("id", i(item, "tmdb"), "results", a) : obj("id", i(item, "tmdb"), "titles", a);
    }

    private static JsonObject emptyChanges() {
        return obj("changes", new JsonArray());
    }

    // ---- movies ----

    JsonObject movieItem(JsonObject m, boolean zh) {
        return obj("adult", false, "backdrop_path", path(s(m, "backdrop")), "genre_ids", genreIds(m, false),
                "id", i(m, "tmdb"), "original_language", s(m, "originalLanguage"), "original_title", s(m, "originalTitle"),
                "overview", text(m, "overview", zh), "popularity", d(m, "popularity"), "poster_path", path(s(m, "poster")),
                "release_date", s(m, "releaseDate"), "title", text(m, "title", zh), "video", false,
                "vote_average", d(m, "rating"), "vote_count", i(m, "votes"));
    }

    private JsonObject movieDetail(JsonObject m, boolean zh) {
        JsonObject o = movieItem(m, zh);
        o.remove("genre_ids");
        JsonObject coll = m.has("collection") ? c.collection(i(m, "collection")) : null;
        o.add("belongs_to_collection", coll == null ? null : obj("id", i(coll, "tmdb"), "name", text(coll, "name", zh),
                "poster_path", path(s(coll, "poster")), "backdrop_path", path(s(coll, "backdrop"))));
        o.addProperty("budget", i(m, "budget"));
        o.add("genres", genres(m, false, zh));
        o.addProperty("homepage", "");
        o.addProperty("imdb_id", s(m, "imdb"));
        o.add("origin_country", arr(strings(m, "countries")));
        o.add("production_companies", companies(m));
        o.add("production_countries", countries(m));
        o.addProperty("revenue", i(m, "revenue"));
        o.addProperty("runtime", i(m, "runtime"));
        o.add("spoken_languages", languages(m));
        o.addProperty("status", "Released");
        o.addProperty("tagline", text(m, "tagline", zh));
        return o;
    }

    private JsonObject releaseDates(JsonObject m) {
        JsonArray results = new JsonArray();
        JsonObject cert = m.getAsJsonObject("certification");
        for (String country : cert.keySet()) {
            // Each certified country gets a single theatrical (type 3) release on the movie's one
            // release date, with empty note and descriptors, where TMDb lists every release of
            // each country.
            results.add(obj("iso_3166_1", country, "release_dates", arr(obj("certification", cert.get(country).getAsString(),
                    "descriptors", new JsonArray(), "iso_639_1", "", "note", "", "release_date", s(m, "releaseDate") + "T00:00:00.000Z", "type", 3))));
        }
        return obj("id", i(m, "tmdb"), "results", results);
    }

    private JsonElement movieSub(JsonObject m, String sub, boolean zh) {
        switch (sub) {
            case "alternative_titles":
                return alternativeTitles(m, false);
            case "credits":
                return credits(m, zh);
            case "external_ids":
                return obj("id", i(m, "tmdb"), "imdb_id", s(m, "imdb"), "wikidata_id", null, "facebook_id", null, "instagram_id", null, "twitter_id", null);
            case "images":
                JsonObject images = obj("id", i(m, "tmdb"), "backdrops", images(s(m, "backdrop")), "logos", images(s(m, "logo")), "posters", images(s(m, "poster")));
                for (String still : strings(m, "stills")) {
                    images.getAsJsonArray("backdrops").add(image(still, null));
                }
                return images;
            case "keywords":
                JsonObject k = keywords(m);
                k.remove("results");
                return k;
            case "release_dates":
                return releaseDates(m);
            case "translations":
                return translations(m, false);
            case "videos":
                return videos(m);
            case "recommendations":
            case "similar":
                return page(related(m, zh));
            case "reviews":
            case "lists":
                // Reviews and lists are always an empty page here, carrying only the movie's id.
                JsonObject empty = page(new ArrayList<>());
                empty.addProperty("id", i(m, "tmdb"));
                return empty;
            case "changes":
                return emptyChanges();
            case "account_states":
            case "rating":
                return AUTH;
            default:
                return null;
        }
    }

    /** Other items of the same kind sharing a genre, most popular first. */
    private List<JsonObject> related(JsonObject item, boolean zh) {
        boolean tv = Catalog.isShow(item);
        List<JsonObject> all = new ArrayList<>(tv ? c.shows : c.movies);
        all.sort(Comparator.comparingDouble(x -> -d(x, "popularity")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject other : all) {
            if (other == item) {
                continue;
            }
            for (String g : strings(other, "genres")) {
                if (strings(item, "genres").contains(g)) {
                    out.add(tv ? tvItem(other, zh) : movieItem(other, zh));
                    break;
                }
            }
        }
        return out;
    }

    private JsonElement movie(String[] p, Req req, boolean zh) {
        if (p.length < 3) {
            return null;
        }
        List<JsonObject> movies = new ArrayList<>(c.movies);
        switch (p[2]) {
            case "popular":
                movies.sort(Comparator.comparingDouble(x -> -d(x, "popularity")));
                return listOf(movies, zh);
            case "top_rated":
                movies.sort(Comparator.comparingDouble(x -> -d(x, "rating")));
                return listOf(movies, zh);
            case "now_playing":
            case "upcoming": {
                // A movie counts as now playing if it was released on or before today, however
                // long ago, and as upcoming otherwise. The dates window added below is only
                // reported and never used to filter.
                String today = java.time.LocalDate.now().toString();
                List<JsonObject> chosen = new ArrayList<>();
                for (JsonObject m : movies) {
                    boolean released = s(m, "releaseDate").compareTo(today) <= 0;
                    if (released == p[2].equals("now_playing")) {
                        chosen.add(m);
                    }
                }
                chosen.sort(Comparator.comparing((JsonObject x) -> s(x, "releaseDate")).reversed());
                JsonObject list = listOf(chosen, zh);
                list.add("dates", obj("maximum", today, "minimum", java.time.LocalDate.now().minusDays(40).toString()));
                return list;
            }
            case "latest":
                // latest here is the movie with the newest release date, given in full detail.
                // TMDb's latest is instead the entry most recently added to its database.
                movies.sort(Comparator.comparing((JsonObject x) -> s(x, "releaseDate")).reversed());
                return movieDetail(movies.get(0), zh);
            default:
        }
        JsonObject m = Catalog.find(c.movies, "tmdb", p[2]);
        if (m == null) {
            return null;
        }
        if (p.length == 3) {
            JsonObject o = movieDetail(m, zh);
            append(o, req, sub -> movieSub(m, sub, zh));
            return o;
        }
        return p.length == 4 ? movieSub(m, p[3], zh) : null;
    }

    private JsonObject listOf(List<JsonObject> items, boolean zh) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            out.add(Catalog.isShow(item) ? tvItem(item, zh) : movieItem(item, zh));
        }
        return page(out);
    }

    private interface Sub {
        JsonElement get(String name);
    }

    private static void append(JsonObject o, Req req, Sub sub) {
        String append = req.param("append_to_response");
        if (append == null) {
            return;
        }
        for (String name : append.split(",")) {
            name = name.trim();
            JsonElement e = name.isEmpty() ? null : sub.get(name);
            if (e != null && e != AUTH) {
                o.add(name, e);
            }
        }
    }

    // ---- TV ----

    JsonObject tvItem(JsonObject t, boolean zh) {
        return obj("backdrop_path", path(s(t, "backdrop")), "first_air_date", s(t, "firstAirDate"), "genre_ids", genreIds(t, true),
                "id", i(t, "tmdb"), "name", text(t, "name", zh), "origin_country", arr(strings(t, "countries")),
                "original_language", s(t, "originalLanguage"), "original_name", s(t, "originalName"),
                "overview", text(t, "overview", zh), "popularity", d(t, "popularity"), "poster_path", path(s(t, "poster")),
                "vote_average", d(t, "rating"), "vote_count", i(t, "votes"));
    }

    private JsonObject episodeItem(JsonObject show, JsonObject season, JsonObject e, boolean zh) {
        return obj("air_date", s(e, "airDate"), "episode_number", i(e, "number"), "episode_type", "standard", "id", i(e, "tmdb"),
                "name", text(e, "name", zh), "overview", text(e, "overview", zh), "production_code", "",
                "runtime", i(e, "runtime"), "season_number", i(season, "number"), "show_id", i(show, "tmdb"),
                "still_path", path(s(e, "still")), "vote_average", d(e, "rating"), "vote_count", i(e, "votes"));
    }

    private JsonObject episodeDetail(JsonObject show, JsonObject season, JsonObject e, boolean zh) {
        JsonObject o = episodeItem(show, season, e, zh);
        o.add("crew", episodeCrew(show, e));
        o.add("guest_stars", new JsonArray());
        return o;
    }

    private JsonArray episodeCrew(JsonObject show, JsonObject e) {
        JsonArray crew = new JsonArray();
        JsonObject director = c.person(s(e, "director"));
        if (director != null) {
            JsonObject o = personBase(director);
            o.addProperty("credit_id", creditId(s(show, "id"), s(e, "imdb"), s(director, "id")));
            o.addProperty("department", "Directing");
            o.addProperty("job", "Director");
            crew.add(o);
        }
        return crew;
    }

    private JsonObject seasonItem(JsonObject show, JsonObject season, boolean zh) {
        int n = i(season, "number");
        return obj("air_date", s(season, "airDate"), "episode_count", objs(season, "episodes").size(), "id", i(season, "tmdb"),
                "name", zh ? "第 " + n + " 季" : "Season " + n, "overview", text(season, "overview", zh),
                "poster_path", path(s(season, "poster")), "season_number", n, "vote_average", d(show, "rating"));
    }

    private JsonObject tvDetail(JsonObject t, boolean zh) {
        JsonObject o = tvItem(t, zh);
        o.remove("genre_ids");
        o.addProperty("adult", false);
        JsonArray createdBy = new JsonArray();
        for (String key : strings(t, "createdBy")) {
            JsonObject person = c.person(key);
            createdBy.add(obj("id", i(person, "tmdb"), "credit_id", creditId(s(t, "id"), key, "creator"), "name", s(person, "name"),
                    "original_name", s(person, "name"), "gender", i(person, "gender"), "profile_path", path(s(person, "profile"))));
        }
        o.add("created_by", createdBy);
        o.add("episode_run_time", arr(i(t, "runtime")));
        o.add("genres", genres(t, true, zh));
        o.addProperty("homepage", "");
        o.addProperty("in_production", !"Ended".equals(s(t, "status")));
        o.add("languages", arr(strings(t, "languages")));
        o.addProperty("last_air_date", s(t, "lastAirDate"));
        List<JsonObject> seasons = objs(t, "seasons");
        JsonObject lastSeason = seasons.get(seasons.size() - 1);
        List<JsonObject> lastEpisodes = objs(lastSeason, "episodes");
        o.add("last_episode_to_air", episodeItem(t, lastSeason, lastEpisodes.get(lastEpisodes.size() - 1), zh));
        // Always null here, even for shows whose status is not Ended. TMDb gives the upcoming
        // episode when one is known.
        o.add("next_episode_to_air", null);
        JsonObject network = c.network(i(t, "network"));
        o.add("networks", arr(obj("id", i(network, "tmdb"), "logo_path", null, "name", s(network, "name"), "origin_country", s(network, "country"))));
        o.addProperty("number_of_episodes", Catalog.episodeCount(t));
        o.addProperty("number_of_seasons", seasons.size());
        o.add("production_companies", companies(t));
        o.add("production_countries", countries(t));
        JsonArray seasonArray = new JsonArray();
        for (JsonObject season : seasons) {
            seasonArray.add(seasonItem(t, season, zh));
        }
        o.add("seasons", seasonArray);
        o.add("spoken_languages", languages(t));
        o.addProperty("status", s(t, "status"));
        o.addProperty("tagline", "");
        o.addProperty("type", "Scripted");
        return o;
    }

    private JsonElement tvSub(JsonObject t, String sub, boolean zh) {
        switch (sub) {
            case "alternative_titles":
                return alternativeTitles(t, true);
            case "content_ratings":
                return obj("id", i(t, "tmdb"), "results", arr(obj("descriptors", new JsonArray(), "iso_3166_1", "US", "rating", s(t, "contentRating"))));
            case "credits":
            // aggregate_credits gets the same flat cast and crew as credits. TMDb's aggregate form
            // instead groups each person's roles or jobs with episode counts.
            case "aggregate_credits":
                return credits(t, zh);
            case "external_ids":
                return obj("id", i(t, "tmdb"), "imdb_id", s(t, "imdb"), "freebase_mid", null, "freebase_id", null,
                        "tvdb_id", i(t, "tvdb"), "tvrage_id", null, "wikidata_id", null, "facebook_id", null, "instagram_id", null, "twitter_id", null);
            case "images":
                return obj("id", i(t, "tmdb"), "backdrops", images(s(t, "backdrop")), "logos", images(s(t, "logo")), "posters", images(s(t, "poster")));
            case "keywords":
                return keywords(t);
            case "translations":
                return translations(t, true);
            case "videos":
                return videos(t);
            case "recommendations":
            case "similar":
                return page(related(t, zh));
            case "episode_groups":
                return obj("id", i(t, "tmdb"), "results", new JsonArray());
            case "reviews":
            case "lists":
                JsonObject empty = page(new ArrayList<>());
                empty.addProperty("id", i(t, "tmdb"));
                return empty;
            case "changes":
                return emptyChanges();
            case "account_states":
            case "rating":
                return AUTH;
            default:
                return null;
        }
    }

    private JsonElement tv(String[] p, Req req, boolean zh) {
        if (p.length < 3) {
            return null;
        }
        List<JsonObject> shows = new ArrayList<>(c.shows);
        switch (p[2]) {
            case "popular":
            case "on_the_air":
            case "airing_today":
                // on_the_air and airing_today only drop shows whose status is Ended and never look
                // at air dates. TMDb picks these shows by their actual airings.
                if (!p[2].equals("popular")) {
                    // every show of the data set has ended
                    shows.removeIf(t -> "Ended".equals(s(t, "status")));
                }
                shows.sort(Comparator.comparingDouble(x -> -d(x, "popularity")));
                return listOf(shows, zh);
            case "top_rated":
                shows.sort(Comparator.comparingDouble(x -> -d(x, "rating")));
                return listOf(shows, zh);
            case "latest":
                shows.sort(Comparator.comparing((JsonObject x) -> s(x, "firstAirDate")).reversed());
                return tvDetail(shows.get(0), zh);
            case "season":
                // tv/season/{id}/changes
                return p.length == 5 && p[4].equals("changes") && c.seasonBy("tmdb", p[3]) != null ? emptyChanges() : null;
            case "episode":
                return p.length == 5 && p[4].equals("changes") && c.episodeBy("tmdb", p[3]) != null ? emptyChanges() : null;
            case "episode_group":
                return null;
            default:
        }
        JsonObject t = Catalog.find(c.shows, "tmdb", p[2]);
        if (t == null) {
            return null;
        }
        if (p.length == 3) {
            JsonObject o = tvDetail(t, zh);
            append(o, req, sub -> tvSub(t, sub, zh));
            return o;
        }
        if (!p[3].equals("season")) {
            return p.length == 4 ? tvSub(t, p[3], zh) : null;
        }
        JsonObject season = p.length >= 5 ? Catalog.season(t, parseInt(p[4])) : null;
        if (season == null) {
            return null;
        }
        if (p.length == 5) {
            JsonObject o = seasonDetail(t, season, zh);
            append(o, req, sub -> seasonSub(t, season, sub, zh));
            return o;
        }
        if (!p[5].equals("episode")) {
            return p.length == 6 ? seasonSub(t, season, p[5], zh) : null;
        }
        JsonObject e = p.length >= 7 ? Catalog.episode(season, parseInt(p[6])) : null;
        if (e == null) {
            return null;
        }
        if (p.length == 7) {
            JsonObject o = episodeDetail(t, season, e, zh);
            append(o, req, sub -> episodeSub(t, season, e, sub, zh));
            return o;
        }
        return p.length == 8 ? episodeSub(t, season, e, p[7], zh) : null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JsonObject seasonDetail(JsonObject t, JsonObject season, boolean zh) {
        JsonObject o = seasonItem(t, season, zh);
        o.remove("episode_count");
        o.addProperty("_id", creditId(s(t, "id"), "season", s(season, "number")));
        JsonArray episodes = new JsonArray();
        for (JsonObject e : objs(season, "episodes")) {
            episodes.add(episodeDetail(t, season, e, zh));
        }
        o.add("episodes", episodes);
        return o;
    }

    private JsonElement seasonSub(JsonObject t, JsonObject season, String sub, boolean zh) {
        switch (sub) {
            case "credits":
            case "aggregate_credits":
                JsonObject credits = credits(t, zh);
                credits.addProperty("id", i(season, "tmdb"));
                return credits;
            case "external_ids":
                return obj("id", i(season, "tmdb"), "freebase_mid", null, "freebase_id", null, "tvdb_id", i(season, "tvdb"), "tvrage_id", null, "wikidata_id", null);
            case "images":
                return obj("id", i(season, "tmdb"), "posters", images(s(season, "poster")));
            case "videos":
                return obj("id", i(season, "tmdb"), "results", new JsonArray());
            case "translations":
                return obj("id", i(season, "tmdb"), "translations", new JsonArray());
            case "account_states":
                return AUTH;
            default:
                return null;
        }
    }

    private JsonElement episodeSub(JsonObject t, JsonObject season, JsonObject e, String sub, boolean zh) {
        switch (sub) {
            case "credits":
                JsonObject credits = credits(t, zh);
                credits.addProperty("id", i(e, "tmdb"));
                credits.add("crew", episodeCrew(t, e));
                credits.add("guest_stars", new JsonArray());
                return credits;
            case "external_ids":
                return obj("id", i(e, "tmdb"), "imdb_id", s(e, "imdb"), "freebase_mid", null, "freebase_id", null,
                        "tvdb_id", i(e, "tvdb"), "tvrage_id", null, "wikidata_id", null);
            case "images":
                return obj("id", i(e, "tmdb"), "stills", images(s(e, "still")));
            case "videos":
                return obj("id", i(e, "tmdb"), "results", new JsonArray());
            case "translations":
                return obj("id", i(e, "tmdb"), "translations", new JsonArray());
            case "account_states":
            case "rating":
                return AUTH;
            default:
                return null;
        }
    }

    // ---- people ----

    private JsonObject knownFor(JsonObject person, boolean zh) {
        JsonObject o = personBase(person);
        JsonArray known = new JsonArray();
        List<JsonObject[]> credits = c.creditsOf(person, "cast");
        credits.addAll(c.creditsOf(person, "crew"));
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject[] credit : credits) {
            if (!seen.contains(credit[0])) {
                seen.add(credit[0]);
                known.add(withMediaType(credit[0], zh));
            }
        }
        o.add("known_for", known);
        return o;
    }

    private JsonObject withMediaType(JsonObject item, boolean zh) {
        JsonObject o = Catalog.isShow(item) ? tvItem(item, zh) : movieItem(item, zh);
        o.addProperty("media_type", Catalog.isShow(item) ? "tv" : "movie");
        return o;
    }

    private JsonObject personDetail(JsonObject person, boolean zh) {
        JsonObject o = personBase(person);
        o.remove("original_name");
        o.add("also_known_as", arr(s(person, "zh")));
        o.addProperty("biography", text(person, "biography", zh));
        o.addProperty("birthday", s(person, "birthday"));
        o.add("deathday", null);
        o.add("homepage", null);
        o.addProperty("imdb_id", s(person, "imdb"));
        o.addProperty("place_of_birth", text(person, "birthplace", zh));
        return o;
    }

    private JsonObject personCredits(JsonObject person, boolean movies, boolean shows, boolean zh) {
        JsonArray cast = new JsonArray();
        JsonArray crew = new JsonArray();
        for (JsonObject[] credit : c.creditsOf(person, "cast")) {
            boolean tv = Catalog.isShow(credit[0]);
            if (tv ? !shows : !movies) {
                continue;
            }
            JsonObject o = movies && shows ? withMediaType(credit[0], zh) : tv ? tvItem(credit[0], zh) : movieItem(credit[0], zh);
            o.addProperty("character", text(credit[1], "character", zh));
            o.addProperty("credit_id", creditId(s(credit[0], "id"), s(person, "id"), "cast"));
            if (tv) {
                o.addProperty("episode_count", Catalog.episodeCount(credit[0]));
            } else {
                o.addProperty("order", objs(credit[0], "cast").indexOf(credit[1]));
            }
            cast.add(o);
        }
        for (JsonObject[] credit : c.creditsOf(person, "crew")) {
            boolean tv = Catalog.isShow(credit[0]);
            if (tv ? !shows : !movies) {
                continue;
            }
            JsonObject o = movies && shows ? withMediaType(credit[0], zh) : tv ? tvItem(credit[0], zh) : movieItem(credit[0], zh);
            o.addProperty("credit_id", creditId(s(credit[0], "id"), s(person, "id"), s(credit[1], "job")));
            o.addProperty("department", s(credit[1], "department"));
            o.addProperty("job", s(credit[1], "job"));
            crew.add(o);
        }
        return obj("cast", cast, "crew", crew, "id", i(person, "tmdb"));
    }

    private JsonElement personSub(JsonObject person, String sub, boolean zh) {
        switch (sub) {
            case "movie_credits":
                return personCredits(person, true, false, zh);
            case "tv_credits":
                return personCredits(person, false, true, zh);
            case "combined_credits":
                return personCredits(person, true, true, zh);
            case "images":
                return obj("id", i(person, "tmdb"), "profiles", images(s(person, "profile")));
            case "external_ids":
                return obj("id", i(person, "tmdb"), "imdb_id", s(person, "imdb"), "freebase_mid", null, "freebase_id", null,
                        "tvrage_id", null, "wikidata_id", null, "facebook_id", null, "instagram_id", null, "twitter_id", null);
            case "tagged_images":
                JsonObject page = page(new ArrayList<>());
                page.addProperty("id", i(person, "tmdb"));
                return page;
            case "changes":
                return emptyChanges();
            case "translations":
                return obj("id", i(person, "tmdb"), "translations", new JsonArray());
            default:
                return null;
        }
    }

    private JsonElement person(String[] p, Req req, boolean zh) {
        if (p.length < 3) {
            return null;
        }
        List<JsonObject> people = new ArrayList<>(c.people);
        if (p[2].equals("popular")) {
            people.sort(Comparator.comparingDouble(x -> -d(x, "popularity")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject person : people) {
                out.add(knownFor(person, zh));
            }
            return page(out);
        }
        if (p[2].equals("latest")) {
            // Gives the last person in the catalog's list, where TMDb gives the person most
            // recently added to its database.
            return personDetail(people.get(people.size() - 1), zh);
        }
        JsonObject person = Catalog.find(c.people, "tmdb", p[2]);
        if (person == null) {
            return null;
        }
        if (p.length == 3) {
            JsonObject o = personDetail(person, zh);
            append(o, req, sub -> personSub(person, sub, zh));
            return o;
        }
        return p.length == 4 ? personSub(person, p[3], zh) : null;
    }

    // ---- collections ----

    private JsonObject collectionItem(JsonObject coll, boolean zh) {
        return obj("adult", false, "backdrop_path", path(s(coll, "backdrop")), "id", i(coll, "tmdb"), "name", text(coll, "name", zh),
                "original_language", "en", "original_name", s(coll, "name"), "overview", text(coll, "overview", zh),
                "poster_path", path(s(coll, "poster")));
    }

    private JsonElement collection(String[] p, boolean zh) {
        JsonObject coll = p.length >= 3 ? Catalog.find(c.collections, "tmdb", p[2]) : null;
        if (coll == null) {
            return null;
        }
        if (p.length == 3) {
            JsonObject o = collectionItem(coll, zh);
            o.remove("adult");
            o.remove("original_language");
            o.remove("original_name");
            JsonArray parts = new JsonArray();
            for (String key : strings(coll, "parts")) {
                parts.add(movieItem(c.movie(key), zh));
            }
            o.add("parts", parts);
            return o;
        }
        if (p.length == 4 && p[3].equals("images")) {
            return obj("id", i(coll, "tmdb"), "backdrops", images(s(coll, "backdrop")), "posters", images(s(coll, "poster")));
        }
        if (p.length == 4 && p[3].equals("translations")) {
            return obj("id", i(coll, "tmdb"), "translations", new JsonArray());
        }
        return null;
    }

    // ---- search, find, reference data ----

    private JsonElement search(String kind, Req req, boolean zh) {
        String query = req.param("query", "");
        List<JsonObject> out = new ArrayList<>();
        switch (kind) {
            case "movie": {
                String year = req.param("year", req.param("primary_release_year"));
                for (JsonObject m : c.search(query, year, true, false)) {
                    out.add(movieItem(m, zh));
                }
                return page(out);
            }
            case "tv": {
                String year = req.param("first_air_date_year", req.param("year"));
                for (JsonObject t : c.search(query, year, false, true)) {
                    out.add(tvItem(t, zh));
                }
                return page(out);
            }
            case "person":
                for (JsonObject person : c.searchPeople(query)) {
                    out.add(knownFor(person, zh));
                }
                return page(out);
            case "multi":
                for (JsonObject item : c.search(query, null, true, true)) {
                    out.add(withMediaType(item, zh));
                }
                for (JsonObject person : c.searchPeople(query)) {
                    JsonObject o = knownFor(person, zh);
                    o.addProperty("media_type", "person");
                    out.add(o);
                }
                return page(out);
            case "collection":
                for (JsonObject coll : c.collections) {
                    if (Catalog.matches(query, s(coll, "name"), s(coll, "zh"))) {
                        out.add(collectionItem(coll, zh));
                    }
                }
                return page(out);
            case "keyword":
                for (String k : c.keywords) {
                    if (Catalog.matches(query, k)) {
                        out.add(obj("id", 1000 + c.keywords.indexOf(k), "name", k));
                    }
                }
                return page(out);
            case "company":
                for (JsonObject co : objs(c.root, "companies")) {
                    if (Catalog.matches(query, s(co, "name"))) {
                        out.add(obj("id", i(co, "tmdb"), "logo_path", null, "name", s(co, "name"), "origin_country", s(co, "country")));
                    }
                }
                return page(out);
            default:
                return null;
        }
    }

    private JsonElement find(String id, String source, boolean zh) {
        String field;
        // Only IMDb and TVDB ids are looked up here, and any other external_source gets the 404
        // answer. TMDb's find also accepts sources such as Wikidata or social media ids.
        switch (source) {
            case "imdb_id":
                field = "imdb";
                break;
            case "tvdb_id":
                field = "tvdb";
                break;
            default:
                return null;
        }
        JsonArray movies = new JsonArray();
        JsonArray tv = new JsonArray();
        JsonArray people = new JsonArray();
        JsonArray episodes = new JsonArray();
        JsonArray seasons = new JsonArray();
        JsonObject m = Catalog.find(c.movies, field, id);
        if (m != null) {
            movies.add(movieItem(m, zh));
        }
        JsonObject t = Catalog.find(c.shows, field, id);
        if (t != null) {
            tv.add(tvItem(t, zh));
        }
        JsonObject person = Catalog.find(c.people, field, id);
        if (person != null && !"0".equals(id)) {
            people.add(knownFor(person, zh));
        }
        JsonObject[] e = c.episodeBy(field, id);
        if (e != null) {
            episodes.add(episodeItem(e[0], e[1], e[2], zh));
        }
        JsonObject[] season = c.seasonBy(field, id);
        if (season != null) {
            JsonObject o = seasonItem(season[0], season[1], zh);
            o.addProperty("show_id", i(season[0], "tmdb"));
            seasons.add(o);
        }
        return obj("movie_results", movies, "person_results", people, "tv_results", tv,
                "tv_episode_results", episodes, "tv_season_results", seasons);
    }

    private JsonElement certifications(String kind) {
        JsonObject table = c.certifications().getAsJsonObject(kind);
        if (table == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (String country : table.keySet()) {
            JsonArray list = new JsonArray();
            int order = 1;
            for (JsonElement row : table.getAsJsonArray(country)) {
                JsonArray r = row.getAsJsonArray();
                list.add(obj("certification", r.get(0).getAsString(), "meaning", r.get(1).getAsString(), "order", order++));
            }
            out.add(country, list);
        }
        return obj("certifications", out);
    }

    private static JsonObject configuration() {
        return obj("change_keys", arr("adult", "air_date", "also_known_as", "biography", "birthday", "cast", "crew", "genres",
                        "images", "name", "overview", "poster_path", "release_date", "runtime", "title", "videos"),
                "images", obj("base_url", "http://image.selmeza.org/t/p/", "secure_base_url", "https://image.selmeza.org/t/p/",
                        "backdrop_sizes", arr("w300", "w780", "w1280", "original"),
                        "logo_sizes", arr("w45", "w92", "w154", "w185", "w300", "w500", "original"),
                        "poster_sizes", arr("w92", "w154", "w185", "w342", "w500", "w780", "original"),
                        "profile_sizes", arr("w45", "w185", "h632", "original"),
                        "still_sizes", arr("w92", "w185", "w300", "original")));
    }
}
