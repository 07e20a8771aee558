/*
 * Keeps a database table of custom genres in step with the genre list from ScrapTool and lets the
 * UI reorder, show, hide, add and delete them. Construction starts a worker thread that syncs:
 * stored genres missing from the scraped list are removed, new ones are appended, and the listener
 * gets the full list sorted by index. delete, insert, setSortData and showOrDis each run on a new
 * thread and write through the DAO, so every listener callback arrives off the main thread. Order
 * among entries is the stored index, renumbered from zero after each delete.
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.db.CustomGenresDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类别管理
 */
public class GenreManager {
    private final CustomGenresDao genresDao;
    private GenreChangeListener listener;

    public interface GenreChangeListener {

        void insertChanged(List<CustomGenres> data);

        void deleteChanged(List<CustomGenres> data, int pos);

        void changed(List<CustomGenres> data);
    }

    public GenreManager(GenreChangeListener listener) {
        this.listener = listener;
        genresDao = DatabaseManager.getSession().getCustomGenresDao();
        startSyncThread();
    }

    private void startSyncThread() {
        new Thread(this::syncGenres).start();
    }

    private void syncGenres() {
        ArrayList<GenreInfo> data = ScrapTool.getGenres();
        //更新
        List<CustomGenres> dbData = genresDao.loadAll();
        // An empty table marks a first run, which decides which genres start displayable.
        boolean isFirst = dbData.size() == 0;
        List<CustomGenres> genres = new ArrayList<>();
        for (int i = 0; i < dbData.size(); i++) {
            CustomGenres genre = dbData.get(i);
            boolean isExist = false;
            for (GenreInfo temp : data) {
                // Genres are matched by name only; ids are not compared.
                if (temp.getName().equals(genre.getName())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // removeGenre() and insertGenre() run on this thread, so the table reflects these
                // changes when changed() is called below.
                removeGenre(genre);
            } else {
                genres.add(genre);
            }
        }
        //初始化
        for (int i = 0; i < data.size(); i++) {
            boolean isExist = false;
            for (int j = 0; j < genres.size(); j++) {
                if (genres.get(j).getName().equals(data.get(i).getName())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // New entries take the next index after the kept ones. On a first run only the
                // first five scraped genres are displayable; eight scraped genres get indexes 0 to
                // 7, with 0 to 4 shown. insertGenre skips a name already in the table.
                insertGenre(new CustomGenres(genres.size(), data.get(i).getName(), data.get(i).getId(), isFirst ? i < 5 : false));
                // Mirrors the row in the in-memory list so later scraped entries see it in the
                // name check and the next index grows.
                genres.add(new CustomGenres(genres.size(), data.get(i).getName(), data.get(i).getId(), isFirst ? i < 5 : false));
            }
        }
        // The kept entities above still hold their indexes from before the renumbering, so the
        // listener gets the table as it now stands.
        listener.changed(getGenresList());
    }

    public void delete(CustomGenres genre) {
        new Thread(() -> removeGenre(genre)).start();
    }

    private void removeGenre(CustomGenres genre) {
        try {
            genresDao.delete(genre);
            // Remaining rows are renumbered in their old order, e.g. indexes 0, 2, 3 become 0, 1,
            // 2.
            List<CustomGenres> data = getGenresList();
            for (int i = 0; i < data.size(); i++) {
                CustomGenres entity = data.get(i);
                entity.setIndex(i);
                genresDao.update(entity);
            }
            // Clears the DAO's cached entities so later loads read the rows just written.
            genresDao.detachAll();
            if (listener != null) {
                // Reports the removed genre's index as it was before deletion; on an error it is
                // only logged and the listener is not called.
                listener.deleteChanged(data, genre.getIndex());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<CustomGenres> getGenresList() {
        List<CustomGenres> list = genresDao.loadAll();
        Collections.sort(list, (o1, o2) -> o1.getIndex() - o2.getIndex());
        return list;
    }

    /**
     * Only displayable genres, in ascending index order.
     */
    public List<CustomGenres> getSortList() {
        List<CustomGenres> list = genresDao.loadAll();
        List<CustomGenres> sortList = new ArrayList<>();
        for (CustomGenres item : list) {
            if(item.getDisplayable()){
                sortList.add(item);
            }
        }
        Collections.sort(sortList, (o1, o2) -> o1.getIndex() - o2.getIndex());
        return sortList;
    }

    public void insert(CustomGenres genres) {
        new Thread(() -> insertGenre(genres)).start();
    }

    private void insertGenre(CustomGenres genres) {
        List<CustomGenres> data = getGenresList();
        for (int i = 0; i < data.size(); i++) {
            // A name already present causes a silent return with no listener call.
            if (data.get(i).getName().equals(genres.getName())) {
                return;
            }
        }
        genresDao.insertOrReplace(genres);
        // The new entity is appended at the end of the list whatever its index.
        data.add(genres);
        genresDao.detachAll();
        if (listener != null) {
            listener.insertChanged(data);
        }
    }

    public void setSortData(List<CustomGenres> data){
        new Thread(() -> {
            // Each entity's index becomes its position in the given list, so the caller's order is
            // what gets stored.
            for (int i = 0; i < data.size(); i++) {
                CustomGenres entity = data.get(i);
                entity.setIndex(i);
                String language = HomeTheater.getTheater().getConfig().getLanguage();
                // For zh or zh-CN settings, two specific genre names are rewritten to their
                // English forms before saving.
                if(language.equals("zh") || language.equals("zh-CN")){
                    if(entity.getName().equals("战争与政治")){
                        entity.setName("War & Politics");
                    }else if(entity.getName().equals("科幻与奇幻")) {
                        entity.setName("Sci-Fi & Fantasy");
                    }
                }
                genresDao.update(entity);
            }
            genresDao.detachAll();
            listener.changed(getGenresList());
        }).start();
    }

    public void showOrDis(Long id, boolean displayable){
        new Thread(() -> {
            // Looks up the row by id and stores only the new displayable flag.
            CustomGenres entity = genresDao.queryBuilder().where(CustomGenresDao.Properties.Id.eq(id)).unique();
            entity.setDisplayable(displayable);
            genresDao.update(entity);
            listener.changed(getGenresList());
            genresDao.detachAll();
        }).start();
    }

}
