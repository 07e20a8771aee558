/*
 * Keeps a single shared list of home-screen category entries (mCustomCategories) in step with the
 * greenDAO CustomCategory table, and notifies the registered listeners after most changes.
 * setContext must run first, because it supplies the DAOs and the theater that almost every method
 * uses. getHomeFilterList rebuilds the list: it seeds the fixed and default rows, loads every row,
 * sorts by index, and then reconciles area entries, source entries and album entries against
 * current external data. New entries go before the last two list entries, and each insert or
 * delete renumbers indexes by position, with the KEY_ADD_CATEGORY entry pinned to
 * Integer.MAX_VALUE so it sorts last. Deleting an entry from the database also removes its
 * PadCustomCategory row and renumbers the remaining pad rows.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.db.AlbumInfoDao;
import com.selnolia.poster.scrap.db.CustomCategoryDao;
import com.selnolia.poster.scrap.db.PadCustomCategoryDao;
import com.selnolia.poster.scrap.db.SourceInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;

import app.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import category.CategoryTools;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Provides the CategoryTools operations for CustomCategory; insertData and findSourceWithUrl are
 * the two methods marked as overrides.
 */
public class HomeCustomCategoryTools implements CategoryTools<CustomCategory> {

    /**
     * Type codes stored in CustomCategory.type; this one marks the default home rows seeded in
     * getHomeFilterList, which are matched by navigation type.
     */
    public static final int KEY_START_HOME = -1;

    public static final int KEY_START_CATEGORY = -2;

    /**
     * Fixed source entry, seeded by getFixedList with index Integer.MAX_VALUE - 1 so it sorts just
     * before the add entry.
     */
    public static final int KEY_START_SOURCE = -3;

    /**
     * Add entry, which every renumbering pass resets to Integer.MAX_VALUE so it stays last after
     * sorting.
     */
    public static final int KEY_ADD_CATEGORY = -4;

    /**
     * One entry per AlbumInfo, created by createCustom; its sourceId holds the album row id.
     */
    public static final int KEY_START_NEW_CATEGORY = -5;

    /**
     * One entry per source URL, created by createSource and reconciled against the displayed
     * sources in autoDeleteSource.
     */
    public static final int KEY_FAVORITE_SOURCE = -6;

    /**
     * First fixed entry, stored at index 0; getFixedList seeds all three fixed rows only when no
     * row of this type exists.
     */
    public static final int KEY_START_HOME_ALL = -7;

    /**
     * One entry per AppArea; loadArea matches it on sourceId against the area code and on name
     * against the area name.
     */
    public static final int KEY_START_AREA = -8;

    /**
     * Merge-source entries created by insertData and keyed by mergeSourceId rather than by url.
     */
    public static final int KEY_FAVORITE_MERGE_SOURCE = -9;

    /**
     * loadArea, autoDeleteSource and setAlbumInfos replace this field with a new list instead of
     * editing it in place, so a reference taken before those calls keeps the old list.
     */
    public List<CustomCategory> mCustomCategories = new ArrayList<>();

    private CustomCategoryDao mCustomCategoryDao;
    private Theater theater;
    private Context mContext;

    private AlbumInfoDao mAlbumInfoDao;
    private static HomeCustomCategoryTools sHomeCustomCategoryTools;
    private static Object Lock = new Object();
    private boolean isAutoSaucing = false;

    /**
     * Creates the shared instance on first use; setContext must follow before any call that
     * reaches the DAOs or the theater.
     */
    public static HomeCustomCategoryTools getInstance() {
        if (sHomeCustomCategoryTools == null) {
            sHomeCustomCategoryTools = new HomeCustomCategoryTools();
        }
        return sHomeCustomCategoryTools;
    }

    private OnCustomCategoryChangeListener onCustomCategoryChangeListener;

    /**
     * Stores the context and theater and fetches both DAOs from the current database session;
     * returns this so that calls can chain, as in getInstance().setContext(ctx,
     * t).getHomeFilterList().
     */
    public HomeCustomCategoryTools setContext(Context context, Theater theater) {
        this.mContext = context;
        this.theater = theater;
        mCustomCategoryDao = DatabaseManager.getSession().getCustomCategoryDao();
        mAlbumInfoDao = DatabaseManager.getSession().getAlbumInfoDao();
        return this;
    }

    /**
     * Rebuilds the whole list from the database and the external data, and returns the shared
     * field itself, not a copy.
     */
    public synchronized List<CustomCategory> getHomeFilterList() {
        mCustomCategories.clear();
        // getFixedList also clears the list and seeds the three fixed rows when they are missing;
        // those rows reach the list through loadAll below, not through its return value.
        getFixedList();
        QueryBuilder<CustomCategory> listQueryBuilder = mCustomCategoryDao.queryBuilder();
        List<CustomCategory> dbList = listQueryBuilder.where(CustomCategoryDao.Properties.Type
                .eq(KEY_START_HOME)).list();
        // Keyed by navigation type, so only the presence of each type matters; if two rows share a
        // type, the later one wins in the map.
        Map<Integer, CustomCategory> maps = new HashMap<>();
        if (dbList != null) {
            for (CustomCategory item : dbList) {
                maps.put(item.getNavigationType(), item);
            }
        }
        // Each default is inserted only when no home row with its navigation type exists, so a
        // default row that was deleted comes back on the next call.
        List<CustomCategory> defaultList = new ArrayList<>();
        if (!maps.containsKey(3)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 1, "1", "", 3, true, 1, true));
        }
        if (!maps.containsKey(4)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 2, "2", "", 4, true, 2, true));
        }
        if (!maps.containsKey(12)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 3, "3", "", 12, true, 3, true));
        }
        if (!maps.containsKey(5)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 4, "7", "", 5, true, 8, false));
        }
        if (!maps.containsKey(6)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 5, "8", "", 6, true, 9, false));
        }
        if (!maps.containsKey(7)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 6, "9", "", 7, true, 10, false));
        }
        if (!maps.containsKey(8)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 7, "10", "", 8, true, 11, false));
        }
        if (!maps.containsKey(9)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 8, "11", "", 9, true, 12, false));
        }
        if (!maps.containsKey(11)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 9, "12", "", 11, true, 18, false));
        }
        if (!maps.containsKey(13)) {
            // This default shares index 3 with the row for navigation type 12; Collections.sort is
            // stable, so entries with equal indexes keep the order in which loadAll returned them.
            defaultList.add(new CustomCategory(KEY_START_HOME, 3, "13", "", 13, true, 19, false));
        }
        if (!maps.containsKey(20)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 4, "14", "", 20, true, 20, true));
        }

        // The navigation type is the enum ordinal, so reordering NavigationInfo.Type changes which
        // stored rows match here.
        int hiddenSpace = NavigationInfo.Type.HIDDEN_SPACE.ordinal();
        if (!maps.containsKey(hiddenSpace)) {
            defaultList.add(new CustomCategory(KEY_START_HOME, 10, "15", "", hiddenSpace, true, 22, true));
        }

        if (!defaultList.isEmpty()) mCustomCategoryDao.insertInTx(defaultList);
        // Loads rows of every type, including fixed, area, source, album and merge rows, not just
        // the home rows queried above.
        List<CustomCategory> categories = mCustomCategoryDao.loadAll();
        mCustomCategories.addAll(categories);
        // Sorts ascending by index, which puts the index-0 fixed entry first and the entries at
        // Integer.MAX_VALUE - 1 and Integer.MAX_VALUE last, so insert() can place new entries
        // before those last two.
        Collections.sort(mCustomCategories, (o1, o2) -> o1.getIndex() - o2.getIndex());
        // These three steps run in this order and each may call insert() or delete(), which
        // renumber the indexes and notify listeners on the way.
        loadArea();
        autoDeleteSource();
        setAlbumInfos();
        // Pins the add entry to Integer.MAX_VALUE again, so the second sort below places it last
        // whatever index the earlier steps gave it.
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getType() == KEY_ADD_CATEGORY) {
                customCategory.setIndex(Integer.MAX_VALUE);
                mCustomCategoryDao.update(customCategory);
                break;
            }
        }
        Collections.sort(mCustomCategories, (o1, o2) -> o1.getIndex() - o2.getIndex());
        return mCustomCategories;
    }

    /**
     * Runs in two passes: it first removes area entries that no longer match any AppArea on both
     * code and name, then inserts an entry for each AppArea that has none.
     */
    private void loadArea() {
        List<AppArea> appAreas = ScrapTool.getAppAreas(mContext, theater.getConfig().getLanguage());
        List<CustomCategory> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getType() == KEY_START_AREA) {
                boolean isCunZai = false;
                for (AppArea appArea : appAreas) {
                    if (customCategory.getSourceId() == appArea.getArea() && customCategory.getName()
                            .equals(appArea.getName())) {
                        isCunZai = true;
                        break;
                    }
                }
                if (!isCunZai) {
                    // The row is deleted from the database only; the entry leaves memory because
                    // it is not copied into list, so the list stays intact while this loop reads
                    // it.
                    delete(customCategory, true, false);
                } else {
                    list.add(customCategory);
                }
            } else {
                list.add(customCategory);
            }
        }
        mCustomCategories = list;
        for (AppArea appArea : appAreas) {
            // The two catch-all area names never get an entry of their own.
            if (appArea.getName().equals("Others") || appArea.getName().equals("其它")) continue;
            boolean isExist = false;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory customCategory = mCustomCategories.get(i);
                if (customCategory.getType() == KEY_START_AREA && customCategory.getSourceId() == appArea.getArea() && customCategory.getName().equals(appArea.getName())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
               // The index given here is overwritten by the renumbering in insert(); the later
               // matching relies on sourceId holding the area code and name holding the area name.
               insert(new CustomCategory(KEY_START_AREA, mCustomCategories.size()-2 , appArea.getName(),
                        "", -1, true, appArea.getArea(), false, appArea.getArea()));
            }
        }
    }

    /**
     * Returns a new list of the source entries in their current list order; the merge and area
     * getters below work the same way for their types.
     */
    public List<CustomCategory> getSourceList() {
        List<CustomCategory> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getType() == KEY_FAVORITE_SOURCE) {
                list.add(customCategory);
            }
        }
        return list;
    }

    public List<CustomCategory> getMergeSourceList() {
        List<CustomCategory> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getType() == KEY_FAVORITE_MERGE_SOURCE) {
                list.add(customCategory);
            }
        }
        return list;
    }

    public List<CustomCategory> getAreaList() {
        List<CustomCategory> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getType() == KEY_START_AREA) {
                list.add(customCategory);
            }
        }
        return list;
    }

    /**
     * Collects the editable entries of the four home, source, new-category and home-all types,
     * sorted by index; unlike getSortableItem, it ignores the displayable flag.
     */
    public List<CustomCategory> getDynamicItem() {
        List<CustomCategory> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if ((customCategory.getEditable() && (customCategory.getType() == KEY_START_HOME || customCategory.getType() == KEY_START_NEW_CATEGORY || customCategory.getType() == KEY_START_SOURCE || customCategory.getType() == KEY_START_HOME_ALL))) {
                list.add(customCategory);
            }
        }
        Collections.sort(list, new Comparator<CustomCategory>() {
            @Override
            public int compare(CustomCategory o1, CustomCategory o2) {
                return Math.toIntExact(o1.getIndex() - o2.getIndex());
            }
        });
        return list;
    }

    /**
     * Keeps the list order and does not sort, so its order matches the shared list only as far as
     * that list is already sorted.
     */
    public List<CustomCategory> getSortableItem() {
        List<CustomCategory> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if ((customCategory.getEditable() && customCategory.getDisplayable())) {
                list.add(customCategory);
            }
        }
        return list;
    }

    /**
     * Creates and stores an entry for an album, where sourceId is the album row id.
     */
    public CustomCategory createCustom(String alias, long sourceId) {
        // Math.random() returns a value in [0, 1), so the cast yields 0 to 4, always a valid
        // position in icon_list; for example 0.73 * 5 = 3.65 gives 3 and icon id 16.
        double v = Math.random() * 5;
        int index = (int) v;
        int[] icon_list = new int[]{7, 14, 15, 16, 17};
        // The index argument is replaced by insert(), which renumbers every entry by its position.
        CustomCategory customCategory = new CustomCategory(KEY_START_NEW_CATEGORY, (mCustomCategories.size()-2), alias, "", -1,
                true, icon_list[index], true);
        customCategory.setSourceId(sourceId);
        insert(customCategory);
        return customCategory;
    }

    public void createSource(String alias, String url) {
        // Stored with its url so that autoDeleteSource and updateCustomCategorySource can match it
        // to a SourceInfo.
        CustomCategory customCategory = new CustomCategory(KEY_FAVORITE_SOURCE, (mCustomCategories.size()-2), alias,
                "", -1, true, 13, false);
        customCategory.setUrl(url);
        insert(customCategory);
    }

    //创建合并源
    @Override
    public CustomCategory insertData(String url, String alias) {
        // Built through setters rather than a constructor; the index set below is overwritten by
        // insert(), and the entity is returned after the insert so the caller gets its database
        // id.
        CustomCategory customCategory = new CustomCategory();
        customCategory.setMergeSourceId(url);
        customCategory.setName(alias);
        customCategory.setDisplayable(true);
        customCategory.setType(KEY_FAVORITE_MERGE_SOURCE);
        customCategory.setIconId(21);
        customCategory.setEditable(true);
        customCategory.setIndex(mCustomCategories.size()-3);
        insert(customCategory);
        return customCategory;
    }

    /**
     * Persists a user ordering: item i gets index i + 1, so [A, B, C] get 1, 2 and 3, and each new
     * index is copied onto the list entry with the same id, because items may be separate objects;
     * the shared list is not re-sorted here.
     */
    public void setSortData(List<CustomCategory> items) {
        for (int i = 0; i < items.size(); i++) {
            CustomCategory category = items.get(i);
            category.setIndex(i + 1);
            mCustomCategoryDao.update(category);
            for (int j = 0; j < mCustomCategories.size(); j++) {
                CustomCategory customCategory = mCustomCategories.get(j);
                // Entries are matched by id value, not by reference.
                if (category.getId().longValue() == customCategory.getId().longValue()) {
                    customCategory.setIndex(category.getIndex());
                }
            }
        }
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getType() == KEY_ADD_CATEGORY) {
                customCategory.setIndex(Integer.MAX_VALUE);
                mCustomCategoryDao.update(customCategory);
                break;
            }
        }
        // Clears the greenDAO identity scope, so later loads build fresh objects instead of
        // returning the instances held in memory.
        mCustomCategoryDao.detachAll();
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(mCustomCategories);
        }
    }

    /**
     * Removes the entry from memory and from the database, including its pad row.
     */
    public void delete(CustomCategory category) {
        delete(category, true, true);
    }

    /**
     * Removes the entry from memory only, using CustomCategory equality; the database row stays
     * and no listener is called.
     */
    public void deleteMergeSource(CustomCategory customCategory) {
        if (mCustomCategories != null) {
            mCustomCategories.remove(customCategory);
        }
    }

    //添加合并源
    public void updateMergeSourceList(CustomCategory customCategory) {
        //遍历mCustomCategories 集合
        if (mCustomCategories != null) {
            boolean isUpdate = true;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory mergeCate = mCustomCategories.get(i);
                // Ids are compared as Long objects with equals, so equal values match even when
                // they are different instances.
                if (mergeCate.getId().equals(customCategory.getId())) {
                    mCustomCategories.set(i, customCategory);
                    isUpdate = false;
                    break;
                }
            }
            //表示当前没有这个合并源 就添加进去
            if (isUpdate) {
                mCustomCategories.add(customCategory);
            }
        }
    }

    /**
     * isUIThread only decides whether the entry leaves the in-memory list; callers that are
     * iterating the list pass false and rebuild the list themselves.
     */
    public void delete(CustomCategory category, boolean onDb, boolean isUIThread) {
        if (isUIThread) {
            mCustomCategories.remove(category);
        }
        if (onDb) {
            mCustomCategoryDao.delete(category);
            //删除手机信息
            AbstractDao padCustomCategoryDao = DatabaseManager.getSession().getPadCustomCategoryDao();
            // Finds the pad row whose widget id equals the category id; greenDAO unique() throws
            // if more than one row matches.
            PadCustomCategory padCustomCategory = (PadCustomCategory)padCustomCategoryDao
                    .queryBuilder().where(PadCustomCategoryDao.Properties.WidgetId.eq(category.getId())).unique();
            if(null != padCustomCategory){
                padCustomCategoryDao.delete(padCustomCategory);
            }
            // Renumbers the remaining pad rows 0..n-1 in their current index order, closing the
            // gap: indexes 0, 1 and 3 become 0, 1 and 2.
            List<PadCustomCategory> padList = padCustomCategoryDao.loadAll();
            Collections.sort(padList, new Comparator<PadCustomCategory>() {
                @Override
                public int compare(PadCustomCategory arg0, PadCustomCategory arg1) {
                    return arg0.getIndex() - arg1.getIndex();
                }
            });
            //重制index
            for (int i =0 ; i < padList.size(); i++){
                PadCustomCategory padCustomCategory1 = padList.get(i);
                padCustomCategory1.setIndex(i);
            }
            padCustomCategoryDao.updateInTx(padList);
        }
        if (onDb) {
            // Sets each index to its list position but writes only positions 1 to size - 3; the
            // first entry and the last two keep their stored indexes, so with 6 entries positions
            // 1 to 3 are saved. When isUIThread is false, the deleted entry is still in the list
            // and takes part in the count.
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory customCategory = mCustomCategories.get(i);
                if (customCategory.getType() == KEY_ADD_CATEGORY) {
                    customCategory.setIndex(Integer.MAX_VALUE);
                    mCustomCategoryDao.update(customCategory);
                }else{
                    customCategory.setIndex(i);
                    if(i > 0 && i < mCustomCategories.size() - 2) {
                        mCustomCategoryDao.update(customCategory);
                    }
                }
            }
            mCustomCategoryDao.detachAll();
        }
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(mCustomCategories);
        }
    }

    /**
     * The database insert runs first so the entity has its id before it is placed and renumbered.
     */
    public void insert(CustomCategory customCategory) {
        mCustomCategoryDao.insert(customCategory);
        // Places the entry before the last two entries: with 5 entries it goes to position 3, and
        // with fewer than 2 entries it is appended.
        int index = mCustomCategories.size();
        if(index >= 2) {
            index = index - 2;
        }
        mCustomCategories.add(index, customCategory);
        // After the insert, the new entry sits at new size minus 3, inside the written range of 1
        // to size - 3; if it lands at position 0, it keeps the index it was inserted with.
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory category = mCustomCategories.get(i);
            if(category.getType() == KEY_ADD_CATEGORY) {
                category.setIndex(Integer.MAX_VALUE);
                mCustomCategoryDao.update(category);
            }else{
                category.setIndex(i);
                if(i > 0 && i < mCustomCategories.size() - 2) {
                    mCustomCategoryDao.update(category);
                }
            }
        }
        mCustomCategoryDao.detachAll();
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.insertChanged(mCustomCategories);
        }
    }

    /**
     * Changes the displayable flag of the entry with the given id; when no entry matches, nothing
     * is stored and no listener is called, but detachAll still runs.
     */
    public void showOrDis(long id, boolean displayable) {
        int index = -1;
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory item = mCustomCategories.get(i);
            if (item != null && Objects.equals(item.getId(), id)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            CustomCategory customCategory = mCustomCategories.get(index);
            // The list slot receives a new copy of the entry, and the database update uses that
            // copy; the old object also gets the flag, so anyone still holding it sees the change.
            CustomCategory newCustomCategory = new CustomCategory(customCategory.getId(), customCategory
                    .getType(), customCategory.getIndex(), customCategory.getName(), customCategory
                    .getAlias(), customCategory.getNavigationType(), customCategory.getEditable(),
                    customCategory.getIconId(), customCategory.getDisplayable(), customCategory
                    .getSourceId(), customCategory.getUrl(), customCategory.getCustomUrl(), customCategory.getMergeSourceId());
            customCategory.setDisplayable(displayable);
            newCustomCategory.setDisplayable(displayable);
            mCustomCategories.set(index, newCustomCategory);
            mCustomCategoryDao.update(newCustomCategory);
            if (onCustomCategoryChangeListener != null) {
                onCustomCategoryChangeListener.changed(mCustomCategories);
            }
        }
        mCustomCategoryDao.detachAll();
    }

    /**
     * Matches any type on the original name, not the alias, together with sourceId.
     */
    public boolean isExistSource(String name, long sourceId) {
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getName().equals(name) && customCategory.getSourceId() == sourceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only new-category entries, comparing the alias when one is set and the name
     * otherwise, so an entry renamed to "X" matches "X" and no longer matches its original name.
     */
    public boolean isExist(String name) {
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            if (customCategory.getType() == KEY_START_NEW_CATEGORY) {
                if (TextUtils.isEmpty(customCategory.getAlias())) {
                    if (customCategory.getName().equals(name)) {
                        return true;
                    }
                } else {
                    if (customCategory.getAlias().equals(name)) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Edits are applied to the row reloaded from the database by id, not to the caller's object,
     * and the in-memory entry is replaced by a copy of that row. Without an id, the first loaded
     * item of the same type is edited and stored.
     */
    private void setData(boolean isAlias, CustomCategory tempCusCategory, String value) {
        CustomCategory customCategory = null;
        if (tempCusCategory.getId() != null) {
            customCategory = mCustomCategoryDao.loadByRowId(tempCusCategory.getId());
            int index = -1;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory item = mCustomCategories.get(i);
                if (item != null && Objects.equals(item.getId(), customCategory.getId())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                customCategory = new CustomCategory(customCategory.getId(), customCategory
                        .getType(), customCategory.getIndex(), customCategory.getName(), customCategory
                        .getAlias(), customCategory.getNavigationType(), customCategory.getEditable(),
                        customCategory.getIconId(), customCategory.getDisplayable(), customCategory
                        .getSourceId(), customCategory.getUrl(), customCategory.getCustomUrl(), customCategory.getMergeSourceId());
                mCustomCategories.set(index, customCategory);
            }
            // Keeps the linked album's name in step: it becomes the new alias, or the category
            // name again when the alias is cleared with null; the album row is the one whose id
            // equals sourceId.
            if (isAlias && customCategory != null) {
                customCategory.setAlias(value);
                AlbumInfo albumInfo = null;
                if (value != null) {
                    albumInfo = findAlbumInfo(customCategory);
                    if (albumInfo != null) {
                        albumInfo.setName(value);
                    }

                } else {
                    albumInfo = findAlbumInfo(customCategory);
                    if (albumInfo != null) {
                        albumInfo.setName(customCategory.getName());
                    }
                }
                if (albumInfo != null) {
                    mAlbumInfoDao.update(albumInfo);
                }
            } else {
                if (customCategory != null) {
                    //删除原图标文件
                    String customIconUrl = customCategory.getCustomIconUrl();
                    if(null != customIconUrl) {
                        File file = new File(customIconUrl);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    //更新图标
                    customCategory.setCustomIconUrl(value);
                }
            }
            for (CustomCategory item : mCustomCategories) {
                if (item.getId() != null && item.getId().longValue() == tempCusCategory.getId().longValue()) {
                    if (isAlias) {
                        item.setAlias(value);
                    } else {
                        item.setCustomIconUrl(value);
                    }
                }
            }
        } else {
            // Without an id, only the first entry in list order with the same type is edited and
            // saved.
            for (CustomCategory item : mCustomCategories) {
                if (item.getType() == tempCusCategory.getType()) {
                    customCategory = item;
                    if (isAlias) {
                        item.setAlias(value);
                    } else {
                        item.setCustomIconUrl(value);
                    }
                    break;
                }
            }
        }
        // Saves whichever object was edited, which is the reloaded copy when an id was given.
        if (customCategory != null) {
            mCustomCategoryDao.update(customCategory);
        }
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(mCustomCategories);
        }
    }

    /**
     * Removes the custom icon file and clears its path; the alias is not touched.
     */
    public void reset(CustomCategory tempCusCategory) {
        setData(false, tempCusCategory, null);
    }

    public void setIconUrl(CustomCategory tempCusCategory, String iconUrl) {
        setData(false, tempCusCategory, iconUrl);
    }

    /**
     * Besides the alias, the matching pad row's name is set to the same value, including null.
     */
    public void rename(CustomCategory tempCusCategory, String alias) {
        setData(true, tempCusCategory, alias);
        //写入手机数据改变
        AbstractDao padCustomCategoryDao = DatabaseManager.getSession().getPadCustomCategoryDao();
        PadCustomCategory padCustomCategory = (PadCustomCategory)padCustomCategoryDao
                .queryBuilder().where(PadCustomCategoryDao.Properties.WidgetId.eq(tempCusCategory.getId())).unique();
        if(null != padCustomCategory){
            padCustomCategory.setName(alias);
            padCustomCategoryDao.update(padCustomCategory);
        }
    }

    public void setOnCustomCategoryChangeListener(OnCustomCategoryChangeListener listener) {
        onCustomCategoryChangeListener = listener;
    }

    private OnSourceChange onSourceChange;

    public void setOnSourceChange(OnSourceChange onSourceChange) {
        this.onSourceChange = onSourceChange;
    }

    @Override
    public SourceInfo findSourceWithUrl(String url) {
        return findSourceByUrl(url);
    }

    /**
     * Searches the sources currently held by the theater's data presenter.
     */
    public SourceInfo findSourceByUrl(String url) {
        ArrayList<SourceInfo> sourceInfos = theater.getDataPresenter().getSources();
        return findSourceByUrl(url, sourceInfos);
    }

    /**
     * Returns the first source whose url equals the argument; a null url never matches and gives
     * null.
     */
    public SourceInfo findSourceByUrl(String url, ArrayList<SourceInfo> sourceInfos) {
        for (SourceInfo sourceInfo : sourceInfos) {
            if (url != null && sourceInfo.getUrl().equals(url)) {
                return sourceInfo;
            }
        }
        return null;
    }

    /**
     * The album is found by row id, using the category's sourceId.
     */
    public AlbumInfo findAlbumInfo(CustomCategory customCategory) {
        return mAlbumInfoDao.loadByRowId(customCategory.getSourceId());
    }

    /**
     * Reconciles source entries with the displayed sources in two passes: it first adds or creates
     * entries for sources that have none, then drops source entries whose URL is no longer
     * displayed. Any exception is printed and ends the method, which can leave the list partly
     * updated.
     */
    public void autoDeleteSource() {
        try {
            ArrayList<SourceInfo> sourceInfos = theater.getDataPresenter().getDisplaySources();
            for (SourceInfo sourceInfo : sourceInfos) {
                boolean isAddSource = false;
                for (int i = 0; i < mCustomCategories.size(); i++) {
                    CustomCategory customCategory = mCustomCategories.get(i);
                    if (customCategory.getUrl() != null && customCategory.getUrl().equals(sourceInfo
                            .getUrl())) {
                        isAddSource = true;
                        break;
                    }
                }
                if (!isAddSource) {
                    // A stored row for this URL is re-attached only when the source exists and is
                    // connected, or when the config shows unconnected devices; a row with no URL
                    // match at all is created through createSource.
                    CustomCategory customCategory = mCustomCategoryDao.queryBuilder().where
                            (CustomCategoryDao.Properties.Url.eq(sourceInfo.getUrl())).unique();
                    if (customCategory != null) {
                        if ((sourceInfo.isExist() && sourceInfo.isConnect()) || HomeTheater
                                .getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
                            // Placed before the last two entries, the source and add entries,
                            // as insert() places a new entry.
                            mCustomCategories.add(Math.max(mCustomCategories.size() - 2, 0), customCategory);
                            if (onCustomCategoryChangeListener != null) {
                                onCustomCategoryChangeListener.changed(mCustomCategories);
                            }
                            if (onSourceChange != null) {
                                onSourceChange.sourceChange(mCustomCategories);
                            }
                        }
                    } else {
                        createSource(sourceInfo.getName(), sourceInfo.getUrl());
                    }

                }
            }
            List<CustomCategory> list = new ArrayList<>();
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory customCategory = mCustomCategories.get(i);
                if (customCategory.getType() == KEY_FAVORITE_SOURCE) {
                    boolean isRem = true;
                    for (SourceInfo sourceInfo : sourceInfos) {
                        if (customCategory.getUrl() != null && customCategory.getUrl().equals
                                (sourceInfo.getUrl())) {
                            isRem = false;
                            break;
                        }
                    }
                    if (isRem) {
                        // Memory only: the database row is kept so that the first pass can
                        // re-attach it later, and the entry is dropped by leaving it out of list;
                        // delete() still notifies the listener.
                        delete(customCategory, false, false);
                    } else {
                        list.add(customCategory);
                    }
                } else {
                    list.add(customCategory);
                }
            }
            mCustomCategories = list;
            if (onCustomCategoryChangeListener != null) {
                onCustomCategoryChangeListener.changed(list);
            }
            if (onSourceChange != null) {
                onSourceChange.sourceChange(mCustomCategories);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After reconciling, this hides source entries whose stored SourceInfo is missing or not
     * connected, unless the config shows unconnected devices; entries with no SourceInfo row are
     * kept. Removal is in memory only.
     */
    public void updateCustomCategorySource() {
        autoDeleteSource();
        Iterator<CustomCategory> iterator = mCustomCategories.iterator();
        while (iterator.hasNext()) {
            CustomCategory customCategory = iterator.next();
            if (customCategory.getType() == KEY_FAVORITE_SOURCE) {
                SourceInfo sourceInfo = DatabaseManager.getSession().getSourceInfoDao().queryBuilder()
                        .where(SourceInfoDao.Properties.Url.eq(customCategory.getUrl())).unique();
                if (sourceInfo != null && !HomeTheater.getTheater().getConfig()
                        .isDisplayPosterUnconnectedDevices()
                        && (!sourceInfo.isExist() || !sourceInfo.isConnect())) {
                    // Removal goes through the iterator, because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(mCustomCategories);
        }
        if (onSourceChange != null) {
            onSourceChange.sourceChange(mCustomCategories);
        }
    }

    /**
     * Forwards the current list with 0 as the delete argument.
     */
    public void deleteChanged() {
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.deleteChanged(mCustomCategories, 0);
        }
    }

    public interface OnSourceChange {
        void sourceChange(List<CustomCategory> items);
    }

    public interface OnCustomCategoryChangeListener {
        void changed(List<CustomCategory> items);

        void deleteChanged(List<CustomCategory> items, int delete);

        void insertChanged(List<CustomCategory> items);
    }

    /**
     * Keeps exactly one new-category entry per album: it creates missing entries through
     * createCustom, then deletes from the database the entries whose album no longer exists.
     */
    public void setAlbumInfos() {
        List<AlbumInfo> albumInfos = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
        for (AlbumInfo albumInfo : albumInfos) {
            boolean isAdd = false;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory customCategory = mCustomCategories.get(i);
                if (customCategory.getType() == KEY_START_NEW_CATEGORY && albumInfo.getId().longValue() == customCategory
                        .getSourceId()) {
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                // createCustom already notifies through insert(), so the listener receives
                // insertChanged twice for each new album.
                createCustom(albumInfo.getName(), albumInfo.getId());
                if (onCustomCategoryChangeListener != null) {
                    onCustomCategoryChangeListener.insertChanged(mCustomCategories);
                }
            }
        }
        List<CustomCategory> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory customCategory = mCustomCategories.get(i);
            boolean isExist = false;
            if (customCategory.getType() == KEY_START_NEW_CATEGORY) {
                isExist = true;
                for (AlbumInfo albumInfo : albumInfos) {
                    if (albumInfo.getId().longValue() == customCategory
                            .getSourceId()) {
                        isExist = false;
                        break;
                    }
                }
            }
            if (isExist) {
                try {
                    // If the delete throws, the error is printed and the entry is still left out
                    // of the rebuilt list, so it disappears from memory either way.
                    delete(customCategory, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                list.add(customCategory);
            }
        }
        mCustomCategories = list;
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(mCustomCategories);
        }
    }

    /**
     * Ensures the three fixed rows exist: the home-all row at index 0, the source row at
     * Integer.MAX_VALUE - 1 and the add row at Integer.MAX_VALUE. All three are seeded together
     * only when the home-all row is missing, and existing home-all and source rows are forced
     * editable.
     */
    private List<CustomCategory> getFixedList() {
        // Clears the shared list as a side effect, independent of the clear done by its caller.
        mCustomCategories.clear();
        List<CustomCategory> fixList = new ArrayList<>();
        QueryBuilder<CustomCategory> queryBuilder = mCustomCategoryDao.queryBuilder();
        CustomCategory customCategory = queryBuilder.where(CustomCategoryDao.Properties.Type
                .eq(KEY_START_HOME_ALL)).unique();
        if (customCategory == null) {
            customCategory = new CustomCategory(KEY_START_HOME_ALL, 0, "4", "", 0, true, 4, true);
            mCustomCategoryDao.insert(customCategory);
            CustomCategory category = new CustomCategory(KEY_START_SOURCE, Integer.MAX_VALUE - 1,
                    "5", "", 1, true, 5, true);
            mCustomCategoryDao.insert(category);
            CustomCategory endCategory = new CustomCategory(KEY_ADD_CATEGORY, Integer.MAX_VALUE,
                    "6", "", 1, false, 6, true);
            mCustomCategoryDao.insert(endCategory);
        } else {
            if (!customCategory.getEditable()) {
                customCategory.setEditable(true);
                mCustomCategoryDao.update(customCategory);
            }
            fixList.add(customCategory);
            CustomCategory category = mCustomCategoryDao.queryBuilder().where(CustomCategoryDao
                    .Properties.Type.eq(KEY_START_SOURCE)).unique();
            if (category != null) {
                if (!category.getEditable()) {
                    category.setEditable(true);
                    mCustomCategoryDao.update(category);
                }
                fixList.add(category);
            }
            CustomCategory endCategory = mCustomCategoryDao.queryBuilder().where(CustomCategoryDao
                    .Properties.Type.eq(KEY_ADD_CATEGORY)).unique();
            if (endCategory != null) {
                fixList.add(endCategory);
            }
        }
        return fixList;
    }
}
