/*
 * Builds NFO-style XML sidecar files and optional artwork copies for movies and TV episodes held
 * in the scraping database. export walks an aggregation up to its root, reloads the tree and
 * dispatches on the media aggregation type to exportMovie or exportEpisode. Those methods resolve
 * the video's local path, derive the nfo location from the file type, and call a write method that
 * fills the shared document field, which saveXml then serializes. Episode export also writes one
 * tvshow.nfo per show directory per batch, tracked in a static set that prepare must create before
 * any episode export and release discards afterwards.
 */
package nfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import org.greenrobot.greendao.AbstractDao;

import api.net.ImageConfiguration;

import app.database.DatabaseManager;

import selnolia.file.FileType;

import selnolia.browse.BrowseUtils;
import selnolia.browse.IdentifyResult;

/**
 * One instance carries its theater, artwork flag and overwrite flag through every export call, and
 * reuses its cached image configuration; the DOM it builds lives in an instance field, so one
 * instance should not build two documents at the same time.
 */
public class NfoExporter {

    /**
     * Source of the data presenter, used for source lookups, and of the image manager, used to
     * pick poster and backdrop paths for artwork copies.
     */
    private final Theater theater;
    /**
     * Replaced by each write method with a fresh empty document; the caller passes it to saveXml
     * right after the write, so the write and the save must stay paired in that order.
     */
    private Document document;
    /**
     * Static, so every exporter instance in a batch shares it; holds the tvshow.nfo paths already
     * handled so that the show file and season art are processed once per path. It is null until
     * prepare runs.
     */
    private static HashSet<String> processedNfoPaths;

    /**
     * When true, poster and fanart images are copied or downloaded next to the video after the nfo
     * step, whether or not the nfo itself was rewritten.
     */
    private final boolean includeArtwork;
    /**
     * Governs both nfo files, which are written only if this is true or the file is absent, and
     * image copies, which downloadFile skips when false and a non-empty target exists.
     */
    private final boolean overwrite;

    /**
     * Lazily filled by getTmdbConfig2 on first use and then kept for the life of this exporter.
     */
    private ImageConfiguration tmdbConfig = null;

    public NfoExporter(Theater theater, boolean includeArtwork, boolean overwrite) {
        this.theater = theater;
        this.includeArtwork = includeArtwork;
        this.overwrite = overwrite;
    }

    // ==================== Path Resolution ====================

    private List<String> getSourceUrls(VideoInfo v) {
        // Collects the root URLs of the video's sources. The sources field is a
        // whitespace-separated list of numeric ids, and the result is empty when it is null or
        // empty.
        List<String> result = new ArrayList<>();
        String sources = v.getSources();
        if (TextUtils.isEmpty(sources)) return result;
        // Trimming first keeps a leading space from producing an empty first token, which would
        // otherwise fail Long.parseLong and be dropped by the catch below anyway.
        String[] sourceIds = sources.trim().split("\\s+");
        for (String sid : sourceIds) {
            try {
                SourceInfo si = theater.getDataPresenter().getSource(Long.parseLong(sid));
                // A source counts only when it is found, exists, is not forbidden and has a
                // non-empty URL; ids that are not numbers are dropped silently by the catch.
                if (si != null && si.isExist() && !si.isForbidden() && !TextUtils.isEmpty(si.getUrl())) {
                    result.add(si.getUrl());
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return result;
    }

    // Strips the longest matching network source root from the path.
    static String relativizePath(String absolutePath, List<String> sourceUrls) {
        // Returns the path unchanged when there is no path or no source to strip against.
        if (absolutePath == null || sourceUrls == null || sourceUrls.isEmpty()) {
            return absolutePath;
        }
        // Holds the longest source root seen so far. With nested roots /media and /media/tv, the
        // path /media/tv/a.mkv ends up relative to /media/tv, giving /a.mkv rather than /tv/a.mkv.
        String bestMatch = null;
        for (String sourceUrl : sourceUrls) {
            // Only roots using the flash, usb, smb or nfs schemes are candidates; any other scheme
            // is skipped.
            if (!isNetworkPath(sourceUrl)) continue;
            String sourcePath;
            try {
                // A root whose URI cannot be read is skipped rather than failing the whole call.
                sourcePath = normalizePath(ScrapTool.getUri(sourceUrl));
            } catch (Exception e) {
                continue;
            }
            // A root that normalizes to the empty string, as "/" or an empty path does, would
            // match every path, so it is skipped.
            if (sourcePath.length() == 0) continue;
            // Matching requires either equality or a following slash, so a root of /media matches
            // /media/a.mkv but not /mediax/a.mkv.
            boolean matches = absolutePath.equals(sourcePath) || absolutePath.startsWith(sourcePath + "/");
            if (matches && (bestMatch == null || sourcePath.length() > bestMatch.length())) {
                bestMatch = sourcePath;
            }
        }
        // If no root matched, the absolute path is written to the nfo as it is.
        if (bestMatch == null) return absolutePath;
        // Worked example: root /media and path /media/movies/a.mkv give /movies/a.mkv. When the
        // path equals the root exactly, the empty remainder is turned into "/".
        String result = absolutePath.substring(bestMatch.length());
        return result.length() == 0 ? "/" : result;
    }

    private static boolean isNetworkPath(String path) {
        return path != null && (path.startsWith("flash://") || path.startsWith("usb://")
                || path.startsWith("smb://") || path.startsWith("nfs://"));
    }

    /**
     * Turns backslashes into slashes, drops trailing slashes and adds a leading one, so "a\b\"
     * becomes "/a/b". Null, empty and "/" all map to "", which relativizePath then ignores.
     */
    private static String normalizePath(String path) {
        if (path == null || path.length() == 0 || "/".equals(path)) {
            return "";
        }
        String result = path.replace('\\', '/');
        // The length check keeps a single "/" from being stripped away, so "///" ends up as "/".
        while (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        if (!result.startsWith("/")) {
            result = "/" + result;
        }
        return result;
    }

    // ==================== File Utilities ====================

    private static void saveXml(File file, Document document) {
        // Serializes the document into the given file, replacing any existing content. Any
        // failure, including an unwritable path, is only printed, so callers get no signal that
        // the write failed.
        Transformer transformer;
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // The declared XML version is copied from the document so that the output header
            // matches the DOM it came from.
            transformer.setOutputProperty(OutputKeys.VERSION, document.getXmlVersion());
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            // The stream is closed by try-with-resources even when transform throws.
            try (FileOutputStream fileStream = new FileOutputStream(file)) {
                StreamResult result = new StreamResult(fileStream);
                transformer.transform(source, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a thumbnail this returns the first entry of the configured backdrop sizes; otherwise it
     * returns the last. It falls back to "original" when the list is missing or empty.
     */
    private String getBackdropSize(boolean thumb) {
        String[] sizes = getTmdbConfig2().getBackdropSizes();
        if (sizes == null || sizes.length == 0) {
            return "original";
        }
        return thumb ? sizes[0] : sizes[sizes.length - 1];
    }

    /**
     * Uses the last configured profile size, or "original" when none are configured;
     * getPosterImageUrl uses it for cast and crew photos.
     */
    private String getProfileSize() {
        String[] sizes = getTmdbConfig2().getProfileSizes();
        if (sizes == null || sizes.length == 0) {
            return "original";
        }
        return sizes[sizes.length - 1];
    }

    /**
     * Uses the last configured still size, or "original" when none are configured;
     * getStillImageUrl uses it for episode stills.
     */
    private String getStillSize() {
        String[] sizes = getTmdbConfig2().getStillSizes();
        if (sizes != null && sizes.length != 0) return sizes[sizes.length - 1];
        return "original";
    }

    /**
     * Fetches the image configuration from the TheaterConfig singleton on first call and caches
     * it, so later size lookups reuse the same object.
     */
    private ImageConfiguration getTmdbConfig2() {
        if (tmdbConfig == null) {
            tmdbConfig = TheaterConfig.getInstance().getTmdbConfig();
        }
        return tmdbConfig;
    }

    /**
     * Ignores its argument and always returns "original", so posters built through buildImageUrl
     * always use the full-size path whether or not a thumbnail was asked for.
     */
    private String getOriginalSize(boolean thumb) {
        return "original";
    }

    private String stripExtension(String name) {
        // Only the last dot is cut, so "a.b.mkv" gives "a.b"; a name with no dot comes back whole,
        // and ".hidden" gives "".
        int lastDotIndex = name.lastIndexOf('.');
        return lastDotIndex != -1 ? name.substring(0, lastDotIndex) : name;
    }

    private String getNfoPath(File file) {
        // File type 1002000 puts the nfo inside the item as BDMV/index.nfo and 2002000 as
        // VIDEO_TS/VIDEO_TS.nfo. Any other type gets a sibling file with the extension swapped, so
        // /m/Film.mkv gives /m/Film.nfo.
        int fileType = FileType.getTypeX(file);
        if (fileType == 1002000) {
            return file.getPath() + "/BDMV/index.nfo";
        } else if (fileType == 2002000) {
            return file.getPath() + "/VIDEO_TS/VIDEO_TS.nfo";
        } else {
            return file.getParent() + "/" + stripExtension(file.getName()) + ".nfo";
        }
    }

    // ==================== Image URL Helpers ====================

    private String buildImageUrl(String path, int dataType, boolean isPoster, boolean isThumb) {
        // Returns null for a null path so callers can treat "no image" uniformly.
        if (path == null) return null;
        // A path that already carries a file, http or https scheme is treated as a finished URL
        // and returned as is, which lets callers pass in an already built URL without it being
        // prefixed twice.
        if (path.matches("(file://|http(s)?://).*")) return path;
        // For data types 0 and 1, a relative path is appended to a fixed image host prefix plus a
        // size segment; posters always get "original", and backdrops get the thumbnail or full
        // size from the configuration.
        if (dataType == 1 || dataType == 0) {
            String size = isPoster ? getOriginalSize(isThumb) : getBackdropSize(isThumb);
            return "http://image.selmeza.org/t/p/" + size + path;
        } else if (dataType != 12) {
            return path;
        }
        // Data type 12 gets a fixed banner URL prefix and the relative path appended to it.
        return "https://www.thetvdb.com/banners/" + path;
    }

    /**
     * Builds the photo URL for a cast or crew member. Unlike buildImageUrl, only data type 0 gets
     * the image host prefix here, so data type 1 paths pass through unchanged.
     */
    private String getPosterImageUrl(String path, int dataType) {
        if (path == null) return null;
        if (path.matches("(file://|http(s)?://).*")) return path;
        if (dataType == 0) {
            return "http://image.selmeza.org/t/p/" + getProfileSize() + path;
        } else if (dataType != 12) {
            return path;
        } else {
            // With the IS_USE_TVDB_V4 flag set, data type 12 paths are returned as they are;
            // otherwise they get the fixed banner prefix.
            if (TheaterConfig.IS_USE_TVDB_V4) {
                return path;
            }
            return "https://www.thetvdb.com/banners/" + path;
        }
    }

    private String getStillImageUrl(String path, int dataType) {
        if (path == null) return null;
        if (path.matches("(file://|http(s)?://).*")) return path;
        // Same scheme rules as buildImageUrl, but with the still size from the configuration
        // instead of a poster or backdrop size.
        if (dataType == 0 || dataType == 1) {
            return "http://image.selmeza.org/t/p/" + getStillSize() + path;
        } else if (dataType != 12) {
            return path;
        }
        return "https://www.thetvdb.com/banners/" + path;
    }

    // ==================== Local Path Resolution ====================

    private String resolveLocalPath(Context context, VideoInfo videoInfo) {
        // Loads the device record for the video's device id and turns its URL into an identifier
        // for BrowseUtils.identify; the local mount path comes from that result.
        String url = DatabaseManager.getSession().getDeviceInfoDao().load(videoInfo.getDeviceId()).getUrl();
        IdentifyResult result = BrowseUtils.identify(context, BrowseUtils.urlToIdentifier(url));
        // Only a result code of 0 yields a path; any other code returns null, which the export
        // methods reject through requireNonNullValue, so nothing is written for that video.
        return result.getResult() == 0 ? result.getPath() : null;
    }

    // ==================== Image Copy ====================

    private void downloadFile(String sourcePath, String outputPath) {
        // Copies an image to outputPath, either from a local file or over HTTP when the source
        // starts with "http". Errors are only printed, so the caller continues with the next
        // image.
        InputStream input = null;
        OutputStream output = null;
        try {
            File srcFile = new File(sourcePath);
            File outFile = new File(outputPath);
            // Copying a file onto itself would truncate it when the output stream opens, so an
            // identical path returns early.
            if (srcFile.getPath().equals(outFile.getPath())) {
                return;
            }
            // Without overwrite, an existing non-empty target is kept; an existing empty file is
            // still replaced.
            if (!overwrite && outFile.exists() && outFile.length() > 0L) {
                return;
            }
            // The "http" prefix also covers https URLs; anything else is read as a local file
            // path.
            if (sourcePath.startsWith("http")) {
                URL url = new URL(sourcePath);
                URLConnection connection = url.openConnection();
                input = connection.getInputStream();
            } else {
                input = new FileInputStream(srcFile);
            }
            output = new FileOutputStream(outFile);
            // A 1 MiB buffer; every read is written in full up to the count returned, until read
            // returns -1.
            byte[] buffer = new byte[1048576];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether the copy succeeded or failed.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    // ==================== XML Element & Attribute Helpers ====================

    private Element appendChildElement(Node parent, String tagName) {
        // Creates the element in the current document field and attaches it at once, so it must
        // not be called before a write method has created the document.
        Element e = document.createElement(tagName);
        parent.appendChild(e);
        return e;
    }

    /**
     * Returns whether an element was written; null or empty text produces nothing. Numeric values
     * passed through String.valueOf are never empty, so they are always written, "0" included.
     */
    private boolean appendTextElement(Node parent, String tagName, String text) {
        if (!TextUtils.isEmpty(text)) {
            Element e = document.createElement(tagName);
            e.setTextContent(text);
            parent.appendChild(e);
            return true;
        }
        return false;
    }

    /**
     * Writes a uniqueid element whose text is String.valueOf(value) and whose default attribute is
     * always present as "true" or "false".
     */
    private void appendUniqueId(Element element, String type, Object value, boolean isDefault) {
        Element uniqueId = appendChildElement(element, "uniqueid");
        setOptionalAttribute(uniqueId, "type", type);
        setOptionalAttribute(uniqueId, "default", isDefault ? "true" : "false");
        uniqueId.setTextContent(String.valueOf(value));
    }

    /**
     * Skips only null values; an empty string is still written as an empty attribute, which the
     * fanart dim and colors attributes and the rating default "" rely on.
     */
    private void setOptionalAttribute(Element element, String name, Object value) {
        if (value != null) {
            element.setAttribute(name, String.valueOf(value));
        }
    }

    /**
     * Prefers the first argument, so when both the aggregation image and the media item image
     * exist, the aggregation one wins.
     */
    private String firstNonNull(String a, String b) {
        return a == null ? b : a;
    }

    /**
     * Throws NullPointerException on null; the export methods use it so that an unresolved root
     * path aborts inside their try block.
     */
    private <T> T requireNonNullValue(T obj) {
        return Objects.requireNonNull(obj);
    }

    // ==================== Repeated Element Appenders ====================

    private void appendActor(Element parent, CastInfo cast) {
        // Writes one actor element; order and castId are numbers and always appear, while text
        // fields appear only when non-empty.
        Element actor = appendChildElement(parent, "actor");
        appendTextElement(actor, "name", cast.getName());
        appendTextElement(actor, "role", cast.getCharacter());
        appendTextElement(actor, "order", String.valueOf(cast.getOrder()));
        appendTextElement(actor, "creditId", cast.getCreditId());
        appendTextElement(actor, "castId", String.valueOf(cast.getCastId()));
        appendTextElement(actor, "belong", cast.getBelong());
        // The thumb is the profile photo URL built for the cast member's own data type.
        appendTextElement(actor, "thumb", getPosterImageUrl(cast.getProfilePath(), cast.getDataType()));

        // The data type decides which id becomes the actor's uniqueid: 1 writes the D id as
        // douban, 3 and 4 reuse the credit id as imdb or mtime, and 12 writes the cast id as tvdb.
        // Every other type, including 0 and 2, writes the tmdb id and is the only branch marked
        // default.
        switch (cast.getDataType()) {
            case 1:
                appendExternalId(actor, "douban", cast.getDId(), false);
                break;
            case 3:
                appendExternalId(actor, "imdb", cast.getCreditId(), false);
                break;
            case 4:
                appendExternalId(actor, "mtime", cast.getCreditId(), false);
                break;
            case 12:
                appendTvdbId(actor, cast.getCastId(), false);
                break;
            default:
                // A tmdb id of 0 or less writes no uniqueid at all for that actor.
                appendTmdbId(actor, cast.getTmdbId(), true);
                break;
        }
    }

    private void appendDirector(Element parent, CrewInfo crew) {
        // Director data is carried as attributes rather than child elements, with the name
        // repeated as the element text. The element is attached only after all attributes are set.
        org.w3c.dom.Element director = document.createElement("director");
        director.setTextContent(crew.getName());
        setOptionalAttribute(director, "name", crew.getName());
        setOptionalAttribute(director, "job", crew.getJob());
        setOptionalAttribute(director, "department", crew.getDepartment());
        // adult is written as "1" or "0" and gender as its number, so both attributes are always
        // present.
        setOptionalAttribute(director, "adult", crew.getAdult() ? "1" : "0");
        setOptionalAttribute(director, "gender", String.valueOf(crew.getGender()));
        setOptionalAttribute(director, "creditId", crew.getCreditId());
        setOptionalAttribute(director, "belong", crew.getBelong());
        setOptionalAttribute(director, "thumb", getPosterImageUrl(crew.getProfilePath(), crew.getDataType()));

        // source names the database by data type and mid carries the matching id. Only the default
        // branch converts the numeric tmdb id, while the other branches use the D id or the credit
        // id string.
        switch (crew.getDataType()) {
            case 1:
                setOptionalAttribute(director, "source", "douban");
                setOptionalAttribute(director, "mid", crew.getDId());
                break;
            case 3:
                setOptionalAttribute(director, "source", "imdb");
                setOptionalAttribute(director, "mid", crew.getCreditId());
                break;
            case 4:
                setOptionalAttribute(director, "source", "mtime");
                setOptionalAttribute(director, "mid", crew.getCreditId());
                break;
            case 12:
                setOptionalAttribute(director, "source", "tvdb");
                setOptionalAttribute(director, "mid", crew.getCreditId());
                break;
            default:
                setOptionalAttribute(director, "source", "tmdb");
                setOptionalAttribute(director, "mid", String.valueOf(crew.getTmdbId()));
                break;
        }
        // Appending last keeps the director at its position among the other children of the
        // parent.
        parent.appendChild(director);
    }

    private void appendTrailer(Element parent, VideoOfAggregation video) {
        // Trailer metadata is carried as attributes, with the playable URL as the element text.
        org.w3c.dom.Element trailer = document.createElement("trailer");
        setOptionalAttribute(trailer, "source", getTrailerSource(video.getApi()));
        setOptionalAttribute(trailer, "id", video.getMid());
        setOptionalAttribute(trailer, "language", video.getLanguage());
        setOptionalAttribute(trailer, "region", video.getRegion());
        setOptionalAttribute(trailer, "key", video.getKey());
        setOptionalAttribute(trailer, "name", video.getName());
        setOptionalAttribute(trailer, "site", video.getSite());
        // size and duration are numbers converted with String.valueOf, so these attributes are
        // always written even when they are 0.
        setOptionalAttribute(trailer, "size", String.valueOf(video.getSize()));
        setOptionalAttribute(trailer, "thumb", video.getImage());
        setOptionalAttribute(trailer, "date", video.getDate());
        setOptionalAttribute(trailer, "duration", String.valueOf(video.getDuration()));
        // A null URL leaves the element with no text, but the element is still appended.
        trailer.setTextContent(video.getUrl());
        parent.appendChild(trailer);
    }

    private void appendPaths(Context context, Element parent, VideoInfo videoInfo, String path, String nfoPath) {
        // The video path and the nfo path are both relativized against the same source roots, so
        // they share the same base.
        List<String> sourceUrls = getSourceUrls(videoInfo);
        ScrapTool.DeviceFile videoFile = ScrapTool.pathToDeviceUrl(context, path);
        ScrapTool.DeviceFile nfoFile = ScrapTool.pathToDeviceUrl(context, nfoPath);
        // pathToDeviceUrl converts the local paths into device URIs first, and those URIs are what
        // relativizePath matches against the source roots.
        String relativePath = relativizePath(videoFile.getFileUri(), sourceUrls);
        String relativeNfoPath = relativizePath(nfoFile.getFileUri(), sourceUrls);
        appendTextElement(parent, "path", relativePath);
        appendTextElement(parent, "filenameandpath", relativeNfoPath);
        // basepath repeats the relative video path.
        appendTextElement(parent, "basepath", relativePath);
    }

    private String appendSeasonPoster(Element parent, int seasonNumber, String posterPath, int dataType) {
        // Returns the built URL, or null when there is no poster path, so callers can pick between
        // the aggregation image and the item image with firstNonNull.
        if (posterPath == null) return null;
        String url = buildImageUrl(posterPath, dataType, true, false);
        Element poster = appendChildElement(parent, "thumb");
        setOptionalAttribute(poster, "aspect", "poster");
        poster.setTextContent(url);
        // A season number of -1 marks a show-level poster, which gets no type or season
        // attributes.
        if (seasonNumber != -1) {
            setOptionalAttribute(poster, "type", "season");
            setOptionalAttribute(poster, "season", String.valueOf(seasonNumber));
        }
        // The returned URL is the full-size one, because buildImageUrl is called with thumb set to
        // false.
        return url;
    }

    private String appendSeasonFanart(Element parent, String backdropPath, int dataType, int seasonNumber) {
        if (backdropPath == null) return null;
        // Builds two URLs: the preview from the thumbnail backdrop size and the element text from
        // the full size; both are the same when the configuration lists a single size.
        String previewUrl = buildImageUrl(backdropPath, dataType, false, true);
        String fullUrl = buildImageUrl(backdropPath, dataType, false, false);
        org.w3c.dom.Element backdrop = appendChildElement(parent, "thumb");
        // Empty dim and colors attributes are written every time, because setOptionalAttribute
        // only skips null.
        setOptionalAttribute(backdrop, "dim", "");
        setOptionalAttribute(backdrop, "colors", "");
        setOptionalAttribute(backdrop, "preview", previewUrl);
        // -1 again means a show-level backdrop with no season attribute.
        if (seasonNumber != -1) {
            setOptionalAttribute(backdrop, "season", String.valueOf(seasonNumber));
        }
        backdrop.setTextContent(fullUrl);
        return fullUrl;
    }

    private String appendArt(Element parent, String imagePath, int dataType, boolean isPoster, String aspect) {
        // Adds a thumb element with a preview URL and the full URL as text, and returns the full
        // URL for the art summary; a null image path adds nothing and returns null.
        if (imagePath == null) return null;
        String previewUrl = buildImageUrl(imagePath, dataType, isPoster, true);
        String fullUrl = buildImageUrl(imagePath, dataType, isPoster, false);
        Element poster = appendChildElement(parent, "thumb");
        // A null aspect leaves the attribute out, which is how plain backdrops are written.
        if (aspect != null) {
            setOptionalAttribute(poster, "aspect", aspect);
        }
        setOptionalAttribute(poster, "preview", previewUrl);
        poster.setTextContent(fullUrl);
        return fullUrl;
    }

    /**
     * Posters get aspect "poster", and backdrops get no aspect attribute.
     */
    private String appendPoster(Element parent, String posterPath, int dataType, boolean isPoster) {
        return appendArt(parent, posterPath, dataType, isPoster, isPoster ? "poster" : null);
    }

    /**
     * A tmdb id of 0 or below counts as absent and writes nothing.
     */
    private void appendTmdbId(Element parent, int tmdbId, boolean isDefault) {
        if (tmdbId > 0) {
            appendUniqueId(parent, "tmdb", tmdbId, isDefault);
        }
    }

    /**
     * A tvdb id of 0 or below counts as absent and writes nothing.
     */
    private void appendTvdbId(Element parent, long tvdbId, boolean isDefault) {
        if (tvdbId > 0) {
            appendUniqueId(parent, "tvdb", tvdbId, isDefault);
        }
    }

    /**
     * Only null is skipped here, so an empty string id is still written as an empty uniqueid.
     */
    private void appendExternalId(Element parent, String type, String value, boolean isDefault) {
        if (value != null) {
            appendUniqueId(parent, type, value, isDefault);
        }
    }

    /**
     * Every rating is written on a 0 to 10 scale, and value and votes are always present because
     * they are numbers. An empty default string is still written as default="".
     */
    private void appendRating(Element parent, String name, String defaultValue, double value, int votes) {
        org.w3c.dom.Element rating = appendChildElement(parent, "rating");
        setOptionalAttribute(rating, "name", name);
        setOptionalAttribute(rating, "max", "10");
        setOptionalAttribute(rating, "default", defaultValue);
        appendTextElement(rating, "value", String.valueOf(value));
        appendTextElement(rating, "votes", String.valueOf(votes));
    }

    private String getRatingSourceName(int dataType) {
        // Maps a data type to a rating source name: 1 and 1001 give tmdb, 2 and 1002 give douban,
        // 3 and 1003 give imdb, and 12, 13, 1012 and 1013 give tvdb. Any other value gives "",
        // which appendRating writes as name="".
        switch (dataType) {
            case 1:
                return "tmdb";
            case 2:
                return "douban";
            case 3:
                return "imdb";
            case 12:
            case 13:
            case 1012:
            case 1013:
                return "tvdb";
            case 1001:
                return "tmdb";
            case 1002:
                return "douban";
            case 1003:
                return "imdb";
            default:
                return "";
        }
    }

    /**
     * Maps a trailer's api number to a source name in the same way; 4 gives mtime here, and
     * unknown values give "".
     */
    private String getTrailerSource(int api) {
        switch (api) {
            case 1:
                return "tmdb";
            case 2:
                return "douban";
            case 3:
                return "imdb";
            case 4:
                return "mtime";
            case 12:
            case 13:
                return "tvdb";
            default:
                return "";
        }
    }

    // ==================== Collection Art ====================

    private void saveCollectionArt(Aggregation aggregation, File videoFile) {
        // Copies the parent collection's poster and fanart next to the given video; a video with
        // no parent copies nothing.
        Aggregation parentCollection = aggregation.getParent();
        if (parentCollection == null) return;

        String posterPath = theater.getImageManager().getPosterPath(parentCollection);
        String backdropPath = theater.getImageManager().getBackdropPath(parentCollection, true);

        String posterExportPath;
        String fanartExportPath;
        // The file type picks the folder as in getNfoPath, except that type 1002000 places files
        // at the item root rather than under BDMV.
        int fileType = FileType.getTypeX(videoFile);

        if (fileType == 1002000) {
            posterExportPath = videoFile.getPath() + "/collection-poster.jpg";
            fanartExportPath = videoFile.getPath() + "/collection-fanart.jpg";
        } else if (fileType == 2002000) {
            posterExportPath = videoFile.getPath() + "/VIDEO_TS/collection-poster.jpg";
            fanartExportPath = videoFile.getPath() + "/VIDEO_TS/collection-fanart.jpg";
        } else {
            // For plain files the collection name becomes the file stem, so a collection named
            // Saga beside /m/a.mkv gives /m/Saga-poster.jpg.
            posterExportPath = videoFile.getParent() + "/" + parentCollection.getName() + "-poster.jpg";
            fanartExportPath = videoFile.getParent() + "/" + parentCollection.getName() + "-fanart.jpg";
        }

        // A missing image path skips that one copy only.
        if (posterPath != null) {
            downloadFile(posterPath, posterExportPath);
        }
        if (backdropPath != null) {
            downloadFile(backdropPath, fanartExportPath);
        }
    }

    // ==================== Write Methods ====================

    private void writeMovieNfo(Context context, Aggregation collectionAggregation, MovieInfo movie, VideoInfo videoInfo, String path, String nfoFilePath) throws ParserConfigurationException {
        // Starts a new document, replacing whatever the previous write left in the field. Children
        // are appended in the order they should appear in the file.
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element movieElem = appendChildElement(document, "movie");
        appendTextElement(movieElem, "title", movie.getTitle());
        appendTextElement(movieElem, "originaltitle", movie.getOriginalTitle());

        Element ratings = appendChildElement(movieElem, "ratings");
        boolean hasDisplayRating = false;
        // A display rating is written only when both its type is non-zero and its value is
        // positive. Type 1 writes douban, type 2 writes imdb, and any other type writes the name
        // "default"; all three are marked default.
        if (movie.getDisplayRatingType() != 0 && movie.getDisplayRating() > 0.0) {
            switch (movie.getDisplayRatingType()) {
                case 1:
                    appendRating(ratings, "douban", "true", movie.getDisplayRating(), movie.getDisplayRatingCount());
                    break;
                case 2:
                    appendRating(ratings, "imdb", "true", movie.getDisplayRating(), movie.getDisplayRatingCount());
                    break;
                default:
                    appendRating(ratings, "default", "true", movie.getDisplayRating(), movie.getDisplayRatingCount());
                    break;
            }
            hasDisplayRating = true;
        }
        // The source rating is default only when no display rating was written. For example, a
        // douban display rating of 8.1 plus a vote average of 7.5 on data type 1 gives douban
        // default="true" and tmdb default="".
        if (movie.getVoteAverage() > 0.0) {
            String ratingName = getRatingSourceName(movie.getDataType());
            String defaultAttr = hasDisplayRating ? "" : "true";
            appendRating(ratings, ratingName, defaultAttr, movie.getVoteAverage(), movie.getVoteCount());
        }

        appendTextElement(movieElem, "plot", movie.getOverview());
        appendTextElement(movieElem, "tagline", movie.getTagLine());
        appendTextElement(movieElem, "runtime", String.valueOf(movie.getRuntime()));

        // The aggregation's poster and the movie's own poster are both written when present, and
        // the first non-null one later becomes art/poster.
        String posterUrl = appendPoster(movieElem, collectionAggregation.getPosterPath(), movie.getDataType(), true);
        String posterUrl2 = appendPoster(movieElem, movie.getPosterPath(), movie.getDataType(), true);
        appendClearLogo(movieElem, movie.getLogo());

        // The fanart element is created detached and attached only when at least one backdrop was
        // written, so an empty fanart never appears.
        org.w3c.dom.Element fanart = document.createElement("fanart");
        String backdropUrl = appendPoster(fanart, collectionAggregation.getBackdropPath(), movie.getDataType(), false);
        String backdropUrl2 = appendPoster(fanart, movie.getBackdropPath(), movie.getDataType(), false);
        if (backdropUrl != null || backdropUrl2 != null) {
            movieElem.appendChild(fanart);
        }

        appendTextElement(movieElem, "mpaa", movie.getCertification());
        appendTextElement(movieElem, "playcount", "0");
        // lastplayed uses a yyyy-MM-dd pattern in the device's default locale.
        appendTextElement(movieElem, "lastplayed", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(videoInfo.getLastWatchTime()));

        appendPaths(context, movieElem, videoInfo, path, nfoFilePath);

        // The id element carries the imdb id as plain text, separate from the uniqueid entries
        // below.
        appendTextElement(movieElem, "id", movie.getImdbId());
        // Only the uniqueid matching the movie's own data type is marked default: 1 or 1001 for
        // tmdb, 3 or 1003 for imdb, and 2 or 1002 for douban.
        appendTmdbId(movieElem, movie.getTmdbId(), movie.getDataType() == 1 || movie.getDataType() == 1001);
        appendExternalId(movieElem, "imdb", movie.getImdbId(), movie.getDataType() == 3 || movie.getDataType() == 1003);
        appendExternalId(movieElem, "douban", movie.getDoubanId(), movie.getDataType() == 2 || movie.getDataType() == 1002);

        String genreIds = movie.getGenres();
        if (!TextUtils.isEmpty(genreIds)) {
            // Genre ids are split on single spaces. An id that fails to parse or load is printed
            // and skipped, and an id with no stored genre is skipped silently.
            String[] ids = genreIds.split(" ");
            AbstractDao<GenreInfo, Long> genreDao = DatabaseManager.getSession().getGenreInfoDao();
            for (String id : ids) {
                try {
                    GenreInfo genre = genreDao.load(Long.parseLong(id));
                    if (genre != null) {
                        appendTextElement(movieElem, "genre", genre.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String countries = movie.getProductionCountries();
        if (!TextUtils.isEmpty(countries)) {
            // The split is on bare commas with no trimming, so "US, FR" gives "US" and " FR";
            // empty pieces from ",," write nothing.
            for (String country : countries.split(",")) {
                appendTextElement(movieElem, "country", country);
            }
        }

        // The set block works from the parent collection of the aggregation passed in, not from
        // the movie record; no parent means no set element.
        Aggregation parentCollection = DatabaseManager.getSession().getAggregationDao().load(collectionAggregation.getParentCollection());
        if (parentCollection != null) {
            try {
                String setPosterUrl;
                String setFanartUrl;
                // Type 2 is filled from a movie collection record, with a tmdb uniqueid. Type 6 is
                // filled from a user collection record, which has no id element. Any other type
                // writes nothing.
                if (parentCollection.getType() == 2) {
                    MovieCollection mc = DatabaseManager.getSession().getMovieCollectionDao().load(parentCollection.getAggregationId());
                    Log.i("zxs", "edit: 网络合集  " + collectionAggregation.getName());
                    Element setElem2 = appendChildElement(movieElem, "set");
                    appendTmdbId(setElem2, mc.getTmdbId(), true);
                    appendTextElement(setElem2, "name", mc.getName());
                    appendTextElement(setElem2, "overview", mc.getOverview());
                    try {
                        // Looks up the collection's own aggregation to find its poster and
                        // backdrop; unique() requires at most one match.
                        Aggregation collAgg = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                                .where(AggregationDao.Properties.Type.eq(2), AggregationDao.Properties.AggregationId.eq(mc.getId()))
                                .unique();
                        if (collAgg != null) {
                            // Each set image is written twice, first from the collection
                            // aggregation's path and then from the collection record. The second
                            // call passes an already built URL, which buildImageUrl returns
                            // unchanged when it has an http or file scheme.
                            setPosterUrl = buildImageUrl(mc.getPosterPath(), mc.getDataType(), true, false);
                            String setBackdropUrl = buildImageUrl(mc.getBackdropPath(), mc.getDataType(), false, false);
                            appendArt(movieElem, collAgg.getPosterPath(), mc.getDataType(), true, "set.poster");
                            appendArt(movieElem, setPosterUrl, mc.getDataType(), true, "set.poster");
                            appendArt(movieElem, collAgg.getBackdropPath(), movie.getDataType(), false, "set.fanart");
                            appendArt(movieElem, setBackdropUrl, movie.getDataType(), false, "set.fanart");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else if (parentCollection.getType() == 6) {
                    Log.i("zxs", "edit: 自定义合集  " + collectionAggregation.getName());
                    UserCollection uc = DatabaseManager.getSession().getUserCollectionDao().load(parentCollection.getAggregationId());
                    Element setElem3 = appendChildElement(movieElem, "set");
                    appendTextElement(setElem3, "name", uc.getName());
                    appendTextElement(setElem3, "overview", uc.getOverview());
                    try {
                        Aggregation collAgg2 = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                                .where(AggregationDao.Properties.Type.eq(6), AggregationDao.Properties.AggregationId.eq(uc.getId()))
                                .unique();
                        // Data type 1000 matches none of the prefix rules in buildImageUrl, so
                        // user collection paths pass through unchanged.
                        setPosterUrl = buildImageUrl(uc.getPosterPath(), 1000, true, false);
                        setFanartUrl = buildImageUrl(uc.getBackdropPath(), 1000, false, false);
                        if (collAgg2 != null) {
                            appendArt(movieElem, collAgg2.getPosterPath(), 1000, true, "set.poster");
                            appendArt(movieElem, setPosterUrl, 1000, true, "set.poster");
                            appendArt(movieElem, collAgg2.getBackdropPath(), movie.getDataType(), false, "set.fanart");
                            appendArt(movieElem, setFanartUrl, movie.getDataType(), false, "set.fanart");
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }

        String directors = movie.getDirectors();
        if (!TextUtils.isEmpty(directors)) {
            String[] ids = directors.split(" ");
            AbstractDao<CrewInfo, Long> crewDao = DatabaseManager.getSession().getCrewInfoDao();
            for (String id : ids) {
                try {
                    CrewInfo crew = crewDao.load(Long.parseLong(id));
                    // Only crew members whose job is exactly "Director" are written; other crew
                    // ids in the list are ignored.
                    if (crew != null && "Director".equals(crew.getJob())) {
                        appendDirector(movieElem, crew);
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }


        String releaseDate = movie.getReleaseDate();
        appendTextElement(movieElem, "premiered", releaseDate);
        // The year is taken from the first four characters only when the date begins with four
        // digits, so "2019-05-02" gives 2019 and a date in another form gives no year element.
        if (releaseDate != null && releaseDate.matches("\\d{4}.*")) {
            appendTextElement(movieElem, "year", releaseDate.substring(0, 4));
        }

        String companies = movie.getProductionCompanies();
        if (!TextUtils.isEmpty(companies)) {
            for (String company : companies.split(",")) {
                appendTextElement(movieElem, "studio", company);
            }
        }

        // Actors are written in the order their ids appear in the space-separated list, and the
        // missing or unparsable ones are skipped.
        String actors = movie.getActors();
        if (!TextUtils.isEmpty(actors)) {
            String[] ids = actors.split(" ");
            AbstractDao<CastInfo, Long> castDao = DatabaseManager.getSession().getCastInfoDao();
            for (String id : ids) {
                try {
                    CastInfo cast = castDao.load(Long.parseLong(id));
                    if (cast != null) {
                        appendActor(movieElem, cast);
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
        }

        // Resume always carries the stored play point and duration, even when both are 0.
        Element resume = appendChildElement(movieElem, "resume");
        appendTextElement(resume, "position", String.valueOf(videoInfo.getPlayPoint()));
        appendTextElement(resume, "total", String.valueOf(videoInfo.getDuration()));

        Element art = document.createElement("art");
        // Non-short-circuit so both entries are written.
        if (appendTextElement(art, "poster", firstNonNull(posterUrl, posterUrl2)) | appendTextElement(art, "fanart", firstNonNull(backdropUrl, backdropUrl2))) {
            movieElem.appendChild(art);
        }

        // Trailers are collected first and appended afterwards, in id order, keeping only videos
        // whose type is exactly "Trailer".
        String videoIds = movie.getVideoIds();
        if (!TextUtils.isEmpty(videoIds)) {
            AbstractDao<VideoOfAggregation, Long> videoDao = DatabaseManager.getSession().getVideoOfAggregationDao();
            String[] ids = videoIds.split(" ");
            List<VideoOfAggregation> trailers = new ArrayList<>();
            for (String id : ids) {
                try {
                    VideoOfAggregation video = videoDao.load(Long.parseLong(id));
                    if (video != null && "Trailer".equals(video.getType())) {
                        trailers.add(video);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (VideoOfAggregation trailer : trailers) {
                appendTrailer(movieElem, trailer);
            }
        }
    }

    /**
     * Writes the logo as a thumb with aspect "clearlogo" and the same URL as preview and text. The
     * URL is used as given, with no prefix, and a null logo adds nothing.
     */
    private void appendClearLogo(Element parent, String url) {
        if (url != null) {
            Element logo = appendChildElement(parent, "thumb");
            setOptionalAttribute(logo, "aspect", "clearlogo");
            setOptionalAttribute(logo, "preview", url);
            logo.setTextContent(url);
        }
    }

    private void writeTvShowNfo(Context context, TvShowInfo tvShow, VideoInfo videoInfo, String path, String nfoFilePath) throws ParserConfigurationException {
        // Builds the show-level document written to tvshow.nfo, reusing the same rating, id,
        // genre, crew and cast logic as the movie writer.
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element tvshowElem = appendChildElement(document, "tvshow");
        appendTextElement(tvshowElem, "title", tvShow.getName());
        appendTextElement(tvshowElem, "originaltitle", tvShow.getOriginalName());
        appendTextElement(tvshowElem, "showtitle", tvShow.getName());

        Element ratings = appendChildElement(tvshowElem, "ratings");
        boolean hasDisplayRating = false;
        if (tvShow.getDisplayRatingType() != 0 && tvShow.getDisplayRating() > 0.0) {
            switch (tvShow.getDisplayRatingType()) {
                case 1:
                    appendRating(ratings, "douban", "true", tvShow.getDisplayRating(), tvShow.getDisplayRatingCount());
                    break;
                case 2:
                    appendRating(ratings, "imdb", "true", tvShow.getDisplayRating(), tvShow.getDisplayRatingCount());
                    break;
                default:
                    appendRating(ratings, "default", "true", tvShow.getDisplayRating(), tvShow.getDisplayRatingCount());
                    break;
            }
            hasDisplayRating = true;
        }
        if (tvShow.getVoteAverage() > 0.0) {
            String ratingName = getRatingSourceName(tvShow.getDataType());
            String defaultAttr = hasDisplayRating ? "" : "true";
            appendRating(ratings, ratingName, defaultAttr, tvShow.getVoteAverage(), tvShow.getVoteCount());
        }

        // top250 is always written as "0".
        appendTextElement(tvshowElem, "top250", "0");
        appendTextElement(tvshowElem, "season", String.valueOf(tvShow.getNumberOfSeasons()));
        appendTextElement(tvshowElem, "episode", String.valueOf(tvShow.getNumberOfEpisodes()));
        appendTextElement(tvshowElem, "plot", tvShow.getOverview());
        // runtime comes from the show's episode run times string as stored and is skipped when
        // empty.
        appendTextElement(tvshowElem, "runtime", tvShow.getEpisodeRunTimes());

        Element art = document.createElement("art");

        // The show's aggregation of type 3 must exist; if it does not, requireNonNull throws and
        // exportEpisode's catch abandons this tvshow.nfo without adding its path to the processed
        // set.
        Aggregation query = ScrapTool.query(DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(3), AggregationDao.Properties.AggregationId.eq(tvShow.getId())));
        Aggregation showAggregation = Objects.requireNonNull(query);

        // -1 marks these as show posters; season posters follow with their own numbers.
        String posterUrl = appendSeasonPoster(tvshowElem, -1, showAggregation.getPosterPath(), tvShow.getDataType());
        String posterUrl2 = appendSeasonPoster(tvshowElem, -1, tvShow.getPosterPath(), tvShow.getDataType());

        // This one fanart element gathers the show backdrops and every season backdrop, and it is
        // attached later even if it stays empty.
        org.w3c.dom.Element fanart = document.createElement("fanart");
        String backdropUrl = appendSeasonFanart(fanart, showAggregation.getBackdropPath(), tvShow.getDataType(), -1);
        String backdropUrl2 = appendSeasonFanart(fanart, tvShow.getBackdropPath(), tvShow.getDataType(), -1);

        appendClearLogo(tvshowElem, tvShow.getLogo());

        // Loads every season record linked to this show's id.
        List<SeasonInfo> seasons = DatabaseManager.getSession().getSeasonInfoDao().queryBuilder()
                .where(SeasonInfoDao.Properties.TvId.eq(tvShow.getId())).list();

        for (SeasonInfo season : seasons) {
            // Seasons with no aggregation of type 4 add no images and no art entry.
            Aggregation seasonAgg = ScrapTool.query(DatabaseManager.getSession().getAggregationDao().queryBuilder()
                    .where(AggregationDao.Properties.Type.eq(4), AggregationDao.Properties.AggregationId.eq(season.getId())));
            if (seasonAgg != null) {
                String sp1 = appendSeasonPoster(tvshowElem, season.getSeasonNumber(), seasonAgg.getPosterPath(), season.getDataType());
                String sp2 = appendSeasonPoster(tvshowElem, season.getSeasonNumber(), season.getPosterPath(), season.getDataType());
                // The aggregation image wins over the season record's own image when both exist.
                String seasonPoster = firstNonNull(sp1, sp2);
                String sf1 = appendSeasonFanart(fanart, seasonAgg.getBackdropPath(), season.getDataType(), season.getSeasonNumber());
                String sf2 = appendSeasonFanart(fanart, season.getBackdropPath(), season.getDataType(), season.getSeasonNumber());
                String seasonFanart = firstNonNull(sf1, sf2);
                // A season entry in art is written only when at least one image exists. Its poster
                // and fanart are run through buildImageUrl again, which leaves http and file URLs
                // unchanged.
                if (seasonPoster != null || seasonFanart != null) {
                    Element seasonElem = appendChildElement(art, "season");
                    seasonElem.setAttribute("num", String.valueOf(season.getSeasonNumber()));
                    appendTextElement(seasonElem, "poster", buildImageUrl(seasonPoster, season.getDataType(), true, false));
                    appendTextElement(seasonElem, "fanart", buildImageUrl(seasonFanart, season.getDataType(), false, false));
                }
            }
        }

        // Attached after the season loop so that the season backdrops are already inside.
        tvshowElem.appendChild(fanart);

        // When the show has no overview, the first plot call wrote nothing. A show with exactly
        // one season, numbered 1, then uses that season's overview as its plot.
        if (tvShow.getOverview() == null && tvShow.getNumberOfSeasons() == 1 && seasons.size() == 1 && seasons.get(0).getSeasonNumber() == 1) {
            appendTextElement(tvshowElem, "plot", seasons.get(0).getOverview());
        }

        appendTextElement(tvshowElem, "mpaa", tvShow.getCertification());
        appendTextElement(tvshowElem, "playcount", "0");
        appendTextElement(tvshowElem, "lastplayed", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(videoInfo.getLastWatchTime()));
        appendTextElement(tvshowElem, "file", "");

        appendPaths(context, tvshowElem, videoInfo, path, nfoFilePath);

        // The id element and the imdb uniqueid both use the show's imdb value.
        appendTextElement(tvshowElem, "id", tvShow.getImdb());
        appendTmdbId(tvshowElem, tvShow.getTmdbId(), tvShow.getDataType() == 1 || tvShow.getDataType() == 1001);
        appendExternalId(tvshowElem, "imdb", tvShow.getImdb(), tvShow.getDataType() == 3 || tvShow.getDataType() == 1003);
        // The tvdb uniqueid is marked default for data types 13 and 1013 when IS_USE_TVDB_V4 is
        // set, and for 12 and 1012 otherwise.
        if (TheaterConfig.IS_USE_TVDB_V4) {
            appendTvdbId(tvshowElem, tvShow.getTvdbId(), tvShow.getDataType() == 13 || tvShow.getDataType() == 1013);
        } else {
            appendTvdbId(tvshowElem, tvShow.getTvdbId(), tvShow.getDataType() == 12 || tvShow.getDataType() == 1012);
        }

        // Genres, directors, studios and actors follow the same split, load and skip rules as in
        // writeMovieNfo.
        String genreIds = tvShow.getGenres();
        if (!TextUtils.isEmpty(genreIds)) {
            String[] ids = genreIds.split(" ");
            AbstractDao<GenreInfo, Long> genreDao = DatabaseManager.getSession().getGenreInfoDao();
            for (String id : ids) {
                try {
                    GenreInfo genre = genreDao.load(Long.parseLong(id));
                    if (genre != null) {
                        appendTextElement(tvshowElem, "genre", genre.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String directors = tvShow.getDirectors();
        if (!TextUtils.isEmpty(directors)) {
            String[] ids = directors.split(" ");
            AbstractDao<CrewInfo, Long> crewDao = DatabaseManager.getSession().getCrewInfoDao();
            for (String id : ids) {
                try {
                    CrewInfo crew = crewDao.load(Long.parseLong(id));
                    if (crew != null && "Director".equals(crew.getJob())) {
                        appendDirector(tvshowElem, crew);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        String firstAirDate = tvShow.getFirstAirDate();
        appendTextElement(tvshowElem, "premiered", firstAirDate);
        if (firstAirDate != null && firstAirDate.matches("\\d{4}.*")) {
            appendTextElement(tvshowElem, "year", firstAirDate.substring(0, 4));
        }

        String companies = tvShow.getProductionCompanies();
        if (!TextUtils.isEmpty(companies)) {
            for (String company : companies.split(",")) {
                appendTextElement(tvshowElem, "studio", company);
            }
        }

        String actors = tvShow.getActors();
        if (!TextUtils.isEmpty(actors)) {
            String[] ids = actors.split(" ");
            AbstractDao<CastInfo, Long> castDao = DatabaseManager.getSession().getCastInfoDao();
            for (String id : ids) {
                try {
                    CastInfo cast = castDao.load(Long.parseLong(id));
                    if (cast != null) {
                        appendActor(tvshowElem, cast);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }

        Element resume = appendChildElement(tvshowElem, "resume");
        appendTextElement(resume, "position", String.valueOf(videoInfo.getPlayPoint()));
        appendTextElement(resume, "total", String.valueOf(videoInfo.getDuration()));
        // In art, the season entries come before these two summary entries, because they were
        // appended during the season loop.
        appendTextElement(art, "poster", firstNonNull(posterUrl, posterUrl2));
        appendTextElement(art, "fanart", firstNonNull(backdropUrl, backdropUrl2));
        // Unlike the movie writer, the art element is attached even when it holds no entries.
        tvshowElem.appendChild(art);
    }

    private void writeEpisodeNfo(Context context, EpisodeInfo episodeInfo, TvShowInfo tvShow, VideoInfo videoInfo, String path, String nfoFilePath) throws ParserConfigurationException {
        // Builds episodedetails from the episode record, and fills runtime, mpaa, genres and
        // studios from the parent show, since the episode carries no values for these.
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element episodeElem = appendChildElement(document, "episodedetails");
        appendTextElement(episodeElem, "title", episodeInfo.getName());
        appendTextElement(episodeElem, "showtitle", tvShow.getName());

        Element ratings = appendChildElement(episodeElem, "ratings");
        boolean hasDisplayRating = false;
        if (episodeInfo.getDisplayRatingType() != 0 && episodeInfo.getDisplayRating() > 0.0) {
            switch (episodeInfo.getDisplayRatingType()) {
                case 1:
                    appendRating(ratings, "douban", "true", episodeInfo.getDisplayRating(), episodeInfo.getDisplayRatingCount());
                    break;
                case 2:
                    appendRating(ratings, "imdb", "true", episodeInfo.getDisplayRating(), episodeInfo.getDisplayRatingCount());
                    break;
                default:
                    appendRating(ratings, "default", "true", episodeInfo.getDisplayRating(), episodeInfo.getDisplayRatingCount());
                    break;
            }
            hasDisplayRating = true;
        }
        if (episodeInfo.getVoteAverage() > 0.0) {
            String ratingName = getRatingSourceName(episodeInfo.getDataType());
            String defaultAttr = hasDisplayRating ? "" : "true";
            appendRating(ratings, ratingName, defaultAttr, episodeInfo.getVoteAverage(), episodeInfo.getVoteCount());
        }

        appendTextElement(episodeElem, "top250", "0");
        appendTextElement(episodeElem, "season", String.valueOf(episodeInfo.getSeasonNumber()));
        appendTextElement(episodeElem, "episode", String.valueOf(episodeInfo.getEpisodeNumber()));
        appendTextElement(episodeElem, "plot", episodeInfo.getOverview());
        // runtime is the show's run times string; the episode has no runtime of its own here.
        appendTextElement(episodeElem, "runtime", tvShow.getEpisodeRunTimes());

        // The still URL is computed once and written both as a top-level thumb and inside art.
        String thumbUrl = getStillImageUrl(episodeInfo.getStillPath(), episodeInfo.getDataType());
        appendTextElement(episodeElem, "thumb", thumbUrl);
        appendTextElement(episodeElem, "mpaa", tvShow.getCertification());
        appendTextElement(episodeElem, "playcount", "0");
        appendTextElement(episodeElem, "lastplayed", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(videoInfo.getLastWatchTime()));

        appendPaths(context, episodeElem, videoInfo, path, nfoFilePath);

        // Id handling mirrors the show writer, including the IS_USE_TVDB_V4 choice of which tvdb
        // data types mark the uniqueid as default.
        appendTextElement(episodeElem, "id", episodeInfo.getImdb());
        appendTmdbId(episodeElem, episodeInfo.getTmdbId(), episodeInfo.getDataType() == 1 || episodeInfo.getDataType() == 1001);
        appendExternalId(episodeElem, "imdb", episodeInfo.getImdb(), episodeInfo.getDataType() == 3 || episodeInfo.getDataType() == 1003);
        if (TheaterConfig.IS_USE_TVDB_V4) {
            appendTvdbId(episodeElem, episodeInfo.getTvdbId(), episodeInfo.getDataType() == 13 || episodeInfo.getDataType() == 1013);
        } else {
            appendTvdbId(episodeElem, episodeInfo.getTvdbId(), episodeInfo.getDataType() == 12 || episodeInfo.getDataType() == 1012);
        }

        // Genres come from the show's list, while directors and actors below come from the
        // episode's own lists.
        String genreIds = tvShow.getGenres();
        if (!TextUtils.isEmpty(genreIds)) {
            String[] ids = genreIds.split(" ");
            AbstractDao<GenreInfo, Long> genreDao = DatabaseManager.getSession().getGenreInfoDao();
            for (String id : ids) {
                try {
                    GenreInfo genre = genreDao.load(Long.parseLong(id));
                    if (genre != null) {
                        appendTextElement(episodeElem, "genre", genre.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String directors = episodeInfo.getDirectors();
        if (!TextUtils.isEmpty(directors)) {
            String[] ids = directors.split(" ");
            AbstractDao<CrewInfo, Long> crewDao = DatabaseManager.getSession().getCrewInfoDao();
            for (String id : ids) {
                try {
                    CrewInfo crew = crewDao.load(Long.parseLong(id));
                    if (crew != null && "Director".equals(crew.getJob())) {
                        appendDirector(episodeElem, crew);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String airDate = episodeInfo.getAirDate();
        appendTextElement(episodeElem, "premiered", airDate);
        if (airDate != null && airDate.matches("\\d{4}.*")) {
            appendTextElement(episodeElem, "year", airDate.substring(0, 4));
        }

        // Studios come from the show, split on commas without trimming.
        String companies = tvShow.getProductionCompanies();
        if (!TextUtils.isEmpty(companies)) {
            for (String company : companies.split(",")) {
                appendTextElement(episodeElem, "studio", company);
            }
        }

        String actors = episodeInfo.getActors();
        if (!TextUtils.isEmpty(actors)) {
            String[] ids = actors.split(" ");
            AbstractDao<CastInfo, Long> castDao = DatabaseManager.getSession().getCastInfoDao();
            for (String id : ids) {
                try {
                    CastInfo cast = castDao.load(Long.parseLong(id));
                    if (cast != null) {
                        appendActor(episodeElem, cast);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        Element resume = appendChildElement(episodeElem, "resume");
        appendTextElement(resume, "position", String.valueOf(videoInfo.getPlayPoint()));
        appendTextElement(resume, "total", String.valueOf(videoInfo.getDuration()));
        // The art element is always attached; with a null still URL it stays empty.
        Element art = appendChildElement(episodeElem, "art");
        appendTextElement(art, "thumb", thumbUrl);
    }

    // ==================== Main Export ====================

    public void export(Context context, Aggregation aggregation) {

        // Walks parent collection ids up to the top of the tree; each hop is a database query that
        // expects a unique match.
        Aggregation parentAggregation = aggregation;
        while (parentAggregation.hasParent()) {
            parentAggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                    .where(AggregationDao.Properties.Id.eq(parentAggregation.getParentCollection()))
                    .unique();
        }
        // The root from the DAO is wrapped in a new Aggregation, and its full tree is fetched
        // through the data presenter; getVideoAggregations then yields the list searched below.
        parentAggregation = new Aggregation(parentAggregation);
        ArrayList<Aggregation> childAggregations = ScrapTool.getVideoAggregations(HomeTheater.getTheater().getDataPresenter().fetchAggregation(parentAggregation.getId()));

        // Swaps in the instance from the fetched list with the same id, so the code below works on
        // that instance and its parent link. If no id matches, the aggregation passed in is kept.
        for (int i = 0; i < childAggregations.size(); i++) {
            if (childAggregations.get(i).getId().equals(aggregation.getId())) {
                aggregation = childAggregations.get(i);
                break;
            }
        }

        // The media parent's type chooses the path: 1 goes to movie export and 5 to episode
        // export, while any other type exports nothing.
        Aggregation mediaAggregation = aggregation.getParent();
        if (mediaAggregation.getType() == 1) {
            exportMovie(context, mediaAggregation, aggregation);
        } else if (mediaAggregation.getType() == 5) {
            exportEpisode(context, mediaAggregation, aggregation);

        }
    }

    /**
     * aggregation is the episode's media aggregation and videoAggregation the video under it.
     * Every failure, including an unresolved path or a missing show, is printed and ends only this
     * episode's export.
     */
    private void exportEpisode(Context context, Aggregation aggregation, Aggregation videoAggregation) {
        try {
            VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
            // The video URI is concatenated directly onto the resolved root, with no separator
            // added.
            String rootPath = requireNonNullValue(resolveLocalPath(context, videoInfo));
            File videoFile = new File(rootPath + videoInfo.getUri());
            File nfoFile = new File(getNfoPath(videoFile));

            EpisodeInfo episodeInfo = (EpisodeInfo) aggregation.getAggregation();
            TvShowInfo tvShow = DatabaseManager.getSession().getTvShowInfoDao().load(episodeInfo.getTvId());
            // Without a stored show record, neither tvshow.nfo nor the episode nfo is written.
            if (tvShow != null) {
                File videoDirFile = videoFile.getParentFile();
                Objects.requireNonNull(videoDirFile);
                File videoDirFile2 = videoDirFile;
                String tvshowNfoFilePath;
                // When NfoScanner's single-directory check holds, tvshow.nfo goes one level above
                // the video's folder, so /tv/Show/S01/e1.mkv gives /tv/Show/tvshow.nfo; otherwise
                // it sits beside the video. A folder with no parent gives null, which skips the
                // show file.
                if (NfoScanner.isSingleDirectoryVideo(videoFile)) {
                    tvshowNfoFilePath = videoDirFile2.getParent() != null ? videoDirFile2.getParent() + "/tvshow.nfo" : null;
                } else {
                    tvshowNfoFilePath = videoDirFile2.getPath() + "/tvshow.nfo";
                }

                // Each tvshow.nfo path is handled once per batch, because many episodes share it;
                // this reads the static set, so prepare must have run.
                if (tvshowNfoFilePath != null && !processedNfoPaths.contains(tvshowNfoFilePath)) {
                    File tvshowNfo = new File(tvshowNfoFilePath);
                    // An existing tvshow.nfo is kept unless overwrite is set, but the path is
                    // still marked as processed.
                    if (overwrite || !tvshowNfo.exists()) {
                        writeTvShowNfo(context, tvShow, videoInfo, videoFile.getPath(), tvshowNfoFilePath);
                        saveXml(tvshowNfo, document);
                    }
                    // Season and show art goes into the folder that holds tvshow.nfo, once per
                    // show path.
                    if (includeArtwork) {
                        saveSeasonArt(tvShow, tvshowNfo.getParent());
                    }
                    processedNfoPaths.add(tvshowNfoFilePath);
                }

                // The episode nfo follows the same overwrite rule as the show nfo.
                if (overwrite || !nfoFile.exists()) {
                    writeEpisodeNfo(context, episodeInfo, tvShow, videoInfo, videoFile.getPath(), nfoFile.getPath());
                    saveXml(nfoFile, document);
                }
                // Per-episode poster and fanart are named after the video file, as in saveShowArt.
                if (includeArtwork) {
                    saveShowArt(aggregation, videoFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before a batch of exports; it creates an empty set shared by all exporter
     * instances.
     */
    public static void prepare() {
        processedNfoPaths = new HashSet<>();
    }

    /**
     * Clears and drops the shared set; prepare must run again before the next batch of episode
     * exports.
     */
    public static void release() {
        processedNfoPaths.clear();
        processedNfoPaths = null;
    }

    /**
     * aggregation is the movie's media aggregation and videoAggregation the video under it; any
     * failure is printed and ends only this movie's export.
     */
    private void exportMovie(Context context, Aggregation aggregation, Aggregation videoAggregation) {
        try {
            VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
            String rootPath = requireNonNullValue(resolveLocalPath(context, videoInfo));
            File videoFile = new File(rootPath + videoInfo.getUri());
            File nfoFile = new File(getNfoPath(videoFile));
            // An existing nfo is kept unless overwrite is set; artwork below is handled
            // independently of that choice.
            if (overwrite || !nfoFile.exists()) {
                writeMovieNfo(context, aggregation, (MovieInfo) aggregation.getAggregation(), videoInfo, videoFile.getPath(), nfoFile.getPath());
                saveXml(nfoFile, document);
            }
            if (includeArtwork) {
                saveMovieArt(context, aggregation, videoFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveMovieArt(Context context, Aggregation aggregation, File videoFile) {
        // The collection id is taken from the movie record, falling back to the aggregation's own
        // id when the movie's is 0 or below.
        long collectionId = ((MovieInfo) aggregation.getAggregation()).getCollectionId();
        long collectionIdAlt = aggregation.getCollectionId();
        // The fallback counts from 0 upward, so an aggregation collection id of 0 still triggers
        // the lookup while -1 does not.
        if (collectionId > 0 || collectionIdAlt > -1) {
            if (collectionId <= 0) collectionId = collectionIdAlt;
            MovieCollection collection = DatabaseManager.getSession().getMovieCollectionDao().load(collectionId);
            if (collection != null) {
                // Collection art is copied next to the video of each child aggregation whose video
                // path resolves; saveCollectionArt picks the collection from the aggregation's
                // parent.
                ArrayList<Aggregation> children = aggregation.getAggregations();
                for (int i = 0; i < children.size(); i++) {
                    Aggregation childVideoAggregation = ScrapTool.findVideoAggregation(children.get(i));
                    if (childVideoAggregation != null) {
                        String path = ScrapTool.getVideoPath(context, (VideoInfo) childVideoAggregation.getAggregation());
                        if (path != null) {
                            saveCollectionArt(aggregation, new File(path));
                        }
                    }
                }
            }
        }

        // The movie's own poster and fanart come from the image manager and are saved beside the
        // video given.
        String posterPath = theater.getImageManager().getPosterPath(aggregation);
        String backdropPath = theater.getImageManager().getBackdropPath(aggregation, true);
        String posterExportPath;
        String fanartExportPath;
        // The naming follows saveCollectionArt: type 1002000 uses the item root, 2002000 uses
        // VIDEO_TS, and plain files use the video stem.
        int fileType = FileType.getTypeX(videoFile);
        if (fileType == 1002000) {
            posterExportPath = videoFile.getPath() + "/poster.jpg";
            fanartExportPath = videoFile.getPath() + "/fanart.jpg";
        } else if (fileType == 2002000) {
            posterExportPath = videoFile.getPath() + "/VIDEO_TS/poster.jpg";
            fanartExportPath = videoFile.getPath() + "/VIDEO_TS/fanart.jpg";
        } else {
            // For example, /m/Film.2020.mkv gives /m/Film.2020-poster.jpg and
            // /m/Film.2020-fanart.jpg.
            posterExportPath = videoFile.getParent() + "/" + stripExtension(videoFile.getName()) + "-poster.jpg";
            fanartExportPath = videoFile.getParent() + "/" + stripExtension(videoFile.getName()) + "-fanart.jpg";
        }

        // Each copy is skipped when the image manager returns no path.
        if (posterPath != null) {
            downloadFile(posterPath, posterExportPath);
        }
        if (backdropPath != null) {
            downloadFile(backdropPath, fanartExportPath);
        }
    }

    /**
     * Same image choice and file naming as the movie art step, applied to the episode's
     * aggregation and video.
     */
    private void saveShowArt(Aggregation aggregation, File videoFile) {
        String posterPath = theater.getImageManager().getPosterPath(aggregation);
        String backdropPath = theater.getImageManager().getBackdropPath(aggregation, true);
        String posterExportPath;
        String fanartExportPath;
        // The file type decides the target folder, as in saveMovieArt.
        int fileType = FileType.getTypeX(videoFile);
        if (fileType == 1002000) {
            posterExportPath = videoFile.getPath() + "/poster.jpg";
            fanartExportPath = videoFile.getPath() + "/fanart.jpg";
        } else if (fileType == 2002000) {
            posterExportPath = videoFile.getPath() + "/VIDEO_TS/poster.jpg";
            fanartExportPath = videoFile.getPath() + "/VIDEO_TS/fanart.jpg";
        } else {
            posterExportPath = videoFile.getParent() + "/" + stripExtension(videoFile.getName()) + "-poster.jpg";
            fanartExportPath = videoFile.getParent() + "/" + stripExtension(videoFile.getName()) + "-fanart.jpg";
        }

        if (posterPath != null) {
            downloadFile(posterPath, posterExportPath);
        }
        if (backdropPath != null) {
            downloadFile(backdropPath, fanartExportPath);
        }
    }

    private void saveSeasonArt(TvShowInfo tvShow, String dirPath) {
        // Rebuilds the show aggregation with its seasons so the image manager can choose the show
        // and season images; if no type 3 aggregation exists for the show, nothing is copied.
        Aggregation showAggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                .where(AggregationDao.Properties.Type.eq(3), AggregationDao.Properties.AggregationId.eq(tvShow.getId()))
                .unique();
        if (showAggregation == null) {
            return;
        }
        // Works on a new Aggregation built from the loaded one, with the show record attached as
        // its data.
        showAggregation = new Aggregation(showAggregation);
        showAggregation.setAggregation(tvShow);


        // Seasons are the type 4 aggregations whose parent id is the show aggregation's id.
        List<Aggregation> seasonAggregations = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                .where(AggregationDao.Properties.Type.eq(4), AggregationDao.Properties.ParentId.eq(showAggregation.getId()))
                .list();
        // Season data is filled in batch before the loop below casts each aggregation's data to
        // SeasonInfo, so this call must stay ahead of that loop.
        HomeTheater.getTheater().getDataPresenter().setAggregationDataBatch(seasonAggregations);
        for (Aggregation seasonAgg : seasonAggregations) {
            showAggregation.addAggregation(seasonAgg);
        }

        // Returns early when the show aggregation reports no child list, leaving the show images
        // uncopied as well.
        if (showAggregation.getAggregations() == null) return;

        String showPosterPath = theater.getImageManager().getPosterPath(showAggregation);
        String showBackdropPath = theater.getImageManager().getBackdropPath(showAggregation, true);
        // Show images go to poster.jpg and fanart.jpg in the tvshow.nfo folder.
        if (showPosterPath != null) {
            downloadFile(showPosterPath, dirPath + "/poster.jpg");
        }
        if (showBackdropPath != null) {
            downloadFile(showBackdropPath, dirPath + "/fanart.jpg");
        }

        for (Aggregation seasonAgg : showAggregation.getAggregations()) {
            SeasonInfo season = (SeasonInfo) seasonAgg.getAggregation();
            String seasonPosterPath = theater.getImageManager().getPosterPath(seasonAgg);
            String seasonBackdropPath = theater.getImageManager().getBackdropPath(seasonAgg, true);
            if (seasonPosterPath != null) {
                // Season files are named from the season number, so season 2 gives
                // season2-poster.jpg and season 0 gives season0-poster.jpg.
                downloadFile(seasonPosterPath, String.format("%s/season%s-poster.jpg", dirPath, season.getSeasonNumber()));
            }
            if (seasonBackdropPath != null) {
                downloadFile(seasonBackdropPath, String.format("%s/season%s-fanart.jpg", dirPath, season.getSeasonNumber()));
            }
        }
    }
}
