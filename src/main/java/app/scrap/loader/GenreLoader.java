/*
 * Finds or creates a genre row matched by name together with genre type: type 0 comes from TMDB
 * genres or plain names, and type 1 from the detail genre bean. A new row takes the TMDB id when a
 * TMDB genre was given. An existing row gets that id filled in only while it still holds -1.
 */
package app.scrap.loader;

import org.greenrobot.greendao.AbstractDao;
import app.database.DatabaseManager;

import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.db.GenreInfoDao;

import org.selmeza.genre.Genre;
import org.zalmeren.bean.Detail;

public class GenreLoader implements Loader<GenreInfo> {

    private String name;

    /**
     * Set only by the TMDB constructor; the other constructors leave it null, so no TMDB id is
     * written.
     */
    private Genre tmdbGenre;

    private int genreType;

    public GenreLoader(Genre tmdbGenre) {
        genreType = 0;
        this.tmdbGenre = tmdbGenre;
        name = tmdbGenre.getName();
    }

    public GenreLoader(String name) {
        genreType = 0;
        this.name = name;
    }

    public GenreLoader(Detail.GenresBean g) {
        genreType = 1;
        name = g.getName();
    }

    @Override
    public int getId() {
        return 10;
    }

    @Override
    public String getKey() {
        // The key is the name alone, so loaders of either type with the same name share a key.
        return name;
    }

    @Override
    public GenreInfo load() {
        AbstractDao genreInfoDao = DatabaseManager.getSession().getGenreInfoDao();
        GenreInfo genreInfo = (GenreInfo) genreInfoDao.queryBuilder().where(GenreInfoDao.Properties.Name.eq
                (name),GenreInfoDao.Properties.Type.eq(genreType)).unique();
        if (genreInfo == null) {
            genreInfo = new GenreInfo();
            genreInfo.setName(name);
            genreInfo.setType(genreType);
            if (tmdbGenre != null) {
                genreInfo.setTmdbId(tmdbGenre.getTmdbId());
            }
            genreInfoDao.insert(genreInfo);
        } else {
            // 补充已有记录中缺失的 tmdbId
            if (genreInfo.getTmdbId() == -1 && tmdbGenre != null) {
                genreInfo.setTmdbId(tmdbGenre.getTmdbId());
                genreInfoDao.update(genreInfo);
            }
        }
        return genreInfo;
    }
}
