/*
 * Caches show, season and episode details fetched from three remote APIs in static maps that last
 * as long as the class is loaded. Each getter checks its map and calls the API only on a miss.
 * Only non-null results are stored, so a failed or empty lookup is tried again on the next call.
 * Exceptions are printed and the getter returns null.
 */
package app.scrap.loader;

import java.util.HashMap;
import java.util.Map;

import app.tv.SeasonDetail2;
import app.tv.TmdbSeasons;
import app.tvshow.source.TvShowApi;
import app.tvshow.source.TvShowDetail;
import episode.Episode2;
import episode.EpisodeApi;

public class DetailCache {
	private static final Map<Integer, TvShowDetail> tvDetails = new HashMap<>();
	private static final Map<String, SeasonDetail2> seasonDetails = new HashMap<>();
	private static final Map<String, Episode2> episodeDetails = new HashMap<>();

	public static Episode2 getEpisodeDetail(int tvId, int season, int episode) {
		// The key joins the three numbers with underscores, e.g. show 42, season 1, episode 3
		// gives "42_1_3", so distinct triples get distinct keys.
		String key = tvId + "_" + season + "_" + episode;
		Episode2 detail = episodeDetails.get(key);
		if (detail == null) {
			try {
				detail = EpisodeApi.getDetail(tvId, season, episode);
				if (detail != null) {
					episodeDetails.put(key, detail);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detail;
	}

	public static SeasonDetail2 getSeasonDetail(int tvId, int season) {
		String key = tvId + "_" + season;
		SeasonDetail2 detail = seasonDetails.get(key);
		if (detail == null) {
			try {
				detail = TmdbSeasons.getDetail(tvId, season);
				if (detail != null) {
					seasonDetails.put(key, detail);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detail;
	}

	public static TvShowDetail getTvDetail(int tvId) {
		TvShowDetail detail = tvDetails.get(tvId);
		if (detail == null) {
			try {
				detail = TvShowApi.getDetail(tvId);
				if (detail != null) {
					tvDetails.put(tvId, detail);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return detail;
	}
}
