/*
 * Looks up a MatchQuery for a TVDB series id under LoaderCache id 5, keyed by that id. It first
 * asks MatchHistoryLoader by the series id alone. Then it fetches the series from TVDB, resolves a
 * local show from its id and name, and asks again with the show id as well. It returns null when
 * neither lookup gives a result.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.scrape.match.MatchQuery;

import org.solvavik.bean.Series;
import org.zalmeren.bean.Detail;

import tvdb2.TvdbApi;

public class SeriesMatchLoader implements Loader<MatchQuery> {
	private String seriesId;

	public SeriesMatchLoader(String seriesId) {
		this.seriesId = seriesId;
	}

	@Override
	public int getId() {
		return 5;
	}

	@Override
	public Object getKey() {
		return this.seriesId;
	}

	@Override
	public MatchQuery load() {
		MatchQuery matchQuery = LoaderCache.execute(new MatchHistoryLoader(702, 101, this.seriesId));
		if (matchQuery != null) {
			return matchQuery;
		}
		try {
			TvdbApi api = TvdbApi.getApi();
			if (api.connect()) {
				// parseLong throws on non-numeric ids; that exception and any network error are
				// caught, and the null from the first lookup is returned.
				Detail series = api.getSeries(Long.parseLong(this.seriesId), true);
				if (series != null) {
					// Only the id and name are copied into the Series object handed to
					// Loaders.
					Series seriesObj = new Series();
					seriesObj.setId(series.getId());
					seriesObj.setSeriesName(series.getName());
					TvShowInfo show = Loaders.getTvShow(seriesObj);
					if (show != null) {
						matchQuery = LoaderCache.execute(new MatchHistoryLoader(702, 101, show.getId(), this.seriesId));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return matchQuery;
	}
}
