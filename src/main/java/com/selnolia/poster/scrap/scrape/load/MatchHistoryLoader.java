/*
 * Finds or creates a stored MatchHistory for a search query. The constructors fall into two
 * families, and the first letter of the cache key they build tells load which family it is. 'A'
 * matches type, the fixed query type 700, query and year, while 'B' matches type, the given query
 * type and query, ignoring year. Only the constructors that set autoCreate insert a new row when
 * no match is found.
 */
package com.selnolia.poster.scrap.scrape.load;

import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.MatchHistoryDao;
import com.selnolia.poster.scrap.scrape.match.MatchHistory;
import com.selnolia.poster.scrap.tool.ScrapTool;

public class MatchHistoryLoader implements DataLoader<MatchHistory> {

    private long tvOrMovie;
    private int type;
    private boolean success;
    private int queryType;
    private String query;
    /**
     * Stays false for the constructors that do not set it, which makes those loaders lookup-only.
     */
    private boolean autoCreate;
    private String year;
    private String key;


    public MatchHistoryLoader(int type, long tvOrMovie, boolean success, String query, String year) {
        this.type = type;
        this.tvOrMovie = tvOrMovie;
        this.success = success;
        this.queryType = 700;
        this.query = query;
        this.year = year;
        this.autoCreate = true;
        // For type 100, query "Alien" and a null year this gives "A-100-700-Alien-null", since a
        // null year prints as null.
        this.key = String.format("A-%s-%s-%s-%s", type, queryType, query, year);
    }

    public MatchHistoryLoader(int type, String query, String year) {
        this.tvOrMovie = -1;
        this.type = type;
        this.queryType = 700;
        this.query = query;
        this.year = year;
        this.key = String.format("A-%s-%s-%s-%s", type, queryType, query, year);
    }

    public MatchHistoryLoader(int queryType, int type, long tvOrMovie, String query) {
        this.type = type;
        this.tvOrMovie = tvOrMovie;
        this.success = true;
        this.queryType = queryType;
        this.query = query;
        this.autoCreate = true;
        // The B key leaves out queryType and year, so it depends only on type and query.
        this.key = String.format("B-%s-%s", type, query);
    }

    public MatchHistoryLoader(int queryType, int type, String query) {
        this.tvOrMovie = -1;
        this.type = type;
        this.queryType = queryType;
        this.query = query;
        this.key = String.format("B-%s-%s", type, query);
    }

    @Override
    public int getId() {
        return 13;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public MatchHistory load() {
        MatchHistoryDao dao = DatabaseManager.getSession().getMatchHistoryDao();
        MatchHistory history;

        if (key.charAt(0) == 'A') {
            history = ScrapTool.query(DatabaseManager.getSession()
                    .getMatchHistoryDao()
                    .queryBuilder()
                    .where(MatchHistoryDao.Properties.Type.eq(type),
                            MatchHistoryDao.Properties.QueryType.eq(700),
                            MatchHistoryDao.Properties.Query.eq(query),
                            year == null ?
                                    MatchHistoryDao.Properties.Year.isNull()
                                    : MatchHistoryDao.Properties.Year.eq(year)));
        } else {
            history = ScrapTool.query(dao.queryBuilder()
                    .where(MatchHistoryDao.Properties.Type.eq(type),
                            MatchHistoryDao.Properties.QueryType.eq(queryType),
                            MatchHistoryDao.Properties.Query.eq(query)));
        }

        if (history == null && autoCreate) {
            // tvOrMovie, success and year come straight from the constructor; for B loaders year
            // is always null here.
            history = new MatchHistory(type, tvOrMovie, success, queryType, query, year);
            dao.insert(history);
        }

        return history;
    }
}
