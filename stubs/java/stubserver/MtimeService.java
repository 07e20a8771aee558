// Part of the stand-in web server for the services the app calls (see StubServer): Mtime's front
// gateway as org.dravenix.api.MtimeApi calls it: the search suggestions
// (/mtime-search/search/suggest2?keyword=) and a title's detail with its videos
// (/library/movie/detail.api?movieId=). An unknown id gets the gateway's error object.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Catalog.d;
import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;
import static stubserver.Reply.arr;
import static stubserver.Reply.obj;

final class MtimeService implements StubServer.Service {

    private final Catalog c = Catalog.get();

    @Override
    public Reply handle(Req req) {
        switch (req.path) {
            case "/mtime-search/search/suggest2":
                return suggest(req.param("keyword", ""), req.intParam("pageSize", 10));
            case "/library/movie/detail.api":
                return detail(req.param("movieId", ""));
            default:
                return Reply.json(404, obj("code", 404, "msg", "not found", "data", null));
        }
    }

    private Reply suggest(String keyword, int pageSize) {
        JsonArray objs = new JsonArray();
        for (JsonObject item : c.search(keyword, null, true, true)) {
            if (!item.has("mtime") || objs.size() >= pageSize) {
                continue;
            }
            boolean tv = Catalog.isShow(item);
            objs.add(obj("id", i(item, "mtime"), "titlecn", s(item, "zh"), "titleen", tv ? s(item, "name") : s(item, "title"),
                    "year", Catalog.year(tv ? s(item, "firstAirDate") : s(item, "releaseDate")), "type", tv ? 1 : 0,
                    "cover", "https://img5.mtime.cn/mt/" + s(item, "poster"), "rating", String.valueOf(d(item, "mtimeRating"))));
        }
        return Reply.json(obj("code", 0, "msg", "", "value", obj("objs", objs, "count", objs.size())));
    }

    private Reply detail(String movieId) {
        JsonObject item = Catalog.find(c.movies, "mtime", movieId);
        if (item == null) {
            item = Catalog.find(c.shows, "mtime", movieId);
        }
        if (item == null) {
            return Reply.json(obj("code", 1, "msg", "影片不存在", "data", null, "requestId", "stub-" + movieId));
        }
        boolean tv = Catalog.isShow(item);
        String image = "https://img5.mtime.cn/mt/";
        JsonArray actors = new JsonArray();
        for (JsonObject cast : objs(item, "cast")) {
            JsonObject p = c.person(s(cast, "person"));
            actors.add(obj("actorId", i(p, "tmdb"), "img", image + s(p, "profile"), "name", s(p, "zh"), "nameEn", s(p, "name"),
                    "roleName", s(cast, "characterZh")));
        }
        List<JsonObject> directorsList = new ArrayList<>();
        for (JsonObject crew : objs(item, "crew")) {
            if ("Director".equals(s(crew, "job"))) {
                directorsList.add(c.person(s(crew, "person")));
            }
        }
        for (String key : strings(item, "createdBy")) {
            directorsList.add(c.person(key));
        }
        JsonArray directors = new JsonArray();
        for (JsonObject p : directorsList) {
            directors.add(obj("directorId", i(p, "tmdb"), "img", image + s(p, "profile"), "name", s(p, "zh"), "nameEn", s(p, "name")));
        }
        JsonArray videos = new JsonArray();
        int n = 0;
        for (JsonObject v : objs(item, "videos")) {
            int id = v.has("mtime") ? i(v, "mtime") : i(item, "mtime") * 10 + n;
            n++;
            videos.add(obj("videoId", id, "title", s(item, "zh") + "：" + s(v, "name"), "url", "https://img5.mtime.cn/video/" + s(v, "key") + ".mp4",
                    "image", image + s(item, "backdrop"), "length", i(v, "seconds")));
        }
        JsonArray genres = new JsonArray();
        for (String g : strings(item, "genres")) {
            genres.add(s(c.genre(g), "zh"));
        }
        JsonArray otherTitles = new JsonArray();
        for (JsonObject aka : objs(item, "aka")) {
            otherTitles.add(s(aka, "title"));
        }
        String date = tv ? s(item, "firstAirDate") : s(item, "releaseDate");
        JsonObject first = videos.size() > 0 ? videos.get(0).getAsJsonObject() : null;
        JsonObject basic = obj("movieId", i(item, "mtime"), "name", s(item, "zh"), "nameEn", tv ? s(item, "name") : s(item, "title"),
                "img", image + s(item, "poster"), "year", Catalog.year(date), "releaseDate", date.replace("-", ""),
                "releaseArea", tv ? "" : "中国", "mins", i(item, "runtime") + "分钟", "story", s(item, "overviewZh"),
                "overallRating", d(item, "mtimeRating"), "ratingCount", i(item, "votes"), "movieType", tv ? 1 : 0,
                "episodeCnt", tv ? String.valueOf(Catalog.episodeCount(item)) : "",
                "url", "http://movie.mtime.com/" + i(item, "mtime") + "/",
                "actors", actors, "director", directors.size() > 0 ? directors.get(0) : null, "directors", directors,
                "type", genres, "otherTitles", otherTitles, "videoCount", videos.size(), "videos", videos,
                "video", first == null ? null : obj("videoId", first.get("videoId"), "title", first.get("title"), "url", first.get("url"),
                        "hightUrl", first.get("url"), "img", first.get("image"), "length", first.get("length"), "count", videos.size()),
                "imageCount", 1, "stageImg", obj("count", 1, "list", arr(obj("imgId", Catalog.photoId(s(item, "backdrop")), "imgUrl", image + s(item, "backdrop")))));
        return Reply.json(obj("code", 0, "msg", "", "requestId", "stub-" + movieId,
                "data", obj("basic", basic, "playlist", new JsonArray(), "news", new JsonArray(), "playState", "0")));
    }
}
