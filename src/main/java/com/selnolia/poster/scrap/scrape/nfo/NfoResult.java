/*
 * Tagged result of parsing one NFO file, where result says which kind was read and so which
 * getters carry data. Each typed constructor sets the tag together with its fields. The no-arg
 * constructor leaves RESULT_FAIL with all fields null, which SyncNfoParser.parseNfo returns when
 * nothing was parsed. Setters change fields but never the tag.
 */
package com.selnolia.poster.scrap.scrape.nfo;

import android.util.SparseArray;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;

public class NfoResult {
	public static final int RESULT_FAIL = 0;
	public static final int RESULT_MOVIE = 1;
	public static final int RESULT_TV = 2;
	public static final int RESULT_EPISODE = 3;
	public static final int RESULT_SEASON = 4;
	/**
	 * Defaults to RESULT_FAIL, so a result built without data reads as failed.
	 */
	private int result = RESULT_FAIL;

	private MovieInfo movie;
	private MovieCollection collection;

	private TvShowInfo tv;
	private SparseArray<SeasonInfo> seasons;

	private String tvName;
	private EpisodeInfo episode;

	public NfoResult() {

	}

	/**
	 * Season-only result; NfoTool takes the entry at the first key of this array.
	 */
	public NfoResult(SparseArray<SeasonInfo> seasons) {
		this.seasons = seasons;
		result = RESULT_SEASON;
	}

	public NfoResult(MovieInfo movie, MovieCollection collection) {
		this.movie = movie;
		this.collection = collection;
		result = RESULT_MOVIE;
	}

	public NfoResult(TvShowInfo tv, SparseArray<SeasonInfo> seasons) {
		this.tv = tv;
		this.seasons = seasons;
		result = RESULT_TV;
	}

	/**
	 * NfoTool uses tvName as the show name when no show NFO is usable, and falls back to the
	 * episode name if it is empty.
	 */
	public NfoResult(String tvName, EpisodeInfo episode) {
		this.tvName = tvName;
		this.episode = episode;
		result = RESULT_EPISODE;
	}

	public int getResult() {
		return result;
	}

	public MovieInfo getMovie() {
		return movie;
	}

	public MovieCollection getCollection() {
		return collection;
	}

	public TvShowInfo getTv() {
		return tv;
	}

	public SparseArray<SeasonInfo> getSeasons() {
		return seasons;
	}

	public String getTvName() {
		return tvName;
	}

	public EpisodeInfo getEpisode() {
		return episode;
	}

	public void setMovie(MovieInfo movie) {
		this.movie = movie;
	}

	public void setCollection(MovieCollection collection) {
		this.collection = collection;
	}

	public void setTv(TvShowInfo tv) {
		this.tv = tv;
	}

	/**
	 * NfoTool uses this to replace an empty season list with seasons gathered from separate season
	 * NFO files.
	 */
	public void setSeasons(SparseArray<SeasonInfo> seasons) {
		this.seasons = seasons;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public void setEpisode(EpisodeInfo episode) {
		this.episode = episode;
	}
}
