/*
 * Builds, for one database handle, the per-session set of greenDAO DAOs over the entity tables.
 * The constructor takes the master's map of DAO configs, clones each entry and attaches an
 * identity scope of the requested type. It then creates each DAO on its config and registers it
 * under its entity class, so the inherited generic session methods can route an entity to the
 * right DAO. The config fields stay so clear() can empty every cache. The getters hand out the
 * same DAO instances for the session's lifetime, and two sessions built from one map cache their
 * entities separately.
 */
package app.database;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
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
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.AlbumInfo2Dao;
import com.selnolia.poster.scrap.db.AlbumInfoDao;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import com.selnolia.poster.scrap.db.CustomCategory2Dao;
import com.selnolia.poster.scrap.db.CustomCategoryDao;
import com.selnolia.poster.scrap.db.CustomGenres2Dao;
import com.selnolia.poster.scrap.db.CustomGenresDao;
import com.selnolia.poster.scrap.db.CustomHomeLayoutDao;
import com.selnolia.poster.scrap.db.DeviceInfoDao;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.GenreInfoDao;
import com.selnolia.poster.scrap.db.GuestStarInfoDao;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.db.MatchHistoryDao;
import com.selnolia.poster.scrap.db.MovieCollectionDao;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.db.PadCustomCategoryDao;
import com.selnolia.poster.scrap.db.PersonInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.SourceInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.db.UserCollectionDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;
import com.selnolia.poster.scrap.scrape.match.MatchQuery;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own copy of the DAO config and identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-entity configs owned by this session alone. Each carries the master's table metadata
     * plus this session's identity scope, and each DAO field below is built on the matching one.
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
    private final DaoConfig mainVideoInfoDaoConfig;
    private final DaoConfig movieCollectionDaoConfig;
    private final DaoConfig movieInfoDaoConfig;
    private final DaoConfig personInfoDaoConfig;
    private final DaoConfig seasonInfoDaoConfig;
    private final DaoConfig sourceInfoDaoConfig;
    private final DaoConfig tvShowInfoDaoConfig;
    private final DaoConfig userCollectionDaoConfig;
    private final DaoConfig videoInfoDaoConfig;
    private final DaoConfig videoOfAggregationDaoConfig;
    /**
     * Configs for the custom tables; each pair such as CustomGenres and CustomGenres2 has separate
     * DAOs, tables and caches.
     */
    private final DaoConfig customCategoryDaoConfig;
    private final DaoConfig customCategory2DaoConfig;
    private final DaoConfig customGenresDaoConfig;
    private final DaoConfig customGenres2DaoConfig;
    private final DaoConfig customHomeLayoutDaoConfig;
    private final DaoConfig padCustomCategoryDaoConfig;
    /**
     * Config for the DAO whose entity class is MatchQuery, as the registration at the end of the
     * constructor shows.
     */
    private final DaoConfig matchHistoryDaoConfig;

    /**
     * Typed DAOs are created once in the constructor and are final, so they never change. Each
     * holds this session, which it receives at construction.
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
    private final MainVideoInfoDao mainVideoInfoDao;
    private final MovieCollectionDao movieCollectionDao;
    private final MovieInfoDao movieInfoDao;
    private final PersonInfoDao personInfoDao;
    private final SeasonInfoDao seasonInfoDao;
    private final SourceInfoDao sourceInfoDao;
    private final TvShowInfoDao tvShowInfoDao;
    private final UserCollectionDao userCollectionDao;
    private final VideoInfoDao videoInfoDao;
    private final VideoOfAggregationDao videoOfAggregationDao;
    /**
     * The custom-layout DAOs are held and exposed exactly like the media DAOs above; none is
     * created lazily.
     */
    private final CustomCategoryDao customCategoryDao;
    private final CustomCategory2Dao customCategory2Dao;
    private final CustomGenresDao customGenresDao;
    private final CustomGenres2Dao customGenres2Dao;
    private final CustomHomeLayoutDao customHomeLayoutDao;
    private final PadCustomCategoryDao padCustomCategoryDao;
    private final MatchHistoryDao matchHistoryDao;

    /**
     * cacheScope sets the entity caching of every DAO in this session. daoConfigMap must hold an
     * entry for each DAO class looked up below, as DaoMaster's constructor provides.
     */
    public DaoSession(Database db, IdentityScopeType cacheScope, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Gives the database to the base session, whose generic insert, load and query helpers run
        // against it.
        super(db);

        // Scoping the clone rather than the map entry keeps this session's cache off the master's
        // shared config. A DAO class absent from the map makes get return null, and the clone call
        // then throws a NullPointerException before any DAO is built.
        aggregationDaoConfig = daoConfigMap.get(AggregationDao.class).clone();
        aggregationDaoConfig.initIdentityScope(cacheScope);

        // AlbumInfo and AlbumInfo2 get distinct configs, so an object cached through one DAO is
        // never returned by the other.
        albumInfoDaoConfig = daoConfigMap.get(AlbumInfoDao.class).clone();
        albumInfoDaoConfig.initIdentityScope(cacheScope);

        albumInfo2DaoConfig = daoConfigMap.get(AlbumInfo2Dao.class).clone();
        albumInfo2DaoConfig.initIdentityScope(cacheScope);

        // Each following block repeats the same two steps for one DAO. They all finish before the
        // DAOs are constructed further down, because a DAO takes its config, scope included, when
        // it is created.
        castInfoDaoConfig = daoConfigMap.get(CastInfoDao.class).clone();
        castInfoDaoConfig.initIdentityScope(cacheScope);

        crewInfoDaoConfig = daoConfigMap.get(CrewInfoDao.class).clone();
        crewInfoDaoConfig.initIdentityScope(cacheScope);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(cacheScope);

        episodeInfoDaoConfig = daoConfigMap.get(EpisodeInfoDao.class).clone();
        episodeInfoDaoConfig.initIdentityScope(cacheScope);

        genreInfoDaoConfig = daoConfigMap.get(GenreInfoDao.class).clone();
        genreInfoDaoConfig.initIdentityScope(cacheScope);

        guestStarInfoDaoConfig = daoConfigMap.get(GuestStarInfoDao.class).clone();
        guestStarInfoDaoConfig.initIdentityScope(cacheScope);

        mainVideoInfoDaoConfig = daoConfigMap.get(MainVideoInfoDao.class).clone();
        mainVideoInfoDaoConfig.initIdentityScope(cacheScope);

        movieCollectionDaoConfig = daoConfigMap.get(MovieCollectionDao.class).clone();
        movieCollectionDaoConfig.initIdentityScope(cacheScope);

        movieInfoDaoConfig = daoConfigMap.get(MovieInfoDao.class).clone();
        movieInfoDaoConfig.initIdentityScope(cacheScope);

        personInfoDaoConfig = daoConfigMap.get(PersonInfoDao.class).clone();
        personInfoDaoConfig.initIdentityScope(cacheScope);

        seasonInfoDaoConfig = daoConfigMap.get(SeasonInfoDao.class).clone();
        seasonInfoDaoConfig.initIdentityScope(cacheScope);

        sourceInfoDaoConfig = daoConfigMap.get(SourceInfoDao.class).clone();
        sourceInfoDaoConfig.initIdentityScope(cacheScope);

        tvShowInfoDaoConfig = daoConfigMap.get(TvShowInfoDao.class).clone();
        tvShowInfoDaoConfig.initIdentityScope(cacheScope);

        userCollectionDaoConfig = daoConfigMap.get(UserCollectionDao.class).clone();
        userCollectionDaoConfig.initIdentityScope(cacheScope);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(cacheScope);

        videoOfAggregationDaoConfig = daoConfigMap.get(VideoOfAggregationDao.class).clone();
        videoOfAggregationDaoConfig.initIdentityScope(cacheScope);

        // The custom category, genre, layout and pad configs are scoped with the same cacheScope
        // as the media tables; the session applies one caching rule to all of them.
        customCategoryDaoConfig = daoConfigMap.get(CustomCategoryDao.class).clone();
        customCategoryDaoConfig.initIdentityScope(cacheScope);

        customCategory2DaoConfig = daoConfigMap.get(CustomCategory2Dao.class).clone();
        customCategory2DaoConfig.initIdentityScope(cacheScope);

        customGenresDaoConfig = daoConfigMap.get(CustomGenresDao.class).clone();
        customGenresDaoConfig.initIdentityScope(cacheScope);

        customGenres2DaoConfig = daoConfigMap.get(CustomGenres2Dao.class).clone();
        customGenres2DaoConfig.initIdentityScope(cacheScope);

        customHomeLayoutDaoConfig = daoConfigMap.get(CustomHomeLayoutDao.class).clone();
        customHomeLayoutDaoConfig.initIdentityScope(cacheScope);

        padCustomCategoryDaoConfig = daoConfigMap.get(PadCustomCategoryDao.class).clone();
        padCustomCategoryDaoConfig.initIdentityScope(cacheScope);

        // Last config to be scoped. After this line every entry the DAOs need is ready.
        matchHistoryDaoConfig = daoConfigMap.get(MatchHistoryDao.class).clone();
        matchHistoryDaoConfig.initIdentityScope(cacheScope);

        // DAOs are built only after every config is scoped. Each receives its own config and this
        // session, so entity helpers that call back into the session reach this same DAO set.
        aggregationDao = new AggregationDao(aggregationDaoConfig, this);
        albumInfoDao = new AlbumInfoDao(albumInfoDaoConfig, this);
        albumInfo2Dao = new AlbumInfo2Dao(albumInfo2DaoConfig, this);
        castInfoDao = new CastInfoDao(castInfoDaoConfig, this);
        crewInfoDao = new CrewInfoDao(crewInfoDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        episodeInfoDao = new EpisodeInfoDao(episodeInfoDaoConfig, this);
        genreInfoDao = new GenreInfoDao(genreInfoDaoConfig, this);
        guestStarInfoDao = new GuestStarInfoDao(guestStarInfoDaoConfig, this);
        mainVideoInfoDao = new MainVideoInfoDao(mainVideoInfoDaoConfig, this);
        movieCollectionDao = new MovieCollectionDao(movieCollectionDaoConfig, this);
        movieInfoDao = new MovieInfoDao(movieInfoDaoConfig, this);
        personInfoDao = new PersonInfoDao(personInfoDaoConfig, this);
        seasonInfoDao = new SeasonInfoDao(seasonInfoDaoConfig, this);
        sourceInfoDao = new SourceInfoDao(sourceInfoDaoConfig, this);
        tvShowInfoDao = new TvShowInfoDao(tvShowInfoDaoConfig, this);
        userCollectionDao = new UserCollectionDao(userCollectionDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);
        // No DAO here is handed another DAO; they are linked only through the session passed as
        // the second argument.
        videoOfAggregationDao = new VideoOfAggregationDao(videoOfAggregationDaoConfig, this);
        customCategoryDao = new CustomCategoryDao(customCategoryDaoConfig, this);
        customCategory2Dao = new CustomCategory2Dao(customCategory2DaoConfig, this);
        customGenresDao = new CustomGenresDao(customGenresDaoConfig, this);
        customGenres2Dao = new CustomGenres2Dao(customGenres2DaoConfig, this);
        customHomeLayoutDao = new CustomHomeLayoutDao(customHomeLayoutDaoConfig, this);
        padCustomCategoryDao = new PadCustomCategoryDao(padCustomCategoryDaoConfig, this);
        matchHistoryDao = new MatchHistoryDao(matchHistoryDaoConfig, this);

        // Maps each entity class to its DAO for AbstractDaoSession's generic methods. For example,
        // inserting a MovieInfo through the session finds movieInfoDao via MovieInfo.class. An
        // entity class that is never registered here cannot be passed to those methods.
        registerDao(Aggregation.class, aggregationDao);
        registerDao(AlbumInfo.class, albumInfoDao);
        registerDao(AlbumInfo2.class, albumInfo2Dao);
        registerDao(CastInfo.class, castInfoDao);
        registerDao(CrewInfo.class, crewInfoDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(EpisodeInfo.class, episodeInfoDao);
        registerDao(GenreInfo.class, genreInfoDao);
        registerDao(GuestStarInfo.class, guestStarInfoDao);
        registerDao(MainVideoInfo.class, mainVideoInfoDao);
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
        // MatchQuery is the entity class registered for matchHistoryDao. MatchQuery objects handed
        // to the generic session methods are therefore stored through that DAO and its table.
        registerDao(MatchQuery.class, matchHistoryDao);
    }
    
    /**
     * Empties the entity cache of every DAO in this session and leaves the database untouched.
     * Call it after rows change outside these DAOs, through raw SQL or another session; otherwise
     * loads by key may return stale cached objects. Objects already handed out keep their fields,
     * but later loads build fresh ones.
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
        mainVideoInfoDaoConfig.clearIdentityScope();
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
        // A DAO added to the session needs a line here too, or its cache survives clear().
        matchHistoryDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls give the same
     * DAO and the same identity cache.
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

    public MainVideoInfoDao getMainVideoInfoDao() {
        return mainVideoInfoDao;
    }

    public MovieCollectionDao getMovieCollectionDao() {
        return movieCollectionDao;
    }

    /**
     * Works on the session's database handle; with Session scope, loading a key it already loaded
     * returns the cached MovieInfo object.
     */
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

    /**
     * Shares the database and cache scope with every other DAO of this session but keeps its own
     * cache.
     */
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
     * DAO registered for MatchQuery entities, returned like the rest without creating anything
     * new.
     */
    public MatchHistoryDao getMatchHistoryDao() {
        return matchHistoryDao;
    }

}
