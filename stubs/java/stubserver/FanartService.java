// Part of the stand-in web server for the services the app calls (see StubServer): the fanart.tv
// v3 web service (webservice.fanart.tv/v3/movies/<TMDb or IMDb id> and /v3/tv/<TVDB id>), which
// lists a title's artwork by kind; the images themselves are on assets.fanart.tv (ImageHosts).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Reply.obj;

/**
 * Answers fanart.tv artwork lookups from the Catalog, building each image URL from the title's id,
 * the kind of art and the image name.
 */
final class FanartService implements StubServer.Service {

    private final Catalog c = Catalog.get();

    @Override
    public Reply handle(Req req) {
        String key = req.param("api_key");
        // Any non-empty api_key passes here, whereas the real service rejects keys it does not
        // recognise.
        if (key == null || key.isEmpty()) {
            return Reply.json(401, obj("status", "error", "error message", "Invalid API key"));
        }
        String[] p = req.parts();
        if (p.length != 3 || !p[0].equals("v3")) {
            return notFound();
        }
        if (p[1].equals("movies")) {
            JsonObject m = Catalog.find(c.movies, p[2].startsWith("tt") ? "imdb" : "tmdb", p[2]);
            if (m == null) {
                return notFound();
            }
            String dir = "https://assets.fanart.tv/fanart/movies/" + i(m, "tmdb") + "/";
            JsonArray backgrounds = art(dir + "moviebackground/", null, s(m, "backdrop"));
            for (String still : strings(m, "stills")) {
                backgrounds.addAll(art(dir + "moviebackground/", null, still));
            }
            return Reply.json(obj("name", s(m, "title"), "tmdb_id", String.valueOf(i(m, "tmdb")), "imdb_id", s(m, "imdb"),
                    "hdmovielogo", art(dir + "hdmovielogo/", null, s(m, "logo")),
                    "movieposter", art(dir + "movieposter/", null, s(m, "poster")),
                    "moviebackground", backgrounds,
                    "moviethumb", art(dir + "moviethumb/", null, s(m, "backdrop"))));
        }
        if (p[1].equals("tv")) {
            JsonObject t = Catalog.find(c.shows, "tvdb", p[2]);
            if (t == null) {
                return notFound();
            }
            String dir = "https://assets.fanart.tv/fanart/tv/" + i(t, "tvdb") + "/";
            JsonArray seasonPosters = new JsonArray();
            for (JsonObject season : objs(t, "seasons")) {
                seasonPosters.addAll(art(dir + "seasonposter/", String.valueOf(i(season, "number")), s(season, "poster")));
            }
            return Reply.json(obj("name", s(t, "name"), "thetvdb_id", String.valueOf(i(t, "tvdb")),
                    "hdtvlogo", art(dir + "hdtvlogo/", null, s(t, "logo")),
                    "tvposter", art(dir + "tvposter/", null, s(t, "poster")),
                    "showbackground", art(dir + "showbackground/", "all", s(t, "backdrop")),
                    "tvthumb", art(dir + "tvthumb/", null, s(t, "backdrop")),
                    "seasonposter", seasonPosters));
        }
        return notFound();
    }

    private static Reply notFound() {
        return Reply.json(404, obj("status", "error", "error message", "Not found"));
    }

    private JsonArray art(String dir, String season, String image) {
        JsonArray a = new JsonArray();
        if (image != null && c.images.containsKey(image)) {
            // Likes and language are fixed in this stub; the real service reports each image's own
            // values.
            JsonObject o = obj("id", String.valueOf(Catalog.photoId(image)), "url", dir + image, "lang", "en", "likes", "3");
            if (season != null) {
                o.addProperty("season", season);
            }
            a.add(o);
        }
        return a;
    }
}
