/*
 * Finds or creates a genre row keyed by name and type. type is 1 for the GenresBean constructor
 * and 0 otherwise, so the same name can exist once per type.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.GenreInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.GenreInfoDao;

import org.selmeza.genre.Genre;
import org.zalmeren.bean.Detail;

public class GenreLoader implements DataLoader<GenreInfo> {
    private int type = 0;
    private String name;
    private Genre genre;

    public GenreLoader(String name) {
        this.name = name;
    }

    public GenreLoader(Genre genre) {
        this.genre = genre;
        this.name = genre.getName();
    }

    public GenreLoader(Detail.GenresBean genresBean) {
        type = 1;
        this.name = genresBean.getName();
    }

    @Override
    public int getId() {
        return 10;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public GenreInfo load() {
        GenreInfoDao dao = DatabaseManager.getSession().getGenreInfoDao();
        // greenDAO's unique() throws if more than one row matches.
        GenreInfo genreInfo = dao.queryBuilder().where(GenreInfoDao.Properties.Name.eq(name),
                GenreInfoDao.Properties.Type.eq(type)).unique();
        // A new row gets a TmdbId only when it is built from a Genre. An existing row whose TmdbId
        // is -1 is updated when a later Genre supplies one.
        if (genreInfo == null) {
            genreInfo = new GenreInfo();
            genreInfo.setName(name);
            genreInfo.setType(type);
            if (genre != null) genreInfo.setTmdbId(genre.getTmdbId());
            dao.insert(genreInfo);
        } else if (genreInfo.getTmdbId() == -1) {
            if (genre != null) {
                genreInfo.setTmdbId(genre.getTmdbId());
                dao.update(genreInfo);
            }
        }
        return genreInfo;
    }
}
