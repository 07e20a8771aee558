/*
 * Keeps an in-memory, index-ordered list of home-screen categories in step with the
 * custom-category table, and creates, renames, hides, reorders and deletes entries in both.
 * getHomeFilterList builds the list: it seeds fixed and filter rows on first run, loads and sorts
 * every stored row, then reconciles the area (-8), source (-6) and album (-5) entries against the
 * current areas, displayed sources and album rows. The list always ends with the two fixed rows
 * whose indexes are Integer.MAX_VALUE - 1 and Integer.MAX_VALUE, so new entries go in at size() -
 * 2. After each change the registered listeners receive the current list.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.bean.AppArea;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.db.AlbumInfoDao;
import com.selnolia.poster.scrap.db.CustomCategoryDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Process-wide instance from getInstance; setContext must run before any method that touches the
 * DAOs, since both DAO fields start out null.
 */
public class HomeCustomCategoryTools {
    private Context mContext;
    private AlbumInfoDao mAlbumInfoDao;
    private CustomCategoryDao mCustomCategoryDao;
    private static HomeCustomCategoryTools sHomeCustomCategoryTools;
    private boolean isAutoSaucing = false;

    public HomeCustomCategoryTools setContext(Context context) {
        this.mContext = context;
        // Both DAOs come from the shared database session and are reused by every later call, so
        // calling setContext again only rebinds them.
        mCustomCategoryDao = DatabaseManager.getSession().getCustomCategoryDao();
        mAlbumInfoDao = DatabaseManager.getSession().getAlbumInfoDao();
        return this;
    }

    /**
     * Lazily creates the single instance with no locking, so it assumes first use happens on one
     * thread.
     */
    public static HomeCustomCategoryTools getInstance(){
        if (sHomeCustomCategoryTools == null) {
            sHomeCustomCategoryTools = new HomeCustomCategoryTools();
        }
        return sHomeCustomCategoryTools;
    }

    private static Object Lock = new Object();
    /**
     * Public and replaced by a new list in loadArea, setAlbumInfos and autoDeleteSource, so a
     * caller holding an old reference can see stale entries; re-read the field or use the list
     * passed to the listeners.
     */
    public List<CustomCategory> mCustomCategories = new ArrayList<>();
    public List<CustomCategory> getHomeFilterList() {
        // A type -1 row named "1" marks that the filter defaults have been stored before; only its
        // presence is checked.
        CustomCategory init = mCustomCategoryDao.queryBuilder().where(CustomCategoryDao.Properties.Type.eq(-1),
                CustomCategoryDao.Properties.Name.eq("1")).unique();
        // Clears the cached list and creates the three fixed rows if the type -7 row is missing;
        // its return value is not used here.
        getFixedList();
        if (init == null) {
            // first run: create the default filter categories (type -1)
            CustomCategory filterMovie = new CustomCategory(-1, 1, "1", "", 3, true, 1, true);
            CustomCategory filterTV = new CustomCategory(-1, 2, "2", "", 4, true, 2, true);
            CustomCategory filterUnscraped = new CustomCategory(-1, 3, "3", "", 12, true, 3, true);
            CustomCategory filterCollection = new CustomCategory(-1, 4, "7", "", 5, true, 8, false);
            CustomCategory filterBluRay = new CustomCategory(-1, 5, "8", "", 6, true, 9, false);
            CustomCategory filter4k = new CustomCategory(-1, 6, "9", "", 7, true, 10, false);
            CustomCategory filter3d = new CustomCategory(-1, 7, "10", "", 8, true, 11, false);
            CustomCategory filterFamily = new CustomCategory(-1, 8, "11", "", 9, true, 12, false);
            CustomCategory filterNoWatched = new CustomCategory(-1, 9, "12", "", 11, true, 18, false);
            mCustomCategoryDao.insertInTx(filterMovie, filterTV, filterUnscraped, filterCollection, filterBluRay, filter4k, filter3d, filterFamily, filterNoWatched);
        }
        // The list now mirrors the table exactly, because getFixedList emptied it first.
        mCustomCategories.addAll(mCustomCategoryDao.loadAll());
        // Ascending index puts the type -7 row (index 0) first and the -3 and -4 rows
        // (Integer.MAX_VALUE - 1 and Integer.MAX_VALUE) last, which the size() - 2 inserts depend
        // on.
        Collections.sort(mCustomCategories, (o1, o2) -> o1.getIndex() - o2.getIndex());
        // Order matters: each step replaces mCustomCategories, and the return below reads the
        // field after all three have run.
        loadArea();
        autoDeleteSource();
        setAlbumInfos();
        return mCustomCategories;
    }

    // syncs the area categories (type -8) with the areas available for the current language
    private void loadArea(){
        // The areas depend on the configured language, so switching language can delete area rows
        // and add new ones.
        List<AppArea> appAreas = ScrapTool.getAppAreas(mContext, HomeTheater.getTheater().getConfig().getLanguage());
        List<CustomCategory> customCategories = new ArrayList<>();
        for (int i=0; i<mCustomCategories.size(); i++){
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            if (mCustomCategory.getType() == -8){
                boolean has = false;
                for (AppArea appArea : appAreas){
                    if (mCustomCategory.getSourceId() == appArea.getArea() && mCustomCategory.getName().equals(appArea.getName())) {
                        has = true;
                        break;
                    }
                }
                // An area row is dropped from the table here, but kept out of the list only by not
                // being copied into the new list, hence isDeleteList false.
                if (!has){
                    delete(mCustomCategory, true, false);
                } else {
                    customCategories.add(mCustomCategory);
                }
            } else {
                customCategories.add(mCustomCategory);
            }
        }
        mCustomCategories = customCategories;
        for (AppArea appArea : appAreas){
            boolean has = false;
            // Areas with either catch-all name are never given a category, though an existing
            // matching row stays from the first pass.
            if (appArea.getName().equals("Others") || appArea.getName().equals("其它")){
                continue;
            }
            for (int i=0; i<mCustomCategories.size(); i++){
                CustomCategory mCustomCategory = mCustomCategories.get(i);
                if (mCustomCategory.getType() == -8 && mCustomCategory.getSourceId() == appArea.getArea() && mCustomCategory.getName().equals(appArea.getName())) {
                    has = true;
                    break;
                }
            }
            if (!has){
                // The index argument is provisional; insert renumbers every entry by position.
                CustomCategory area = new CustomCategory(-8, mCustomCategories.size() - 2, appArea.getName(),
                        "", -1, true, appArea.getArea(), false, appArea.getArea());
                insert(area);
            }
        }
    }

    // fixed entries: poster wall (-7), source settings (-3) and custom sort (-4)
    private List<CustomCategory> getFixedList() {
        // Emptying the shared list here lets getHomeFilterList refill it from the table without
        // duplicates.
        mCustomCategories.clear();
        List<CustomCategory> customCategories = new ArrayList<>();
        CustomCategory fix = mCustomCategoryDao.queryBuilder().where(CustomCategoryDao.Properties.Type.eq(-7)).unique();
        // A missing type -7 row is taken as first run: all three fixed rows are inserted and an
        // empty list is returned; otherwise the three stored rows are returned in the order -7,
        // -3, -4.
        if (fix == null) {
            CustomCategory filterAll = new CustomCategory(-7, 0, "4", "", 0, false, 4, true);
            mCustomCategoryDao.insert(filterAll);
            CustomCategory settings = new CustomCategory(-3, Integer.MAX_VALUE - 1, "5", "", 1, false, 5, true);
            mCustomCategoryDao.insert(settings);
            CustomCategory setting = new CustomCategory(-4, Integer.MAX_VALUE, "6", "", 1, false, 6, true);
            mCustomCategoryDao.insert(setting);
        } else {
            customCategories.add(mCustomCategoryDao.queryBuilder().where(CustomCategoryDao.Properties.Type.eq(-7)).unique());
            customCategories.add(mCustomCategoryDao.queryBuilder().where(CustomCategoryDao.Properties.Type.eq(-3)).unique());
            customCategories.add(mCustomCategoryDao.queryBuilder().where(CustomCategoryDao.Properties.Type.eq(-4)).unique());
        }
        return customCategories;
    }

    /**
     * Returns area entries in current list order; the entries are the cached objects, not copies.
     */
    public List<CustomCategory> getAreaList() {
        List<CustomCategory> areaList = new ArrayList<>();
        for (int i=0; i<mCustomCategories.size(); i++){
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            if (mCustomCategory.getType() == -8) {
                areaList.add(mCustomCategory);
            }
        }
        return areaList;
    }

    /**
     * Same as getAreaList but for source entries (type -6).
     */
    public List<CustomCategory> getSourceList() {
        List<CustomCategory> areaList = new ArrayList<>();
        for (int i=0; i<mCustomCategories.size(); i++){
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            if (mCustomCategory.getType() == -6) {
                areaList.add(mCustomCategory);
            }
        }
        return areaList;
    }

    /**
     * Links album rows to category entries through sourceId: each album with no type -5 entry
     * holding its id gets one, then each type -5 entry whose album row is gone is deleted from the
     * table.
     */
    public void setAlbumInfos(){
        List<AlbumInfo> albumInfos = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
        for (AlbumInfo albumInfo : albumInfos) {
            boolean isAdded = false;
            for (int i=0; i<mCustomCategories.size(); i++) {
                CustomCategory mCustomCategory = mCustomCategories.get(i);
                if (mCustomCategory.getType() == -5 && albumInfo.getId().longValue() == mCustomCategory.getSourceId()) {
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded){
                // insert already notifies insertChanged, so the listener is told twice for each
                // created album entry.
                createCustom(albumInfo.getName(), albumInfo.getId());
                if (onCustomCategoryChangeListener != null) {
                    onCustomCategoryChangeListener.insertChanged(mCustomCategories);
                }
            }
        }
        List<CustomCategory> customCategories = new ArrayList<>();
        for (int i=0; i<mCustomCategories.size(); i++) {
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            boolean isRemove = false;
            if (mCustomCategory.getType() == -5) {
                isRemove = true;
                for (AlbumInfo albumInfo : albumInfos) {
                    if (albumInfo.getId().longValue() == mCustomCategory.getSourceId()) {
                        isRemove = false;
                        break;
                    }
                }
            }
            if (isRemove) {
                // A failed table delete is only logged, and the entry is still left out of the new
                // list.
                try {
                    delete(mCustomCategory, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                customCategories.add(mCustomCategory);
            }
        }
        mCustomCategories = customCategories;
        // Both passes finish with a single changed call carrying the final list.
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(customCategories);
        }
    }

    /**
     * Editable filter (-1) and album (-5) entries sorted by database id, i.e. creation order;
     * Math.toIntExact throws ArithmeticException if two ids differ by more than the int range.
     */
    public List<CustomCategory> getDynamicItem() {
        List<CustomCategory> dynamicCategories = new ArrayList<>();
        for (int i=0; i<mCustomCategories.size(); i++) {
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            if (mCustomCategory.getEditable() && (mCustomCategory.getType() == -1 || mCustomCategory.getType() == -5)) {
                dynamicCategories.add(mCustomCategory);
            }
        }
        Collections.sort(dynamicCategories, new Comparator<CustomCategory>() {
            @Override
            public int compare(CustomCategory o1, CustomCategory o2) {
                return Math.toIntExact(o1.getId() - o2.getId());
            }
        });
        return dynamicCategories;
    }

    /**
     * Entries that are both editable and shown, in current list order; the fixed rows are built
     * with editable false and never appear.
     */
    public List<CustomCategory> getSortableItem(){
        List<CustomCategory> dynamicCategories = new ArrayList<>();
        for (int i=0; i<mCustomCategories.size(); i++) {
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            if (mCustomCategory.getEditable() && mCustomCategory.getDisplayable()) {
                dynamicCategories.add(mCustomCategory);
            }
        }
        return dynamicCategories;
    }

    /**
     * Inserts the row, places it just before the last two entries, then renumbers by position. For
     * [wall, A, settings, sort] inserting B gives [wall, A, B, settings, sort] with indexes 0 to
     * 4. Only positions 1 to size - 3 are written back, so the stored first and last two rows keep
     * their indexes. The list needs at least two entries, or add throws IndexOutOfBoundsException.
     */
    public void insert(CustomCategory customCategory){
        mCustomCategoryDao.insert(customCategory);
        mCustomCategories.add(mCustomCategories.size()-2, customCategory);
        for (int i = 0; i < mCustomCategories.size(); i++) {
            CustomCategory category = mCustomCategories.get(i);
            category.setIndex(i);
            if (i > 0 && i < mCustomCategories.size() - 2) {
                mCustomCategoryDao.update(category);
            }
        }
        // Drops the DAO's cached entities so later loads read the stored rows instead of these
        // in-memory objects.
        mCustomCategoryDao.detachAll();
        if (onCustomCategoryChangeListener != null){
            onCustomCategoryChangeListener.insertChanged(mCustomCategories);
        }
    }

    /**
     * Checks only album entries (-5): an entry's alias is compared when set, otherwise its name.
     * With alias "Kids" and name "Family", "Kids" matches and "Family" does not.
     */
    public boolean isExist(String name){
        for (int i=0; i<mCustomCategories.size(); i++) {
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            if (mCustomCategory.getType() == -5) {
                if (TextUtils.isEmpty(mCustomCategory.getAlias())){
                    if (mCustomCategory.getName().equals(name)){
                        return true;
                    }
                } else if (mCustomCategory.getAlias().equals(name)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches any entry type by both name and sourceId; only an exact pair counts.
     */
    public boolean isExistSource(String name, long sourceId){
        for (int i=0; i<mCustomCategories.size(); i++) {
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            if (mCustomCategory.getName().equals(name)
                    && mCustomCategory.getSourceId() == sourceId){
                return true;
            }
        }
        return false;
    }

    /**
     * Updates only the first entry with this id; onCustomCategoryChangeListener must be set, since
     * it is called without a null check.
     */
    public void showOrDis(long id, boolean displayable) {
        for (int i=0; i<mCustomCategories.size(); i++) {
            CustomCategory category = mCustomCategories.get(i);
            if (category.getId() != null && category.getId().longValue() == id) {
                category.setDisplayable(displayable);
                mCustomCategoryDao.update(category);
                onCustomCategoryChangeListener.changed(mCustomCategories);
                break;
            }
        }
        mCustomCategoryDao.detachAll();
    }

    public void rename(CustomCategory customCategory, String name) {
        setData(true, customCategory, name);
    }

    public void setIconUrl(CustomCategory customCategory, String path) {
        setData(false, customCategory, path);
    }

    public void reset(CustomCategory customCategory) {
        setData(false, customCategory, null);
    }

    /**
     * Shared by rename (alias), setIconUrl and reset (custom icon path; reset clears it). A null
     * name restores the linked album's name to the category's own name, and replacing an icon
     * deletes the old icon file first.
     */
    private void setData(boolean isName, CustomCategory customCategory, String data) {
        CustomCategory update = null;
        // Entries without an id are matched by type in the cached list, and the first entry of
        // that type is changed in place and stored.
        if (customCategory.getId() == null) {
            for (CustomCategory mCustomCategory : mCustomCategories) {
                if (mCustomCategory.getType() == customCategory.getType()) {
                    update = mCustomCategory;
                    if (isName) {
                        update.setAlias(data);
                        AlbumInfo albumInfo;
                        if (data != null){
                            albumInfo = findAlbumInfo(update);
                            if (albumInfo != null) albumInfo.setName(data);
                        } else {
                            albumInfo = findAlbumInfo(update);
                            if (albumInfo != null) albumInfo.setName(update.getName());
                        }
                        if (albumInfo != null) mAlbumInfoDao.update(albumInfo);
                    } else {
                        String customIconUrl = update.getCustomIconUrl();
                        if (customIconUrl != null) {
                            File file = new File(customIconUrl);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        mCustomCategory.setCustomIconUrl(data);
                    }
                    break;
                }
            }
            mCustomCategoryDao.update(update);
            onCustomCategoryChangeListener.changed(mCustomCategories);
            return;
        }
        // With an id, the row is reloaded from the table and changed, then the same value is
        // copied onto every cached entry with that id so list and table agree.
        update = mCustomCategoryDao.loadByRowId(customCategory.getId());
        if (isName && update != null) {
            update.setAlias(data);
            AlbumInfo albumInfo;
            if (data != null){
                albumInfo = findAlbumInfo(update);
                if (albumInfo != null) albumInfo.setName(data);
            } else {
                albumInfo = findAlbumInfo(update);
                if (albumInfo != null) albumInfo.setName(update.getName());
            }
            if (albumInfo != null) mAlbumInfoDao.update(albumInfo);
        } else if (update != null) {
            String customIconUrl = update.getCustomIconUrl();
            if (customIconUrl != null) {
                File file = new File(customIconUrl);
                if (file.exists()) {
                    file.delete();
                }
            }
            update.setCustomIconUrl(data);
        }
        for (CustomCategory mCustomCategory : mCustomCategories) {
            if (mCustomCategory.getId() != null && mCustomCategory.getId().longValue() == customCategory.getId().longValue()) {
                if (isName) {
                    mCustomCategory.setAlias(data);
                } else {
                    mCustomCategory.setCustomIconUrl(data);
                }
            }
        }
        // The reloaded row is what gets stored; the cached objects only mirror the changed field.
        mCustomCategoryDao.update(update);
        onCustomCategoryChangeListener.changed(mCustomCategories);
    }

    public void createSource(String name, String url) {
        // Source entries are keyed by url; autoDeleteSource and its removal pass compare them by
        // url alone.
        CustomCategory customCategory = new CustomCategory(-6, mCustomCategories.size() - 2, name,
                "", -1, true, 13, false);
        customCategory.setUrl(url);
        insert(customCategory);
    }
    public void createCustom(String name, long id) {
        // Math.random() * 5 truncates to 0 to 4, so each of the five icon values can be chosen.
        int i = (int)(Math.random() * 5);
        int[] icons = new int[]{7, 14, 15, 16, 17};
        CustomCategory customCategory = new CustomCategory(-5, mCustomCategories.size() - 2, name,
                "", -1, true, icons[i], true);
        // sourceId holds the album row id; findAlbumInfo and setAlbumInfos rely on it.
        customCategory.setSourceId(id);
        insert(customCategory);
    }

    /**
     * Returns the first source whose url equals path; a null path always yields null.
     */
    public SourceInfo findSourceByUrl(String path) {
        ArrayList<SourceInfo> sourceInfos = HomeTheater.getTheater().getDataPresenter().getSources();
        for (SourceInfo sourceInfo : sourceInfos) {
            if (path != null && sourceInfo.getUrl().equals(path)) {
                return sourceInfo;
            }
        }
        return null;
    }

    public SourceInfo findSourceByUrl(String path, ArrayList<SourceInfo> sourceInfos) {
        for (SourceInfo sourceInfo : sourceInfos) {
            if (path != null && sourceInfo.getUrl().equals(path)) {
                return sourceInfo;
            }
        }
        return null;
    }

    /**
     * Reconciles source entries with the displayed sources. A displayed source with no list entry
     * reuses a stored row with its url, but only while the source exists and is connected, and
     * gets a new row only when none is stored. Entries whose url is no longer displayed leave the
     * list but not the table, so they can return later.
     */
    public void autoDeleteSource(){
        ArrayList<SourceInfo> sourceInfos = HomeTheater.getTheater().getDataPresenter().getDisplaySources();
        for (SourceInfo sourceInfo : sourceInfos) {
            boolean has = false;
            for (int i=0; i<mCustomCategories.size(); i++) {
                CustomCategory mCustomCategory = mCustomCategories.get(i);
                if (mCustomCategory.getUrl() != null && mCustomCategory.getUrl().equals(sourceInfo.getUrl())) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                CustomCategory customCategory = mCustomCategoryDao.queryBuilder().where(CustomCategoryDao.Properties.Url.eq(sourceInfo.getUrl())).unique();
                if (customCategory != null){
                    if (sourceInfo.isExist() && sourceInfo.isConnect()) {
                        // Reused rows go before the last two entries without renumbering, so their
                        // stored index is kept; changed is called without a null check here.
                        mCustomCategories.add(mCustomCategories.size() - 2, customCategory);
                        onCustomCategoryChangeListener.changed(mCustomCategories);
                        if (onSourceChange != null){
                            onSourceChange.sourceChange(mCustomCategories);
                        }
                    }
                    // A stored row is never duplicated: when the source is absent or disconnected
                    // it is simply skipped.
                    continue;
                }
                createSource(sourceInfo.getName(), sourceInfo.getUrl());
            }
        }
        List<CustomCategory> customCategories = new ArrayList<>();
        for (int i=0; i<mCustomCategories.size(); i++) {
            CustomCategory mCustomCategory = mCustomCategories.get(i);
            boolean isRemove = false;
            if (mCustomCategory.getType() == -6) {
                isRemove = true;
                for (SourceInfo sourceInfo : sourceInfos) {
                    if (mCustomCategory.getUrl() != null && mCustomCategory.getUrl().equals(sourceInfo.getUrl())) {
                        isRemove = false;
                        break;
                    }
                }
            }
            if (isRemove) {
                // isDeleteDao false keeps the row in the table; leaving it out of the new list is
                // what removes it from the screen.
                delete(mCustomCategory, false, false);
            } else {
                customCategories.add(mCustomCategory);
            }
        }
        mCustomCategories = customCategories;
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(customCategories);
        }
        if (onSourceChange != null){
            onSourceChange.sourceChange(mCustomCategories);
        }
    }

    /**
     * Removes the entry from both the list and the table.
     */
    public void delete(CustomCategory customCategory){
        delete(customCategory, true, true);
    }

    /**
     * isDeleteList removes the object from mCustomCategories; isDeleteDao deletes its row and
     * renumbers the remaining entries the same way insert does. Callers that build a replacement
     * list pass isDeleteList false, because skipping the entry while copying already removes it.
     */
    public void delete(CustomCategory customCategory, boolean isDeleteDao, boolean isDeleteList){
        if (isDeleteList) mCustomCategories.remove(customCategory);
        if (isDeleteDao) {
            mCustomCategoryDao.delete(customCategory);
        }
        if (isDeleteDao) {
            for (int i = 0; i < mCustomCategories.size(); i++) {
                CustomCategory category = mCustomCategories.get(i);
                category.setIndex(i);
                if (i > 0 && i < mCustomCategories.size() - 2) {
                    mCustomCategoryDao.update(category);
                }
            }
            mCustomCategoryDao.detachAll();
        }
        if (onCustomCategoryChangeListener != null) {
            onCustomCategoryChangeListener.changed(mCustomCategories);
        }
    }

    /**
     * Receives the whole list after changes; insertChanged follows inserts and changed follows
     * other updates.
     */
    private OnCustomCategoryChangeListener onCustomCategoryChangeListener;
    private OnSourceChange onSourceChange;

    public void setOnCustomCategoryChangeListener(OnCustomCategoryChangeListener onCustomCategoryChangeListener) {
        this.onCustomCategoryChangeListener = onCustomCategoryChangeListener;
    }

    public void setOnSourceChange(OnSourceChange onSourceChange) {
        this.onSourceChange = onSourceChange;
    }

    /**
     * Stores indexes 1 to n in the given order, keeping 0 for the first fixed row, and mirrors
     * them onto cached entries by id. mCustomCategories itself is not reordered; it is sorted by
     * index only on the next getHomeFilterList call.
     */
    public void setSortData(List<CustomCategory> customCategoryList) {
        for (int i = 0; i < customCategoryList.size(); i++) {
            CustomCategory customCategory = customCategoryList.get(i);
            customCategory.setIndex(i + 1);
            mCustomCategoryDao.update(customCategory);
            for (int j = 0; j < mCustomCategories.size(); j++) {
                CustomCategory category = mCustomCategories.get(j);
                if (customCategory.getId().longValue() == category.getId().longValue()) {
                    category.setIndex(customCategory.getIndex());
                }
            }
        }
        mCustomCategoryDao.detachAll();
        onCustomCategoryChangeListener.changed(mCustomCategories);
    }

    /**
     * The category's sourceId is used as the album row id; returns null when no such row exists.
     */
    public AlbumInfo findAlbumInfo(CustomCategory customCategory){
        return mAlbumInfoDao.loadByRowId(customCategory.getSourceId());
    }

    /**
     * Implemented by the views that show the categories; each callback receives the list itself,
     * not a copy.
     */
    public interface OnCustomCategoryChangeListener {
        void changed(List<CustomCategory> customCategories);

        void insertChanged(List<CustomCategory> customCategories);

        void deleteChanged(List<CustomCategory> customCategories, int pos);
    }

    /**
     * Told when the set of source entries may have changed, after autoDeleteSource reconciles
     * them.
     */
    public interface OnSourceChange{
        void sourceChange(List<CustomCategory> customCategories);
    }
}
