/*
 * Recognizes local artwork files by their base name. Each constant pairs a pattern with a code
 * that is passed to LocalImage. A pattern may hold the literal placeholder <name> or <title>,
 * which the scanners in LocalImageFinder write into a file's base name before matching. accept
 * requires the name to start with the pattern and allows after it only an optional separator plus
 * one to three digits, which become the image index. The static factories build new lists of
 * constants that a scanner tries in order.
 */
package app.localimage;

import com.selnolia.poster.scrap.image.LocalImage;

import java.util.ArrayList;
import java.util.List;

public class ImageType
{
    /**
     * Poster-style codes lie between 0 and 12 and backdrop-style codes start at 1000. Codes need
     * not be unique: LOGO and LOGO_SHOW both use 12, and three title and collection posters use 3.
     */
    public static final ImageType LOGO = new ImageType(12, "<name>-clearlogo");
    public static final ImageType LOGO_SHOW = new ImageType(12, "clearlogo");
    public static final ImageType POSTER = new ImageType(0, "poster");
    public static final ImageType NAME_POSTER = new ImageType(1, "<name>-poster");
    public static final ImageType NAME = new ImageType(2, "<name>");
    public static final ImageType TITLE_POSTER = new ImageType(3, "<title>-poster");
    /**
     * TITLE_POSTER cannot claim this name, because "<title>-collection-poster" does not start with
     * "<title>-poster".
     */
    public static final ImageType TITLE_COLLECTION_POSTER = new ImageType(3, "<title>-collection-poster");
    public static final ImageType COLLECTION_POSTER = new ImageType(3, "collection-poster");
    public static final ImageType TITLE = new ImageType(4, "<title>");
    public static final ImageType NAME_MOVIE = new ImageType(5, "<name>-movie");
    public static final ImageType MOVIE = new ImageType(6, "movie");
    public static final ImageType FOLDER = new ImageType(7, "folder");
    public static final ImageType NAME_COVER = new ImageType(8, "<name>-cover");
    public static final ImageType COVER = new ImageType(9, "cover");
    public static final ImageType NAME_DEFAULT = new ImageType(10, "<name>-default");
    public static final ImageType DEFAULT = new ImageType(11, "default");
    public static final ImageType BACKDROP = new ImageType(1000, "backdrop");
    public static final ImageType NAME_BACKDROP = new ImageType(1001, "<name>-backdrop");
    public static final ImageType TITLE_BACKDROP = new ImageType(1002, "<title>-backdrop");
    public static final ImageType BACKGROUND = new ImageType(1010, "background");
    public static final ImageType NAME_BACKGROUND = new ImageType(1011, "<name>-background");
    public static final ImageType TITLE_BACKGROUND = new ImageType(1012, "<title>-background");
    public static final ImageType FANART = new ImageType(1020, "fanart");
    public static final ImageType NAME_FANART = new ImageType(1021, "<name>-fanart");
    /**
     * The dot form gets its own code, 1023, which is higher than TITLE_FANART's 1022 even though
     * it is declared first.
     */
    public static final ImageType NAME_FANART_2 = new ImageType(1023, "<name>.fanart");
    public static final ImageType TITLE_FANART = new ImageType(1022, "<title>-fanart");
    public static final ImageType TITLE_COLLECTION_FANART = new ImageType(1022, "<title>-collection-fanart");
    public static final ImageType COLLECTION_FANART = new ImageType(1022, "collection-fanart");
    public static final ImageType ART = new ImageType(1030, "art");
    public static final ImageType NAME_ART = new ImageType(1031, "<name>-art");
    public static final ImageType TITLE_ART = new ImageType(1032, "<title>-art");
    public static final ImageType EXTRA_FANART = new ImageType(1040, "extrafanart");
    public static final ImageType NAME_THUMB = new ImageType(1050, "<name>-thumb");
    public static final ImageType LANDSCAPE = new ImageType(1060, "landscape");

    /**
     * Private, so the constants are the only instances.
     */
    private ImageType(int code, String pattern)
    {
        this.code = code;
        this.pattern = pattern;
    }

    /**
     * Returns null when the name does not start with the pattern or when the rest is not a valid
     * index suffix. Because a non-numeric rest is rejected, a short pattern never takes a longer
     * pattern's files: NAME sees "<name>-poster" with the rest "-poster" and returns null, which
     * leaves the file to NAME_POSTER.
     */
    public LocalImage accept(String imageName, String imagePath)
    {
        if (imageName.startsWith(pattern)) {
            int index = 0;
            // An exact match has no suffix and keeps index 0.
            if (imageName.length() > pattern.length()) {
                String suffix = imageName.substring(pattern.length());
                index = parseIndex(suffix);
            }
            // parseIndex gives -1 for a rejected suffix, so only an index of zero or more produces
            // an image.
            if (index >= 0) {
                return new LocalImage(code, imagePath, index);
            }
        }
        return null;
    }

    /**
     * Reads the text after the pattern as an index. It returns -1 unless the text is one optional
     * dash, underscore, dot, hash or whitespace character followed by one to three digits.
     */
    private int parseIndex(String suffix)
    {
        int i;
        // Examples: "2" and "-2" give 2 and " 10" gives 10, while "-2a", "--2" and "-1234" give
        // -1.
        if (suffix.matches("[-_.#\\s]?\\d{1,3}"))
        {
            StringBuilder sb = new StringBuilder();
            // Keeps only the digits and drops the separator.
            for (i = 0; i < suffix.length(); ++i) {
                char c = suffix.charAt(i);
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
            // There are at most three digits, so parseInt cannot overflow, and leading zeros
            // vanish: "_007" gives 7.
            i = Integer.parseInt(sb.toString());
        }
        else
        {
            i = -1;
        }
        return i;
    }

    /**
     * Bare, <name> and <title> backdrop patterns together, for a folder that holds a single video.
     */
    public static List<ImageType> allBackdrop() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(BACKDROP);
        types.add(NAME_BACKDROP);
        types.add(TITLE_BACKDROP);
        types.add(BACKGROUND);
        types.add(NAME_BACKGROUND);
        types.add(TITLE_BACKGROUND);
        types.add(FANART);
        types.add(NAME_FANART);
        types.add(NAME_FANART_2);
        types.add(TITLE_FANART);
        types.add(ART);
        types.add(NAME_ART);
        types.add(TITLE_ART);
        types.add(EXTRA_FANART);
        types.add(LANDSCAPE);
        return types;
    }

    /**
     * Poster counterpart of allBackdrop, mixing bare, <name> and <title> patterns.
     */
    public static List<ImageType> allPoster() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(POSTER);
        types.add(NAME_POSTER);
        types.add(NAME);
        types.add(TITLE_POSTER);
        types.add(TITLE);
        types.add(NAME_MOVIE);
        types.add(MOVIE);
        types.add(FOLDER);
        types.add(NAME_COVER);
        types.add(COVER);
        types.add(NAME_DEFAULT);
        types.add(DEFAULT);
        return types;
    }

    /**
     * Contains no <name> patterns, because its caller scans with TitleScanner, which only ever
     * writes <title>.
     */
    public static List<ImageType> directoryVideoBackdropRecognizers() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(BACKDROP);
        types.add(TITLE_BACKDROP);
        types.add(BACKGROUND);
        types.add(TITLE_BACKGROUND);
        types.add(FANART);
        types.add(TITLE_FANART);
        types.add(ART);
        types.add(TITLE_ART);
        types.add(EXTRA_FANART);
        types.add(LANDSCAPE);
        return types;
    }

    public static List<ImageType> directoryVideoPosterRecognizers() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(POSTER);
        types.add(TITLE_POSTER);
        types.add(TITLE);
        types.add(MOVIE);
        types.add(FOLDER);
        types.add(COVER);
        types.add(DEFAULT);
        return types;
    }

    /**
     * Includes NAME, so an image named exactly like the episode file ("Ep.jpg" next to "Ep.mkv")
     * counts as a backdrop, since getEpisodeImages passes no poster types.
     */
    public static List<ImageType> episodeBackdrop() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(NAME);
        types.add(NAME_BACKDROP);
        types.add(NAME_BACKGROUND);
        types.add(NAME_FANART);
        types.add(NAME_FANART_2);
        types.add(NAME_THUMB);
        types.add(NAME_ART);
        return types;
    }

    /**
     * getLogoPath passes this same list as both the poster and the backdrop types, so every logo
     * it finds lands among the posters.
     */
    public static List<ImageType> logoImage()
    {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(LOGO);
        types.add(LOGO_SHOW);
        return types;
    }

    /**
     * Only <name> and <title> patterns, so in a folder shared by several videos a bare "fanart"
     * file is not tied to this video.
     */
    public static List<ImageType> multipleVideoBackdropRecognizers() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(NAME_BACKDROP);
        types.add(NAME_FANART);
        types.add(NAME_FANART_2);
        types.add(NAME_BACKGROUND);
        types.add(NAME_ART);
        types.add(TITLE_BACKDROP);
        types.add(TITLE_BACKGROUND);
        types.add(TITLE_FANART);
        types.add(TITLE_ART);
        return types;
    }

    public static List<ImageType> multipleVideoPosterRecognizers() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(NAME);
        types.add(NAME_POSTER);
        types.add(TITLE_POSTER);
        types.add(NAME_MOVIE);
        types.add(NAME_COVER);
        types.add(NAME_DEFAULT);
        return types;
    }

    public static List<ImageType> titleBackdrop() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(TITLE_BACKDROP);
        types.add(TITLE_BACKGROUND);
        types.add(TITLE_FANART);
        types.add(TITLE_ART);
        return types;
    }

    public static List<ImageType> titleCollectionBackdrop() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(TITLE_COLLECTION_FANART);
        types.add(COLLECTION_FANART);
        types.add(TITLE_BACKDROP);
        types.add(TITLE_BACKGROUND);
        types.add(TITLE_FANART);
        types.add(TITLE_ART);
        return types;
    }

    public static List<ImageType> titleCollectionPoster() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(TITLE_COLLECTION_POSTER);
        types.add(COLLECTION_POSTER);
        types.add(TITLE_POSTER);
        return types;
    }

    /**
     * Every factory builds a new ArrayList on each call, which is why getTvShowImages can append
     * POSTER to this result without affecting other callers.
     */
    public static List<ImageType> titlePoster() {
        List<ImageType> types = new ArrayList<ImageType>();
        types.add(TITLE_POSTER);
        return types;
    }

    /**
     * Passed to LocalImage as its first constructor argument for each accepted name.
     */
    private int code;
    /**
     * Matched as a case-sensitive prefix of the rewritten base name; the placeholders are plain
     * literal text.
     */
    private String pattern;
}
