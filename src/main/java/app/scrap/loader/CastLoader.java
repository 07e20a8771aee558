/*
 * Turns a person from one of several source objects into a stored CastInfo row, reusing a matching
 * row or inserting a new one. Each static factory wraps its input in a private subclass and passes
 * it to LoaderCache.execute. The subclass constructor builds the string key that getKey returns,
 * and its load queries the CastInfoDao by fields tied to that source. Each load returns the row
 * that ScrapTool.query found, or, when the query yields null, a newly built row after inserting
 * it. getId returns 8 for every subclass, since none overrides it.
 */
package app.scrap.loader;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;
import org.talderex.person.CelebrityCrew;
import org.talderex.person.Person;
import org.greenrobot.greendao.AbstractDao;
import org.garrotec.tool.Toolc;
import org.dravenix.bean.Actor;
import org.selmeza.credit.Cast;
import org.zalmeren.bean.Detail;

/**
 * 演员数据
 */
public abstract class CastLoader implements Loader<CastInfo> {

    /**
     * Set once by each subclass constructor, and its shape differs per subclass, as each super
     * call shows.
     */
    private final String key;

    CastLoader(String key) {
        this.key = key;
    }

    /**
     * Picks the loader by person id. An empty id or the strings "null" or "-2" go to
     * DoubanNameCastLoader, which matches by name, and any other id goes to DoubanCastLoader,
     * which matches by id. For example, id "-2" with name "A" and belong "b" gives the key "1-A-b"
     * rather than "1--2-b".
     */
    public static CastInfo loadByDouban(final Person person
            , final String belong) {
        if (!TextUtils.isEmpty(person.getId())
                && !person.getId().equals("null")
                && !person.getId().equals("-2")) {
            return LoaderCache.execute(new DoubanCastLoader(person, belong));
        } else {
            // 通过演员名称查询
            return LoaderCache.execute(new DoubanNameCastLoader(person, belong));
        }
    }

    /**
     * The loader matches only on the entry's credit id, even though its key is built from the
     * entry's id.
     */
    public static CastInfo loadByTmdb(final Cast cast) {
        return LoaderCache.execute(new CastCreditLoader(cast));
    }

    /**
     * Used when a person and a credit id arrive separately. A person id of -1 makes the loader
     * match by name instead of by id.
     */
    public static CastInfo loadByTmdb(final org.selmeza.kernel.person.Person tmdbCast, final String creditId) {
        return LoaderCache.execute(new TmdbCastLoader(tmdbCast, creditId));
    }

    public static CastInfo loadByMtime(Actor actor) {
        return LoaderCache.execute(new MtimeCastLoader(actor));
    }

    /**
     * Looks the given CastInfo up by its own data type and inserts that same object when nothing
     * matches.
     */
    public static CastInfo loadByNfo(CastInfo castInfo) {
        return LoaderCache.execute(new CastInfoReuseLoader(castInfo));
    }

    public static CastInfo loadByTvdb(org.solvavik.bean.Actor actor) {
        return LoaderCache.execute(new TvdbCastLoader(actor));
    }

    public static CastInfo loadByZalmeRen(org.zalmeren.bean.Detail.CharactersBean characters) {
        return LoaderCache.execute(new TvdbV4CastLoader(characters));
    }

    @Override
    public int getId() {
        return 8;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public abstract CastInfo load();

    private static class CastCreditLoader extends CastLoader {
        private final Cast cast;

        public CastCreditLoader(Cast cast) {
            super("0-" + cast.getId());
            this.cast = cast;
        }

        @Override
        public CastInfo load() {
            // The lookup filters on CreditId alone, with no data type, so any row with that credit
            // id is reused. On a miss the row comes from the CastInfo(Cast) constructor.
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            CastInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.CreditId.eq(cast.getCreditId()))
            );
            if (value == null) {
                value = new CastInfo(cast);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class TmdbCastLoader extends CastLoader {

        private final org.selmeza.kernel.person.Person tmdbCast;
        private final String creditId;

        public TmdbCastLoader(org.selmeza.kernel.person.Person tmdbCast, String creditId) {
            // With creditId "c9" and id 7 the key is "0-c9-7", and an id of -1 gives "0-c9--1".
            super(String.format("%s-%s-%s", 0, creditId, tmdbCast.getId()));
            this.tmdbCast = tmdbCast;
            this.creditId = creditId;
        }

        @Override
        public CastInfo load() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            CastInfo value;
            // An id of -1 switches to a name match among data type 0 rows stored with TmdbId -1.
            // findByTmdb uses the same query for such rows.
            if (tmdbCast.getId() == -1) {
                value = ScrapTool.query(dao.queryBuilder().where(
                        CastInfoDao.Properties.DataType.eq(0),
                        CastInfoDao.Properties.TmdbId.eq(-1),
                        CastInfoDao.Properties.Name.eq(tmdbCast.getName()))
                );
            } else {
                value = ScrapTool.query(dao.queryBuilder().where(
                        CastInfoDao.Properties.CreditId.eq(creditId),
                        CastInfoDao.Properties.TmdbId.eq(tmdbCast.getId()))
                );
            }
            if (value == null) {
                value = new CastInfo(tmdbCast);
                // CreditId is set after construction so that the CreditId and TmdbId query above
                // can find this row on a later load.
                value.setCreditId(creditId);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class DoubanNameCastLoader extends CastLoader {

        private final Person person;
        private final String belong;

        public DoubanNameCastLoader(Person person, String belong) {
            // Keyed by name because this loader only runs when the id is unusable, e.g. name "A"
            // and belong "b" give "1-A-b".
            super(String.format("%s-%s-%s", 1, person.getName(), belong));
            this.person = person;
            this.belong = belong;
        }

        /**
         * A null or empty array yields null, so the profile path stays unset.
         */
        private String firstAvatar(String[] avatars) {
            return avatars != null && avatars.length > 0 ? avatars[0] : null;
        }

        @Override
        public CastInfo load() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            CastInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(1),
                    CastInfoDao.Properties.Name.eq(person.getName()),
                    CastInfoDao.Properties.Belong.eq(belong))
            );
            if (value == null) {
                value = new CastInfo();
                // The id that routed here (null, empty, "null" or "-2") is stored as DId just as
                // it arrived.
                value.setDId(person.getId());
                value.setName(person.getName());
                value.setBelong(belong);
                value.setProfilePath(firstAvatar(person.getAvatars()));
                value.setDataType(1);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class DoubanCastLoader extends CastLoader {

        private final Person person;
        private final String belong;

        public DoubanCastLoader(Person person, String belong) {
            super(String.format("%s-%s-%s", 1, person.getId(), belong));
            this.person = person;
            this.belong = belong;
        }

        @Override
        public CastInfo load() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            // The first attempt matches data type 1 rows by id and belong.
            CastInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(1),
                    CastInfoDao.Properties.DId.eq(person.getId()),
                    CastInfoDao.Properties.Belong.eq(belong))
            );
            // On a miss, a second query matches a row whose DId is the literal "-2" and that has
            // the same name and belong.
            if (value == null) {
                // 兼容以前以 "-2" 作为 id 保存的记录
                value = ScrapTool.query(dao.queryBuilder().where(
                        CastInfoDao.Properties.DataType.eq(1),
                        CastInfoDao.Properties.DId.eq("-2"),
                        CastInfoDao.Properties.Name.eq(person.getName()),
                        CastInfoDao.Properties.Belong.eq(belong))
                );
            }
            // A found row is filled in field by field. update records whether any field changed,
            // so dao.update runs only then.
            if (value == null) {
                value = new CastInfo(person, belong);
                dao.insert(value);
            } else {
                boolean update = false;
                // A row found by the "-2" query gets the real id, so a later load succeeds on the
                // first query.
                if (value.getDId().equals("-2")) {
                    value.setDId(person.getId());
                    update = true;
                }
                // The character is filled only when the row has none and the person is a
                // CelebrityCrew with a non-null character, so an existing character is never
                // overwritten.
                if (value.getCharacter() == null && person instanceof CelebrityCrew) {//演员
                    String character = ((CelebrityCrew) person).getCharacter();
                    if (character != null) {
                        value.setCharacter(character);
                        update = true;
                    }
                }
                // The profile path follows the same rule: the first avatar is copied only when
                // none is stored and Toolc.isEmpty reports the avatars as non-empty.
                if (value.getProfilePath() == null && !Toolc.isEmpty(person.getAvatars())) {
                    value.setProfilePath(person.getAvatars()[0]);
                    update = true;
                }
                if (update) {
                    dao.update(value);
                }
            }
            return value;
        }
    }

    private static class MtimeCastLoader extends CastLoader {

        private final Actor actor;

        public MtimeCastLoader(Actor actor) {
            // The key prefix 1000 differs from the data type 4 used in the query, e.g. actor id 42
            // gives "1000-42".
            super(String.format("%s-%s", 1000, actor.getActorId()));
            this.actor = actor;
        }

        @Override
        public CastInfo load() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            // Data type 4 rows are matched by CastId, the integer actor id. A new row copies the
            // image, name, id and role name.
            int actorId = actor.getActorId();
            CastInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(4),
                    CastInfoDao.Properties.CastId.eq(actorId)
            ));
            if (value == null) {
                value = new CastInfo();
                value.setProfilePath(actor.getImg());
                value.setName(actor.getName());
                value.setCastId(actorId);
                value.setCharacter(actor.getRoleName());
                value.setDataType(4);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class CastInfoReuseLoader extends CastLoader {

        private final CastInfo castInfo;

        public CastInfoReuseLoader(CastInfo castInfo) {
            // The key uses the prefix 1000 whatever the data type, followed by name and character,
            // e.g. "1000-A-null" when the character is null.
            super(String.format("%s-%s-%s", 1000, castInfo.getName(), castInfo.getCharacter()));
            this.castInfo = castInfo;
        }

        /**
         * Returns null when belong is null. Otherwise, with a usable DId (not empty, "null" or
         * "-2") it matches data type 1 rows by DId and belong, and without one it matches by name
         * and belong, following the same split as loadByDouban.
         */
        private CastInfo findByDouban() {
            if (castInfo.getBelong() != null) {
                AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
                String dId = castInfo.getDId();
                return !TextUtils.isEmpty(dId) && !dId.equals("null") && !dId.equals("-2") ?
                        ScrapTool.query(dao.queryBuilder().where(
                                CastInfoDao.Properties.DataType.eq(1),
                                CastInfoDao.Properties.DId.eq(dId),
                                CastInfoDao.Properties.Belong.eq(castInfo.getBelong())
                        )) : ScrapTool.query(dao.queryBuilder().where(
                        CastInfoDao.Properties.DataType.eq(1),
                        CastInfoDao.Properties.Name.eq(castInfo.getName()),
                        CastInfoDao.Properties.Belong.eq(castInfo.getBelong())
                ));
            }
            return null;
        }

        /**
         * This and findByCreditType4 differ only in the data type they filter on, and both match
         * by CreditId.
         */
        private CastInfo findByCreditType3() {
            return ScrapTool.query(DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(3),
                    CastInfoDao.Properties.CreditId.eq(castInfo.getCreditId())
            ));
        }

        private CastInfo findByCreditType4() {
            return ScrapTool.query(DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(4),
                    CastInfoDao.Properties.CreditId.eq(castInfo.getCreditId())
            ));
        }

        /**
         * A null character widens the match to any data type 1000 row with the same name.
         */
        private CastInfo findByNameCharacter() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            return castInfo.getCharacter() == null ? ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(1000),
                    CastInfoDao.Properties.Name.eq(castInfo.getName()))
            ) : ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(1000),
                    CastInfoDao.Properties.Name.eq(castInfo.getName()),
                    CastInfoDao.Properties.Character.eq(castInfo.getCharacter()))
            );
        }

        /**
         * With a positive TmdbId and a non-null credit id, the match is on both, as in
         * TmdbCastLoader. Otherwise it is the name match among data type 0 rows stored with TmdbId
         * -1.
         */
        private CastInfo findByTmdb() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            return castInfo.getTmdbId() > 0 && castInfo.getCreditId() != null ?
                    ScrapTool.query(dao.queryBuilder().where(
                            CastInfoDao.Properties.CreditId.eq(castInfo.getCreditId()),
                            CastInfoDao.Properties.TmdbId.eq(castInfo.getTmdbId()))
                    )
                    : ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(0),
                    CastInfoDao.Properties.TmdbId.eq(-1),
                    CastInfoDao.Properties.Name.eq(castInfo.getName()))
            );
        }

        /**
         * Runs the same query as TvdbCastLoader and TvdbV4CastLoader, so rows they stored are
         * reused.
         */
        private CastInfo findByCastId() {
            return ScrapTool.query(DatabaseManager.getSession().getCastInfoDao().queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(12),
                    CastInfoDao.Properties.CastId.eq(castInfo.getCastId())
            ));
        }

        @Override
        public CastInfo load() {
            CastInfo value;
            // Data types without a case here, including -1, skip the lookup and go straight to
            // insertion.
            switch (castInfo.getDataType()) {
                case 1:
                    value = findByDouban();
                    break;
                case 3:
                    value = findByCreditType3();
                    break;
                case 0:
                    value = findByTmdb();
                    break;
                case 1000:
                    value = findByNameCharacter();
                    break;
                case 4:
                    value = findByCreditType4();
                    break;
                case 12:
                    value = findByCastId();
                    break;
                default:
                    value = null;
                    break;
            }
            // On a miss the caller's own object is inserted and returned. A data type of -1
            // becomes 1000 first, e.g. input of type -1 reaches default, value is null, and the
            // object is stored as type 1000.
            if (value == null) {
                value = castInfo;
                if (value.getDataType() == -1) {
                    value.setDataType(1000);
                }
                DatabaseManager.getSession().getCastInfoDao().insert(value);
            }
            return value;
        }
    }

    private static class TvdbCastLoader extends CastLoader {
        private final org.solvavik.bean.Actor tvdbActor;

        public TvdbCastLoader(org.solvavik.bean.Actor actor) {
            // Uses the same "12-id" key shape as TvdbV4CastLoader.
            super(String.format("%s-%s", 12, actor.getId()));
            tvdbActor = actor;
        }

        @Override
        public CastInfo load() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            CastInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(12),
                    CastInfoDao.Properties.CastId.eq(tvdbActor.getId()))
            );
            if (value == null) {
                // On a miss of the data type 12 CastId query, the row is built by
                // DataTransformer.toCast.
                value = DataTransformer.toCast(tvdbActor);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class TvdbV4CastLoader extends CastLoader {
        private final Detail.CharactersBean charactersBean;

        public TvdbV4CastLoader(Detail.CharactersBean character) {
            super(String.format("%s-%s", 12, character.getId()));
            this.charactersBean = character;
        }

        @Override
        public CastInfo load() {
            AbstractDao<CastInfo, ?> dao = DatabaseManager.getSession().getCastInfoDao();
            // Runs the same query as TvdbCastLoader, so a row stored by either loader is found by
            // both. Only the builder, DataTransformer.toCastV4, differs.
            CastInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(12),
                    CastInfoDao.Properties.CastId.eq(charactersBean.getId()))
            );
            if (value == null) {
                value = DataTransformer.toCastV4(charactersBean);
                dao.insert(value);
            }
            return value;
        }
    }
}
