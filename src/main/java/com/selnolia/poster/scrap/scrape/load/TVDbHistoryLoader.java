/*
 * Finds the match history for a TVDb series id. It first asks MatchHistoryLoader by that id. When
 * nothing is found, it connects to the TVDb v4 API, fetches the series and maps it to a local show
 * through DataTool.getTvShow. It then loads the history by both the local show id and the TVDb id.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.scrape.match.MatchHistory;

import org.solvavik.bean.Series;
import org.zalmeren.TvdbV4Api;
import org.zalmeren.bean.Detail;

public class TVDbHistoryLoader implements DataLoader<MatchHistory> {
    private String id;

    public TVDbHistoryLoader(String id) {
        this.id = id;
    }

    @Override
    public int getId() {
        // Group id under which SyncDataLoader files these loads; the TVDb id is the key.
        return 5;
    }

    @Override
    public Object getKey() {
        return id;
    }

    @Override
    public MatchHistory load() {
        MatchHistory history = SyncDataLoader.execute(new MatchHistoryLoader(702, 101, id));
        if (history != null) {
            return history;
        }
        // No history under this TVDb id: resolve the local show and look up its history
        try {
            TvdbV4Api api = TvdbV4Api.getApi();
            boolean connect = api.connect();
            if (connect) {
                // Long.parseLong throws on a non-numeric id. That exception, like any API failure,
                // is caught below, and null is returned.
                Detail series = api.getSeries(Long.parseLong(id), true);
                if (series != null) {
                    // Only the id and name are copied into the Series passed to
                    // DataTool.getTvShow.
                    Series series1 = new Series();
                    series1.setId(series.getId());
                    series1.setSeriesName(series.getName());
                    TvShowInfo show = DataTool.getTvShow(series1);
                    if (show != null) {
                        return SyncDataLoader.execute(new MatchHistoryLoader(702, 101, show.getId(), id));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }
}
