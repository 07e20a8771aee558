/*
 * Outcome of parsing one NFO file. The constructor that is used picks the result code and which
 * payload fields get filled, and the getters hand them back. The codes are 0 fail, 1 movie with
 * its collection, 2 show with seasons, 3 episode with the show name, and 4 seasons only. The
 * setters change the payload but never the code, so getResult reflects the constructor that was
 * used.
 */
package nfo;

import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;

public class NfoParseResult {

    public static final int RESULT_EPISODE = 3;
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_MOVIE = 1;
    public static final int RESULT_SEASON = 4;
    public static final int RESULT_TV = 2;
    private MovieCollection collection;
    private EpisodeInfo episode;
    private MovieInfo movie;
    /**
     * The constructors set this with the literals that match the RESULT_ constants, and the
     * callers in NfoScanner switch on the raw numbers.
     */
    private int resultCode;
    private SparseArray<SeasonInfo> seasons;
    private TvShowInfo tvShow;
    private String tvName;

    public NfoParseResult() {
        resultCode = 0;
    }

    public NfoParseResult(MovieInfo movieInfo, MovieCollection movieCollection) {
        movie = movieInfo;
        collection = movieCollection;
        resultCode = 1;
    }

    public NfoParseResult(TvShowInfo tvShowInfo, SparseArray<SeasonInfo> array) {
        tvShow = tvShowInfo;
        seasons = array;
        resultCode = 2;
    }

    /**
     * Code 4 carries only the season map; NfoScanner reads it from season NFOs and keeps just the
     * first entry.
     */
    public NfoParseResult(SparseArray<SeasonInfo> array) {
        seasons = array;
        resultCode = 4;
    }

    /**
     * tvTitle is the show name taken from an episode NFO; buildTvShowInfo falls back to the
     * episode name when it is empty.
     */
    public NfoParseResult(String tvTitle, EpisodeInfo episodeInfo) {
        tvName = tvTitle;
        episode = episodeInfo;
        resultCode = 3;
    }

    public MovieCollection getCollection() {
        return collection;
    }

    public EpisodeInfo getEpisode() {
        return episode;
    }

    public MovieInfo getMovie() {
        return movie;
    }

    public int getResult() {
        return resultCode;
    }

    public SparseArray<SeasonInfo> getSeasons() {
        return seasons;
    }

    public TvShowInfo getTv() {
        return tvShow;
    }

    public String getTvName() {
        return tvName;
    }

    public void setCollection(MovieCollection movieCollection) {
        collection = movieCollection;
    }

    public void setEpisode(EpisodeInfo episodeInfo) {
        episode = episodeInfo;
    }

    public void setMovie(MovieInfo movieInfo) {
        movie = movieInfo;
    }

    public void setSeasons(SparseArray<SeasonInfo> array) {
        seasons = array;
    }

    public void setTv(TvShowInfo tvShowInfo) {
        tvShow = tvShowInfo;
    }

    public void setTvName(String name) {
        tvName = name;
    }
}
