/*
 * Keeps a stored list of custom genres, each with a name, id, index position and displayable flag,
 * in step with the genres ScrapTool reports, and lets callers reorder, show or hide, insert and
 * delete them. The constructor starts a background sync right away, and each public mutator runs
 * on its own new thread, so listener callbacks arrive on those threads. Order is the index field:
 * getGenresList sorts by it, and a delete renumbers the remaining rows 0 to n-1. After writing,
 * detachAll drops the DAO's cached entities so later loads read the rows again.
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.db.CustomGenres2Dao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GenreManager2 {
    private GenreListener listener;
    private final CustomGenres2Dao dao;

    /**
     * changed receives the full list sorted by index. insertChanged receives the list with the new
     * genre appended, and deleteChanged receives the renumbered list with the removed genre's old
     * index.
     */
    public interface GenreListener {
        void changed(List<CustomGenres2> genres);

        void insertChanged(List<CustomGenres2> all);

        void deleteChanged(List<CustomGenres2> all, int index);
    }

    public GenreManager2(GenreListener listener) {
        this.listener = listener;
        dao = DatabaseManager.getSession().getCustomGenres2Dao();
        startLoading();
    }

    private void startLoading() {
        new Thread(this::syncGenres).start();
    }

    /**
     * For example, with indexes 0, 1, 2, 3, deleting the genre at 1 leaves 0, 1, 2 and reports
     * index 1. Any exception is printed and swallowed, and the listener is then not called.
     */
    private void removeGenre(CustomGenres2 genres) {
        try {
            dao.delete(genres);
            List<CustomGenres2> list = getGenresList();
            for (int i = 0; i < list.size(); i++) {
                CustomGenres2 genres2 = list.get(i);
                genres2.setIndex(i);
                dao.update(genres2);
            }
            dao.detachAll();
            if (listener != null) {
                listener.deleteChanged(list, genres.getIndex());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops stored genres that are no longer known and adds new ones; on first run the first five are shown.
    private void syncGenres() {
        ArrayList<GenreInfo> infos = ScrapTool.getGenres();
        List<CustomGenres2> saveGenres = dao.loadAll();
        // True only when the table is empty.
        boolean haveData = saveGenres.size() == 0;
        List<CustomGenres2> insertGenres = new ArrayList<>();
        for (int i = 0; i < saveGenres.size(); i++) {
            CustomGenres2 genres2 = saveGenres.get(i);
            boolean not = true;
            for (GenreInfo genreInfo : infos) {
                // A stored genre is kept only if its name matches a fetched genre exactly.
                if (genreInfo.getName().equals(genres2.getName())) {
                    not = false;
                    break;
                }
            }
            if (not) {
                // removeGenre runs on this thread, so it finishes before the inserts below.
                removeGenre(genres2);
            } else {
                insertGenres.add(genres2);
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            boolean not = true;
            for (int j = 0; j < insertGenres.size(); j++) {
                if (insertGenres.get(j).getName().equals(infos.get(i).getName())) {
                    not = false;
                    break;
                }
            }
            if (not) {
                // New genres take the next free position; for example, with 3 kept genres the next
                // one gets index 3. insertGenre also runs on this thread and skips a name that
                // is already stored.
                insertGenre(new CustomGenres2(insertGenres.size(), infos.get(i).getName(), infos.get(i).getId(), haveData && i < 5));
                insertGenres.add(new CustomGenres2(insertGenres.size(), infos.get(i).getName(), infos.get(i).getId(), haveData && i < 5));
            }
        }
        // The listener is called after the deletes and inserts have finished, with the table as it
        // now stands: the kept entities above still hold their indexes from before removeGenre's
        // renumbering.
        listener.changed(getGenresList());
    }

    /**
     * A name already stored returns early, with no write and no callback. The list passed on has
     * the new genre at the end, whatever its index.
     */
    private void insertGenre(CustomGenres2 genres) {
        List<CustomGenres2> list = getGenresList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(genres.getName())) {
                return;
            }
        }
        dao.insertOrReplace(genres);
        list.add(genres);
        dao.detachAll();
        if (listener != null) {
            listener.insertChanged(list);
        }
    }

    /**
     * Each genre's index becomes its position in the given list. When the configured language is
     * zh or zh-CN, two specific stored names are replaced by fixed English names before the
     * update.
     */
    private void saveOrder(List list) {
        for (int i = 0; i < list.size(); i++) {
            CustomGenres2 genres = (CustomGenres2) list.get(i);
            genres.setIndex(i);
            String language = HomeTheater.getTheater().getConfig().getLanguage();
            if (language.equals("zh") || language.equals("zh-CN")) {
                if (genres.getName().equals("战争与政治")) {
                    genres.setName("War & Politics");
                }else if (genres.getName().equals("科幻与奇幻")){
                    genres.setName("Sci-Fi & Fantasy");
                }
            }
            dao.update(genres);
        }
        dao.detachAll();
        listener.changed(getGenresList());
    }

    /**
     * The listener is called before detachAll here, unlike in the insert and delete paths.
     */
    private void setDisplayable(Long id, boolean check) {
        CustomGenres2 genres = dao.queryBuilder().where(CustomGenres2Dao.Properties.Id.eq(id)).unique();
        genres.setDisplayable(check);
        dao.update(genres);
        listener.changed(getGenresList());
        dao.detachAll();
    }

    /**
     * Each call starts its own thread, so two quick calls to these methods are not ordered
     * relative to each other.
     */
    public void delete(CustomGenres2 genres) {
        new Thread(() -> removeGenre(genres)).start();
    }

    public List<CustomGenres2> getGenresList() {
        List<CustomGenres2> list = dao.loadAll();
        Collections.sort(list, (o1, o2) -> compareIndex(o1, o2));
        return list;
    }

    /**
     * Only displayable genres are included, sorted by ascending index the same way as
     * getGenresList.
     */
    public List<CustomGenres2> getSortList() {
        List<CustomGenres2> list = dao.loadAll();
        List<CustomGenres2> sortList = new ArrayList<>();
        for (CustomGenres2 info : list) {
            if (info.getDisplayable()) {
                sortList.add(info);
            }
        }
        Collections.sort(sortList, (o1, o2) -> compareSortIndex(o1, o2));
        return sortList;
    }

    public void insert(CustomGenres2 genre) {
        new Thread(() -> insertGenre(genre)).start();
    }

    public void setSortData(List<CustomGenres2> list){
        new Thread(() -> saveOrder(list)).start();
    }

    public void showOrDis(Long id, boolean check){
        new Thread(() -> setDisplayable(id, check)).start();
    }

    private static int compareIndex(CustomGenres2 o1, CustomGenres2 o2) {
        return o1.getIndex() - o2.getIndex();
    }

    private static int compareSortIndex(CustomGenres2 o1, CustomGenres2 o2) {
        return o1.getIndex() - o2.getIndex();
    }
}
