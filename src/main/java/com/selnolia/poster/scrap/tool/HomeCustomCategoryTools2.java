/*
 * Keeps the home navigation categories in an ordered in-memory list that mirrors the
 * CustomCategory2 table, and keeps the two in step. getHomeFilterList is the loading path: it
 * seeds fixed and default rows, loads and sorts every row, then reconciles area, source and album
 * categories against their live data. Each of those steps adds or drops entries through insert and
 * delete. Those two helpers keep the last two list positions for the source-management and
 * add-category entries, renumber the rest by position, and hand the change listener a copy of the
 * list. setContext must run before anything that touches the DAOs or the Theater.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.db.AlbumInfo2Dao;
import com.selnolia.poster.scrap.db.CustomCategory2Dao;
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

/**
 * @Desc 自定义分类
 */

public class HomeCustomCategoryTools2 implements CategoryTools<CustomCategory2> {

    /**
     * Codes stored in a category's type field. The list filters and reconciliation steps below
     * pick rows by comparing against these values, so changing one also changes which stored rows
     * match.
     */
    public static final int KEY_START_HOME = -1;
    public static final int KEY_START_CATEGORY = -2;
    public static final int KEY_START_SOURCE = -3;
    public static final int KEY_ADD_CATEGORY = -4;
    public static final int KEY_START_NEW_CATEGORY = -5;
    public static final int KEY_FAVORITE_SOURCE = -6;
    public static final int KEY_START_HOME_ALL = -7;
    public static final int KEY_START_AREA = -8; // 国家地区
    public static final int KEY_FAVORITE_MERGE_SOURCE = -9;
    /**
     * Ordered working list shown in the navigation. loadArea, autoDeleteSource and setAlbumInfos
     * replace this object rather than editing it, so a reference taken earlier can go stale.
     * Listeners receive copies.
     */
    public List<CustomCategory2> mCustomCategories = new ArrayList<>();
    private static HomeCustomCategoryTools2 sHomeCustomCategoryTools;
    private static Object Lock = new Object();
    private CustomCategory2Dao mCustomCategoryDao;
    private AlbumInfo2Dao mAlbumInfoDao;
    private Context mContext;
    private OnCustomCategoryChangeListener onCustomCategoryChangeListener;
    private OnSourceChange onSourceChange;
    private Theater theater;
    private boolean isAutoSaucing = false;

    /**
     * 固定分类(全部、源管理、新建分类)
     */
    private List<CustomCategory2> getFixedList(){
        // Clears the working list even though only database rows are collected. getHomeFilterList
        // refills the list afterwards with loadAll.
        mCustomCategories.clear();
        List<CustomCategory2> mData = new ArrayList<>();
        // greenDAO's unique() expects at most one matching row. A missing "All" row is treated as
        // the first run, and all three fixed rows are seeded.
        CustomCategory2 categoryICal = mCustomCategoryDao.queryBuilder()
                .where(CustomCategory2Dao.Properties.Type.eq(KEY_START_HOME_ALL))
                .unique();
        if (categoryICal == null) {
            //全部
            CustomCategory2 category = new CustomCategory2(KEY_START_HOME_ALL
                    , 0
                    , "4"
                    , ""
                    , 0
                    , true
                    , 4
                    , true);
            // First-run branch: only inserts the rows and leaves mData empty. Indexes 0,
            // Integer.MAX_VALUE - 1 and Integer.MAX_VALUE put "All" first and the
            // source-management and add-category entries last once the list is sorted by index.
            mCustomCategoryDao.insert(category);
            //源管理
            // * 固定位 源在倒数第二位置
            CustomCategory2 categorySource = new CustomCategory2(KEY_START_SOURCE
                    , Integer.MAX_VALUE - 1
                    , "5"
                    , ""
                    , 1
                    , true
                    , 5
                    , true);
            mCustomCategoryDao.insert(categorySource);
            //新建分类
            // * 固定位 新建排最后
            CustomCategory2 categoryAdd = new CustomCategory2(KEY_ADD_CATEGORY
                    , Integer.MAX_VALUE
                    , "6"
                    , ""
                    , 1
                    , false
                    , 6
                    , true);
            mCustomCategoryDao.insert(categoryAdd);
        } else {
            // 修复全部保存过
            if (!categoryICal.getEditable()) {
                categoryICal.setEditable(true);
                mCustomCategoryDao.update(categoryICal);
            }
            mData.add(categoryICal);
            CustomCategory2 categorySource = mCustomCategoryDao.queryBuilder()
                    .where(CustomCategory2Dao.Properties.Type.eq(KEY_START_SOURCE))
                    .unique();
            if (categorySource != null) {
                if (!categorySource.getEditable()) {
                    categorySource.setEditable(true);
                    mCustomCategoryDao.update(categorySource);
                }
                mData.add(categorySource);
            }

            CustomCategory2 categoryAdd = mCustomCategoryDao.queryBuilder()
                    .where(CustomCategory2Dao.Properties.Type.eq(KEY_ADD_CATEGORY))
                    .unique();
            if (categoryAdd != null) {
                mData.add(categoryAdd);
            }

        }
        return mData;
    }
    /**
     * 获取区域/或添加节点
     */
    private void loadArea() {
        // Area list for the language currently set in the theater config. Area categories are
        // reconciled against it by area id, which is stored as sourceId, and by name.
        List<AppArea> appAreas = ScrapTool.getAppAreas(mContext, theater.getConfig().getLanguage());
        List<CustomCategory2> customCategories = new ArrayList<>();
        //先删除不在区域列表中的区域分类
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            if (category.getType() == KEY_START_AREA) {
                boolean isRemove = true;
                for (AppArea appArea : appAreas) {
                    // An area category survives only if both its sourceId and its name match an
                    // area. A renamed area is therefore deleted here and re-added as a new
                    // category in the second loop.
                    if (category.getSourceId() == appArea.getArea()) {
                        if (category.getName().equals(appArea.getName())) {
                            isRemove = false;
                            break;
                        }
                    }
                }
                if (isRemove) {
                    // Passing isRemove=false deletes the row from the database and the pad table
                    // and renumbers the current list. The entry leaves memory only because it is
                    // not copied into customCategories.
                    delete(category, true, false);
                } else {
                    customCategories.add(category);
                }
            } else {
                customCategories.add(category);
            }
        }
        // From here on, insert works on the filtered list, so deleted areas no longer take up
        // positions during renumbering.
        mCustomCategories = customCategories;
        final String other = "Others";
        final String other2 = "其它";
        //添加国家列表 国家列表在倒数第二位
        for (AppArea appArea : appAreas) {
            // Areas with these catch-all names are never added as new categories.
            if (appArea.getName().equals(other) || appArea.getName().equals(other2)) {
                continue;
            }
            boolean isExist = false;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory2 category = mCustomCategories.get(i);
                if (category.getType() == KEY_START_AREA) {
                    if (category.getSourceId() == appArea.getArea()) {
                        if (category.getName().equals(appArea.getName())) {
                            isExist = true;
                            break;
                        }
                    }
                }

            }
            if (!isExist) {
                // insert places the new entry just before the two fixed tail entries and renumbers
                // everything. The index passed here is overwritten by that renumbering.
                insert(new CustomCategory2(KEY_START_AREA
                        , mCustomCategories.size() - 2
                        , appArea.getName()
                        , ""
                        , -1
                        , true
                        , appArea.getArea()
                        ,false
                        , appArea.getArea()));
            }
        }
    }

    /**
     * Removes the category from memory as well as from the database and pad table. The
     * three-argument overload below lets internal callers skip either step.
     */
    public void delete(CustomCategory2 category){
        delete(category, true, true);
    }

    /**
     * 获取各类型头部数据
     */
    public List<CustomCategory2> getDynamicItem() {
        // Collects editable categories of the home, album, source-management and "All" types for
        // the header, then sorts them by ascending index on a new list. The working list keeps its
        // own order.
        List<CustomCategory2> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            if (category.getEditable() && (category.getType() == KEY_START_HOME
                    || category.getType() == KEY_START_NEW_CATEGORY
                    || category.getType()==KEY_START_SOURCE
                    ||category.getType()==KEY_START_HOME_ALL)) {
                list.add(category);
            }
        }
        Collections.sort(list, new Comparator<CustomCategory2>() {
            @Override
            public int compare(CustomCategory2 customCategory2, CustomCategory2 t1) {
                return Math.toIntExact(customCategory2.getIndex() - t1.getIndex());
            }
        });

        return list;
    }

    /**
     * 根据源类型获取数据列表
     */
    public List<CustomCategory2> getSourceList() {
        List<CustomCategory2> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            // Matches favorite-source categories only. Entries hidden by
            // updateCustomCategorySource are no longer in the working list and so are not
            // returned.
            if (category.getType() == KEY_FAVORITE_SOURCE) {
                list.add(category);
            }
        }
        return list;
    }
    /**
     * 根据公用源类型获取数据列表
     */
    public List<CustomCategory2> getMergeSourceList() {
        List<CustomCategory2> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            if (category.getType() == KEY_FAVORITE_MERGE_SOURCE) {
                list.add(category);
            }
        }
        return list;
    }
    /**
     * 根据区域类型获取数据列表
     */
    public List<CustomCategory2> getAreaList() {
        List<CustomCategory2> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            // Includes area categories regardless of their displayable flag.
            if (category.getType() == KEY_START_AREA) {
                list.add(category);
            }
        }
        return list;
    }

    /**
     * Updates memory only. An entry with the same id is replaced in place; otherwise the entry is
     * appended at the very end, after the fixed tail entries, not through insert.
     */
    public void updateMergeSourceList(CustomCategory2 customCategory2) {
        if(mCustomCategories!=null){
            boolean noContains = true;
            for (int i=0;i<mCustomCategories.size();i++){
                if(mCustomCategories.get(i).getId().equals(customCategory2.getId())){
                    noContains = false;
                    mCustomCategories.set(i,customCategory2);
                    break;
                }
            }
            if(noContains){
                mCustomCategories.add(customCategory2);
            }
        }
    }

    public void deleteMergeSource(CustomCategory2 customCategory2) {
        if(mCustomCategories!=null){
            // Removes by CustomCategory2 equality and leaves the stored row untouched.
            mCustomCategories.remove(customCategory2);
        }
    }

    /**
     * 获取可排序数据
     */
    public List<CustomCategory2> getSortableItem() {
        List<CustomCategory2> list = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            // Only entries that are both editable and displayable can be reordered. Pass the
            // reordered result to setSortData.
            if (category.getEditable() && category.getDisplayable()) {
                list.add(category);
            }
        }
        return list;
    }

    /**
     * 排序
     */
    public void setSortData(List<CustomCategory2> data) {
        // Assigns indexes 1..n in list order and persists each one. For example, [X, Y, Z] get 1,
        // 2 and 3. Matching working-list entries, found by id, receive the same index so memory
        // and table agree.
        for (int i = 0; i < data.size(); i++) {
            CustomCategory2 category = data.get(i);
            category.setIndex(i + 1);
            mCustomCategoryDao.update(category);
            //更新列表
            for (int j = 0; j < mCustomCategories.size(); j++) {
                CustomCategory2 customCategory = mCustomCategories.get(j);
                if (category.getId().longValue() == customCategory.getId().longValue()) {
                    customCategory.setIndex(category.getIndex());
                }
            }
        }
        // 新建分类给 Integer.MAX_VALUE 保持在最后
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            // Pins the add-category row back to Integer.MAX_VALUE in case it was part of the
            // sorted data, so it still sorts last.
            if (category.getType() == KEY_ADD_CATEGORY) {
                category.setIndex(Integer.MAX_VALUE);
                mCustomCategoryDao.update(category);
                break;
            }
        }
        // Clears greenDAO's identity scope so later loads build fresh entities instead of handing
        // back the instances edited here.
        mCustomCategoryDao.detachAll();
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
        }
    }

    /**
     * 自动删除失效的导航数据
     */
    public void autoDeleteSource() {
        //自动更新表单源数据
        // * 不一致的删除
        List<SourceInfo> sources = theater.getDataPresenter().getDisplaySources();
        // First pass: each displayed source with no category of the same URL is either restored
        // from a stored row or gets a new favorite-source category.
        for (SourceInfo source : sources) {
            // 判断数据是否存在
            boolean isExists = false;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory2 category = mCustomCategories.get(i);
                if (category.getUrl() != null
                        && category.getUrl().equals(source.getUrl())) {
                    isExists = true;
                    break;
                }
            }
            // 数据不存在自动添加
            if (!isExists) {
                // A stored row means the category existed before but was dropped from memory, for
                // example by updateCustomCategorySource. It is reused rather than inserted again.
                CustomCategory2 category = mCustomCategoryDao.queryBuilder()
                        .where(CustomCategory2Dao.Properties.Url.eq(source.getUrl()))
                        .unique();
                if (category != null) {
                    // The source is restored only when it exists and is connected, or when the
                    // config shows posters of unconnected devices.
                    if((source.isExist()&&source.isConnect()) || HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
                        // Inserts before the two fixed tail entries. With fewer than two entries
                        // it appends. For example, size 7 puts it at position 5.
                        mCustomCategories.add(mCustomCategories.size() >= 2 ? mCustomCategories.size() - 2 : mCustomCategories.size(), category);
                        if (onCustomCategoryChangeListener != null) {
                            onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
                        }
                        if (onSourceChange != null) {
                            onSourceChange.sourceChange(new ArrayList<>(mCustomCategories));
                        }
                    }
                } else {
                    // No row exists yet. createSource goes through insert, which stores the row,
                    // places it and fires insertChanged.
                    createSource(source.getName(),source.getUrl());
                }
            }
        }
        // Second pass: favorite-source categories whose URL matches no displayed source are
        // dropped. Every other type is copied through unchanged.
        List<CustomCategory2> tempData = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            if (category.getType() == KEY_FAVORITE_SOURCE) {
                boolean isRemove = true;
                for (SourceInfo source : sources) {
                    if (category.getUrl() != null && category.getUrl().equals(source.getUrl())) {
                        isRemove = false;
                        break;
                    }
                }
                // 数据不存在 删除
                if (isRemove) {
                    // With both flags false, nothing is deleted from the table; only the changed
                    // listener fires. The row stays stored, so the URL query above can restore it
                    // when the source returns.
                    delete(category, false, false);
                } else {
                    tempData.add(category);
                }
            } else {
                tempData.add(category);
            }
        }
        mCustomCategories = tempData;
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
        }
        if (onSourceChange != null) {
            onSourceChange.sourceChange(new ArrayList<>(mCustomCategories));
        }
    }

    /**
     * 根据url 找到source
     */
    public SourceInfo findSourceByUrl(String url) {
        // Searches every known source, not just the displayed ones. A null url returns null
        // without any comparison.
        List<SourceInfo> sources = theater.getDataPresenter().getSources();
        for (SourceInfo source : sources) {
            if (url != null && source.getUrl().equals(url)) {
                return source;
            }
        }
        return null;
    }

    /**
     * 创建新分类
     */
    public CustomCategory2 createCustom(String name, long source) {
        // * 随机使用图标 7,14,15,16,17
        double iconRandom = Math.random() * 5;
        // The five icon ids that a new album category is picked from at random.
        int[] icon = {7, 14, 15, 16, 17};
        // Math.random()*5 lies in [0,5), so the cast yields 0 to 4. For example, 3.7 becomes 3,
        // which selects icon 16.
        int index = (int) iconRandom;
        CustomCategory2 category = new CustomCategory2(KEY_START_NEW_CATEGORY
                , mCustomCategories.size() - 2
                , name
                , ""
                , -1
                , true
                , icon[index]
                , true);
        // sourceId links the category to its album; findAlbumInfo and setAlbumInfos rely on this
        // id.
        category.setSourceId(source);
        insert(category);
        return category;
    }

    /**
     * 创建源分类
     */
    public void createSource(String name, String url) {
        // The index argument is replaced by insert's renumbering. The URL set below is what
        // autoDeleteSource matches against displayed sources.
        CustomCategory2 category = new CustomCategory2(KEY_FAVORITE_SOURCE
                , mCustomCategories.size() - 2
                , name
                , ""
                , -1
                , true
                , 13 // 13为源位图
                , false);
        category.setUrl(url);
        insert(category);
    }

    /**
     * 添加专辑节点
     */
    public void setAlbumInfos() {
        // Reconciles album categories against the album table. Missing ones are created first,
        // then categories whose album is gone are dropped.
        List<AlbumInfo2> albumInfos = DatabaseManager.getSession().getAlbumInfo2Dao().loadAll();
        for (AlbumInfo2 info : albumInfos) {
            boolean isExists = false;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory2 category2 = mCustomCategories.get(i);
                if (category2.getType() == KEY_START_NEW_CATEGORY) {
                    // An album counts as present when an album category carries its id as
                    // sourceId.
                    if (info.getId() == category2.getSourceId()) {
                        isExists = true;
                        break;
                    }
                }
            }
            if (!isExists) {
                // createCustom stores the row and places it through insert, which already
                // notifies. The extra insertChanged call repeats that notice with the list as it
                // now stands.
                createCustom(info.getName(), info.getId());
                if (onCustomCategoryChangeListener != null) {
                    onCustomCategoryChangeListener.insertChanged(new ArrayList<>(mCustomCategories));
                }
            }
        }
        //删除失效
        List<CustomCategory2> categories = new ArrayList<>();
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            boolean isRemove = false;
            if (category.getType() == KEY_START_NEW_CATEGORY) {
                isRemove = true;
                for (AlbumInfo2 info : albumInfos) {
                    if (info.getId() == category.getSourceId()) {
                        isRemove = false;
                        break;
                    }
                }
            }
            if (isRemove) {
                // A failure while deleting is only printed, so the loop goes on. The failing
                // category is still left out of the rebuilt list, because only the else branch
                // keeps entries.
                try {
                    delete(category, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                categories.add(category);
            }
        }
        mCustomCategories = categories;
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
        }
    }

    /**
     * 根据名称判断是否存在
     */
    public boolean isExist(String name) {
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            if (category.getType() == KEY_START_NEW_CATEGORY) {
                // Album categories are compared by alias when one is set, otherwise by name. For
                // example, name "A" with alias "B" matches "B" but not "A".
                if (TextUtils.isEmpty(category.getAlias())) {
                    if (category.getName().equals(name)) {
                        return true;
                    }
                } else if (category.getAlias().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据名称判断是否存在
     */
    public boolean isExistSource(String name, long sourceId) {
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            // Checks every type, and both the name and the sourceId must match.
            if (category.getName().equals(name) && category.getSourceId() == sourceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * isRemove drops the entry from the working list. isOpenListener deletes the stored row,
     * cleans up the pad table and renumbers the list.
     */
    public void delete(CustomCategory2 customCategory2, boolean isOpenListener,boolean isRemove) {
        if(isRemove) {
            mCustomCategories.remove(customCategory2);
        }
        if (isOpenListener) {
            mCustomCategoryDao.delete(customCategory2);
            // 删除平板导航显示的数据
            PadCustomCategoryDao padCustomCategoryDao = DatabaseManager.getSession().getPadCustomCategoryDao();
            PadCustomCategory category = padCustomCategoryDao.queryBuilder()
                    .where(PadCustomCategoryDao.Properties.WidgetId.eq(customCategory2.getId()))
                    .unique();
            if (category != null) {
                padCustomCategoryDao.delete(category);
            }

            // * 同步id位置
            List<PadCustomCategory> categories = padCustomCategoryDao.loadAll();
            // Sorts the remaining pad rows by index and renumbers them without gaps, then saves
            // them in one transaction. For example, indexes 0, 2 and 5 become 0, 1 and 2.
            Collections.sort(categories, new Comparator<PadCustomCategory>() {
                @Override
                public int compare(PadCustomCategory padCustomCategory, PadCustomCategory t1) {
                    return padCustomCategory.getIndex() - t1.getIndex();
                }
            });
            for (int i = 0; i < categories.size(); i++) {
                PadCustomCategory category1 = categories.get(i);
                category1.setIndex(i);
            }
            padCustomCategoryDao.updateInTx(categories);
        }

        if (isOpenListener) {
            // Same renumbering as in insert, so positions stay contiguous after a removal.
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory2 category = mCustomCategories.get(i);
                if (category.getType() == KEY_ADD_CATEGORY) {
                    category.setIndex(Integer.MAX_VALUE);
                    mCustomCategoryDao.update(category);
                } else {
                    category.setIndex(i);
                    if (i > 0 && i < mCustomCategories.size() - 2) {
                        mCustomCategoryDao.update(category);
                    }
                }
            }
            mCustomCategoryDao.detachAll();
        }
        // Fires on every call, whichever flags are set.
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
        }
    }

    /**
     * Stores the row first so that it has an id, then places it before the two fixed tail entries.
     * For example, with 6 entries it goes to position 4, and the two fixed entries move to 5 and
     * 6.
     */
    public void insert(CustomCategory2 customCategory2) {
        mCustomCategoryDao.insert(customCategory2);
        int size = mCustomCategories.size();
        if (size >= 2) {
            size -= 2;
        }
        // With fewer than two entries the new one is appended. For example, size 1 adds at
        // position 1.
        mCustomCategories.add(size, customCategory2);

        // * 同步id位置(不包括 添加数据类型为KEY_ADD_CATEGORY)
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            if (category.getType() == KEY_ADD_CATEGORY) {
                category.setIndex(Integer.MAX_VALUE);
                mCustomCategoryDao.update(category);
            } else {
                // Each entry's index becomes its position. Only positions 1 to size-3 are written
                // to the table. For example, with 8 entries positions 1 to 5 are saved, while
                // "All" at 0 and the two tail entries keep their stored indexes.
                category.setIndex(i);
                if (i > 0 && i < mCustomCategories.size() - 2) {
                    mCustomCategoryDao.update(category);
                }
            }
        }
        // Clears the DAO identity scope so later queries do not return these edited instances.
        mCustomCategoryDao.detachAll();
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.insertChanged(new ArrayList<>(mCustomCategories));
        }
    }

    public AlbumInfo2 findAlbumInfo(CustomCategory2 customCategory2) {
        // For album categories, sourceId holds the album's row id. Other types return whatever
        // row, if any, has that id.
        return mAlbumInfoDao.loadByRowId(customCategory2.getSourceId());
    }

    /**
     * 重命名
     */
    public void rename(CustomCategory2 customCategory2, String alias) {
        // Updates the alias, the album name and the working list through setData, then copies the
        // new name into the matching pad row when there is one.
        setData(true, customCategory2, alias);
        // 修改平板数据
        PadCustomCategoryDao padCustomCategoryDao = DatabaseManager.getSession().getPadCustomCategoryDao();
        PadCustomCategory category = padCustomCategoryDao.queryBuilder()
                .where(PadCustomCategoryDao.Properties.WidgetId.eq(customCategory2.getId()))
                .unique();
        if (category != null) {
            category.setName(alias);
            padCustomCategoryDao.update(category);
        }
    }

    /**
     * 恢复
     */
    public void reset(CustomCategory2 customCategory2) {
        // Passes isTitle=false with null. The stored custom icon file is deleted and the icon path
        // cleared.
        setData(false, customCategory2, null);
    }

    /**
     * @param isTitle 是否是名称
     */
    private void setData(boolean isTitle, CustomCategory2 customCategory2, String data) {
        // isTitle picks the alias path or the custom icon path. A persisted category (non-null id)
        // is reloaded from the table. An unsaved one is matched in memory by type.
        Long id = customCategory2.getId();
        CustomCategory2 category = null;
        if (id != null) {
            //重新获取一遍 customCategory 数据
            category = mCustomCategoryDao.loadByRowId(customCategory2.getId());
            int idx = -1;
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory2 data2 = mCustomCategories.get(i);
                if (data2 != null && Objects.equals(data2.getId(), category.getId())) {
                    idx = i;
                    break;
                }
            }
            if (idx != -1) {
                // Replaces the list entry with a fresh copy built from the stored values.
                // Listeners then see a new instance, and the caller's object is not the one held
                // in the list.
                category = new CustomCategory2(category.getId(),
                        category.getType(),
                        category.getIndex(),
                        category.getName(),
                        category.getAlias(),
                        category.getNavigationType(),
                        category.getEditable(),
                        category.getIconId(),
                        category.getDisplayable(),
                        category.getSourceId(),
                        category.getUrl(),
                        category.getCustomUrl(),
                        category.getMergeSourceId());
                mCustomCategories.set(idx, category);
            }


            if (isTitle) {
                if (category != null) {
                    category.setAlias(data);
                    // 重置
                    AlbumInfo2 info = null;
                    // A non-null alias becomes the album's name. A null alias restores the album
                    // name to the category's own name.
                    if (data != null) {
                        info = findAlbumInfo(category);
                        if (info != null) {
                            info.setName(data);
                        }
                    } else {
                        info = findAlbumInfo(category);
                        if (info != null) {
                            info.setName(category.getName());
                        }
                    }
                    if (info != null) {
                        mAlbumInfoDao.update(info);
                    }
                }
            } else {
                if (category != null) {
                    String customIconUrl = category.getCustomIconUrl();
                    // Deletes the previous icon file before the path is replaced, so the old image
                    // does not stay on disk. A null data argument clears the icon completely.
                    if (customIconUrl != null) {
                        File file = new File(customIconUrl);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    category.setCustomIconUrl(data);
                }
            }
            // 更新view
            for (CustomCategory2 categories : mCustomCategories) {
                // Copies the change into every list entry with the same id, in case the copy step
                // above did not replace one.
                if (categories.getId() != null && categories.getId().longValue() == customCategory2.getId().longValue()) {
                    if (isTitle) {
                        categories.setAlias(data);
                    } else {
                        categories.setCustomIconUrl(data);
                    }
                }
            }
        } else {
            // Without an id, the first list entry of the same type is edited and then persisted
            // below.
            for (CustomCategory2 categories : mCustomCategories) {
                if (categories.getType() == customCategory2.getType()) {
                    // 此时 category 取第一个匹配的条目
                    category = categories;
                    if (isTitle) {
                        category.setAlias(data);
                    } else {
                        category.setCustomIconUrl(data);
                    }
                    break;
                }
            }
        }
        // 更新表
        if (category != null) {
            // Persists whichever category was edited. When nothing matched, no update runs, but
            // the listener still fires.
            mCustomCategoryDao.update(category);
        }

        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
        }
    }

    public void setIconUrl(CustomCategory2 customCategory2, String path) {
        setData(false, customCategory2, path);
    }

    /**
     * Must be called before loading or editing, because it supplies the Context, the Theater and
     * both DAOs. Returns this so calls can be chained after getInstance.
     */
    public HomeCustomCategoryTools2 setContext(Context context, Theater theater) {
        mContext = context;
        this.theater = theater;
        mCustomCategoryDao = DatabaseManager.getSession().getCustomCategory2Dao();
        mAlbumInfoDao = DatabaseManager.getSession().getAlbumInfo2Dao();
        return this;
    }

    /**
     * Creates the shared instance on the first call and returns the same one after that.
     */
    public static HomeCustomCategoryTools2 getInstance() {
        if (sHomeCustomCategoryTools == null) {
            sHomeCustomCategoryTools = new HomeCustomCategoryTools2();
        }
        return sHomeCustomCategoryTools;
    }

    public void deleteChanged(){
        if(onCustomCategoryChangeListener!=null){
            // Notifies deleteChanged with a copy of the list and position 0.
            onCustomCategoryChangeListener.deleteChanged(new ArrayList<>(mCustomCategories),0);
        }
    }
    /**
     * Every notification carries a copy of the working list, so a listener cannot change this
     * class's list through it.
     */
    public interface OnCustomCategoryChangeListener {
        void deleteChanged(List<CustomCategory2> data, int position);
        void changed(List<CustomCategory2> data);

        void insertChanged(List<CustomCategory2> data);
    }

    public void setOnCustomCategoryChangeListener(OnCustomCategoryChangeListener onCustomCategoryChangeListener) {
        this.onCustomCategoryChangeListener = onCustomCategoryChangeListener;
    }

    public interface OnSourceChange {
        void sourceChange(List<CustomCategory2> data);
    }

    public void setOnSourceChange(OnSourceChange onSourceChange) {
        this.onSourceChange = onSourceChange;
    }

    /**
     * Finds the entry by id, sets its displayable flag, and persists a fresh copy. An unknown id
     * changes nothing except clearing the identity scope at the end.
     */
    public void showOrDis(long id, boolean isVis) {
        int idx = -1;
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 customCategory2 = mCustomCategories.get(i);
            if (customCategory2 != null && Objects.equals(customCategory2.getId(), id)) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            CustomCategory2 customCategory2 = mCustomCategories.get(idx);
            CustomCategory2 category = new CustomCategory2(customCategory2.getId(),
                    customCategory2.getType(),
                    customCategory2.getIndex(),
                    customCategory2.getName(),
                    customCategory2.getAlias(),
                    customCategory2.getNavigationType(),
                    customCategory2.getEditable(),
                    customCategory2.getIconId(),
                    customCategory2.getDisplayable(),
                    customCategory2.getSourceId(),
                    customCategory2.getUrl(),
                    customCategory2.getCustomUrl(),
                    customCategory2.getMergeSourceId());

            // The old instance is changed as well, so callers still holding it see the new flag.
            // The list itself now holds the copy.
            customCategory2.setDisplayable(isVis);
            category.setDisplayable(isVis);

            mCustomCategories.set(idx, category);
            mCustomCategoryDao.update(category);
            if (onCustomCategoryChangeListener != null) {
                onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
            }
        }
        mCustomCategoryDao.detachAll();
    }


    /**
     * 更新自定义分类中的源
     */
    public void updateCustomCategorySource() {
        // Reconciles sources first, then filters the result for connection state.
        autoDeleteSource();
        //过滤未连接的源
        Iterator<CustomCategory2> iterator = mCustomCategories.iterator();
        while (iterator.hasNext()) {
            CustomCategory2 category = iterator.next();
            if (category.getType() == KEY_FAVORITE_SOURCE) {
                SourceInfo source = DatabaseManager.getSession().getSourceInfoDao().queryBuilder()
                        .where(SourceInfoDao.Properties.Url.eq(category.getUrl())).unique();
                // Removal is in memory only. A favorite source is hidden when its stored source is
                // missing or disconnected and the config hides unconnected devices. A category
                // without a stored source row stays.
                if (source != null && !HomeTheater.getTheater().getConfig().isDisplayPosterUnconnectedDevices()) {
                    if (!source.isExist() || !source.isConnect()) {
                        iterator.remove();
                    }
                }
            }
        }
        if(onCustomCategoryChangeListener!=null){
            onCustomCategoryChangeListener.changed(new ArrayList<>(mCustomCategories));
        }
        if(onSourceChange!=null){
            onSourceChange.sourceChange(new ArrayList<>(mCustomCategories));
        }
    }

    @Override
    public CustomCategory2 insertData(String s, String mergeSourceName) {
        // Builds a merge-source category with icon 21, editable and displayable, keyed by the
        // given merge-source id.
        CustomCategory2 customCategory2 = new CustomCategory2();
        customCategory2.setMergeSourceId(s);
        customCategory2.setName(mergeSourceName);
        customCategory2.setDisplayable(true);
        customCategory2.setType(KEY_FAVORITE_MERGE_SOURCE);
        customCategory2.setIconId(21);
        customCategory2.setEditable(true);
        // insert renumbers by position, so this index is overwritten once the entry is placed.
        customCategory2.setIndex(mCustomCategories.size()-3);
        insert(customCategory2);
        return customCategory2;
    }

    @Override
    public SourceInfo findSourceWithUrl(String url) {
        return findSourceByUrl(url);
    }

    /**
     * Same URL search as findSourceByUrl, but over the list the caller passes in instead of the
     * theater's sources.
     */
    public SourceInfo findSourceByUrl(String url, ArrayList<SourceInfo> mDisplaySource) {
        for (SourceInfo sourceInfo : mDisplaySource) {
            if(url!=null&&sourceInfo.getUrl().equals(url)){
                return sourceInfo;
            }
        }
        return null;
    }

    /**
     * Full reload: seeds missing rows, rebuilds the list from the table, then reconciles areas,
     * sources and albums in that order. The returned list is the working list itself, not a copy.
     */
    public List<CustomCategory2> getHomeFilterList() {
        mCustomCategories.clear();

        // Called for its effect on the table: it seeds the fixed rows on first run and repairs
        // editable flags. The rows it touches come back through loadAll below.
        getFixedList();

        // 处理其他数据
        List<CustomCategory2> mData;
        mData = mCustomCategoryDao.queryBuilder()
                .where(CustomCategory2Dao.Properties.Type.eq(KEY_START_HOME))
                .list();
        Map<Integer, CustomCategory2> categoryMap = new HashMap<>();
        if (mData != null) {
            for (CustomCategory2 category : mData) {
                // Keys the stored home rows by navigation type, so a seed row is added only for
                // types that have none.
                categoryMap.put(category.getNavigationType(), category);
            }
        }

        // 补全缺少的默认导航分类
        List<CustomCategory2> insertData = new ArrayList<>();
        // Each missing default navigation type is queued here. They are all inserted together in
        // one transaction below.
        if (!categoryMap.containsKey(3)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 1, "1", "", 3, true, 1, true));
        }

        if (!categoryMap.containsKey(4)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 2, "2", "", 4, true, 2, true));
        }

        if (!categoryMap.containsKey(12)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 3, "3", "", 12, true, 3, true));
        }

        if (!categoryMap.containsKey(5)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 4, "7", "", 5, true, 8, false));
        }

        if (!categoryMap.containsKey(6)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 5, "8", "", 6, true, 9, false));
        }

        if (!categoryMap.containsKey(7)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 6, "9", "", 7, true, 10, false));
        }

        if (!categoryMap.containsKey(8)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 7, "10", "", 8, true, 11, false));
        }

        if (!categoryMap.containsKey(9)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 8, "11", "", 9, true, 12, false));
        }

        if (!categoryMap.containsKey(11)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 9, "12", "", 11, true, 18, false));
        }

        if (!categoryMap.containsKey(13)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 3, "13", "", 13, true, 19, false));
        }

        if (!categoryMap.containsKey(20)) {
            insertData.add(new CustomCategory2(KEY_START_HOME, 4, "14", "", 20, true, 20, true));
        }

        if (!insertData.isEmpty()) {
            mCustomCategoryDao.insertInTx(insertData);
        }

        // Loads every stored category, including area, source, album and merge-source rows, before
        // the reconciliation steps run.
        mCustomCategories.addAll(mCustomCategoryDao.loadAll());
        // 排序
        Collections.sort(mCustomCategories, (it, next) -> it.getIndex() - next.getIndex());

        // 添加国家地区列表
        loadArea();

        //更新源数据
        autoDeleteSource();

        // 加载专辑分类
        setAlbumInfos();

        // * 修复 新建分类给 Integer.MAX_VALUE保持在最后
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory2 category = mCustomCategories.get(i);
            // Pins the add-category row to Integer.MAX_VALUE and persists it, so it sorts after
            // everything the reconciliation steps inserted.
            if (category.getType() == KEY_ADD_CATEGORY) {
                category.setIndex(Integer.MAX_VALUE);
                mCustomCategoryDao.update(category);
                break;
            }
        }
        // Final sort by index, so the list order matches the indexes written above.
        Collections.sort(mCustomCategories, (it, next) -> it.getIndex() - next.getIndex());
        return mCustomCategories;
    }
}
