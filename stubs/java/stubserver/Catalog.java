// Part of the stand-in web server for the services the app calls (see StubServer): the data set
// (stubs/data/catalog.json and the PNG files of stubs/data/images) every answer is computed from,
// with the look-ups and the search match the services share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

final class Catalog {
    private static Catalog instance;

    final File dir;
    final JsonObject root;
    final List<JsonObject> movies;
    final List<JsonObject> shows;
    final List<JsonObject> people;
    final List<JsonObject> collections;
    /** Image files by name ("m-inception-poster.png"). */
    final Map<String, File> images = new TreeMap<>();
    /** Image names by their numeric photo id, as the Douban URLs carry it ("p" + id). */
    final Map<Long, String> photos = new HashMap<>();
    private final Map<String, int[]> sizes = new HashMap<>();
    /** Every keyword of the data set, sorted; a keyword's id is 1000 plus its index. */
    final List<String> keywords = new ArrayList<>();

    static synchronized Catalog get() {
        if (instance == null) {
            instance = new Catalog(dataDir());
        }
        return instance;
    }

    /** stubs/data: the property stubserver.data, else found from the working directory up. */
    static File dataDir() {
        String property = System.getProperty("stubserver.data");
        if (property != null) {
            return new File(property);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/data/catalog.json");
            if (candidate.isFile()) {
                return candidate.getParentFile();
            }
        }
        throw new IllegalStateException("stubs/data not found; set -Dstubserver.data=<dir>");
    }

    private Catalog(File dir) {
        this.dir = dir;
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(dir, "catalog.json")), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + dir + "/catalog.json", e);
        }
        movies = objs(root, "movies");
        shows = objs(root, "shows");
        people = objs(root, "people");
        collections = objs(root, "collections");
        File[] files = new File(dir, "images").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".png")) {
                    images.put(f.getName(), f);
                    photos.put(photoId(f.getName()), f.getName());
                }
            }
        }
        List<JsonObject> all = new ArrayList<>(movies);
        all.addAll(shows);
        for (JsonObject o : all) {
            for (String k : strings(o, "keywords")) {
                if (!keywords.contains(k)) {
                    keywords.add(k);
                }
            }
        }
        Collections.sort(keywords);
    }

    // ---- plain reads ----

    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static List<String> strings(JsonObject o, String field) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    static List<JsonObject> objs(JsonObject o, String field) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsJsonObject());
            }
        }
        return list;
    }

    /** The Chinese variant of a text field ("zh", "overviewZh" …) when zh and present, else the field. */
    static String text(JsonObject o, String field, boolean zh) {
        if (zh) {
            String key = field.equals("title") || field.equals("name") ? "zh" : field + "Zh";
            String value = s(o, key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return s(o, field);
    }

    /** "2010-07-15" gives "2010"; null or short gives "". */
    static String year(String date) {
        return date != null && date.length() >= 4 ? date.substring(0, 4) : "";
    }

    // ---- look-ups ----

    /** The first object whose field, read as text, equals value (case-insensitive). */
    static JsonObject find(List<JsonObject> list, String field, Object value) {
        if (value == null) {
            return null;
        }
        String v = String.valueOf(value);
        for (JsonObject o : list) {
            String x = s(o, field);
            if (x != null && x.equalsIgnoreCase(v)) {
                return o;
            }
        }
        return null;
    }

    JsonObject person(String key) {
        return find(people, "id", key);
    }

    JsonObject movie(String key) {
        return find(movies, "id", key);
    }

    JsonObject collection(int tmdb) {
        return find(collections, "tmdb", tmdb);
    }

    JsonObject genre(String name) {
        return find(objs(root, "genres"), "name", name);
    }

    JsonObject country(String code) {
        return find(objs(root, "countries"), "code", code);
    }

    JsonObject language(String code) {
        return find(objs(root, "languages"), "code", code);
    }

    JsonObject company(int tmdb) {
        return find(objs(root, "companies"), "tmdb", tmdb);
    }

    JsonObject network(int tmdb) {
        return find(objs(root, "networks"), "tmdb", tmdb);
    }

    JsonObject vendor() {
        return root.getAsJsonObject("vendor");
    }

    JsonObject certifications() {
        return root.getAsJsonObject("certifications");
    }

    static JsonObject season(JsonObject show, int number) {
        return find(objs(show, "seasons"), "number", number);
    }

    static JsonObject episode(JsonObject season, int number) {
        return find(objs(season, "episodes"), "number", number);
    }

    /** {show, season, episode} of the episode whose field equals value, or null. */
    JsonObject[] episodeBy(String field, Object value) {
        for (JsonObject show : shows) {
            for (JsonObject season : objs(show, "seasons")) {
                JsonObject e = find(objs(season, "episodes"), field, value);
                if (e != null) {
                    return new JsonObject[]{show, season, e};
                }
            }
        }
        return null;
    }

    /** {show, season} of the season whose field equals value, or null. */
    JsonObject[] seasonBy(String field, Object value) {
        for (JsonObject show : shows) {
            JsonObject s = find(objs(show, "seasons"), field, value);
            if (s != null) {
                return new JsonObject[]{show, s};
            }
        }
        return null;
    }

    /** The show a season object belongs to. */
    JsonObject showOf(JsonObject season) {
        for (JsonObject show : shows) {
            for (JsonObject s : objs(show, "seasons")) {
                if (s == season) {
                    return show;
                }
            }
        }
        return null;
    }

    /** Movies and shows in which the person plays ("cast"), directs or writes ("crew", "createdBy"). */
    List<JsonObject[]> creditsOf(JsonObject person, String kind) {
        List<JsonObject[]> list = new ArrayList<>();
        String key = s(person, "id");
        List<JsonObject> all = new ArrayList<>(movies);
        all.addAll(shows);
        for (JsonObject item : all) {
            for (JsonObject c : objs(item, kind)) {
                if (key.equals(s(c, "person"))) {
                    list.add(new JsonObject[]{item, c});
                }
            }
            if (kind.equals("crew")) {
                for (String p : strings(item, "createdBy")) {
                    if (key.equals(p)) {
                        list.add(new JsonObject[]{item, Reply.obj("person", p, "job", "Creator", "department", "Writing")});
                    }
                }
            }
        }
        return list;
    }

    static boolean isShow(JsonObject item) {
        return item.has("seasons");
    }

    static int episodeCount(JsonObject show) {
        int n = 0;
        for (JsonObject season : objs(show, "seasons")) {
            n += objs(season, "episodes").size();
        }
        return n;
    }

    // ---- search ----

    /**
     * True when every word of the query occurs in one of the names (case, accents and punctuation
     * ignored), or the query, with its year removed, equals a name's year plus words. An empty query
     * matches nothing.
     */
    static boolean matches(String query, String... names) {
        String q = norm(query);
        if (q.isEmpty()) {
            return false;
        }
        for (String name : names) {
            String n = norm(name);
            if (n.isEmpty()) {
                continue;
            }
            boolean all = true;
            for (String word : q.split(" ")) {
                if (!n.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all || n.replace(" ", "").equals(q.replace(" ", ""))) {
                return true;
            }
        }
        return false;
    }

    static String norm(String s) {
        if (s == null) {
            return "";
        }
        String n = Normalizer.normalize(s, Normalizer.Form.NFKD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        n = n.replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return n;
    }

    /** Every name an item is known by: title/name, original, Chinese, and its aka titles. */
    static String[] names(JsonObject item) {
        List<String> list = new ArrayList<>();
        for (String f : new String[]{"title", "name", "originalTitle", "originalName", "zh"}) {
            if (s(item, f) != null) {
                list.add(s(item, f));
            }
        }
        for (JsonObject aka : objs(item, "aka")) {
            list.add(s(aka, "title"));
        }
        return list.toArray(new String[0]);
    }

    /** Movies and shows (movies, shows or both) whose names match query, and whose year matches year when given. */
    List<JsonObject> search(String query, String year, boolean withMovies, boolean withShows) {
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        if (withMovies) {
            all.addAll(movies);
        }
        if (withShows) {
            all.addAll(shows);
        }
        for (JsonObject item : all) {
            String date = isShow(item) ? s(item, "firstAirDate") : s(item, "releaseDate");
            if (year != null && !year.isEmpty() && !year(date).equals(year.trim())) {
                continue;
            }
            if (matches(query, names(item))) {
                result.add(item);
            }
        }
        return result;
    }

    List<JsonObject> searchPeople(String query) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject p : people) {
            if (matches(query, s(p, "name"), s(p, "zh"))) {
                result.add(p);
            }
        }
        return result;
    }

    // ---- images ----

    static long photoId(String imageName) {
        CRC32 crc = new CRC32();
        crc.update(imageName.getBytes(StandardCharsets.UTF_8));
        // Douban assigns its photo ids itself, but here the id is derived from the image file
        // name. The CRC32 of the name is taken modulo 90000000 and raised by 10000000, so every id
        // lies from 10000000 to 99999999 and has eight digits.
        return 10000000L + crc.getValue() % 90000000L;
    }

    /** The image file a URL's last path segment names: "x.png", "x.jpg", "x@._V1_.png" or "p<photo id>.webp". */
    File imageFor(String lastSegment) {
        String name = lastSegment;
        int q = name.indexOf('?');
        if (q != -1) {
            name = name.substring(0, q);
        }
        int dot = name.lastIndexOf('.');
        String base = dot == -1 ? name : name.substring(0, dot);
        int at = base.indexOf('@');
        if (at != -1) {
            base = base.substring(0, at);
        }
        // The file returned is always the PNG with that base name, whatever extension or size
        // suffix the URL carries. The image services themselves return the format the URL names,
        // such as JPEG for ".jpg" or WebP for ".webp".
        File f = images.get(base + ".png");
        if (f == null && base.matches("p\\d+")) {
            String n = photos.get(Long.parseLong(base.substring(1)));
            f = n == null ? null : images.get(n);
        }
        return f;
    }

    /** {width, height} read from the PNG header; {0, 0} when unknown. */
    synchronized int[] size(String imageName) {
        int[] wh = sizes.get(imageName);
        if (wh == null) {
            wh = new int[2];
            File f = images.get(imageName);
            if (f != null) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                    in.skipBytes(16);
                    wh[0] = in.readInt();
                    wh[1] = in.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sizes.put(imageName, wh);
        }
        return wh;
    }

    static JsonArray toArray(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }
}
