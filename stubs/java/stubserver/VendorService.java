// Part of the stand-in web server for the services the app calls (see StubServer): the vendor's
// own servers. config.example hands out the API keys and proxy paths (ApiUtils); updates.example
// lists app releases (HomeActivityV2.checkUpdate); api.example/v.php?v=image is the image proxy
// and api.mediaproxy.example/v.php?v=tmdb the caching TMDb proxy, both of which pass the request
// in their link parameter on to the service named there; fanartweb.example/api/iot/findVideo finds
// the dynamic backdrop videos of a title (LoaderExecutor through market.api.ProductManager).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Reply.arr;
import static stubserver.Reply.obj;

final class VendorService implements StubServer.Service {

    private final Catalog c = Catalog.get();

    @Override
    public Reply handle(Req req) throws Exception {
        switch (req.host) {
            case "config.example":
                return req.path.equals("/app_config/poster_config.txt") ? config() : Reply.notFound(req.path);
            case "updates.example":
                return updates(req);
            case "api.example":
            case "api.mediaproxy.example":
                return proxy(req);
            case "fanartweb.example":
                return req.path.equals("/api/iot/findVideo") ? findVideo(req) : req.path.startsWith("/video/") ? media(req) : Reply.notFound(req.path);
            default:
                return Reply.notFound(req.host);
        }
    }

    private Reply config() {
        JsonArray data = new JsonArray();
        for (JsonObject key : objs(c.vendor(), "keys")) {
            data.add(key.deepCopy());
        }
        return Reply.json(obj("code", 200, "data", data));
    }

    private Reply updates(Req req) throws Exception {
        if (req.path.startsWith("/apk/")) {
            File apk = new File(c.dir, "apk/" + new File(req.path).getName());
            return apk.isFile() ? new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()))
                    : Reply.notFound(req.path);
        }
        if (!req.path.equals("/config/update.txt")) {
            return Reply.notFound(req.path);
        }
        JsonObject out = obj("code", 200);
        for (JsonObject release : objs(c.vendor(), "releases")) {
            String pkg = s(release, "package");
            if (!out.has(pkg)) {
                out.add(pkg, new JsonArray());
            }
            JsonObject info = release.getAsJsonObject("info");
            JsonArray msgs = new JsonArray();
            for (String language : info.keySet()) {
                msgs.add(obj("info", info.get(language).getAsString(), "language", language, "forced", false, "enble", true));
            }
            out.getAsJsonArray(pkg).add(obj("msgs", msgs,
                    "publicmsg", obj("info", s(release, "publicInfo"), "enble", true, "forced", false),
                    "updateType", i(release, "updateType"), "versionName", s(release, "versionName"),
                    "versionCode", i(release, "versionCode"), "downUrl", "http://updates.example/apk/" + s(release, "apk"),
                    "model", arr(strings(release, "models")), "modelOption", true, "language", new JsonArray(),
                    "unLanguage", new JsonArray(), "languageOption", false, "enble", true,
                    "versionCodes", arr(strings(release, "fromVersionCodes"))));
        }
        return Reply.json(out);
    }

    /** v.php?v=...&link=URL: the request for URL, answered by the service its host names. */
    private Reply proxy(Req req) {
        if (!req.path.equals("/v.php")) {
            return Reply.notFound(req.path);
        }
        // The image proxy gets the link unencoded (it may carry its own '&'), the TMDb proxy encoded.
        int at = req.rawQuery.indexOf("link=");
        if (at == -1) {
            return Reply.text(400, "text/plain", "link missing");
        }
        String link = req.rawQuery.substring(at + 5);
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = Req.decode(link);
        }
        String kind = req.param("v", "");
        if (kind.equals("image") && link.contains("api.themoviedb.org") || kind.equals("tmdb") && !link.contains("api.themoviedb.org")) {
            return Reply.text(400, "text/plain", "link not allowed for v=" + kind);
        }
        Map<String, String> headers = new HashMap<>(req.headers);
        return StubServer.dispatch(Req.forUrl("GET", link, headers, null));
    }

    /**
     * The backdrop videos of the title the request names by its TMDb, IMDb or Douban id: the
     * "backdropVideos" of the data set that exist as files in stubs/data/videos.
     */
    private Reply findVideo(Req req) {
        JsonObject q;
        try {
            q = JsonParser.parseString(req.bodyText()).getAsJsonObject();
        } catch (Exception e) {
            return Reply.json(400, obj("code", 400, "msg", "bad request", "data", null));
        }
        boolean tv = "TV".equals(s(q, "type"));
        JsonObject item = null;
        for (String[] key : new String[][]{{"tmdb", "tmdb"}, {"imdb", "imdb"}, {"douban", "douban"}}) {
            String value = s(q, key[0]);
            if (item == null && value != null && !value.isEmpty() && !value.equals("0")) {
                item = Catalog.find(tv ? c.shows : c.movies, key[1], value);
                if (item == null && tv && key[0].equals("douban")) {
                    JsonObject[] season = c.seasonBy("douban", value);
                    item = season == null ? null : season[0];
                }
            }
        }
        if (item == null && s(q, "name") != null) {
            for (JsonObject candidate : c.search(s(q, "name"), s(q, "year"), !tv, tv)) {
                item = candidate;
                break;
            }
        }
        JsonArray list = new JsonArray();
        if (item != null) {
            for (String video : strings(item, "backdropVideos")) {
                if (new File(c.dir, "videos/" + video).isFile()) {
                    list.add(obj("url", "https://fanartweb.example/video/" + video, "name", s(item, "title") != null ? s(item, "title") : s(item, "name")));
                }
            }
        }
        return Reply.json(obj("code", 200, "msg", "ok", "data", obj("list", list)));
    }

    private Reply media(Req req) throws Exception {
        File f = new File(c.dir, "videos/" + new File(req.path).getName());
        return f.isFile() ? new Reply(200, "video/mp4", Files.readAllBytes(f.toPath())) : Reply.notFound(req.path);
    }
}
