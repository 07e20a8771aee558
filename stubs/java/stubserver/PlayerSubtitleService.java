// Stand-in for the subtitle service of the box's video player (another app on the box), which the
// app asks for the subtitle files the player finds for a video (tool/SubtitleLoader):
// GET http://<box address>:9529/SelnoliaVideoPlay/getNewSelnoliaSubtitles?path=<video file>.
// The box address is the box's own address on its network, as app.net.NetUtils.getSelfAddress
// finds it (app.util.FileUtils.getLocalInetAddress: the first IPv4 address of the network
// interfaces that is not a loopback one). The stand-in asks the same method and listens there,
// started with StubServer (none when the machine has no such address). It answers {"status":200,"data":[{"md5":..,"title":..}]} (the form
// SubtitleResult and DataDTO read) with the subtitle files beside the video whose names start with
// the video's name (Film.srt, Film.en.ass for Film.mkv): each one's file name as the title and the
// MD5 of its path as the key the player knows it by.
package stubserver;

import com.google.gson.JsonArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class PlayerSubtitleService implements StubServer.Service {

    static final int PORT = 9529;
    private static final List<String> EXTENSIONS = Arrays.asList("srt", "ass", "ssa", "sub", "idx", "smi", "sup", "vtt");

    @Override
    public Reply handle(Req req) throws Exception {
        String path = req.param("path");
        if (!req.path.equals("/SelnoliaVideoPlay/getNewSelnoliaSubtitles") || path == null) {
            return Reply.notFound(req.path);
        }
        File video = new File(path);
        String name = video.getName();
        String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        File[] files = video.getParentFile() == null ? null : video.getParentFile().listFiles();
        JsonArray data = new JsonArray();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String fileName = file.getName();
                String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (file.isFile() && fileName.startsWith(base + ".") && EXTENSIONS.contains(extension)) {
                    data.add(Reply.obj("md5", md5(file.getPath()), "title", fileName));
                }
            }
        }
        return Reply.json(Reply.obj("status", 200, "data", data));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
