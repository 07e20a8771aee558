/*
 * Finds local poster and backdrop images for movies, collections, TV shows, seasons and episodes
 * by listing a chosen directory and matching file names against ImageRecognizer lists. Each public
 * entry point picks the directory, the name or title to substitute, and the recognizer lists. An
 * ImageFinder subclass then rewrites each image file's base name by swapping that name or title
 * for "<name>" or "<title>", and the recognizers test the result. Several entry points try a
 * narrow search first and fall back to another directory or list set when both poster and backdrop
 * come back null.
 */
package com.selnolia.poster.scrap.image;

import android.content.Context;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.scrape.nfo.NfoTool;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import selnolia.file.FileType;

public class LocalImageTool {

    /**
     * Dispatches on FileType.getTypeX. Type 1002000 searches the movie path itself as a directory,
     * and type 2002000 searches its VIDEO_TS subdirectory. Either one falls back to name-based
     * matching in the parent when neither a poster nor a backdrop is found. Every other type goes
     * through getImages.
     */
    public static LocalImages getMovieImages(String title, File movieFile) {
        int type = FileType.getTypeX(movieFile);
        LocalImages images;
        switch (type) {
            case 1002000:
                images = getDirectoryVideoImages(title, movieFile);
                if (images.getPoster() != null || images.getBackdrop() != null) {
                    return images;
                }
                return getMultipleVideoImages(title, movieFile);
            case 2002000:
                File file = new File(movieFile, "VIDEO_TS");
                images = getDirectoryVideoImages(title, file);
                if (images.getPoster() != null || images.getBackdrop() != null) {
                    return images;
                }
                return getMultipleVideoImages(title, movieFile);
            default:
                return getImages(title, movieFile);
        }
    }

    /**
     * ImageFinder tries poster recognizers first, so every matching logo file lands in the poster
     * list. The result is null when nothing matches or when any step throws.
     */
    public static LocalImages getLogoPath(Context context, Aggregation aggregation) {
        List<ImageRecognizer> posters = ImageRecognizer.logoImage();
        List<ImageRecognizer> backdrops =ImageRecognizer.logoImage();

        File videoFile;
        String videoName;
        try {
            Aggregation videoAggregation = ScrapTool.findVideoAggregation(aggregation);
            VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
            String videoPath = ScrapTool.getVideoPath(context, videoInfo);
            videoFile = new File(videoPath);
            videoName = new File(videoPath).getName();
            // For a video file, the search moves to its folder and the name loses its last
            // extension: "/m/Film.mkv" searches "/m" for "Film". A name without '.' makes
            // substring throw, which the catch turns into null.
            if (!videoFile.isDirectory()) {
                videoFile = videoFile.getParentFile();
                videoName = videoName.substring(0, videoName.lastIndexOf("."));
            }
            LocalImages images = findNameImages(videoName, videoFile, posters, backdrops);

            if (images != null) {
                boolean isHaveImage = images.isNotEmpty();
                if (isHaveImage) {
                    return images;
                }
            }

        } catch(Exception e ) {
            e.printStackTrace();
        }
        return null;
    }

    public static LocalImages getCollectionImages(Context context, String title, ArrayList<Aggregation> aggregation) {
        List<ImageRecognizer> posters = ImageRecognizer.titleCollectionPoster();
        List<ImageRecognizer> backdrops = ImageRecognizer.titleCollectionBackdrop();

        // Tries each member in turn and returns the first whose directory yields any image. A
        // failure on one member is printed and the loop moves on; null means no member produced an
        // image.
        for(int i =0;i < aggregation.size();i++){
            try {
                Aggregation itemAggregation = aggregation.get(i);
                Aggregation videoAggregation = ScrapTool.findVideoAggregation(itemAggregation);
                VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
                String videoPath = ScrapTool.getVideoPath(context, videoInfo);
                File videoFile = getDirectory(new File(videoPath));
                LocalImages images = findTitleImages(title, videoFile, posters, backdrops);

                if (images != null) {
                    boolean isHaveImage = images.isNotEmpty();
                    if (isHaveImage) {
                        return images;
                    }
                }

            } catch(Exception e ) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * getDirectory returns the parent of a directory, so for a show folder the search runs in the
     * folder above it, looking for names such as "<title>-poster".
     */
    public static LocalImages getTvShowImages(String title, File tvShowFile) {
        File file = getDirectory(tvShowFile);
        List<ImageRecognizer> posters = ImageRecognizer.titlePoster();
        List<ImageRecognizer> backdrops = ImageRecognizer.titleBackdrop();
        return findTitleImages(title, file, posters, backdrops);
    }

    public static LocalImages getSeasonImages(int season, File seasonFile) {
        // Season 3 becomes "season03" and season 12 "season12"; the first search runs in the
        // season folder's parent.
        String title = season < 10 ? "season0" + season : "season" + season;

        List<ImageRecognizer> posters = ImageRecognizer.titlePoster();
        List<ImageRecognizer> backdrops = ImageRecognizer.titleBackdrop();

        LocalImages images = findTitleImages(title, seasonFile.getParentFile(), posters, backdrops);

        // fall back to the directory above the season folder
        if(images.getPoster() == null && images.getBackdrop() == null) {
            // Seasons under 10 switch to the unpadded title ("season3") and try the grandparent.
            // The next block searches the grandparent with the current title, which for season 12
            // is still "season12". A missing grandparent throws inside findImages; that exception
            // is only printed, and the earlier result is kept.
            if(season < 10) {
                title = "season" + season;
                if(images.getPoster() == null && images.getBackdrop() == null) {
                    try {
                        images = findTitleImages(title, seasonFile.getParentFile().getParentFile(), posters, backdrops);
                    }catch(Exception e ) {
                        e.printStackTrace();
                    }
                }
            }

            if(images.getPoster() == null && images.getBackdrop() == null) {
                try {
                    images = findTitleImages(title, seasonFile.getParentFile().getParentFile(), posters, backdrops);
                }catch(Exception e ) {
                    e.printStackTrace();
                }
            }
        }

        // The last attempt capitalises the first letter ("season3" becomes "Season3") and searches
        // the parent again; its result is returned even when empty.
        if(images.getPoster() == null && images.getBackdrop() == null) {
            title = "S" + title.substring(1);
            return findTitleImages(title, seasonFile.getParentFile(), posters, backdrops);
        }
        return images;
    }

    /**
     * Episodes get no poster list, so every match is a backdrop. The extensionless episode file
     * name is the "<name>" looked for in its folder.
     */
    public static LocalImages getEpisodeImages(File episodeFile) {
        List<ImageRecognizer> posters = Collections.emptyList();
        List<ImageRecognizer> backdrops = ImageRecognizer.episodeBackdrop();
        return findNameImages(getName(episodeFile), episodeFile.getParentFile(), posters, backdrops);
    }

    private static LocalImages getImages(String title, File videoFile) {

        LocalImages images = new LocalImages();

        File dir = videoFile.getParentFile();
        File[] files = dir.listFiles();
        // An unlistable parent gives an empty LocalImages without matching anything.
        if (files == null) return images;
        // Counts entries whose getTypeX is 2 or whose thousands group is 2. For 1002000, 1002000 /
        // 1000 = 1002 and 1002 % 1000 = 2, so it counts.
        int videoNum = 0;
        for (File file : files) {
            int type = FileType.getTypeX(file);
            if (type == 2) {
                videoNum++;
            } else {
                int b = (type / 1000) % 1000;
                if (b == 2) {
                    videoNum++;
                }
            }
        }

        // Only exactly one counted entry gets the full sets, which include bare names like
        // "poster". Zero or several entries go through getMultipleVideoImages, whose lists hold
        // only prefixed patterns.
        if (videoNum == 1) {
            List<ImageRecognizer> posters = ImageRecognizer.allPoster();
            List<ImageRecognizer> backdrops = ImageRecognizer.allBackdrop();
            return findImages(getName(videoFile), title, dir, posters, backdrops);
        } else {
            return getMultipleVideoImages(title, videoFile);
        }
    }

    /**
     * movieFile itself is listed; if it cannot be listed, the result is an empty LocalImages.
     */
    private static LocalImages getDirectoryVideoImages(String title, File movieFile) {
        List<ImageRecognizer> posters = ImageRecognizer.directoryVideoPosterRecognizers();
        List<ImageRecognizer> backdrops = ImageRecognizer.directoryVideoBackdropRecognizers();
        return findTitleImages(title, movieFile, posters, backdrops);
    }

    /**
     * Searches the video's folder for files named after the extensionless video file name or after
     * the title.
     */
    private static LocalImages getMultipleVideoImages(String title, File movieFile) {
        File file = movieFile.getParentFile();
        String videoName = getName(movieFile);
        List<ImageRecognizer> posters = ImageRecognizer.multipleVideoPosterRecognizers();
        List<ImageRecognizer> backdrops = ImageRecognizer.multipleVideoBackdropRecognizers();
        return findImages(videoName, title, file, posters, backdrops);
    }

    private static LocalImages findImages(String videoName, String videoTitle, File imageDirectory,
                                    List<ImageRecognizer> posters, List<ImageRecognizer> backdrops) {
        ImageFinder imageFinder = new TitleNameFinder(videoTitle, videoName);
        return imageFinder.findImages(imageDirectory, posters, backdrops);
    }

    private static LocalImages findTitleImages(String videoTitle, File imageDirectory,
                                         List<ImageRecognizer> posters, List<ImageRecognizer> backdrops) {
        ImageFinder imageFinder = new TitleFinder(videoTitle);
        return imageFinder.findImages(imageDirectory, posters, backdrops);
    }

    private static LocalImages findNameImages(String videoName, File imageDirectory,
                                        List<ImageRecognizer> posters, List<ImageRecognizer> backdrops) {
        ImageFinder imageFinder = new NameFinder(videoName);
        return imageFinder.findImages(imageDirectory, posters, backdrops);
    }

    /**
     * A directory yields its parent. A file yields its grandparent when
     * NfoTool.isSingleDirectoryVideo accepts it, and its parent otherwise.
     */
    private static File getDirectory(File file) {
        if(file.isDirectory()) {
            return file.getParentFile();
        }
        File dir = file.getParentFile();
        File[] files = dir.listFiles();
        if(files != null) {
            int num = 0;
            for(File child : files) {
                if(FileType.isMovieFile(child)) {
                    num++;
                    if(num > 1) {
                        break;
                    }
                }
            }
        }
        if(NfoTool.isSingleDirectoryVideo(file)) {
            return file.getParentFile().getParentFile();
        }
        return file.getParentFile();
    }

    /**
     * Holds the shared listing, matching and sorting; subclasses differ only in how a file name is
     * rewritten.
     */
    private static abstract class ImageFinder {

        /**
         * Only files that FileType.getType reports as 3 are considered. Each file is tried against
         * the posters first, and against the backdrops only when no poster recognizer accepts it,
         * so a name both lists accept always becomes a poster. Within a list, the first accepting
         * recognizer wins. Both lists are sorted by type, and Collections.sort is stable, so equal
         * types keep listFiles order. A null listing gives an empty LocalImages.
         */
        private LocalImages findImages(File dir, List<ImageRecognizer> posters, List<ImageRecognizer> backdrops) {
            File[] files = dir.listFiles();
            if (files == null) {
                return new LocalImages();
            }

            List<LocalImage> posterList = new ArrayList<>();
            List<LocalImage> backdropList = new ArrayList<>();

            for (File file : files) {
                int type = FileType.getType(file);
                if (type == 3) {
                    String name = toCommand(file);
                    String path = file.getPath();
                    boolean accept = false;
                    for (ImageRecognizer poster : posters) {
                        LocalImage image = poster.accept(name, path);
                        if (image != null) {
                            accept = true;
                            posterList.add(image);
                            break;
                        }
                    }

                    if (!accept) {
                        for (ImageRecognizer backdrop : backdrops) {
                            LocalImage image = backdrop.accept(name, path);
                            if (image != null) {
                                backdropList.add(image);
                                break;
                            }
                        }
                    }
                }
            }

            Comparator<LocalImage> comparator = new Comparator<LocalImage>() {
                @Override
                public int compare(LocalImage o1, LocalImage o2) {
                    // Types lie between 0 and 1060, so the subtraction cannot overflow.
                    return o1.getType() - o2.getType();
                }
            };
            Collections.sort(posterList, comparator);
            Collections.sort(backdropList, comparator);

            return new LocalImages(posterList, backdropList);
        }

        /**
         * Produces the string the recognizers test, with the subclass's placeholder substituted.
         */
        protected abstract String toCommand(File orgFile);
    }

    // <xx>-abc
    private static class TitleNameFinder extends ImageFinder {
        private String title;
        private String name;

        private TitleNameFinder(String title, String name) {
            this.title = title;
            this.name = name;
        }

        /**
         * Only the first occurrence is replaced, and the title is used only when the name is
         * absent. With name "Alien.1979" and title "Alien", "Alien.1979-fanart.jpg" becomes
         * "<name>-fanart" and "Alien-poster.jpg" becomes "<title>-poster". The match can sit
         * anywhere, so "best-Alien-poster" becomes "best-<title>-poster", which no prefix accepts.
         */
        @Override
        protected String toCommand(File orgFile) {
            String fileName = getName(orgFile);

            int index = fileName.indexOf(name);
            if (index != -1) {
                return fileName.substring(0, index) + "<name>" + fileName.substring(index + name.length());
            } else {
                index = fileName.indexOf(title);
                if (index != -1) {
                    return fileName.substring(0, index) + "<title>" + fileName.substring(index + title.length());
                }
            }
            return fileName;
        }
    }

    /**
     * Substitutes only the title, so "<name>" patterns never match: with title "season03",
     * "season03-poster" becomes "<title>-poster".
     */
    private static class TitleFinder extends ImageFinder {
        private String title;

        private TitleFinder(String title) {
            super();
            this.title = title;
        }

        @Override
        protected String toCommand(File orgFile) {
            String fileName = getName(orgFile);
            int index = fileName.indexOf(title);
            if(index != -1) {
                fileName = fileName.substring(0, index) + "<title>" + fileName.substring(index + title.length());
            }
            return fileName;
        }
    }

    /**
     * Substitutes only the name: with name "ep01", "ep01-fanart" becomes "<name>-fanart".
     */
    private static class NameFinder extends ImageFinder {
        private String name;
        private NameFinder(String name) {
            super();
            this.name = name;
        }

        @Override
        protected String toCommand(File orgFile) {
            String fileName = getName(orgFile);
            int index = fileName.indexOf(name);
            if(index != -1) {
                fileName = fileName.substring(0, index) + "<name>" + fileName.substring(index + name.length());
            }
            return fileName;
        }
    }

    /**
     * Strips only the last extension: "a.b.jpg" gives "a.b", and "poster" stays "poster".
     */
    private static String getName(File file) {
        String name = file.getName();
        int point = name.lastIndexOf('.');
        if (point == -1) {
            return name;
        } else {
            return name.substring(0, point);
        }
    }
}
