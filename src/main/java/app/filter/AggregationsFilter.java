/*
 * Builds a filtered tree from a flat list of aggregations and returns its top-level nodes in one
 * of four shapes. filter() keeps type-0 entries that pass videoFilter and copies every other entry
 * into a pool of candidate parents. It then climbs one level at a time, attaching each child that
 * parentChildFilter accepts, and parentless fathers that pass addFilter become roots. The boolean
 * flags choose the final reshaping step, and some of those steps query the database session, so
 * configure the setters before calling filter().
 */
package app.filter;

import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.tool.DichotomyFinder;

import app.database.DatabaseManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AggregationsFilter implements ListFilter {
    /**
     * 过滤得到一个未关联电影项目的视频文件列表
     */
    public static final AggregationsFilter UNMATCHED_VIDEO_FILTER = new AggregationsFilter() {
        @Override
        public List<Aggregation> filter(List<Aggregation> list) {
            Aggregation otherCollection = null;
            for (Aggregation a : list) {
                if (a.isOtherCollection()) {
                    otherCollection = a;
                    break;
                }
            }
            ArrayList<Aggregation> result = new ArrayList<>();
            if (otherCollection != null) {
                for (Aggregation aggregation : list) {
                    if (aggregation.getType() == 0 && aggregation
                            .getParentId() == otherCollection.getId()) {
                        result.add(aggregation);
                    }
                }
            }
            return result;
        }
    };
    private ParentChildFilter parentChildFilter;
    private AggregationFilter videoFilter;
    /**
     * Checked only for fathers that have no parent of their own, before they are added to the
     * roots.
     */
    private AggregationFilter addFilter;
    /**
     * Output mode flags; filter() checks forceShowCollection, then noMergeCollection, then
     * collection, so the first one set wins.
     */
    private boolean collection;
    private boolean forceShowCollection;
    private boolean noMergeCollection;

    public AggregationsFilter() {
        videoFilter = AggregationFilter.NO_FILTER;
        parentChildFilter = new ParentChildFilter();
        addFilter = AggregationFilter.NO_FILTER;
        forceShowCollection = false;
        collection = false;
        noMergeCollection = false;
    }

    /**
     * Keeps every root except type 2 or 3 nodes whose single child has collectionId <= 0. It then
     * adds each stored type-6 row that has a loadable UserCollection and is not already a root,
     * giving it an empty child list.
     */
    private ArrayList<Aggregation> mergeUserCollections(Collection<Aggregation>
                                                                aggregations) {
        // Ids of type-6 roots already in the tree, so the database pass below does not add them
        // twice.
        Set<Long> valuedIds = new HashSet<>();
        ArrayList<Aggregation> result = new ArrayList<>();
        for (Aggregation a : aggregations) {
            if (a.getType() == 6) {
                valuedIds.add(a.getId());
            }
            if (a.getAggregations().size() == 1 && (a.getType
                    () == 2 || a.getType() == 3)) {
                if (a.getAggregations().get(0).getCollectionId() > 0) {
                    result.add(a);
                }
            } else {
                result.add(a);
            }
        }
        AbstractDao uc = DatabaseManager.getSession().getUserCollectionDao();
        List<Aggregation> collections = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                .where(AggregationDao.Properties.Type.eq(6)).list();
        for (Aggregation a : collections) {
            if (a.getAggregationId() != -1 && !valuedIds.contains(a.getId())) {
                // A row whose UserCollection cannot be loaded is left out.
                UserCollection uc1 = (UserCollection) uc.load(a.getAggregationId());
                if (uc1 != null) {
                    a.setAggregation(uc1);
                    a.setAggregations(new ArrayList<Aggregation>());
                    result.add(a);
                }
            }
        }
        return result;
    }

    /**
     * 当只有一个子节点时, 将子节点作为根节点返回
     */
    private ArrayList<Aggregation> flattenSingleChildren(Collection<Aggregation>
                                                                 aggregations) {
        ArrayList<Aggregation> result = new ArrayList<>();
        for (Aggregation a : aggregations) {
            if ((a.getType() == 2 || a.getType() == 3) && a
                    .getAggregations().size() == 1) {
                // A single child with collectionId -1 replaces its wrapper and is marked detached;
                // a child in a collection keeps its wrapper.
                Aggregation son = a.getAggregations().get(0);
                if (son.getCollectionId() == -1) {
                    result.add(son);
                    son.setAttached(false);
                } else result.add(a);
            } else {
                result.add(a);
            }
        }
        return result;
    }

    /**
     * Breaks type 6, 2 and 3 roots into their children unless the root still has all of its stored
     * children. An exception on one root drops that root from the result and moves on.
     */
    private ArrayList<Aggregation> expandSeasonsAndCollections(Collection<Aggregation>
                                                                       aggregations) {
        ArrayList<Aggregation> result = new ArrayList<>();
        for (Aggregation a : aggregations) {
            try {
                if (a.getType() == 6 || a.getType() == 2
                        || a.getType() == 3) {
                    AggregationDao aggregationDao = DatabaseManager.getSession()
                            .getAggregationDao();
                    QueryBuilder<Aggregation> qb = aggregationDao.queryBuilder();
                    // Loads every stored row that names this node as its collection or parent,
                    // leaving out -1, to learn how many children the node has in the database.
                    List<Aggregation> rawCount = qb.whereOr(qb.and(AggregationDao.Properties.CollectionId
                                    .eq(a.getId()), AggregationDao.Properties.CollectionId
                                    .notEq(-1))
                            , qb.and(AggregationDao.Properties.ParentId.eq(a.getId()), AggregationDao
                                    .Properties.ParentId.notEq(-1))).list();
                    // Example: a node with 3 attached children and 3 stored rows stays whole; with
                    // 2 of 3 attached, or a single child, it is expanded.
                    if (a.getAggregations().size() > 1 && a.getAggregations().size() == rawCount.size()) {
                        result.add(a);
                    } else if (a.getType() == 3) {
                        List<Aggregation> seasons = a.getAggregations();
                        for (Aggregation season : seasons) {
                            try {
                                SeasonInfo seasonInfo = (SeasonInfo) season.getAggregation();
                                // The default name joins TV name and season name, e.g. "X" and
                                // "Season 1" give "X Season 1"; the first season of a show with
                                // one season is named just "X".
                                String name = seasonInfo.getTvName() + " " + seasonInfo.getName();
                                Aggregation parent = season.getParent();
                                if (parent != null && seasonInfo.getSeasonNumber() == 1 && parent
                                        .getType() == 3) {
                                    TvShowInfo tvShowInfo = (TvShowInfo) parent.getAggregation();
                                    if (tvShowInfo != null && tvShowInfo.getNumberOfSeasons() ==
                                            1) {
                                        name = seasonInfo.getTvName();
                                    }
                                }
                                // name is null here only when the single-season case above took a
                                // null TV name, so the season name is used instead.
                                if (name == null) {
                                    name = seasonInfo.getName();
                                    if (seasonInfo.getTvName() != null
                                            && name.matches("第\\s?[零一二三四五六七八九十0-9]+\\s?[季部]||(Season" +
                                            " \\d+)")) {
                                        name = seasonInfo.getTvName() + " " + name;
                                    }
                                }
                                season.setName(name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        result.addAll(seasons);
                    } else {
                        result.addAll(a.getAggregations());
                    }
                } else {
                    result.add(a);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public List<Aggregation> filter(List<Aggregation> list) {
        List<Aggregation> bottoms = new ArrayList<>();
        // Roots go into a set, so a root reached from several children is listed once.
        Set<Aggregation> tree = new HashSet<>();
        List<Aggregation> sparseTree = new ArrayList<>();
        // 分离上层聚合和底层聚合
        for (Aggregation aggregation : list) {
            if (aggregation.getType() == 0) {
                if (videoFilter.accept(aggregation)) {
                    bottoms.add(aggregation);
                }
            } else {
                // Non-leaf entries enter the pool as new Aggregation objects built from the
                // originals, and children are attached to these new objects.
                sparseTree.add(new Aggregation(aggregation));
            }
        }

        // 逐层将子节点挂到父节点上, 直到没有更上层的父节点
        Collection<Aggregation> generation = bottoms;
        Set<Aggregation> lastGeneration;
        do {
            lastGeneration = new HashSet<>();
            for (Aggregation son : generation) {
                // Finds the son's parent in the pool with AGGREGATION_COMPARATOR; an orphan is
                // logged and skipped, and everything beneath it is lost.
                Aggregation father = DichotomyFinder.find(sparseTree, son
                        .getParentCollection(), DichotomyFinder.AGGREGATION_COMPARATOR);
                if (father == null) {
                    Log.w("AggregationsFilter", String.format(Locale.getDefault(),
                            "arrangeAggregations: Parent not find! id=%d,parentId=%d",
                            son.getId(), son.getParentId()));
                    continue;
                }
                // A father is only climbed from once a child is accepted, so parents without
                // accepted descendants never reach the result. lastGeneration is a set, so a
                // father reached by several sons is climbed once per level.
                if (parentChildFilter.accept(father, son)) {
                    father.addAggregation(son);
                    if (father.hasParent()) {
                        lastGeneration.add(father);
                    } else if (addFilter.accept(father)) {
                        tree.add(father);
                    }
                }
            }
            generation = lastGeneration;
        } while (lastGeneration.size() > 0);
        if (forceShowCollection) {
            return new ArrayList<>(tree);
        } else if (noMergeCollection) {
            return expandSeasonsAndCollections(tree);
        } else if (collection) {
            return mergeUserCollections(tree);
        } else {
            return flattenSingleChildren(tree);
        }
    }


    public ParentChildFilter getParentChildFilter() {
        return parentChildFilter;
    }

    public void setAddFilter(AggregationFilter addFilter) {
        this.addFilter = addFilter;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public void setForceShowCollection(boolean forceShowCollection) {
        this.forceShowCollection = forceShowCollection;
    }

    public void setNoMargeCollection(boolean noMargeCollection) {
        this.noMergeCollection = noMargeCollection;
    }

    /**
     * Replaces the per-instance default; setParentFilter writes into whichever instance is
     * installed here.
     */
    public void setParentChildFilter(ParentChildFilter parentChildFilter) {
        this.parentChildFilter = parentChildFilter;
    }

    /**
     * Changes the ParentChildFilter currently installed, which may be a shared static preset; the
     * presets override accept() and never read parentFilter.
     */
    public void setParentFilter(AggregationFilter parentFilter) {
        parentChildFilter.setParentFilter(parentFilter);
    }

    public void setVideoFilter(AggregationFilter videoFilter) {
        this.videoFilter = videoFilter;
    }
}
