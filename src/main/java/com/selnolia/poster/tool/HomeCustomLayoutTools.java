/*
 * Keeps the home screen's sections in a database table, one row per section type with its position
 * index and flags. Each new instance starts a background seed that writes default rows when the
 * table is short or lacks the newer types. The getters then read those rows, and setSortData,
 * showOrDis and reset write them back. The seed runs on its own thread, so a read made right after
 * construction can still find the table empty or incomplete.
 */
package com.selnolia.poster.tool;

import android.content.Context;

import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.db.CustomHomeLayoutDao;
import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeCustomLayoutTools {
    private Context mContext;
    private final CustomHomeLayoutDao mCustomHomeLayoutDao;
    /**
     * Type codes stored in each row; they differ from the seeded positions, e.g.
     * CUSTOM_HOME_FILTER (3) is seeded at index 1 and CUSTOM_HOME_MODE (1) at index 3.
     */
    public static final int CUSTOM_HOME_RECENTLY_WATCHED = 0;
    public static final int CUSTOM_HOME_FILTER = 3;
    public static final int CUSTOM_HOME_RECENTLY_ADDED = 2;
    public static final int CUSTOM_HOME_MODE = 1;
    public static final int CUSTOM_HOME_FAVORITE = 4;
    public static final int CUSTOM_HOME_RECOMMEND = 5;
    public static final int CUSTOM_HOME_FILTER_2 = 6;
    public static final int CUSTOM_HOME_MODE_2 = 7;

    public HomeCustomLayoutTools(Context context) {
        this.mContext = context;
        this.mCustomHomeLayoutDao = DatabaseManager.getSession().getCustomHomeLayoutDao();
        initGenresList();
    }

    private void initGenresList() {
        // Locking on the class serializes seeding across all instances, so two instances built
        // together cannot both see a short table and both insert defaults.
        new Thread(() -> { synchronized (HomeCustomLayoutTools.class) {
            List<CustomHomeLayout> customHomeLayouts = mCustomHomeLayoutDao.loadAll();
            // A table with fewer than six rows gets all eight default rows inserted. Rows already
            // present are removed first.
            if (customHomeLayouts.size() < 6) {
                mCustomHomeLayoutDao.deleteAll();
                CustomHomeLayout customHomeRecentlyWatched = new CustomHomeLayout(CUSTOM_HOME_RECENTLY_WATCHED, 0, true, true);
                CustomHomeLayout customHomeFilter = new CustomHomeLayout(CUSTOM_HOME_FILTER, 1, true, true);
                CustomHomeLayout customHomeRecentlyAdded = new CustomHomeLayout(CUSTOM_HOME_RECENTLY_ADDED, 2, true, true);
                CustomHomeLayout customHomeMode = new CustomHomeLayout(CUSTOM_HOME_MODE, 3, true, true);
                CustomHomeLayout customHomeFavorite = new CustomHomeLayout(CUSTOM_HOME_FAVORITE, 4, true, true);
                CustomHomeLayout customHomeRecommend = new CustomHomeLayout(CUSTOM_HOME_RECOMMEND, 5, true, true);
                CustomHomeLayout customHomeFilter2 = new CustomHomeLayout(CUSTOM_HOME_FILTER_2, 6, true, false);
                CustomHomeLayout customHomeMode2 = new CustomHomeLayout(CUSTOM_HOME_MODE_2, 7, true, false);

                mCustomHomeLayoutDao.insertInTx(customHomeRecentlyWatched, customHomeMode, customHomeRecentlyAdded,
                        customHomeFilter, customHomeFavorite, customHomeRecommend, customHomeFilter2, customHomeMode2);
            } else {
                // Only the presence of CUSTOM_HOME_MODE_2 is checked; when it is absent both newer
                // rows are added, at indexes 6 and 7, with false as the last constructor flag.
                CustomHomeLayout filter = mCustomHomeLayoutDao.queryBuilder().where(CustomHomeLayoutDao.Properties.Type.eq(CUSTOM_HOME_MODE_2)).unique();
                if (filter == null) {
                    CustomHomeLayout customHomeFilter2 = new CustomHomeLayout(CUSTOM_HOME_FILTER_2, 6, true, false);
                    CustomHomeLayout customHomeMode2 = new CustomHomeLayout(CUSTOM_HOME_MODE_2, 7, true, false);
                    mCustomHomeLayoutDao.insertInTx(customHomeFilter2, customHomeMode2);
                }
            }
        }}).start();

    }

    /**
     * Returns rows in load order, not sorted by index; only type 3 is dropped, so
     * CUSTOM_HOME_FILTER_2 (6) stays in the list.
     */
    public List<CustomHomeLayout> getHomeCustomLayoutList() {
        List<CustomHomeLayout> customHomeLayouts = mCustomHomeLayoutDao.loadAll();
        //过滤掉过滤器布局
        List<CustomHomeLayout> layoutList = new ArrayList<>();
        for (CustomHomeLayout customHomeLayout : customHomeLayouts) {
            if (customHomeLayout.getType() != CUSTOM_HOME_FILTER) {
                layoutList.add(customHomeLayout);
            }
        }
        customHomeLayouts = layoutList;
        return customHomeLayouts;
    }

    public List<CustomHomeLayout> getSortHomeCustomLayoutList() {
        // Detaching drops entities held from earlier loads, so loadAll builds them again from the
        // stored rows.
        mCustomHomeLayoutDao.detachAll();
        List<CustomHomeLayout> customHomeLayouts = mCustomHomeLayoutDao.loadAll();
        // Ascending by stored index, e.g. indexes 3, 0, 1 come back as 0, 1, 3.
        Collections.sort(customHomeLayouts, (o1, o2) -> o1.getIndex() - o2.getIndex());
        return customHomeLayouts;
    }

    /**
     * Stores list position as each row's index, so the caller's reordered list becomes the new
     * order; this runs on the calling thread with one update per element.
     */
    public void setSortData(List<CustomHomeLayout> customCategoryList) {
        for (int i = 0; i < customCategoryList.size(); i++) {
            CustomHomeLayout category = customCategoryList.get(i);
            category.setIndex(i);
            mCustomHomeLayoutDao.update(category);
        }
        mCustomHomeLayoutDao.detachAll();
    }

    /**
     * Runs on a background thread; a type with no row is ignored, and the caller gets no signal
     * when the update ends.
     */
    public void showOrDis(int type,boolean displayable) {
        new Thread(() -> {
            CustomHomeLayout unique = mCustomHomeLayoutDao.queryBuilder().where(CustomHomeLayoutDao.Properties.Type.eq(type)).unique();
            if (unique == null) {
                return;
            }
            unique.setDisplayable(displayable);
            mCustomHomeLayoutDao.update(unique);
        }).start();
    }

    /**
     * Rows are deleted on the calling thread, so the background seed then finds zero rows, below
     * the six-row threshold, and inserts all eight defaults.
     */
    public void reset() {
        mCustomHomeLayoutDao.deleteAll();
        mCustomHomeLayoutDao.detachAll();
        initGenresList();
    }

    public interface OnCustomLayoutChangeListener {
        void changed(List<CustomGenres> mList);
    }

    private OnCustomLayoutChangeListener onCustomLayoutChangeListener;

    public void setOnCustomLayoutChangeListener(OnCustomLayoutChangeListener onCustomLayoutChangeListener) {
        this.onCustomLayoutChangeListener = onCustomLayoutChangeListener;
    }
}
