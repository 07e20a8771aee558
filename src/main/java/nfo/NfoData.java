/*
 * Plain holder that getNfoParseData fills with the NFO data it found for one video: movie or
 * episode info, the show info and a per-season map. No field has a default, so each one stays null
 * when its NFO was missing, was of another kind or failed to parse.
 */
package nfo;

import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;

public class NfoData {

    EpisodeInfo episodeInfo;

    MovieInfo movieInfo;

    /**
     * Season data keyed by the SparseArray int key, collected from the show NFO or from the season
     * NFOs.
     */
    SparseArray<SeasonInfo> seasonInfos;

    TvShowInfo tvShowInfo;


    public EpisodeInfo getEpisodeInfo() {
        return this.episodeInfo;
    }

    public MovieInfo getMovieInfo() {
        return this.movieInfo;
    }

    public SparseArray<SeasonInfo> getSeasonInfoSparseArray() {
        return this.seasonInfos;
    }

    public TvShowInfo getTvShowInfo() {
        return this.tvShowInfo;
    }

    public void setEpisodeInfo(EpisodeInfo episodeInfo) {
        this.episodeInfo = episodeInfo;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public void setSeasonInfoSparseArray(SparseArray<SeasonInfo> sparseArray) {
        this.seasonInfos = sparseArray;
    }

    public void setTvShowInfo(TvShowInfo tvShowInfo) {
        this.tvShowInfo = tvShowInfo;
    }
}
