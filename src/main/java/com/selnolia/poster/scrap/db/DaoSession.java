/*
 * Builds one greenDAO session over a single database. For each of the twenty-five entity tables it
 * keeps a private copy of that table's DaoConfig, builds one DAO from the copy and registers the
 * DAO under its entity class. The constructor must work in three passes: clone and scope every
 * config, then build every DAO, then register them. Each DAO is handed its config when it is
 * built, and registration needs the finished DAO. Callers reach tables through the getters, and
 * clear() empties every table's identity cache without touching stored rows.
 */
package com.selnolia.poster.scrap.db;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.PersonInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.CustomCategory2;
import com.selnolia.poster.scrap.bean.CustomGenres;
import com.selnolia.poster.scrap.bean.CustomGenres2;
import com.selnolia.poster.scrap.bean.CustomHomeLayout;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.scrape.match.MatchHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per table, copied from the shared map so that the identity scope set up in the
     * constructor belongs to this session alone. clear() works through these fields, so adding a
     * table to the session needs a field here, a clone-and-scope step in the constructor, a DAO, a
     * registration and a line in clear().
     */
    private final DaoConfig aggregationDaoConfig;
    private final DaoConfig albumInfoDaoConfig;
    private final DaoConfig albumInfo2DaoConfig;
    private final DaoConfig castInfoDaoConfig;
    private final DaoConfig crewInfoDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig episodeInfoDaoConfig;
    private final DaoConfig genreInfoDaoConfig;
    private final DaoConfig guestStarInfoDaoConfig;
    private final DaoConfig movieCollectionDaoConfig;
    private final DaoConfig movieInfoDaoConfig;
    private final DaoConfig personInfoDaoConfig;
    private final DaoConfig seasonInfoDaoConfig;
    private final DaoConfig sourceInfoDaoConfig;
    private final DaoConfig tvShowInfoDaoConfig;
    private final DaoConfig userCollectionDaoConfig;
    private final DaoConfig videoInfoDaoConfig;
    private final DaoConfig videoOfAggregationDaoConfig;
    private final DaoConfig customCategoryDaoConfig;
    private final DaoConfig customCategory2DaoConfig;
    private final DaoConfig customGenresDaoConfig;
    private final DaoConfig customGenres2DaoConfig;
    private final DaoConfig customHomeLayoutDaoConfig;
    private final DaoConfig padCustomCategoryDaoConfig;
    private final DaoConfig matchHistoryDaoConfig;

    /**
     * Each DAO is built once in the constructor and never replaced, so a getter returns the same
     * instance for the whole life of the session. Code holding a DAO and code asking the session
     * again therefore share the same identity cache.
     */
    private final AggregationDao aggregationDao;
    private final AlbumInfoDao albumInfoDao;
    private final AlbumInfo2Dao albumInfo2Dao;
    private final CastInfoDao castInfoDao;
    private final CrewInfoDao crewInfoDao;
    private final DeviceInfoDao deviceInfoDao;
    private final EpisodeInfoDao episodeInfoDao;
    private final GenreInfoDao genreInfoDao;
    private final GuestStarInfoDao guestStarInfoDao;
    private final MovieCollectionDao movieCollectionDao;
    private final MovieInfoDao movieInfoDao;
    private final PersonInfoDao personInfoDao;
    private final SeasonInfoDao seasonInfoDao;
    private final SourceInfoDao sourceInfoDao;
    private final TvShowInfoDao tvShowInfoDao;
    private final UserCollectionDao userCollectionDao;
    private final VideoInfoDao videoInfoDao;
    private final VideoOfAggregationDao videoOfAggregationDao;
    private final CustomCategoryDao customCategoryDao;
    private final CustomCategory2Dao customCategory2Dao;
    private final CustomGenresDao customGenresDao;
    private final CustomGenres2Dao customGenres2Dao;
    private final CustomHomeLayoutDao customHomeLayoutDao;
    private final PadCustomCategoryDao padCustomCategoryDao;
    private final MatchHistoryDao matchHistoryDao;

    /**
     * The map must hold an entry for every DAO class used below, because each lookup result is
     * cloned straight away with no check. The type argument decides which identity scope every
     * table gets. For example, IdentityScopeType.None gives no entity caching, while
     * IdentityScopeType.Session keeps one cached object per key for the life of this session.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base class keeps db for the session-level operations it provides, such as running
        // work inside a transaction, so this call must come before anything else.
        super(db);

        // Clone first, then scope. Calling initIdentityScope on the clone rather than on the map's
        // own config keeps the cache out of the shared template, so two sessions built from one
        // map never hand out each other's cached entities. The same two steps repeat for every
        // table below.
        aggregationDaoConfig = daoConfigMap.get(AggregationDao.class).clone();
        aggregationDaoConfig.initIdentityScope(type);

        albumInfoDaoConfig = daoConfigMap.get(AlbumInfoDao.class).clone();
        albumInfoDaoConfig.initIdentityScope(type);

        albumInfo2DaoConfig = daoConfigMap.get(AlbumInfo2Dao.class).clone();
        albumInfo2DaoConfig.initIdentityScope(type);

        castInfoDaoConfig = daoConfigMap.get(CastInfoDao.class).clone();
        castInfoDaoConfig.initIdentityScope(type);

        crewInfoDaoConfig = daoConfigMap.get(CrewInfoDao.class).clone();
        crewInfoDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        episodeInfoDaoConfig = daoConfigMap.get(EpisodeInfoDao.class).clone();
        episodeInfoDaoConfig.initIdentityScope(type);

        genreInfoDaoConfig = daoConfigMap.get(GenreInfoDao.class).clone();
        genreInfoDaoConfig.initIdentityScope(type);

        guestStarInfoDaoConfig = daoConfigMap.get(GuestStarInfoDao.class).clone();
        guestStarInfoDaoConfig.initIdentityScope(type);

        movieCollectionDaoConfig = daoConfigMap.get(MovieCollectionDao.class).clone();
        movieCollectionDaoConfig.initIdentityScope(type);

        movieInfoDaoConfig = daoConfigMap.get(MovieInfoDao.class).clone();
        movieInfoDaoConfig.initIdentityScope(type);

        personInfoDaoConfig = daoConfigMap.get(PersonInfoDao.class).clone();
        personInfoDaoConfig.initIdentityScope(type);

        seasonInfoDaoConfig = daoConfigMap.get(SeasonInfoDao.class).clone();
        seasonInfoDaoConfig.initIdentityScope(type);

        sourceInfoDaoConfig = daoConfigMap.get(SourceInfoDao.class).clone();
        sourceInfoDaoConfig.initIdentityScope(type);

        tvShowInfoDaoConfig = daoConfigMap.get(TvShowInfoDao.class).clone();
        tvShowInfoDaoConfig.initIdentityScope(type);

        userCollectionDaoConfig = daoConfigMap.get(UserCollectionDao.class).clone();
        userCollectionDaoConfig.initIdentityScope(type);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(type);

        videoOfAggregationDaoConfig = daoConfigMap.get(VideoOfAggregationDao.class).clone();
        videoOfAggregationDaoConfig.initIdentityScope(type);

        customCategoryDaoConfig = daoConfigMap.get(CustomCategoryDao.class).clone();
        customCategoryDaoConfig.initIdentityScope(type);

        customCategory2DaoConfig = daoConfigMap.get(CustomCategory2Dao.class).clone();
        customCategory2DaoConfig.initIdentityScope(type);

        customGenresDaoConfig = daoConfigMap.get(CustomGenresDao.class).clone();
        customGenresDaoConfig.initIdentityScope(type);

        customGenres2DaoConfig = daoConfigMap.get(CustomGenres2Dao.class).clone();
        customGenres2DaoConfig.initIdentityScope(type);

        customHomeLayoutDaoConfig = daoConfigMap.get(CustomHomeLayoutDao.class).clone();
        customHomeLayoutDaoConfig.initIdentityScope(type);

        padCustomCategoryDaoConfig = daoConfigMap.get(PadCustomCategoryDao.class).clone();
        padCustomCategoryDaoConfig.initIdentityScope(type);

        matchHistoryDaoConfig = daoConfigMap.get(MatchHistoryDao.class).clone();
        matchHistoryDaoConfig.initIdentityScope(type);

        // Every config was cloned and scoped above before this point, so each DAO is built from a
        // config that already has its identity scope. Each DAO also receives this session as its
        // owner.
        aggregationDao = new AggregationDao(aggregationDaoConfig, this);
        albumInfoDao = new AlbumInfoDao(albumInfoDaoConfig, this);
        albumInfo2Dao = new AlbumInfo2Dao(albumInfo2DaoConfig, this);
        castInfoDao = new CastInfoDao(castInfoDaoConfig, this);
        crewInfoDao = new CrewInfoDao(crewInfoDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        episodeInfoDao = new EpisodeInfoDao(episodeInfoDaoConfig, this);
        genreInfoDao = new GenreInfoDao(genreInfoDaoConfig, this);
        guestStarInfoDao = new GuestStarInfoDao(guestStarInfoDaoConfig, this);
        movieCollectionDao = new MovieCollectionDao(movieCollectionDaoConfig, this);
        movieInfoDao = new MovieInfoDao(movieInfoDaoConfig, this);
        personInfoDao = new PersonInfoDao(personInfoDaoConfig, this);
        seasonInfoDao = new SeasonInfoDao(seasonInfoDaoConfig, this);
        sourceInfoDao = new SourceInfoDao(sourceInfoDaoConfig, this);
        tvShowInfoDao = new TvShowInfoDao(tvShowInfoDaoConfig, this);
        userCollectionDao = new UserCollectionDao(userCollectionDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);
        videoOfAggregationDao = new VideoOfAggregationDao(videoOfAggregationDaoConfig, this);
        customCategoryDao = new CustomCategoryDao(customCategoryDaoConfig, this);
        customCategory2Dao = new CustomCategory2Dao(customCategory2DaoConfig, this);
        customGenresDao = new CustomGenresDao(customGenresDaoConfig, this);
        customGenres2Dao = new CustomGenres2Dao(customGenres2DaoConfig, this);
        customHomeLayoutDao = new CustomHomeLayoutDao(customHomeLayoutDaoConfig, this);
        padCustomCategoryDao = new PadCustomCategoryDao(padCustomCategoryDaoConfig, this);
        matchHistoryDao = new MatchHistoryDao(matchHistoryDaoConfig, this);
        // registerDao maps each entity class to its DAO. This lets the base class's generic calls,
        // such as insert(entity) or load(Class, key), pick the right DAO from the entity's class.
        // An entity class with no line here can be used only through its own DAO getter, not
        // through those generic calls.
        registerDao(Aggregation.class, aggregationDao);
        registerDao(AlbumInfo.class, albumInfoDao);
        registerDao(AlbumInfo2.class, albumInfo2Dao);
        registerDao(CastInfo.class, castInfoDao);
        registerDao(CrewInfo.class, crewInfoDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(EpisodeInfo.class, episodeInfoDao);
        registerDao(GenreInfo.class, genreInfoDao);
        registerDao(GuestStarInfo.class, guestStarInfoDao);
        registerDao(MovieCollection.class, movieCollectionDao);
        registerDao(MovieInfo.class, movieInfoDao);
        registerDao(PersonInfo.class, personInfoDao);
        registerDao(SeasonInfo.class, seasonInfoDao);
        registerDao(SourceInfo.class, sourceInfoDao);
        registerDao(TvShowInfo.class, tvShowInfoDao);
        registerDao(UserCollection.class, userCollectionDao);
        registerDao(VideoInfo.class, videoInfoDao);
        registerDao(VideoOfAggregation.class, videoOfAggregationDao);
        registerDao(CustomCategory.class, customCategoryDao);
        registerDao(CustomCategory2.class, customCategory2Dao);
        registerDao(CustomGenres.class, customGenresDao);
        registerDao(CustomGenres2.class, customGenres2Dao);
        registerDao(CustomHomeLayout.class, customHomeLayoutDao);
        registerDao(PadCustomCategory.class, padCustomCategoryDao);
        registerDao(MatchHistory.class, matchHistoryDao);
    }

    /**
     * Empties every table's identity cache, so later loads read rows from the database again
     * instead of returning entity objects kept from earlier queries. Stored rows are untouched and
     * the DAOs stay in place, so the session can still be used afterwards. DatabaseManager.close()
     * calls this before dropping its reference to the session.
     */
    public void clear() {
        aggregationDaoConfig.clearIdentityScope();
        albumInfoDaoConfig.clearIdentityScope();
        albumInfo2DaoConfig.clearIdentityScope();
        castInfoDaoConfig.clearIdentityScope();
        crewInfoDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        episodeInfoDaoConfig.clearIdentityScope();
        genreInfoDaoConfig.clearIdentityScope();
        guestStarInfoDaoConfig.clearIdentityScope();
        movieCollectionDaoConfig.clearIdentityScope();
        movieInfoDaoConfig.clearIdentityScope();
        personInfoDaoConfig.clearIdentityScope();
        seasonInfoDaoConfig.clearIdentityScope();
        sourceInfoDaoConfig.clearIdentityScope();
        tvShowInfoDaoConfig.clearIdentityScope();
        userCollectionDaoConfig.clearIdentityScope();
        videoInfoDaoConfig.clearIdentityScope();
        videoOfAggregationDaoConfig.clearIdentityScope();
        customCategoryDaoConfig.clearIdentityScope();
        customCategory2DaoConfig.clearIdentityScope();
        customGenresDaoConfig.clearIdentityScope();
        customGenres2DaoConfig.clearIdentityScope();
        customHomeLayoutDaoConfig.clearIdentityScope();
        padCustomCategoryDaoConfig.clearIdentityScope();
        matchHistoryDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, and none of them is null once
     * construction has finished.
     */
    public AggregationDao getAggregationDao() {
        return aggregationDao;
    }

    public AlbumInfoDao getAlbumInfoDao() {
        return albumInfoDao;
    }

    public AlbumInfo2Dao getAlbumInfo2Dao() {
        return albumInfo2Dao;
    }

    public CastInfoDao getCastInfoDao() {
        return castInfoDao;
    }

    public CrewInfoDao getCrewInfoDao() {
        return crewInfoDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public EpisodeInfoDao getEpisodeInfoDao() {
        return episodeInfoDao;
    }

    public GenreInfoDao getGenreInfoDao() {
        return genreInfoDao;
    }

    public GuestStarInfoDao getGuestStarInfoDao() {
        return guestStarInfoDao;
    }

    public MovieCollectionDao getMovieCollectionDao() {
        return movieCollectionDao;
    }

    public MovieInfoDao getMovieInfoDao() {
        return movieInfoDao;
    }

    public PersonInfoDao getPersonInfoDao() {
        return personInfoDao;
    }

    public SeasonInfoDao getSeasonInfoDao() {
        return seasonInfoDao;
    }

    public SourceInfoDao getSourceInfoDao() {
        return sourceInfoDao;
    }

    public TvShowInfoDao getTvShowInfoDao() {
        return tvShowInfoDao;
    }

    public UserCollectionDao getUserCollectionDao() {
        return userCollectionDao;
    }

    public VideoInfoDao getVideoInfoDao() {
        return videoInfoDao;
    }

    public VideoOfAggregationDao getVideoOfAggregationDao() {
        return videoOfAggregationDao;
    }

    public CustomCategoryDao getCustomCategoryDao() {
        return customCategoryDao;
    }

    public CustomCategory2Dao getCustomCategory2Dao() {
        return customCategory2Dao;
    }

    public CustomGenresDao getCustomGenresDao() {
        return customGenresDao;
    }

    public CustomGenres2Dao getCustomGenres2Dao() {
        return customGenres2Dao;
    }

    public CustomHomeLayoutDao getCustomHomeLayoutDao() {
        return customHomeLayoutDao;
    }

    public PadCustomCategoryDao getPadCustomCategoryDao() {
        return padCustomCategoryDao;
    }

    /**
     * MatchHistoryDao serves the entity imported from the scrape.match package, the only table in
     * this session from outside the aggregation and bean packages.
     */
    public MatchHistoryDao getMatchHistoryDao() {
        return matchHistoryDao;
    }


}
