/*
 * Finds artwork stored next to a video. Each lookup chooses a directory, a prefix to replace (the
 * video's base name, a title, or both) and ordered lists of poster and backdrop ImageTypes, then
 * runs a scan. FileImageScanner lists the directory and keeps entries whose FileType.getType is 3.
 * Its subclass rewrites each base name with a <name> or <title> placeholder, poster types are
 * tried before backdrop types, and both match lists come back sorted by LocalImage.getType inside
 * a LocalImages. The public entry points differ in these choices and in their fallbacks, and
 * several of them return null when nothing is found or an exception is caught.
 */
package app.localimage;

import android.content.Context;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.image.LocalImage;
import com.selnolia.poster.scrap.image.LocalImages;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.douban.parse.StringUtil;

import nfo.NfoScanner;

import selnolia.file.FileType;

public class LocalImageFinder
{
    /**
     * Returns the video's parent directory. When the video is not a directory and
     * NfoScanner.isSingleDirectoryVideo reports it, the grandparent is returned instead.
     */
    private static File getDirectoryEntryPath(File video)
    {
        File voideDir = video.getParentFile();
        if (!ScrapTool.isDirectory(video))
        {
            File[] files = voideDir.listFiles();
            if (files != null)
            {
                // counts movie files until a second one is found; the count is not used
                int i = 0;
                for (File item : files)
                {
                    if (FileType.isMovieFile(item))
                    {
                        i++;
                        if (i > 1) break;
                    }
                }
            }
            if (NfoScanner.isSingleDirectoryVideo(video))
                return voideDir.getParentFile();
        }
        return voideDir;
    }

    /**
     * Strips everything from the last dot on: "a.b.mkv" gives "a.b", a name without a dot is kept
     * whole, and ".jpg" gives an empty string.
     */
    private static String getFileName(File file)
    {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index != -1)
        {
            name = name.substring(0, index);
        }
        return name;
    }

    private static LocalImages getImagesByNameAndTitle(String name, String title, File file, List<ImageType> posterTypes, List<ImageType> backdropTypes)
    {
        // The constructor takes the title first and the name second.
        FileImageScanner scanner = new NameAndTitleScanner(title, name);
        return scanner.scan(file, posterTypes, backdropTypes);
    }

    private static LocalImages getImagesByNamePrefix(String name, File file, List<ImageType> posterTypes, List<ImageType> backdropTypes)
    {
        FileImageScanner scanner = new NameScanner(name);
        return scanner.scan(file, posterTypes, backdropTypes);
    }

    private static LocalImages getImagesByTitlePrefix(String title, File file, List<ImageType> posterTypes, List<ImageType> backdropTypes)
    {
        FileImageScanner scanner = new TitleScanner(title);
        return scanner.scan(file, posterTypes, backdropTypes);
    }

    /**
     * Scans the given directory itself, using the title as the only prefix.
     */
    private static LocalImages getImagesDirectoryVideo(String title, File video)
    {
        return getImagesByTitlePrefix(title, video, ImageType.directoryVideoPosterRecognizers(), ImageType.directoryVideoBackdropRecognizers());
    }

    /**
     * Counts the folder entries whose FileType.getTypeX is 2 or has 2 in its thousands group. For
     * example, 1002000 passes because 1002000 / 1000 % 1000 is 2; plain 2 needs its own test
     * because 2 / 1000 is 0.
     */
    private static LocalImages getImagesForFolder(String title, File video)
    {
        LocalImages images = new LocalImages();
        File file = video.getParentFile();
        File[] files = file.listFiles();
        if (files == null) {
            return images;
        }
        int c = 0;
        for (File item : files) {
            int type = FileType.getTypeX(item);
            if (type == 2 || type / 1000 % 1000 == 2) {
                c++;
            }
        }
        // Exactly one counted entry means every pattern applies. Zero or several counted entries
        // fall back to the stricter multiple-video lists.
        if (c == 1)
        {
            List<ImageType> posterTypes = ImageType.allPoster();
            List<ImageType> backdropTypes = ImageType.allBackdrop();
            String name = getFileName(video);
            return getImagesByNameAndTitle(name, title, file, posterTypes, backdropTypes);
        }
        else
        {
            return getImagesForMultipleVideos(title, video);
        }
    }

    /**
     * Scans the video's folder with both the base name and the title as prefixes, accepting only
     * patterns that contain a placeholder.
     */
    private static LocalImages getImagesForMultipleVideos(String title, File video)
    {
        File file = video.getParentFile();
        List<ImageType> posterTypes = ImageType.multipleVideoPosterRecognizers();
        List<ImageType> backdropTypes = ImageType.multipleVideoBackdropRecognizers();
        String name = getFileName(video);
        return getImagesByNameAndTitle(name, title, file, posterTypes, backdropTypes);
    }

    /**
     * Tries the aggregations in list order and returns the first non-empty result. A failure on
     * one entry is printed and the next entry is tried. Returns null, not an empty LocalImages,
     * when no entry yields images.
     */
    public static LocalImages getCollectionImages(Context context, String title, ArrayList<Aggregation> aggregations)
    {
        List<ImageType> posterTypes = ImageType.titleCollectionPoster();
        List<ImageType> backdropTypes = ImageType.titleCollectionBackdrop();
        for (int i = 0; i < aggregations.size(); i++) {
            Aggregation aggregation = aggregations.get(i);
            try {
                aggregation = ScrapTool.findVideoAggregation(aggregation);
                String path = ScrapTool.getVideoPath(context, (VideoInfo) aggregation.getAggregation());
                File directory = new File(path);
                directory = getDirectoryEntryPath(directory);
                LocalImages images = getImagesByTitlePrefix(title, directory, posterTypes, backdropTypes);
                if (images != null && images.isNotEmpty()) {
                    return images;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Single-video form of the method above: it scans the directory chosen by
     * getDirectoryEntryPath with the collection patterns and returns null on failure or when no
     * images are found.
     */
    public static LocalImages getCollectionImages(Context context, String title, VideoInfo video)
    {
        List<ImageType> posterTypes = ImageType.titleCollectionPoster();
        List<ImageType> backdropTypes = ImageType.titleCollectionBackdrop();
        try
        {
            String path = ScrapTool.getVideoPath(context, video);
            File directory = new File(path);
            directory = getDirectoryEntryPath(directory);
            LocalImages images = getImagesByTitlePrefix(title, directory, posterTypes, backdropTypes);
            if (images != null && images.isNotEmpty()) {
                return images;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The empty poster list sends every match to the backdrops. A directory that cannot be listed
     * yields an empty LocalImages.
     */
    public static LocalImages getEpisodeImages(File video)
    {
        List<ImageType> posterTypes = Collections.emptyList();
        List<ImageType> backdropTypes = ImageType.episodeBackdrop();
        String name = getFileName(video);
        File directory = video.getParentFile();
        return getImagesByNamePrefix(name, directory, posterTypes, backdropTypes);
    }

    /**
     * Uses the video's base name as the prefix. "Film.mkv" matches "Film-clearlogo.png" through
     * LOGO, and a bare "clearlogo" file matches through LOGO_SHOW.
     */
    public static LocalImages getLogoPath(Context context, Aggregation aggregation)
    {
        List<ImageType> posterTypes = ImageType.logoImage();
        List<ImageType> backdropTypes = ImageType.logoImage();
        try
        {
            aggregation = ScrapTool.findVideoAggregation(aggregation);
            String path = ScrapTool.getVideoPath(context, (VideoInfo) aggregation.getAggregation());
            if (!StringUtil.isEmpty(path))
            {
                File directory = new File(path);
                String name = new File(path).getName();
                // For a file, scans its folder and drops the extension. A name without a dot makes
                // lastIndexOf return -1 and substring throw, and the catch turns that into a null
                // result.
                if (!ScrapTool.isDirectory(directory))
                {
                    directory = directory.getParentFile();
                    name = name.substring(0, name.lastIndexOf("."));
                }
                LocalImages images = getImagesByNamePrefix(name, directory, posterTypes, backdropTypes);
                if (images != null && images.isNotEmpty()) {
                    return images;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Type 1002000 is scanned as a directory itself, and type 2002000 through its VIDEO_TS
     * subfolder. Any other type goes through getImagesForFolder.
     */
    public static LocalImages getMovieImages(String title, File video)
    {
        int type = FileType.getTypeX(video);
        if (type != 1002000) {
            if (type != 2002000) {
                return getImagesForFolder(title, video);
            }
            LocalImages images = getImagesDirectoryVideo(title, new File(video, "VIDEO_TS"));
            // If neither a poster nor a backdrop was found, the parent folder is scanned again
            // with the multiple-video patterns.
            if (images.getPoster() == null && images.getBackdrop() == null) {
                return getImagesForMultipleVideos(title, video);
            }
            return images;
        }
        LocalImages images = getImagesDirectoryVideo(title, video);
        if (images.getPoster() == null && images.getBackdrop() == null) {
            return getImagesForMultipleVideos(title, video);
        }
        return images;
    }

    /**
     * Season 3 tries "season3" and then "season03", while season 12 tries only "season12". Both
     * names are tried in the video's folder first and then one level up, and the first scan that
     * finds any image wins.
     */
    public static LocalImages getSeasonImages(int season, File video)
    {
        List<ImageType> posterTypes = ImageType.titlePoster();
        List<ImageType> backdropTypes = ImageType.titleBackdrop();
        String[] titles = season < 10 ? new String[] { "season" + season, "season0" + season } : new String[] { "season" + season };
        // When the parent has no parent, the second entry is null. Scanning it throws,
        // getImagesSave turns that into null, and the loop moves on.
        File[] dirs = new File[] { video.getParentFile(), video.getParentFile().getParentFile() };
        for (File dir : dirs) {
            for (String title : titles) {
                LocalImages images = getImagesSave(title, dir, posterTypes, backdropTypes);
                if (hasImages(images)) {
                    return images;
                }
            }
        }
        // As a last resort, scans the video's own folder for an "S03"-style prefix. This result is
        // returned even when it is empty, and the call has no exception guard.
        String title = "S" + String.format("%02d", season);
        File dir = video.getParentFile();
        return getImagesByTitlePrefix(title, dir, posterTypes, backdropTypes);
    }

    public static LocalImages getTvShowImages(String title, File video)
    {
        File directory = getDirectoryEntryPath(video);
        List<ImageType> posterTypes = ImageType.titlePoster();
        // titlePoster returns a new list on each call, so appending POSTER changes only this
        // lookup.
        posterTypes.add(ImageType.POSTER);
        List<ImageType> backdropTypes = ImageType.titleBackdrop();
        return getImagesByTitlePrefix(title, directory, posterTypes, backdropTypes);
    }

    private static LocalImages getImagesSave(String title, File video, List<ImageType> posterTypes, List<ImageType> backdropTypes)
    {
        try
        {
            return getImagesByTitlePrefix(title, video, posterTypes, backdropTypes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null-safe test that at least one poster or backdrop was found.
     */
    private static boolean hasImages(LocalImages images)
    {
        return images != null && (images.getPoster() != null || images.getBackdrop() != null);
    }

    /**
     * Shared scan logic; a subclass decides only how a file's base name is rewritten before
     * matching.
     */
    private abstract static class FileImageScanner
    {
        private FileImageScanner()
        {
            super();
        }

        /**
         * Returns an empty LocalImages, never null, when the directory cannot be listed.
         */
        private LocalImages scan(File directory, List<ImageType> posterTypes, List<ImageType> backdropTypes)
        {
            File[] files = directory.listFiles();
            if (files != null)
            {
                List<LocalImage> posters = new ArrayList<LocalImage>();
                List<LocalImage> backdrops = new ArrayList<LocalImage>();
                for (File file : files)
                {
                    if (FileType.getType(file) == 3)
                    {
                        String name = imageName(file);
                        String path = file.getPath();
                        boolean flag = false;
                        // Poster types are tried first. The first type that accepts the name wins,
                        // and the file then skips the backdrop check, so it is never counted
                        // twice.
                        Iterator iterator = posterTypes.iterator();
                        LocalImage image;
                        while (iterator.hasNext())
                        {
                            image = ((ImageType)iterator.next()).accept(name, path);
                            if (image != null)
                            {
                                posters.add(image);
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            iterator = backdropTypes.iterator();
                            while (iterator.hasNext())
                            {
                                image = ((ImageType)iterator.next()).accept(name, path);
                                if (image != null)
                                {
                                    backdrops.add(image);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Sorts in ascending getType order. Collections.sort is stable, so images of equal
                // type keep the listing order returned by File.listFiles.
                Comparator<LocalImage> comparator = new Comparator<LocalImage>()
                {

                    @Override
                    public int compare(LocalImage lhs, LocalImage rhs)
                    {
                        return lhs.getType() - rhs.getType();
                    }
                };
                Collections.sort(posters, comparator);
                Collections.sort(backdrops, comparator);
                return new LocalImages(posters, backdrops);
            }
            else
            {
                return new LocalImages();
            }
        }

        /**
         * Returns the file's base name, with the prefix replaced by a placeholder when it matches;
         * this is the string passed to ImageType.accept.
         */
        protected abstract String imageName(File localFile);
    }

    private static class NameAndTitleScanner extends FileImageScanner
    {
        private String title;
        private String name;

        private NameAndTitleScanner(String title, String name)
        {
            super();
            this.title = title;
            this.name = name;
        }

        /**
         * The name is tested before the title, so a file starting with both is rewritten with <name>.
         * On a hit, the first length characters are replaced by the placeholder. For example,
         * video "Movie" and image "Movie-fanart2.jpg" give "<name>-fanart2", which NAME_FANART
         * accepts with index 2. Other files keep their base name, so only bare patterns such as
         * "poster" can match them.
         */
        @Override
        protected String imageName(File file)
        {
            String name = getFileName(file);
            if (name.startsWith(this.name)) {
                name = "<name>" + name.substring(this.name.length());
            }
            else if (name.startsWith(title)) {
                name = "<title>" + name.substring(title.length());
            }
            return name;
        }
    }

    private static class TitleScanner extends FileImageScanner
    {
        private String title;

        private TitleScanner(String title)
        {
            super();
            this.title = title;
        }

        /**
         * With the title "Show", "Show-fanart.jpg" becomes "<title>-fanart", which TITLE_FANART
         * accepts with index 0. The test is case-sensitive, so "show-fanart.jpg" keeps its name
         * and matches no <title> pattern.
         */
        @Override
        protected String imageName(File file)
        {
            String name = getFileName(file);
            if (name.startsWith(title)) {
                name = "<title>" + name.substring(title.length());
            }
            return name;
        }
    }

    private static class NameScanner  extends FileImageScanner
    {
        private String name;

        private NameScanner(String name)
        {
            super();
            this.name = name;
        }

        /**
         * For the video "Ep.mkv", "Ep-thumb.jpg" becomes "<name>-thumb". "Ep2.jpg" also starts
         * with the prefix and becomes "<name>2", which NAME reads as index 2.
         */
        @Override
        protected String imageName(File file)
        {
            String imageName = getFileName(file);
            if (imageName.startsWith(name)) {
                imageName = "<name>" + imageName.substring(name.length());
            }
            return imageName;
        }
    }
}
