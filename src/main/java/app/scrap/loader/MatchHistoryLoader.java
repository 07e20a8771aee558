/*
 * Reads a match-history record from the greenDAO table and can insert one when none exists. The
 * two constructors with a year fix the query type at 700 and build an 'A' key, and the two without
 * take a query type and build a 'B' key. Constructors that take a record id set insertIfMissing,
 * so on a miss load inserts a new record. Constructors without a record id only read and return
 * null on a miss. The key's first character then chooses which query load builds.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.db.MatchHistoryDao;
import com.selnolia.poster.scrap.scrape.match.MatchQuery;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.greenrobot.greendao.AbstractDao;

import app.database.DatabaseManager;

public class MatchHistoryLoader implements Loader<MatchQuery> {

    private int type;
    private long recordId;
    private boolean matched;
    private int queryType;
    private String query;
    private String year;
    private String key;
    private boolean insertIfMissing;
    /**
     * Boxed so null can mean unknown. In B lookups null requires a null column, and in A lookups
     * null leaves the exact-match column unfiltered.
     */
    private Boolean exactMatch = null;
    private Boolean probablyTv = null;
    private String tmdbId;

    public MatchHistoryLoader(int type, long recordId, boolean matched, String query, String year, boolean exactMatch, boolean probablyTv, String tmdbId) {
        this.type = type;
        this.recordId = recordId;
        this.matched = matched;
        this.queryType = 700;
        this.query = query;
        this.year = year;
        this.exactMatch = exactMatch;
        this.probablyTv = probablyTv;
        this.tmdbId = tmdbId;
        this.insertIfMissing = true;
        // The key leaves out recordId, matched, exactMatch, probablyTv and tmdbId, so loaders
        // differing only in those share a key. For example, type 1 with query Heat and year 1995
        // gives A-1-700-Heat-1995.
        this.key = String.format("A-%s-%s-%s-%s", type, queryType, query, year);
    }

    public MatchHistoryLoader(int type, String query, String year) {
        // recordId -1 marks no record. insertIfMissing stays false here, so load only reads.
        this.recordId = -1L;
        this.type = type;
        this.queryType = 700;
        this.query = query;
        this.year = year;
        this.key = String.format("A-%s-%s-%s-%s", type, queryType, query, year);
    }

    /**
     * Used for id matches: matched is forced true, year stays null, and a miss inserts a record.
     */
    public MatchHistoryLoader(int queryType, int type, long recordId, String query) {
        this.type = type;
        this.recordId = recordId;
        this.matched = true;
        this.queryType = queryType;
        this.query = query;
        this.insertIfMissing = true;
        // B keys leave out queryType and recordId, so type 101 and query tt1234567 give
        // B-101-tt1234567 whatever the query type.
        this.key = String.format("B-%s-%s", type, query);
    }

    public MatchHistoryLoader(int queryType, int type, String query) {
        this.recordId = -1L;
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
    public MatchQuery load() {
        MatchQuery match = null;
        AbstractDao<MatchQuery, ?> matchHistoryDao = DatabaseManager.getSession().getMatchHistoryDao();
        // 'A' keys belong to title queries (query type 700), 'B' keys to the other query types
        if (key.charAt(0) == 'A') {
            // With exactMatch known, the stored tag must equal its text "true" or "false". With
            // exactMatch null, that column is not filtered at all, unlike in the B branch.
            if (exactMatch != null) {
                match = ScrapTool.query(DatabaseManager.getSession()
                        .getMatchHistoryDao()
                        .queryBuilder()
                        .where(MatchHistoryDao.Properties.Type.eq(type),
                                MatchHistoryDao.Properties.QueryType.eq(700),
                                MatchHistoryDao.Properties.Query.eq(query),
                                year == null ? MatchHistoryDao.Properties.Year.isNull() : MatchHistoryDao.Properties.Year.eq(year),
                                MatchHistoryDao.Properties.IsExactMatchTag.eq(exactMatch + ""),
                                probablyTv == null ? MatchHistoryDao.Properties.ProbablyIsTvTag.isNull() : MatchHistoryDao.Properties.ProbablyIsTvTag.eq(probablyTv + ""),
                                tmdbId == null ? MatchHistoryDao.Properties.TmdbId.isNull() : MatchHistoryDao.Properties.TmdbId.eq(tmdbId)));
            } else {
                match = ScrapTool.query(DatabaseManager.getSession()
                        .getMatchHistoryDao()
                        .queryBuilder()
                        .where(MatchHistoryDao.Properties.Type.eq(type),
                                MatchHistoryDao.Properties.QueryType.eq(700),
                                MatchHistoryDao.Properties.Query.eq(query),
                                year == null ? MatchHistoryDao.Properties.Year.isNull() : MatchHistoryDao.Properties.Year.eq(year),
                                probablyTv == null ? MatchHistoryDao.Properties.ProbablyIsTvTag.isNull() : MatchHistoryDao.Properties.ProbablyIsTvTag.eq(probablyTv + ""),
                                tmdbId == null ? MatchHistoryDao.Properties.TmdbId.isNull() : MatchHistoryDao.Properties.TmdbId.eq(tmdbId)));
            }
        } else {
            // B lookups filter on the stored query type but not on year. Every null tag requires a
            // null column.
            match = ScrapTool.query(matchHistoryDao.queryBuilder()
                    .where(MatchHistoryDao.Properties.Type.eq(type),
                            MatchHistoryDao.Properties.QueryType.eq(queryType),
                            MatchHistoryDao.Properties.Query.eq(query),
                            exactMatch == null ? MatchHistoryDao.Properties.IsExactMatchTag.isNull() : MatchHistoryDao.Properties.IsExactMatchTag.eq(exactMatch + ""),
                            probablyTv == null ? MatchHistoryDao.Properties.ProbablyIsTvTag.isNull() : MatchHistoryDao.Properties.ProbablyIsTvTag.eq(probablyTv + ""),
                            tmdbId == null ? MatchHistoryDao.Properties.TmdbId.isNull() : MatchHistoryDao.Properties.TmdbId.eq(tmdbId)));
        }
        if (match == null && insertIfMissing) {
            // Tags are stored as Boolean text, the same strings the queries above compare against.
            match = new MatchQuery(type, recordId, matched, queryType, query, year, exactMatch != null ? (exactMatch + "") : null, probablyTv == null ? null : "" + probablyTv, tmdbId);
            matchHistoryDao.insert(match);
        }
        return match;
    }
}
