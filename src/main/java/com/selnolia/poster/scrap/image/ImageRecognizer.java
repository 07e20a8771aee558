/*
 * Matches an image file's base name against a fixed prefix and turns a match into a LocalImage
 * that carries a numeric type and an optional trailing index. The caller rewrites the base name
 * before matching, replacing the video's name or title with "<name>" or "<title>". The static
 * constants are the only instances. The static factories return fresh lists, and a finder tries
 * each list in order, so the first recognizer that accepts a name wins. The type is also a sort
 * key: found images are sorted by it in ascending order, with posters at 0 to 12 and backdrops
 * from 1000 up.
 */
package com.selnolia.poster.scrap.image;

import java.util.ArrayList;
import java.util.List;

public class ImageRecognizer {

    /**
     * Both logo patterns share type 12, which sorts them after every poster type; LOGO needs the
     * name placeholder, while LOGO_SHOW needs only the bare word.
     */
    public static final ImageRecognizer LOGO = new ImageRecognizer(12, "<name>-clearlogo");
    public static final ImageRecognizer LOGO_SHOW = new ImageRecognizer(12, "clearlogo");

    /**
     * Poster ranks start at 0 for a plain "poster". Several entries share 3, and among equal types
     * a stable sort keeps the directory listing order.
     */
    public static final ImageRecognizer POSTER = new ImageRecognizer(0, "poster");
    public static final ImageRecognizer NAME_POSTER = new ImageRecognizer(1, "<name>-poster");
    public static final ImageRecognizer NAME = new ImageRecognizer(2, "<name>");
    public static final ImageRecognizer TITLE_POSTER = new ImageRecognizer(3, "<title>-poster");
    public static final ImageRecognizer TITLE_COLLECTION_POSTER = new ImageRecognizer(3, "<title>-collection-poster");
    public static final ImageRecognizer COLLECTION_POSTER = new ImageRecognizer(3, "collection-poster");
    public static final ImageRecognizer TITLE = new ImageRecognizer(4, "<title>");
    public static final ImageRecognizer NAME_MOVIE = new ImageRecognizer(5, "<name>-movie");
    public static final ImageRecognizer MOVIE = new ImageRecognizer(6, "movie");
    public static final ImageRecognizer FOLDER = new ImageRecognizer(7, "folder");
    public static final ImageRecognizer NAME_COVER = new ImageRecognizer(8, "<name>-cover");
    public static final ImageRecognizer COVER = new ImageRecognizer(9, "cover");
    public static final ImageRecognizer NAME_DEFAULT = new ImageRecognizer(10, "<name>-default");
    public static final ImageRecognizer DEFAULT = new ImageRecognizer(11, "default");

    /**
     * Backdrop ranks start at 1000 and step by ten for each word (backdrop, background, fanart,
     * art, ...). "<name>.fanart" gets 1023, so it sorts after the title fanart entries at 1022.
     */
    public static final ImageRecognizer BACKDROP = new ImageRecognizer(1000, "backdrop");
    public static final ImageRecognizer NAME_BACKDROP = new ImageRecognizer(1001, "<name>-backdrop");
    public static final ImageRecognizer TITLE_BACKDROP = new ImageRecognizer(1002, "<title>-backdrop");
    public static final ImageRecognizer BACKGROUND = new ImageRecognizer(1010, "background");
    public static final ImageRecognizer NAME_BACKGROUND = new ImageRecognizer(1011, "<name>-background");
    public static final ImageRecognizer TITLE_BACKGROUND = new ImageRecognizer(1012, "<title>-background");
    public static final ImageRecognizer FANART = new ImageRecognizer(1020, "fanart");
    public static final ImageRecognizer NAME_FANART = new ImageRecognizer(1021, "<name>-fanart");
    public static final ImageRecognizer NAME_FANART_2 = new ImageRecognizer(1023, "<name>.fanart");
    public static final ImageRecognizer TITLE_FANART = new ImageRecognizer(1022, "<title>-fanart");
    public static final ImageRecognizer TITLE_COLLECTION_FANART = new ImageRecognizer(1022, "<title>-collection-fanart");
    public static final ImageRecognizer COLLECTION_FANART = new ImageRecognizer(1022, "collection-fanart");
    public static final ImageRecognizer ART = new ImageRecognizer(1030, "art");
    public static final ImageRecognizer NAME_ART = new ImageRecognizer(1031, "<name>-art");
    public static final ImageRecognizer TITLE_ART = new ImageRecognizer(1032, "<title>-art");
    public static final ImageRecognizer EXTRA_FANART = new ImageRecognizer(1040, "extrafanart");
    public static final ImageRecognizer NAME_THUMB = new ImageRecognizer(1050, "<name>-thumb");
    public static final ImageRecognizer LANDSCAPE = new ImageRecognizer(1060, "landscape");

    /**
     * Copied into every LocalImage this recognizer creates; lower values sort earlier.
     */
    private int type;
    private String cmd; // command prefix the file name must start with

    private ImageRecognizer(int type, String cmd) {
        this.type = type;
        this.cmd = cmd;
    }

    /**
     * Accepts when name begins with cmd and the remainder is either empty (index 0) or one
     * optional separator followed by one to three digits. For cmd "poster", "poster" gives 0,
     * "poster-2" gives 2 and "poster 17" gives 17, while "posters", "poster-" and "poster1234"
     * give null. Prefixes can overlap, yet "<name>" does not accept "<name>-poster", because the
     * suffix "-poster" fails the digit rule. The comparison is case sensitive.
     */
    public LocalImage accept(String name, String path) {
        if (name.startsWith(cmd)) {
            int number = 0;
            if (name.length() > cmd.length()) {
                String num = name.substring(cmd.length());
                number = toNumber(num);
            }
            // A negative value means toNumber rejected the suffix; accepted suffixes give 0 to
            // 999.
            if (number >= 0) {
                return new LocalImage(type, path, number);
            }
        }
        return null;
    }

    private int toNumber(String num) {
        // The separator may be '-', '_', '.', '#' or whitespace. matches() needs the whole string
        // to fit, and the three-digit cap keeps parseInt within int range.
        String regex = "[-_.#\\s]?\\d{1,3}";
        if (num.matches(regex)) {
            // Only digits are kept, so the separator drops out: "_07" becomes "07" and parses to
            // 7.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < num.length(); i++) {
                char c = num.charAt(i);
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
            return Integer.parseInt(sb.toString());
        }
        return -1;
    }

    /**
     * Full poster set, used for a video that is alone in its folder; it covers bare, name-prefixed
     * and title-prefixed names.
     */
    public static List<ImageRecognizer> allPoster() {
        List<ImageRecognizer> posters = new ArrayList<>();
        posters.add(POSTER);
        posters.add(NAME_POSTER);
        posters.add(NAME);
        posters.add(TITLE_POSTER);
        posters.add(TITLE);
        posters.add(NAME_MOVIE);
        posters.add(MOVIE);
        posters.add(FOLDER);
        posters.add(NAME_COVER);
        posters.add(COVER);
        posters.add(NAME_DEFAULT);
        posters.add(DEFAULT);
        return posters;
    }

    /**
     * Poster patterns without "<name>", matched inside a video's own directory.
     */
    public static List<ImageRecognizer> directoryVideoPosterRecognizers() {
        List<ImageRecognizer> posters = new ArrayList<>();
        posters.add(POSTER);
        posters.add(TITLE_POSTER);
        posters.add(TITLE);
        posters.add(MOVIE);
        posters.add(FOLDER);
        posters.add(COVER);
        posters.add(DEFAULT);
        return posters;
    }

    /**
     * Only name- and title-prefixed patterns, so bare words such as "poster" never match.
     */
    public static List<ImageRecognizer> multipleVideoPosterRecognizers() {
        List<ImageRecognizer> posters = new ArrayList<>();
        posters.add(NAME);
        posters.add(NAME_POSTER);
        posters.add(TITLE_POSTER);
        posters.add(NAME_MOVIE);
        posters.add(NAME_COVER);
        posters.add(NAME_DEFAULT);
        return posters;
    }

    public static List<ImageRecognizer> titlePoster() {
        List<ImageRecognizer> posters = new ArrayList<>();
        posters.add(TITLE_POSTER);
        return posters;
    }

    /**
     * All three share type 3, so after sorting, their images keep directory order relative to each
     * other.
     */
    public static List<ImageRecognizer> titleCollectionPoster() {
        List<ImageRecognizer> posters = new ArrayList<>();
        posters.add(TITLE_COLLECTION_POSTER);
        posters.add(COLLECTION_POSTER);
        posters.add(TITLE_POSTER);
        return posters;
    }
    /**
     * LocalImageTool passes this list as both its poster and its backdrop list.
     */
    public static List<ImageRecognizer> logoImage() {
        List<ImageRecognizer> recognizers = new ArrayList<>();
        recognizers.add(LOGO);
        recognizers.add(LOGO_SHOW);
        return recognizers;
    }

    /**
     * Every backdrop pattern except the two collection ones and NAME_THUMB.
     */
    public static List<ImageRecognizer> allBackdrop() {
        List<ImageRecognizer> backdrops = new ArrayList<>();
        backdrops.add(BACKDROP);
        backdrops.add(NAME_BACKDROP);
        backdrops.add(TITLE_BACKDROP);
        backdrops.add(BACKGROUND);
        backdrops.add(NAME_BACKGROUND);
        backdrops.add(TITLE_BACKGROUND);
        backdrops.add(FANART);
        backdrops.add(NAME_FANART);
        backdrops.add(NAME_FANART_2);
        backdrops.add(TITLE_FANART);
        backdrops.add(ART);
        backdrops.add(NAME_ART);
        backdrops.add(TITLE_ART);
        backdrops.add(EXTRA_FANART);
        backdrops.add(LANDSCAPE);
        return backdrops;
    }

    /**
     * The same as allBackdrop minus the five "<name>" patterns.
     */
    public static List<ImageRecognizer> directoryVideoBackdropRecognizers() {
        List<ImageRecognizer> backdrops = new ArrayList<>();
        backdrops.add(BACKDROP);
        backdrops.add(TITLE_BACKDROP);
        backdrops.add(BACKGROUND);
        backdrops.add(TITLE_BACKGROUND);
        backdrops.add(FANART);
        backdrops.add(TITLE_FANART);
        backdrops.add(ART);
        backdrops.add(TITLE_ART);
        backdrops.add(EXTRA_FANART);
        backdrops.add(LANDSCAPE);
        return backdrops;
    }

    /**
     * Name- and title-prefixed backdrop patterns only; no bare words.
     */
    public static List<ImageRecognizer> multipleVideoBackdropRecognizers() {
        List<ImageRecognizer> backdrops = new ArrayList<>();
        backdrops.add(NAME_BACKDROP);
        backdrops.add(NAME_FANART);
        backdrops.add(NAME_FANART_2);
        backdrops.add(NAME_BACKGROUND);
        backdrops.add(NAME_ART);
        backdrops.add(TITLE_BACKDROP);
        backdrops.add(TITLE_BACKGROUND);
        backdrops.add(TITLE_FANART);
        backdrops.add(TITLE_ART);
        return backdrops;
    }

    public static List<ImageRecognizer> titleBackdrop() {
        List<ImageRecognizer> backdrops = new ArrayList<>();
        backdrops.add(TITLE_BACKDROP);
        backdrops.add(TITLE_BACKGROUND);
        backdrops.add(TITLE_FANART);
        backdrops.add(TITLE_ART);
        return backdrops;
    }

    /**
     * Collection fanart patterns come first, followed by the same four patterns as titleBackdrop.
     */
    public static List<ImageRecognizer> titleCollectionBackdrop() {
        List<ImageRecognizer> backdrops = new ArrayList<>();
        backdrops.add(TITLE_COLLECTION_FANART);
        backdrops.add(COLLECTION_FANART);
        backdrops.add(TITLE_BACKDROP);
        backdrops.add(TITLE_BACKGROUND);
        backdrops.add(TITLE_FANART);
        backdrops.add(TITLE_ART);
        return backdrops;
    }

    /**
     * NAME comes first, so "ep01.jpg" next to "ep01.mkv" becomes a backdrop of type 2, ahead of
     * everything else here (1001 and up). NAME_THUMB appears only in this list.
     */
    public static List<ImageRecognizer> episodeBackdrop() {
        List<ImageRecognizer> backdrops = new ArrayList<>();
        backdrops.add(NAME);
        backdrops.add(NAME_BACKDROP);
        backdrops.add(NAME_BACKGROUND);
        backdrops.add(NAME_FANART);
        backdrops.add(NAME_FANART_2);
        backdrops.add(NAME_THUMB);
        backdrops.add(NAME_ART);
        return backdrops;
    }
}
