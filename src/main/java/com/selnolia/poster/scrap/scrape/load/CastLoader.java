/*
 * Maps a cast member from one of several metadata sources to a stored CastInfo row. Each static
 * entry point wraps the source object in a private loader subclass and runs it through
 * SyncDataLoader.execute. The subclass fixes a key string in its constructor. Its load() queries
 * the CastInfo table on columns specific to that source and usually inserts a new row when nothing
 * matches. The DataType column separates the sources; the lookups below use the values 0, 1, 3, 4,
 * 12 and 1000.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.db.CastInfoDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.talderex.person.CelebrityCrew;
import org.garrotec.tool.Toolc;
import org.selmeza.credit.Cast;
import org.selmeza.kernel.person.Person;
import org.solvavik.bean.Actor;
import org.zalmeren.bean.Detail;

public abstract class CastLoader implements DataLoader<CastInfo> {

    public static CastInfo loadByTmdb(Cast cast) {
        return SyncDataLoader.execute(new TmdbCastLoader(cast));
    }

    public static CastInfo loadByTmdb(Person person, String creditId) {
        return SyncDataLoader.execute(new TmdbPersonCastLoader(person, creditId));
    }

    /**
     * An id that is empty, the text "null" or "-2" cannot be matched by id, so the name-based
     * loader is used instead. Any other id goes to the id-based loader, which can also adopt a row
     * stored under "-2".
     */
    public static CastInfo loadByDouban(org.talderex.person.Person person, String belong) {
        if (TextUtils.isEmpty(person.getId()) || person.getId().equals("null")
                || person.getId().equals("-2")) {
            return SyncDataLoader.execute(new DoubanNameCastLoader(person, belong));
        }
        return SyncDataLoader.execute(new DoubanCastLoader(person, belong));
    }

    public static CastInfo loadByTvdb(Actor actor) {
        return SyncDataLoader.execute(new TvdbCastLoader(actor));
    }

    public static CastInfo loadByZalmeRen(Detail.CharactersBean actor) {
        return SyncDataLoader.execute(new TvdbV4CastLoader(actor));
    }

    public static CastInfo loadByNfo(CastInfo cast) {
        return SyncDataLoader.execute(new NfoCastLoader(cast));
    }

    public static CastInfo loadByMtime(org.dravenix.bean.Actor actor) {
        return SyncDataLoader.execute(new MtimeCastLoader(actor));
    }

    /**
     * Returned by getKey(); each subclass builds it from a source prefix and identifying fields.
     */
    private final String key;

    CastLoader(String key) {
        this.key = key;
    }

    /**
     * Every subclass reports id 8, so subclasses differ only in their key.
     */
    @Override
    public int getId() {
        return 8;
    }

    @Override
    public Object getKey() {
        return key;
    }

    private static class TmdbCastLoader extends CastLoader {

        private final Cast cast;

        public TmdbCastLoader(Cast cast) {
            // The key is "0-" plus the cast's id, while load() matches on the credit id alone.
            super("0-" + cast.getId());
            this.cast = cast;
        }

        @Override
        public CastInfo load() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            // A hit on the credit id is returned as stored, without refreshing its fields from the
            // new Cast.
            CastInfo cast = ScrapTool.query(
                    dao.queryBuilder().where(CastInfoDao.Properties.CreditId.eq(this.cast.getCreditId())));
            if (cast == null) {
                cast = new CastInfo(this.cast);
                dao.insert(cast);
            }
            return cast;
        }
    }

    private static class TmdbPersonCastLoader extends CastLoader {
        private final Person person;
        private final String creditId;

        public TmdbPersonCastLoader(Person person, String creditId) {
            // For credit id "abc" and person id 42 the key is "0-abc-42".
            super(String.format("%s-%s-%s", 0, creditId, person.getId()));
            this.person = person;
            this.creditId = creditId;
        }

        @Override
        public CastInfo load() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            CastInfo cast;
            // Id -1 marks a person with no source id, so the row is found by name among DataType 0
            // rows whose TmdbId is also -1. Otherwise the credit id and person id together
            // identify the row.
            if(person.getId() == -1) {
                cast = ScrapTool.query(
                        dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(0),
                                CastInfoDao.Properties.TmdbId.eq(-1),
                                CastInfoDao.Properties.Name.eq(person.getName())));
            }else {
                cast = ScrapTool.query(
                        dao.queryBuilder().where(CastInfoDao.Properties.CreditId.eq(creditId),
                                CastInfoDao.Properties.TmdbId.eq(person.getId())));
            }
            if (cast == null) {
                // The credit id is set after construction so the credit-id query can find the new
                // row on later calls.
                cast = new CastInfo(person);
                cast.setCreditId(creditId);
                dao.insert(cast);
            }
            return cast;
        }
    }

    private static class DoubanCastLoader extends CastLoader {
        private final org.talderex.person.Person person;
        private final String belong;

        public DoubanCastLoader(org.talderex.person.Person person, String belong) {
            super(String.format("%s-%s-%s", 1, person.getId(), belong));
            this.person = person;
            this.belong = belong;
        }

        @Override
        public CastInfo load() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            // First try the exact source id within the same belong value.
            CastInfo cast = ScrapTool.query(
                    dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(1),
                            CastInfoDao.Properties.DId.eq(person.getId()),
                            CastInfoDao.Properties.Belong.eq(belong)));
            if (cast == null) {
                // Fall back to a row stored with the placeholder id "-2" and the same name and
                // belong. A person first saved without an id is then reused once an id is known.
                cast = ScrapTool.query(dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(1),
                        CastInfoDao.Properties.DId.eq("-2"),
                        CastInfoDao.Properties.Name.eq(person.getName()),
                        CastInfoDao.Properties.Belong.eq(belong)));
            }
            if (cast == null) {
                cast = new CastInfo(person, belong);
                dao.insert(cast);
            }else {
                // An existing row is only filled in, never overwritten. The id replaces "-2", and
                // character and profile path are set only where they are still null. A single
                // update call covers all changes.
                boolean update = false;
                if (cast.getDId().equals("-2")) {
                    cast.setDId(person.getId());
                    update = true;
                }
                if (cast.getCharacter() == null && person instanceof CelebrityCrew) {
                    String character = ((CelebrityCrew) person).getCharacter();
                    if (character != null) {
                        cast.setCharacter(character);
                        update = true;
                    }
                }
                // Only the first avatar is kept as the profile path.
                if (cast.getProfilePath() == null && !Toolc.isEmpty(person.getAvatars())) {
                    cast.setProfilePath(person.getAvatars()[0]);
                    update = true;
                }
                if (update) {
                    dao.update(cast);
                }
            }
            return cast;
        }
    }

    private static class DoubanNameCastLoader extends CastLoader {
        private final org.talderex.person.Person person;
        private final String belong;

        public DoubanNameCastLoader(org.talderex.person.Person person, String belong) {
            // The key uses the name in place of the id, so name "Ann" and belong "x" give
            // "1-Ann-x".
            super(String.format("%s-%s-%s", 1, person.getName(), belong));
            this.person = person;
            this.belong = belong;
        }

        @Override
        public CastInfo load() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            // Name plus belong is the only match, so two people who share a name under one belong
            // value resolve to the same row.
            CastInfo cast = ScrapTool.query(
                    dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(1),
                            CastInfoDao.Properties.Name.eq(person.getName()),
                            CastInfoDao.Properties.Belong.eq(belong)));
            if (cast == null) {
                cast = new CastInfo();
                // The raw id is stored as is. When it is "-2", the fallback query in
                // DoubanCastLoader can later find this row and replace the id.
                cast.setDId(person.getId());
                cast.setName(person.getName());
                cast.setBelong(belong);
                cast.setProfilePath(getAvatar(person.getAvatars()));
                cast.setDataType(1);
                dao.insert(cast);
            }
            return cast;
        }

        /**
         * Returns null for a null or empty array, so the profile path stays unset.
         */
        private String getAvatar(String[] avatars) {
            if (avatars != null && avatars.length > 0) {
                return avatars[0];
            }
            return null;
        }
    }

    private static class TvdbCastLoader extends CastLoader {
        private final Actor actor;
        public TvdbCastLoader(Actor actor) {
            // The prefix 12 matches the DataType used for these rows; actor id 7 gives "12-7".
            super(String.format("%s-%s", 12, actor.getId()));
            this.actor = actor;
        }

        @Override
        public CastInfo load() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            CastInfo cast = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(12), CastInfoDao.Properties.CastId.eq(actor.getId())));
            if (cast == null) {
                // Conversion is left to DataTransformer. The DataType and CastId it sets must
                // agree with the query above for later calls to find the row.
                cast = DataTransformer.toCast(actor);
                dao.insert(cast);
            }
            return cast;
        }
    }

    private static class TvdbV4CastLoader extends CastLoader {

        private final Detail.CharactersBean actor;

        public TvdbV4CastLoader(Detail.CharactersBean actor) {
            // Uses the same "12-" key form and DataType 12 query as TvdbCastLoader, so both
            // loaders look up the same rows by cast id.
            super(String.format("%s-%s", 12, actor.getId()));
            this.actor = actor;
        }

        @Override
        public CastInfo load() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            CastInfo cast = ScrapTool.query(dao.queryBuilder().where(
                    CastInfoDao.Properties.DataType.eq(12), CastInfoDao.Properties.CastId.eq(actor.getId())));
            if (cast == null) {
                cast = DataTransformer.toCastV4(actor);
                dao.insert(cast);
            }
            return cast;
        }
    }

    private static class NfoCastLoader extends CastLoader {
        private final CastInfo cast;

        public NfoCastLoader(CastInfo cast) {
            // The key is built from name and character, e.g. "1000-Ann-Doctor"; a null character
            // appears as "null".
            super(String.format("%s-%s-%s", 1000, cast.getName(), cast.getCharacter()));
            this.cast = cast;
        }

        @Override
        public CastInfo load() {
            CastInfo param = null;
            // Dispatch on the incoming DataType to the lookup that matches how that source is
            // stored. Any other value, such as -1, skips the lookup and leaves param null.
            switch (cast.getDataType()) {
                case 0: param = loadTmdb();break;
                case 1: param = loadDouban();break;
                case 3: param = loadImdb();break;
                case 4: param = loadMtime(); break;
                case 12: param = loadTvdb();break;
                case 1000: param = loadNfo();break;
            }
            // With no match, the passed object itself is inserted after a DataType of -1 is
            // changed to 1000. The returned row is therefore the caller's own object.
            if (param == null) {
                param = cast;
                if (param.getDataType() == -1) {
                    param.setDataType(1000);
                }
                DatabaseManager.getSession().getCastInfoDao().insert(param);
            }
            return param;
        }

        private CastInfo loadTmdb() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            // A positive TmdbId together with a credit id is matched exactly. Otherwise the row is
            // found by name, the same way TmdbPersonCastLoader does for id -1.
            if (cast.getTmdbId() > 0 && cast.getCreditId() != null) {
                return ScrapTool.query(
                        dao.queryBuilder().where(CastInfoDao.Properties.CreditId.eq(cast.getCreditId()),
                                CastInfoDao.Properties.TmdbId.eq(cast.getTmdbId())));
            }else {
                return ScrapTool.query(
                        dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(0),
                                CastInfoDao.Properties.TmdbId.eq(-1),
                                CastInfoDao.Properties.Name.eq(cast.getName())));
            }
        }

        private CastInfo loadDouban() {
            String belong = cast.getBelong();
            // Without a belong value no lookup is made and null is returned, which makes load()
            // insert the cast.
            if (belong != null) {
                CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
                String id = cast.getDId();
                // Uses the same id test as loadByDouban: a real id is matched by DId, otherwise
                // the name is used.
                if (!TextUtils.isEmpty(id) && !id.equals("null") && !id.equals("-2")) {
                    return ScrapTool.query(dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(1),
                            CastInfoDao.Properties.DId.eq(id),
                            CastInfoDao.Properties.Belong.eq(belong)));
                }else {
                    return ScrapTool.query(dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(1),
                            CastInfoDao.Properties.Name.eq(cast.getName()),
                            CastInfoDao.Properties.Belong.eq(belong)));
                }
            }
            return null;
        }

        private CastInfo loadImdb() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            // Rows with DataType 3 are matched by credit id alone.
            return ScrapTool.query(
                    dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(3),
                            CastInfoDao.Properties.CreditId.eq(cast.getCreditId())));
        }

        private CastInfo loadTvdb() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            return ScrapTool.query(
                    dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(12),
                            CastInfoDao.Properties.CastId.eq(cast.getCastId())));
        }

        private CastInfo loadMtime() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            return ScrapTool.query(
                    dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(4),
                            CastInfoDao.Properties.CastId.eq(cast.getCastId())));
        }

        private CastInfo loadNfo() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            String character = cast.getCharacter();
            // A null character matches any row with the same name, whatever its character;
            // otherwise name and character must both match.
            if (character == null) {
                return ScrapTool.query(
                        dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(1000),
                                CastInfoDao.Properties.Name.eq(cast.getName())));
            }else {
                return ScrapTool.query(
                        dao.queryBuilder().where(CastInfoDao.Properties.DataType.eq(1000),
                                CastInfoDao.Properties.Name.eq(cast.getName()),
                                CastInfoDao.Properties.Character.eq(cast.getCharacter())));
            }
        }
    }

    private static class MtimeCastLoader extends CastLoader {

        private final org.dravenix.bean.Actor actor;

        public MtimeCastLoader(org.dravenix.bean.Actor actor) {
            // Actor id 9 gives the key "1000-9".
            super(String.format("%s-%s", 1000, actor.getActorId()));
            this.actor = actor;
        }

        @Override
        public CastInfo load() {
            CastInfoDao dao = DatabaseManager.getSession().getCastInfoDao();
            // Rows from this source have DataType 4 and store the actor id in CastId.
            int id = actor.getActorId();
            CastInfo cast = ScrapTool.query(
                    dao.queryBuilder().where(
                            CastInfoDao.Properties.DataType.eq(4),
                            CastInfoDao.Properties.CastId.eq(id)));
            if (cast == null) {
                // A missing row is built in memory from the actor's image, name, id and role name,
                // and returned without an insert call.
                cast = new CastInfo();
                cast.setProfilePath(actor.getImg());
                cast.setName(actor.getName());
                cast.setCastId(id);
                cast.setCharacter(actor.getRoleName());
                cast.setDataType(4);
            }
            return cast;
        }
    }
}
