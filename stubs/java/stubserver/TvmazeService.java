// Part of the stand-in web server for the services the app calls (see StubServer): the TVmaze API
// under the host name the app's TVmaze clients use (api.dorreria.com): show search, single
// search, a show, its seasons and episodes, and an episode by number. Unknown ids get TVmaze's
// 404 object.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Catalog.d;
import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Reply.arr;
import static stubserver.Reply.obj;

final class TvmazeService implements StubServer.Service {

    private static final String BASE = "http://api.dorreria.com";
    private final Catalog c = Catalog.get();

    @Override
    public Reply handle(Req req) {
        String[] p = req.parts();
        if (p.length == 2 && p[0].equals("search") && p[1].equals("shows")) {
            JsonArray results = new JsonArray();
            List<JsonObject> shows = c.search(req.param("q", ""), null, false, true);
            for (int n = 0; n < shows.size(); n++) {
                // Scores fall by 0.1 per place in the catalog's result order (0.9, 0.8, and so on,
                // reaching 0.0 at the tenth show and going negative after), unlike TVmaze, which
                // scores by how well each show matches; rounding to three places removes float
                // noise such as 0.7999999.
                results.add(obj("score", Math.round(1000.0 * (0.9 - n * 0.1)) / 1000.0, "show", show(shows.get(n))));
            }
            return Reply.json(results);
        }
        if (p.length == 2 && p[0].equals("singlesearch") && p[1].equals("shows")) {
            List<JsonObject> shows = c.search(req.param("q", ""), null, false, true);
            if (shows.isEmpty()) {
                return notFound();
            }
            JsonObject o = show(shows.get(0));
            if ("episodes".equals(req.param("embed"))) {
                o.add("_embedded", obj("episodes", episodes(shows.get(0))));
            }
            return Reply.json(o);
        }
        if (p.length == 2 && p[0].equals("lookup") && p[1].equals("shows")) {
            // The stub answers with the show body directly, whereas TVmaze answers a lookup with a
            // 301 redirect to the show's own URL.
            JsonObject t = req.param("imdb") != null ? Catalog.find(c.shows, "imdb", req.param("imdb"))
                    : Catalog.find(c.shows, "tvdb", req.param("thetvdb"));
            return t == null ? notFound() : Reply.json(show(t));
        }
        if (p.length >= 2 && p[0].equals("shows")) {
            JsonObject t = Catalog.find(c.shows, "tvmaze", p[1]);
            if (t == null) {
                return notFound();
            }
            if (p.length == 2) {
                return Reply.json(show(t));
            }
            switch (p.length == 3 ? p[2] : "") {
                case "seasons": {
                    JsonArray seasons = new JsonArray();
                    for (JsonObject season : objs(t, "seasons")) {
                        seasons.add(season(t, season));
                    }
                    return Reply.json(seasons);
                }
                case "episodes":
                    return Reply.json(episodes(t));
                case "episodebynumber": {
                    JsonObject season = Catalog.season(t, req.intParam("season", -1));
                    JsonObject e = season == null ? null : Catalog.episode(season, req.intParam("number", -1));
                    return e == null ? notFound() : Reply.json(episode(season, e));
                }
                default:
                    return notFound();
            }
        }
        if (p.length == 2 && p[0].equals("episodes")) {
            JsonObject[] e = c.episodeBy("tvmaze", p[1]);
            return e == null ? notFound() : Reply.json(episode(e[1], e[2]));
        }
        return notFound();
    }

    private static Reply notFound() {
        return Reply.json(404, obj("name", "Not Found", "message", "", "code", 0, "status", 404));
    }

    private static JsonObject image(String name, boolean portrait) {
        if (name == null) {
            return null;
        }
        String base = "https://static.tvmaze.com/uploads/images/";
        return obj("medium", base + (portrait ? "medium_portrait/" : "medium_landscape/") + name, "original", base + "original_untouched/" + name);
    }

    private static String html(String text) {
        return text == null ? null : "<p>" + Reply.esc(text) + "</p>";
    }

    private JsonObject show(JsonObject t) {
        JsonObject network = c.network(i(t, "network"));
        JsonObject country = c.country(s(network, "country"));
        int id = i(t, "tvmaze");
        // The type, schedule, weight, updated stamp, officialSite and webChannel are fixed values
        // here rather than per show as on TVmaze, and the country timezone is always UTC instead
        // of the country's own zone.
        return obj("id", id, "url", "https://www.tvmaze.com/shows/" + id, "name", s(t, "name"), "type", "Scripted",
                "language", s(c.language(s(t, "originalLanguage")), "name"), "genres", arr(strings(t, "genres")),
                "status", s(t, "status"), "runtime", i(t, "runtime"), "averageRuntime", i(t, "runtime"),
                "premiered", s(t, "firstAirDate"), "ended", "Ended".equals(s(t, "status")) ? s(t, "lastAirDate") : null,
                "officialSite", null, "schedule", obj("time", "21:00", "days", arr("Sunday")),
                "rating", obj("average", d(t, "rating")), "weight", 98,
                "network", obj("id", i(network, "tmdb"), "name", s(network, "name"),
                        "country", obj("name", s(country, "name"), "code", s(country, "code"), "timezone", "UTC")),
                "webChannel", null, "externals", obj("tvrage", null, "thetvdb", i(t, "tvdb"), "imdb", s(t, "imdb")),
                "image", image(s(t, "poster"), true), "summary", html(s(t, "overview")), "updated", 1700000000,
                "_links", obj("self", obj("href", BASE + "/shows/" + id)));
    }

    private JsonObject season(JsonObject t, JsonObject season) {
        List<JsonObject> episodes = objs(season, "episodes");
        JsonObject network = c.network(i(t, "network"));
        int id = i(season, "tvmaze");
        return obj("id", id, "url", "https://www.tvmaze.com/seasons/" + id, "number", i(season, "number"), "name", "",
                "episodeOrder", episodes.size(), "premiereDate", s(season, "airDate"),
                "endDate", episodes.isEmpty() ? null : s(episodes.get(episodes.size() - 1), "airDate"),
                "network", obj("id", i(network, "tmdb"), "name", s(network, "name")), "webChannel", null,
                "image", image(s(season, "poster"), true), "summary", html(s(season, "overview")),
                "_links", obj("self", obj("href", BASE + "/seasons/" + id)));
    }

    private JsonArray episodes(JsonObject t) {
        JsonArray a = new JsonArray();
        for (JsonObject season : objs(t, "seasons")) {
            for (JsonObject e : objs(season, "episodes")) {
                a.add(episode(season, e));
            }
        }
        return a;
    }

    private JsonObject episode(JsonObject season, JsonObject e) {
        int id = i(e, "tvmaze");
        // Every episode gets the type "regular" and an airtime of 21:00 UTC, whatever the data
        // holds.
        return obj("id", id, "url", "https://www.tvmaze.com/episodes/" + id, "name", s(e, "name"), "season", i(season, "number"),
                "number", i(e, "number"), "type", "regular", "airdate", s(e, "airDate"), "airtime", "21:00",
                "airstamp", s(e, "airDate") + "T21:00:00+00:00", "runtime", i(e, "runtime"), "rating", obj("average", d(e, "rating")),
                "image", image(s(e, "still"), false), "summary", html(s(e, "overview")),
                "_links", obj("self", obj("href", BASE + "/episodes/" + id)));
    }
}
