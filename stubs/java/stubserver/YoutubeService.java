// Part of the stand-in web server for the services the app calls (see StubServer): the YouTube
// watch page of a trailer (www.youtube.com/watch?v=<key>, the keys TMDb's videos give), which
// embeds the player response (ytInitialPlayerResponse) whose streamingData.formats[].url the
// trailer player is handed. A key the data set lacks gets the page of an unavailable video.
// The streams (/videoplayback) are the files of stubs/data/videos, when there are any.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Catalog.i;
import static stubserver.Catalog.objs;
import static stubserver.Catalog.s;
import static stubserver.Reply.obj;

final class YoutubeService implements StubServer.Service {

    private final Catalog c = Catalog.get();

    @Override
    public Reply handle(Req req) throws Exception {
        if (req.path.equals("/videoplayback")) {
            File f = new File(c.dir, "videos/" + req.param("v", "") + ".mp4");
            return f.isFile() ? new Reply(200, "video/mp4", Files.readAllBytes(f.toPath())) : Reply.notFound(req.path);
        }
        if (!req.path.equals("/watch")) {
            return Reply.notFound(req.path);
        }
        String key = req.param("v", "");
        JsonObject video = null;
        List<JsonObject> all = new ArrayList<>(c.movies);
        all.addAll(c.shows);
        for (JsonObject item : all) {
            JsonObject v = Catalog.find(objs(item, "videos"), "key", key);
            if (v != null) {
                video = v;
            }
        }
        JsonObject player;
        if (video == null) {
            player = obj("playabilityStatus", obj("status", "ERROR", "reason", "Video unavailable"));
        } else {
            JsonArray formats = new JsonArray();
            formats.add(format(key, 18, 640, 360, "medium"));
            formats.add(format(key, 22, 1280, 720, "hd720"));
            player = obj("playabilityStatus", obj("status", "OK"),
                    "videoDetails", obj("videoId", key, "title", s(video, "name"), "lengthSeconds", String.valueOf(i(video, "seconds"))),
                    "streamingData", obj("expiresInSeconds", "21540", "formats", formats));
        }
        String json = Reply.GSON.toJson(player);
        return Reply.html(Reply.page(video == null ? "YouTube" : s(video, "name") + " - YouTube",
                "<div id=\"player\"></div>\n<script>var ytInitialPlayerResponse = " + json + ";</script>"));
    }

    private static JsonObject format(String key, int itag, int width, int height, String quality) {
        return obj("itag", itag, "url", "https://www.youtube.com/videoplayback?v=" + key + "&itag=" + itag,
                "mimeType", "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "width", width, "height", height,
                "quality", quality, "qualityLabel", height + "p");
    }
}
