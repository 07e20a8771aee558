/*
 * Keeps stored CustomGenres2 rows, each with an order index and a displayable flag, in step with
 * the genres from ScrapTool, and lets callers reorder, show or hide, insert and delete them. Every
 * write runs on a new background thread and calls OnCustomGenresChangeListener from that thread.
 * The constructor starts a sync that drops stored rows whose name matches no genre and appends
 * missing genres after the highest kept index. On an empty store, the sync makes the first five
 * genres displayable. getGenresList and getSortList read the store on the caller's thread.
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.db.CustomGenres2Dao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeCustomGenresTools2 {
    private final CustomGenres2Dao mCustomGenresDao;
    /**
     * changed() is called without a null check, so this must be non-null; insertChanged and
     * deleteChanged are skipped when it is null.
     */
    private OnCustomGenresChangeListener onCustomGenresChangeListener;

    public HomeCustomGenresTools2(OnCustomGenresChangeListener onCustomGenresChangeListener) {
        this.onCustomGenresChangeListener = onCustomGenresChangeListener;
        mCustomGenresDao = DatabaseManager.getSession().getCustomGenres2Dao();
        initGenresList();
    }

    private void initGenresList() {
        new Thread(() -> {
            ArrayList<GenreInfo> filterGenres = ScrapTool.getGenres();
            List<CustomGenres2> mCustomGenres = mCustomGenresDao.loadAll();
            boolean isInitCustomGenres = false;
            // An empty store marks a first run; only then do new rows start displayable.
            if (mCustomGenres.size() == 0) {
                isInitCustomGenres = true;
            }
            List<CustomGenres2> customGenresList = new ArrayList<>();
            for (int i = 0; i < mCustomGenres.size(); i++) {
                CustomGenres2 customGenres = mCustomGenres.get(i);
                boolean isHasGenres = false;
                for (GenreInfo filterGenre : filterGenres) {
                    if (filterGenre.getName().equals(customGenres.getName())) {
                        isHasGenres = true;
                        break;
                    }
                }
                // Rows whose name matches no genre are deleted from the store and kept out of the
                // list sent to the listener.
                if (!isHasGenres) {
                    delete(customGenres);
                } else {
                    customGenresList.add(customGenres);
                }
            }

            mCustomGenres = customGenresList;

            // One past the highest kept index, or 0 when no row is kept.
            int nextIndex = 0;
            for (CustomGenres2 kept : mCustomGenres) {
                nextIndex = Math.max(nextIndex, kept.getIndex() + 1);
            }

            // Matching uses names only; the genre id is stored but not compared.
            for (int i = 0; i < filterGenres.size(); i++) {
                boolean isHasGenres = false;
                for (int j = 0; j < mCustomGenres.size(); j++) {
                    CustomGenres2 customCategory = mCustomGenres.get(j);
                    if (customCategory.getName().equals(filterGenres.get(i).getName())) {
                        isHasGenres = true;
                        break;
                    }
                }
                if (!isHasGenres) {
                    boolean displayable = false;
                    // Index counts up from the highest kept index, so new rows follow the kept
                    // ones. Example: kept indices 0 to 2 and 2 new gives indices 3 and 4.
                    CustomGenres2 customGenres = new CustomGenres2(nextIndex, filterGenres.get(i).getName(), filterGenres.get(i).getId(), isInitCustomGenres && i < 5);
                    // insert() runs on its own thread, skips a name the store already has, and
                    // otherwise reports insertChanged.
                    insert(customGenres);
                    // Example: 8 genres on an empty store give genres 0 to 4 shown and 5 to 7
                    // hidden.
                    displayable = isInitCustomGenres && i < 5;
                    // A separate object with the same values goes into the list, not the one
                    // passed to insert().
                    customGenres = new CustomGenres2(nextIndex, filterGenres.get(i).getName(), filterGenres.get(i).getId(), displayable);
                    customGenresList.add(customGenres);
                    nextIndex++;
                }
            }
            mCustomGenres = customGenresList;
            // Kept rows come in store load order, then new rows in genre order; the list is not
            // sorted by index and does not wait for the background writes.
            onCustomGenresChangeListener.changed(mCustomGenres);
        }).start();
    }

    public List<CustomGenres2> getGenresList() {
        List<CustomGenres2> customCategoryList = mCustomGenresDao.loadAll();
        // Ascending by index; the comparator subtracts the two indices.
        Collections.sort(customCategoryList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        return customCategoryList;
    }

    public List<CustomGenres2> getSortList() {
        List<CustomGenres2> customCategoryList = mCustomGenresDao.loadAll();
        List<CustomGenres2> sortCustomCategoryList = new ArrayList<>();
        for (CustomGenres2 customGenres : customCategoryList) {
            // Hidden rows are skipped and the rest keep their stored indices, so gaps can appear,
            // e.g. 0 and 2 when row 1 is hidden.
            if(customGenres.getDisplayable())
                sortCustomCategoryList.add(customGenres);
        }
        Collections.sort(sortCustomCategoryList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        return sortCustomCategoryList;
    }

    /**
     * Each row's index is set to its position in the given list, saving the caller's order as 0 to
     * n-1.
     */
    public void setSortData(List<CustomGenres2> customCategoryList) {
        new Thread(() -> {
            for (int i = 0; i < customCategoryList.size(); i++) {
                CustomGenres2 customGenres = customCategoryList.get(i);
                customGenres.setIndex(i);
                String language = HomeTheater.getTheater().getConfig().getLanguage();
                // When the language is zh or zh-CN, two fixed names are changed to English names
                // before the update; the language is fetched for each row.
                if (language.equals("zh") || language.equals("zh-CN"))
                    if (customGenres.getName().equals("战争与政治")) {
                        customGenres.setName("War & Politics");
                    } else if (customGenres.getName().equals("科幻与奇幻")) {
                        customGenres.setName("Sci-Fi & Fantasy");
                    }
                mCustomGenresDao.update(customGenres);
            }
            // Detaches the cached entities so the load in getGenresList builds new objects.
            mCustomGenresDao.detachAll();
            onCustomGenresChangeListener.changed(getGenresList());
        }).start();
    }


    public void showOrDis(Long id, boolean displayable) {
        new Thread(() -> {
            // The id must match a stored row.
            CustomGenres2 customGenres = mCustomGenresDao.queryBuilder()
                    .where(CustomGenres2Dao.Properties.Id.eq(id))
                    .unique();
            customGenres.setDisplayable(displayable);
            mCustomGenresDao.update(customGenres);
            onCustomGenresChangeListener.changed(getGenresList());
            mCustomGenresDao.detachAll();
        }).start();

    }


    /**
     * If the name is already stored the thread ends with no write and no callback; otherwise the
     * row is saved with insertOrReplace and added after the sorted rows regardless of its index.
     */
    public void insert(CustomGenres2 customGenres) {
        new Thread(() -> {
            List<CustomGenres2> customCategoryList = getGenresList();
            for (int i = 0; i < customCategoryList.size(); i++) {
                CustomGenres2 customGenres1 = customCategoryList.get(i);
                if (customGenres1.getName().equals(customGenres.getName())) {
                    return;
                }
            }
            mCustomGenresDao.insertOrReplace(customGenres);
            customCategoryList.add(customGenres);
            mCustomGenresDao.detachAll();
            if (onCustomGenresChangeListener != null)
                onCustomGenresChangeListener.insertChanged(customCategoryList);

        }).start();
    }

    /**
     * Indices are rewritten to each row's position in the list loaded before the delete, without
     * the deleted row. The position reported is the deleted row's own index. Exceptions are printed and dropped.
     */
    public void delete(CustomGenres2 customGenres) {
        new Thread(() -> {
            try {
                // Loaded before the delete, so the row is still in this list and is removed by
                // name below.
                List<CustomGenres2> customCategoryList = getGenresList();
                mCustomGenresDao.delete(customGenres);
                // Iterates backward so a removal does not skip the following entry; all entries
                // with that name go.
                for (int i = customCategoryList.size() - 1; i >= 0; i--) {
                    if (customCategoryList.get(i).getName().equals(customGenres.getName())) {
                        customCategoryList.remove(i);
                    }
                }
                // Example: indices 0, 1, 2, 3 with row 1 deleted become 0, 1, 2, and 1 is
                // reported.
                for (int i = 0; i < customCategoryList.size(); i++) {
                    CustomGenres2 category = customCategoryList.get(i);
                    category.setIndex(i);
                    mCustomGenresDao.update(category);
                }
                mCustomGenresDao.detachAll();
                if (onCustomGenresChangeListener != null)
                    onCustomGenresChangeListener.deleteChanged(customCategoryList, customGenres.getIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * Every callback is made from a background thread this class starts.
     */
    public interface OnCustomGenresChangeListener{
        void changed(List<CustomGenres2> customCategories);
        void insertChanged(List<CustomGenres2> customCategories);
        void deleteChanged(List<CustomGenres2> customGenresList,int position);
    }
}
