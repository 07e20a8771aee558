/*
 * Finds or creates the Aggregation row matching a type and an aggregation id, through the greenDAO
 * session from DatabaseManager. The constructor fixes every input, and load runs the lookup,
 * inserts a new row when none matches, and otherwise refreshes the row it found.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.IAggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;
import org.greenrobot.greendao.AbstractDao;

public class AggregationLoader implements Loader<Aggregation> {

    private long parentId;
    private long aggregationId;
    private int type;
    private IAggregation info;
    private boolean linkParent;

    public AggregationLoader(long parentId, long aggregationId, int type, IAggregation info, boolean linkParent) {
        this.parentId = parentId;
        this.aggregationId = aggregationId;
        this.type = type;
        this.info = info;
        this.linkParent = linkParent;
    }

    @Override
    public Aggregation load() {
        AbstractDao<Aggregation, ?> dao = DatabaseManager.getSession().getAggregationDao();
        Aggregation aggregation = ScrapTool.query(dao.queryBuilder().where(
                AggregationDao.Properties.Type.eq(type),
                AggregationDao.Properties.AggregationId.eq(aggregationId)
        ));
        // With no row for this type and id, a new one is built from all constructor inputs and
        // inserted. Otherwise info is set on the found row, and dao.update runs only when
        // linkParent is true, together with the new parentId.
        if (aggregation == null) {
            aggregation = new Aggregation(parentId, aggregationId, type, info);
            dao.insert(aggregation);
        } else {
            aggregation.setAggregation(info);
            if (linkParent) {
                aggregation.setParentId(parentId);
                dao.update(aggregation);
            }
        }
        return aggregation;
    }

    @Override
    public int getId() {
        return 3;
    }

    @Override
    public Object getKey() {
        // Joins type and id, e.g. type 2 and aggregationId 55 give "2-55".
        return type + "-" + aggregationId;
    }
}
