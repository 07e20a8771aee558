/*
 * Finds the NFO files that describe a movie or TV episode video and turns them into scrape data.
 * findNfoFile picks the candidate NFO and NfoParserCache parses it. For episodes the code then
 * looks for tvshow.nfo beside or above the video, and if that file holds no seasons it gathers
 * season NFOs from the show's subfolders. parse passes the outcome to the loaders through
 * LoaderCache, getNfoParseData only collects it into an NfoData, and updateMovie and updateTV
 * return the raw parse for one kind.
 */
package nfo;

import android.text.TextUtils;
import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.scrape.MatchRecord;
import app.scrap.loader.EpisodeLoader;
import app.scrap.loader.LoaderCache;
import app.scrap.loader.MovieInfoLoader;
import app.scrap.loader.TvShowLoader;
import selnolia.file.FileType;

public class NfoScanner {

    /**
     * The seasons are replaced only when the collected map is non-empty, so a show whose
     * tvshow.nfo already had seasons keeps them; the same object is returned.
     */
    private static NfoParseResult applySeasons(NfoParseResult nfoResult, SparseArray<SeasonInfo> array) {
        try {
            if (array != null) {
                if (array.size() > 0) {
                    nfoResult.setSeasons(array);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nfoResult;
    }


    /**
     * Builds show info when no usable tvshow.nfo exists. The name comes from the show title in the
     * episode NFO, or from the episode's own name if that title is empty, and the data type is
     * copied from the episode; episodeInfo must be non-null.
     */
    private static TvShowInfo buildTvShowInfo(String defaultName, EpisodeInfo episodeInfo) {
        TvShowInfo tvShowInfo = new TvShowInfo();
        if (TextUtils.isEmpty(defaultName)) {
            defaultName = episodeInfo.getName();
        }
        tvShowInfo.setName(defaultName);
        tvShowInfo.setDataType(episodeInfo.getDataType());
        return tvShowInfo;
    }


    /**
     * The two special folder types use their fixed inner NFO paths. Other files swap their last
     * extension for .nfo beside them, so /m/Foo/Foo.mkv gives /m/Foo/Foo.nfo. Only those other
     * files, and only when they sit in a folder named after them, then fall back to movie.nfo and
     * then to the folder name plus .nfo. Only the fallbacks are flagged single, and null means no
     * candidate exists.
     */
    public static NfoFile findNfoFile(File videoFile) {
        String path;
        boolean single = false;
        switch (FileType.getTypeX(videoFile)) {
            case 1002000:
                path = videoFile.getPath() + "/BDMV/index.nfo";
                break;
            case 2002000:
                path = videoFile.getPath() + "/VIDEO_TS/VIDEO_TS.nfo";
                break;
            default:
                String fileName = videoFile.getName();
                int i = fileName.lastIndexOf('.');
                fileName = i != -1 ? fileName.substring(0, i) : fileName;
                path = videoFile.getParent() + "/" + fileName + ".nfo";
                single = true;
                break;
        }

        NfoFile nfoFile = new NfoFile(path);
        if (nfoFile.exists()) {
            return nfoFile;
        }
        if (!single || !isSingleDirectoryVideo(videoFile)) {
            return null;
        }

        File file = videoFile.getParentFile();
        nfoFile = new NfoFile(file, "movie.nfo", true);
        if (nfoFile.exists()) {
            return nfoFile;
        }

        nfoFile = new NfoFile(file, file.getName() + ".nfo", true);
        if (nfoFile.exists()) {
            return nfoFile;
        }

        return null;
    }

    /**
     * Walks the folder that holds the given tvshow.nfo and each entry there that
     * ScrapTool.isDirectory accepts. It collects files whose lowercase names start with "season"
     * and end in ".nfo", for example /tv/Show/Season 1/season01.nfo. Files lying directly in the
     * show folder are not collected. A null listing or any other error is caught, and the files
     * gathered so far are returned.
     */
    public static List<File> findSeasonNfoFile(File file) {
        List<File> files = new ArrayList();
        try {
            if (file.exists()) {
                for (File seasonParentFile : new File(file.getParent()).listFiles()) {
                    if (ScrapTool.isDirectory(seasonParentFile)) {
                        for (File seasonNfoFile : seasonParentFile.listFiles()) {
                            String name = seasonNfoFile.getName().toLowerCase();
                            if (name.startsWith("season") && name.endsWith(".nfo")) {
                                files.add(seasonNfoFile);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Performs the same lookup as parse but runs no loaders. It returns null when no NFO is found,
     * and otherwise an NfoData that may be only partly filled, because any exception is caught and
     * the data gathered so far is returned.
     */
    public static NfoData getNfoParseData(File file) {
        NfoData nfoData = new NfoData();
        try {
            NfoFile nfoFile = findNfoFile(file);
            if (nfoFile == null) {
                return null;
            }
            EpisodeInfo episodeInfo;
            NfoParseResult nfoResult = NfoParserCache.parseNfo(nfoFile);
            switch (nfoResult.getResult()) {
                case 1:
                    nfoData.setMovieInfo(nfoResult.getMovie());
                case 3:
                    episodeInfo = nfoResult.getEpisode();
                    nfoData.setEpisodeInfo(episodeInfo);
                    File tvNfoFile = file.getParentFile();
                    // For a sidecar NFO (single false), /tv/Show/Season 1/ep.nfo tries
                    // /tv/Show/Season 1/tvshow.nfo and then /tv/Show/tvshow.nfo; for a
                    // folder-level NFO both tries use the video's grandparent folder.
                    File tvShowFile = new File(nfoFile.isSingle() ? tvNfoFile.getParent() : tvNfoFile.getPath(), "tvshow.nfo");
                    if (!tvShowFile.exists()) {
                        tvShowFile = new File(nfoFile.isSingle() ? tvNfoFile.getParent() : tvNfoFile.getParentFile().getPath(), "tvshow.nfo");
                    }
                    nfoResult = NfoParserCache.parseNfo(tvShowFile);
                    if (nfoResult.getResult() == 2) {
                        SparseArray<SeasonInfo> array = new SparseArray();
                        try {
                            // Season NFOs are scanned only when tvshow.nfo itself carried no
                            // seasons.
                            if (nfoResult.getSeasons() == null || nfoResult.getSeasons().size() <= 0) {
                                List<File> nfoFiles = findSeasonNfoFile(tvShowFile);
                                for (int i = 0; i < nfoFiles.size(); i++) {
                                    NfoParseResult seasonResult = NfoParserCache.parseNfo(nfoFiles.get(i));
                                    if (seasonResult != null) {
                                        SparseArray<SeasonInfo> resultArray = seasonResult.getSeasons();
                                        if (resultArray != null) {
                                            if (resultArray.size() > 0) {
                                                // Each season NFO contributes only its first entry,
                                                // under its parsed key; a later file with the same
                                                // key overwrites the earlier one.
                                                int key = resultArray.keyAt(0);
                                                array.put(key, resultArray.get(key));
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        applySeasons(nfoResult, array);
                        nfoData.setTvShowInfo(nfoResult.getTv());
                        nfoData.setSeasonInfoSparseArray(array);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nfoData;
    }

    /**
     * Compares the name, with only its last extension removed, to the name of the parent folder.
     * /m/Foo/Foo.mkv matches, /m/Foo/Foo.2020.mkv does not, and a file with no parent gives false.
     */
    public static boolean isSingleDirectoryVideo(File file) {
        String name = file.getName();
        int i = name.lastIndexOf('.');
        name = i != -1 ? name.substring(0, i) : name;
        // the video sits in a folder named after it
        File parent = file.getParentFile();
        return parent != null && name.equals(parent.getName());
    }

    /**
     * Returns the loader output for a movie NFO, or the show info for an episode NFO. Cloud drive
     * paths, missing NFOs, other result codes and any exception give null. matchRecord and the
     * three int arguments go only to EpisodeLoader.
     */
    public static Object parse(MatchRecord matchRecord, File file, int tvType, int searchType, int searchWay) {
        try {
            if (ScrapTool.isCloudDrivePath(file.getAbsolutePath().toLowerCase())) {
                return null;
            }
            NfoFile nfoFile = findNfoFile(file);
            if (nfoFile == null) {
                return null;
            }
            NfoParseResult nfoResult = NfoParserCache.parseNfo(nfoFile);
            switch (nfoResult.getResult()) {
                case 1:
                    MovieInfo movieInfo = nfoResult.getMovie();
                    return LoaderCache.execute(new MovieInfoLoader(movieInfo, nfoResult.getCollection()));
                case 3:
                    EpisodeInfo episodeInfo = nfoResult.getEpisode();
                    File tvNfoFile = file.getParentFile();
                    // This uses the same two-step tvshow.nfo search as getNfoParseData.
                    File tvShowFile = new File(nfoFile.isSingle() ? tvNfoFile.getParent() : tvNfoFile.getPath(), "tvshow.nfo");
                    if (!tvShowFile.exists()) {
                        tvShowFile = new File(nfoFile.isSingle() ? tvNfoFile.getParent() : tvNfoFile.getParentFile().getPath(), "tvshow.nfo");
                    }
                    NfoParseResult tvNfoResult = NfoParserCache.parseNfo(tvShowFile);
                    TvShowInfo tvShowInfo = null;
                    // A parsed tvshow.nfo supplies the show and its seasons, after applySeasons
                    // has put in season NFO data if the show had none; otherwise a show is built
                    // from the episode.
                    if (tvNfoResult.getResult() == 2) {
                        SparseArray<SeasonInfo> array = new SparseArray();

                        try {
                            if (tvNfoResult.getSeasons() == null || tvNfoResult.getSeasons().size() <= 0) {
                                List<File> nfoFiles = findSeasonNfoFile(tvShowFile);
                                for (int i = 0; i < nfoFiles.size(); i++) {
                                    NfoParseResult seasonNfoResult = NfoParserCache.parseNfo(nfoFiles.get(i));
                                    if (seasonNfoResult != null) {
                                        SparseArray<SeasonInfo> resultArray = seasonNfoResult.getSeasons();
                                        if (resultArray != null) {
                                            if (resultArray.size() > 0) {
                                                int key = resultArray.keyAt(0);
                                                array.put(key, resultArray.get(key));
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        applySeasons(tvNfoResult, array);
                        tvShowInfo = LoaderCache.execute(new TvShowLoader(tvNfoResult.getTv(), tvNfoResult.getSeasons()));
                    } else {
                        tvShowInfo = LoaderCache.execute(new TvShowLoader(buildTvShowInfo(nfoResult.getTvName(), episodeInfo)));
                    }

                    // The episode loader runs after the show is resolved because it takes that
                    // show info; its return value is not used, and the show's data type is
                    // overwritten afterwards.
                    LoaderCache.execute(new EpisodeLoader(matchRecord, tvShowInfo, tvType, searchType, searchWay, episodeInfo));
                    tvShowInfo.setDataType(1000);
                    return tvShowInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parse, this catches no exception; it returns the movie only for a movie result and
     * null otherwise.
     */
    public static MovieInfo updateMovie(File file) {
        NfoFile nfoFile = findNfoFile(file);
        if (nfoFile == null) {
            return null;
        }

        NfoParseResult nfoResult = NfoParserCache.parseNfo(nfoFile);
        switch (nfoResult.getResult()) {
            case 1:
                return nfoResult.getMovie();
            default:
                return null;
        }
    }

    /**
     * Returns the whole result, including the show name, only for an episode NFO; exceptions
     * propagate to the caller.
     */
    public static NfoParseResult updateTV(File file) {
        NfoFile nfoFile = findNfoFile(file);
        if (nfoFile == null) {
            return null;
        }

        NfoParseResult nfoResult = NfoParserCache.parseNfo(nfoFile);
        switch (nfoResult.getResult()) {
            case 3:
                return nfoResult;
            default:
                return null;
        }
    }
}
