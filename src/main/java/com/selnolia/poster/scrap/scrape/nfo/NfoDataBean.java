/*
 * Plain holder for what NfoTool.getNfoParseData reads from an NFO file, with which fields are
 * filled depending on the file's kind. A movie NFO fills only movieInfo. An episode NFO fills
 * episodeInfo, and also tvShowInfo and the season array when the show's tvshow.nfo parses as a
 * show. Fields left unfilled stay null.
 */
package com.selnolia.poster.scrap.scrape.nfo;

import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;

public class NfoDataBean {
    TvShowInfo tvShowInfo;
    MovieInfo movieInfo;
    SparseArray<SeasonInfo> seasonInfoSparseArray;
    EpisodeInfo episodeInfo;

    public TvShowInfo getTvShowInfo() {
        return tvShowInfo;
    }

    public void setTvShowInfo(TvShowInfo tvShowInfo) {
        this.tvShowInfo = tvShowInfo;
    }

    public MovieInfo getMovieInfo() {
        return movieInfo;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public SparseArray<SeasonInfo> getSeasonInfoSparseArray() {
        return seasonInfoSparseArray;
    }

    public void setSeasonInfoSparseArray(SparseArray<SeasonInfo> seasonInfoSparseArray) {
        this.seasonInfoSparseArray = seasonInfoSparseArray;
    }

    public EpisodeInfo getEpisodeInfo() {
        return episodeInfo;
    }

    public void setEpisodeInfo(EpisodeInfo episodeInfo) {
        this.episodeInfo = episodeInfo;
    }
}
