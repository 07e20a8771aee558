/*
 * Turns a flat list of aggregations into displayable roots. Video items that pass videoFilter are
 * the leaves; every other item is copied, and the loop in filter climbs level by level, attaching
 * each accepted child to its parent copy and forwarding that parent to the next level until a root
 * is reached. Roots that pass addFilter are then reshaped by the flags: returned as they are,
 * flattened into their children, merged with stored user collections, or collapsed when they hold
 * one child. The setters configure the instance and must be called before filter; two of the
 * reshaping paths also query the greenDAO session from DatabaseManager.
 */
package com.selnolia.poster.scrap.filter;

import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.db.AggregationDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.UserCollectionDao;
import com.selnolia.poster.scrap.tool.DichotomyFinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

//自定义过滤器
public class OmnipotentFilter implements AggregationsFilter {

    /**
     * Ignores all configured filters and builds no tree: it finds the first item flagged as the
     * other collection and returns the video items whose parent id equals that item's id, or an
     * empty list when no such item exists.
     */
    public static final OmnipotentFilter UNMATCHED_VIDEO_FILTER = new OmnipotentFilter() {
        @Override
        public List<Aggregation> filter(List<Aggregation> aggregations) {
            Aggregation others = null;
            for (Aggregation aggregation : aggregations) {
                if (aggregation.isOtherCollection()) {
                    others = aggregation;
                    break;
                }
            }
            ArrayList<Aggregation> videoAggregations = new ArrayList<>();
            if (others != null) {
                for (Aggregation aggregation : aggregations) {
                    if (aggregation.getType() == Aggregation.TYPE_VIDEO
                            && aggregation.getParentId() == others.getId()) {
                        videoAggregations.add(aggregation);
                    }
                }
            }
            return videoAggregations;
        }
    };

    /**
     * Applied only to TYPE_VIDEO items; a rejected video never reaches any parent.
     */
    private AggregationFilter videoFilter = AggregationFilter.NO_FILTER;
    private ParentChildFilter parentChildFilter = new ParentChildFilter();
    /**
     * Checked only on roots, after their children are attached, so it can judge a root by its
     * assembled children.
     */
    private AggregationFilter addFilter = AggregationFilter.NO_FILTER;
    /**
     * When true, roots are returned without reshaping, ahead of the two flags below.
     */
    private boolean forceShowCollection = false;
    private boolean isCollection = false;
    /**
     * Checked before isCollection, so it wins when both are set.
     */
    private boolean isNotMargeCollection = false;

    public void setVideoFilter(AggregationFilter videoFilter) {
        this.videoFilter = videoFilter;
    }

    /**
     * Changes the current ParentChildFilter in place. After setParentChildFilter installs one of
     * the static presets, this call writes into that shared preset object, although the presets'
     * own accept does not read the field.
     */
    public void setParentFilter(AggregationFilter parentFilter) {
        this.parentChildFilter.setParentFilter(parentFilter);
    }

    public void setParentChildFilter(ParentChildFilter parentChildFilter) {
        this.parentChildFilter = parentChildFilter;
    }

    public void setAddFilter(AggregationFilter addFilter) {
        this.addFilter = addFilter;
    }

    public void setForceShowCollection(boolean forceShowCollection) {
        this.forceShowCollection = forceShowCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public void setNoMargeCollection(boolean noMargeCollection) {
        isNotMargeCollection = noMargeCollection;
    }

    public ParentChildFilter getParentChildFilter() {
        return parentChildFilter;
    }

    @Override
    public List<Aggregation> filter(List<Aggregation> aggregations) {
        //区分电影类型和级联类型
        ArrayList<Aggregation> videoAggregations = new ArrayList<>();
        // Non-video items are wrapped in new Aggregation objects here, and children are attached
        // to these wrappers rather than to the input items; videos keep their original objects.
        List<Aggregation> newAggregations = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            if (aggregation.getType() == Aggregation.TYPE_VIDEO) {
                if (videoFilter.accept(aggregation)) {
                    videoAggregations.add(aggregation);
                }
            } else {
                newAggregations.add(new Aggregation(aggregation));
            }
        }

        // A HashSet, so a root reached through several children is returned once, and the output
        // order follows hash iteration rather than the input order.
        HashSet<Aggregation> result = new HashSet<>();

        Collection<Aggregation> tempList = videoAggregations;
        // Each pass handles one level: first the accepted videos, then the parents collected in
        // the previous pass. A container that receives no accepted child is never visited, so it
        // never appears in the result.
        do {
            HashSet<Aggregation> parents = new HashSet<>();
            for (Aggregation aggregation : tempList) {
                // The parent is looked up among the wrapper copies by the child's
                // getParentCollection() key, compared with AGGREGATION_COMPARATOR.
                Aggregation parent = DichotomyFinder.find(newAggregations, aggregation.getParentCollection(),
                        DichotomyFinder.AGGREGATION_COMPARATOR);
                // An orphan is logged and dropped, together with everything that would have hung
                // below it.
                if (parent == null) {
                    Log.w("AggregationsFilter", String.format(Locale.getDefault(),
                            "arrangeAggregations: Parent not find! id=%d,parentId=%d",
                            aggregation.getId(), aggregation.getParentId()));
                    continue;
                }
                // A rejected pair leaves the child unlinked; the parent can still come through via
                // another child.
                if (!parentChildFilter.accept(parent, aggregation)) {
                    continue;
                }
                parent.addAggregation(aggregation);
                // A parent with its own parent goes to the next pass; because parents is a set, a
                // parent reached by several children in one pass is forwarded once.
                if (parent.hasParent()) {
                    parents.add(parent);
                } else {
                    // Only roots are tested by addFilter and collected.
                    if (addFilter.accept(parent)) {
                        result.add(parent);
                    }
                }
            }
            tempList = parents;
        } while (tempList.size() > 0);
        if (this.forceShowCollection) {
            return new ArrayList<>(result);
        }
        if (isNotMargeCollection) {
            return getNoCollections(result);
        } else if (isCollection) {
            return getCollections(result);
        } else {
            return getDisplayAggregations(result);
        }
    }

    /**
     * Produces roots for the collection view. Movie-collection and TV-show roots with exactly one
     * child are kept only when that child has a positive collection id; every other root is kept.
     * Then every stored TYPE_COLLECTION row whose aggregation id is not -1 and whose id is not
     * already among the roots is given its UserCollection and an empty child list and appended, so
     * user collections with no matching videos still show. Example: a TV show holding one season
     * with collection id -1 is left out.
     */
    private ArrayList<Aggregation> getCollections(Collection<Aggregation> src) {
        //处理归到合集的
        HashSet<Long> collectionIds = new HashSet<>();
        ArrayList<Aggregation> aggregations = new ArrayList<>();
        for (Aggregation aggregation : src) {
            if (aggregation.getType() == Aggregation.TYPE_COLLECTION) {
                collectionIds.add(aggregation.getId());
            }
            if (aggregation.getAggregations().size() == 1 && (aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION
                    || aggregation.getType() == Aggregation.TYPE_TV_SHOW)) {
                Aggregation child = aggregation.getAggregations().get(0);
                if (child.getCollectionId() > 0) {
                    aggregations.add(aggregation);
                }
            } else {
                aggregations.add(aggregation);
            }
        }

        UserCollectionDao collectionDao = DatabaseManager.getSession().getUserCollectionDao();

        List<Aggregation> collectionAggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                .where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_COLLECTION)).list();
        for (Aggregation aggregation : collectionAggregation) {
            if (aggregation.getAggregationId() != -1L && !collectionIds.contains(aggregation.getId())) {
                // Rows whose UserCollection cannot be loaded are skipped.
                UserCollection collection = collectionDao.load(aggregation.getAggregationId());
                if (collection != null) {
                    aggregation.setAggregation(collection);
                    aggregation.setAggregations(new ArrayList<Aggregation>());
                    aggregations.add(aggregation);
                }
            }
        }
        return aggregations;
    }


    /**
     * Flattens container roots that are only partly shown. For each collection, TV-show or
     * movie-collection root, the database is asked for the rows whose collection id or parent id
     * equals the root's id, each excluding -1. The root is replaced by its attached children when
     * it holds at most one child or when that count differs from the stored count; otherwise it is
     * kept whole. Example: a show with three stored seasons of which two passed the filters gives
     * 2 != 3, so the two seasons are returned. An exception for one root is printed and processing
     * moves to the next root.
     */
    private ArrayList<Aggregation> getNoCollections(Collection<Aggregation> src) {
        ArrayList<Aggregation> aggregations = new ArrayList<>();
        for (Aggregation aggregation : src) {
            try {
                if (aggregation.getType() == Aggregation.TYPE_COLLECTION
                        || aggregation.getType() == Aggregation.TYPE_TV_SHOW
                        || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                    AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
                    QueryBuilder<Aggregation> aggregationQueryBuilder = aggregationDao.queryBuilder();
                    WhereCondition and = aggregationQueryBuilder.and(AggregationDao.Properties.CollectionId.eq(aggregation.getId()),
                            AggregationDao.Properties.CollectionId.notEq(-1));
                    WhereCondition and2 = aggregationQueryBuilder.and(AggregationDao.Properties.ParentId.eq(aggregation.getId()),
                            AggregationDao.Properties.ParentId.notEq(-1));
                    List<Aggregation> list = aggregationQueryBuilder.whereOr(and, and2).list();
                    if (aggregation.getAggregations().size() <= 1 || aggregation.getAggregations().size() != list.size()) {
                        if (aggregation.getType() == Aggregation.TYPE_TV_SHOW) {
                            ArrayList<Aggregation> tvAggregations = aggregation.getAggregations();
                            for (Aggregation tvAggregation : tvAggregations) {
                                try {
                                    SeasonInfo season = (SeasonInfo) tvAggregation.getAggregation();
                                    // A season is named by the show name plus the season name;
                                    // season 1 of a show whose TvShowInfo reports exactly one
                                    // season is named by the show name alone.
                                    String name = season.getTvName() + " " + season.getName();
                                    Aggregation parent = tvAggregation.getParent();
                                    if(parent != null && season.getSeasonNumber() == 1
                                            &&  parent.getType() == Aggregation.TYPE_TV_SHOW){
                                        TvShowInfo tv = (TvShowInfo) parent.getAggregation();
                                        if(tv != null && tv.getNumberOfSeasons() == 1){
                                            name = season.getTvName();
                                        }
                                    }
                                    if(name == null){
                                        name = season.getName();
                                        if(season.getTvName() != null
                                                && name.matches("第\\s?[零一二三四五六七八九十0-9]+\\s?[季部]||(Season \\d+)")){
                                            name = season.getTvName() + " " + name;
                                        }
                                    }
                                    tvAggregation.setName(name);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            aggregations.addAll(tvAggregations);
                        } else {
                            aggregations.addAll(aggregation.getAggregations());
                        }
                    } else {
                        aggregations.add(aggregation);
                    }
                } else {
                    aggregations.add(aggregation);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return aggregations;
    }


    /**
     * Default view: a movie-collection or TV-show root with a single child whose collection id is
     * -1 is replaced by that child, which is marked as not attached; with any other collection id
     * the root stays. Every other root is kept as it is.
     */
    private ArrayList<Aggregation> getDisplayAggregations(Collection<Aggregation> src) {
        ArrayList<Aggregation> aggregations = new ArrayList<>();
        for (Aggregation aggregation : src) {
            if ((aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION || aggregation.getType() == Aggregation.TYPE_TV_SHOW)
                    && aggregation.getAggregations().size() == 1) {
                Aggregation child = aggregation.getAggregations().get(0);
                //合集下只有一个子项，展示子项
                if (child.getCollectionId() == -1) {
                    aggregations.add(child);
                    child.setAttached(false);
                } else {
                    aggregations.add(aggregation);
                }
            } else {
                aggregations.add(aggregation);
            }
        }
        return aggregations;
    }


}
