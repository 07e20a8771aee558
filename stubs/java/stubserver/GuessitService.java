// Part of the stand-in web server for the services the app calls (see StubServer): the guessit
// web service (GuessClient: GET http://guessit.example/?filename=...), which reads the title,
// year, season and episode out of a video file name. Answers with guessit's JSON keys, plus
// "episodeNumber", the key the app's GuessIt reads the episode number from.
package stubserver;

import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GuessitService implements StubServer.Service {

    private static final Pattern EPISODE = Pattern.compile("(?i)\\bs(\\d{1,2})\\s*e(\\d{1,3})\\b|\\b(\\d{1,2})x(\\d{2,3})\\b");
    private static final Pattern YEAR = Pattern.compile("[\\[(]?\\b(19\\d{2}|20\\d{2})\\b[\\])]?");
    /** Release tags; the title ends before the first of them. */
    private static final Pattern TAG = Pattern.compile("(?i)\\b(2160p|1080p|1080i|720p|576p|480p|4k|uhd|hdr|hdr10|dv|bluray|blu ray|bdrip|brrip|remux|web dl|webdl|webrip|web|hdtv|dvdrip|dvd|x264|x265|h264|h 264|h265|h 265|hevc|avc|aac|ac3|dts|truehd|atmos|proper|repack|extended|unrated|remastered|multi|subbed|complete)\\b");

    @Override
    public Reply handle(Req req) {
        String filename = req.param("filename");
        if (filename == null || filename.trim().isEmpty()) {
            return Reply.json(400, Reply.obj("error", "filename is required"));
        }
        return Reply.json(guess(filename));
    }

    static JsonObject guess(String filename) {
        String name = filename.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1);
        String container = null;
        Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{2,4})$").matcher(name);
        if (ext.find()) {
            container = ext.group(1).toLowerCase();
            name = name.substring(0, ext.start());
        }
        name = name.replaceAll("[._]+", " ").replaceAll("\\s+", " ").trim();
        int end = name.length();
        JsonObject out = new JsonObject();
        Matcher ep = EPISODE.matcher(name);
        if (ep.find()) {
            boolean sxe = ep.group(1) != null;
            out.addProperty("season", Integer.parseInt(sxe ? ep.group(1) : ep.group(3)));
            int episode = Integer.parseInt(sxe ? ep.group(2) : ep.group(4));
            out.addProperty("episode", episode);
            out.addProperty("episodeNumber", episode);
            end = Math.min(end, ep.start());
        }
        Matcher year = YEAR.matcher(name);
        while (year.find()) {
            // A year at the very start is part of the title ("2012 (2009)" gives title 2012).
            if (year.start() > 0) {
                out.addProperty("year", Integer.parseInt(year.group(1)));
                end = Math.min(end, year.start());
                break;
            }
        }
        Matcher tag = TAG.matcher(name);
        if (tag.find() && tag.start() > 0) {
            end = Math.min(end, tag.start());
        }
        String title = name.substring(0, end).replaceAll("[\\[\\]()\\-]+$", "").replaceAll("^\\[[^]]*]\\s*", "").trim();
        if (title.isEmpty()) {
            title = name;
        }
        out.addProperty("title", title);
        if (out.has("episode")) {
            out.addProperty("series", title);
            out.addProperty("type", "episode");
        } else {
            out.addProperty("type", "movie");
        }
        if (container != null) {
            out.addProperty("container", container);
        }
        return out;
    }
}
