/*
 * Finds the Aggregation row for a given type and aggregation id, creates it when absent, and
 * returns it with the supplied payload attached. For an existing row the payload is always set on
 * the returned object. The row itself is written back, together with the new parent id, only when
 * the update flag is set.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.IAggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.tool.ScrapTool;

public class AggregationLoader implements DataLoader<Aggregation> {


    private long parentId;
    private long aggregationId;
    private boolean update;
    private int type;
    private IAggregation agg;

    public AggregationLoader(long parentId, long aggregationId,
                             int type, IAggregation aggregation, boolean update) {
        this.parentId = parentId;
        this.aggregationId = aggregationId;
        this.type = type;
        this.agg = aggregation;
        this.update = update;
    }

    @Override
    public int getId() {
        return 3;
    }

    @Override
    public Object getKey() {
        // The key joins type and aggregation id, so type 2 with id 15 gives "2-15"; these are the
        // same two columns that load() matches on.
        return type + "-" + aggregationId;
    }

    @Override
    public Aggregation load() {
        AggregationDao dao = DatabaseManager.getSession().getAggregationDao();
        Aggregation aggregation = ScrapTool.query(dao.queryBuilder()
                .where(AggregationDao.Properties.Type.eq(type),
                        AggregationDao.Properties.AggregationId.eq(aggregationId)));
        if (aggregation == null) {
            aggregation = new Aggregation(parentId, aggregationId, type, agg);
            dao.insert(aggregation);
        }else {
            aggregation.setAggregation(agg);
            if (update) {
                aggregation.setParentId(parentId);
                dao.update(aggregation);
            }
        }
        return aggregation;
    }
}
