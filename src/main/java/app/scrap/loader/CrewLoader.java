/*
 * Turns a crew member from one of several source objects into a stored CrewInfo row, reusing a
 * match or inserting a new one. Each static factory wraps its input in a private subclass and
 * passes it to LoaderCache.execute. The subclass constructor fixes the key that getKey returns,
 * and its load queries the CrewInfoDao. When the query yields null, the loader builds a row,
 * inserts it and returns it. getId returns 7 for every subclass, since none overrides it.
 */
package app.scrap.loader;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import com.selnolia.poster.scrap.tool.ScrapTool;

import app.database.DatabaseManager;
import org.talderex.person.Person;
import org.greenrobot.greendao.AbstractDao;
import org.dravenix.bean.Director;
import org.selmeza.credit.Crew;
import org.zalmeren.bean.Detail;

/**
 * 影人，编导
 */
public abstract class CrewLoader implements Loader<CrewInfo> {

    private final String key;

    CrewLoader(String key) {
        this.key = key;
    }

    /**
     * A null or empty array yields null. Both the name-based and the id-based loaders below use it
     * for the profile path.
     */
    private static String firstAvatar(String[] avatars) {
        return avatars != null && avatars.length > 0 ? avatars[0] : null;
    }

    /**
     * Only an empty id or "null" goes to the name loader, unlike the cast factory. An id of "-2"
     * goes to DoubanCrewLoader and is matched as an id.
     */
    public static CrewInfo loadByDouban(final Person person, final String belong) {
        if (TextUtils.isEmpty(person.getId()) || person.getId().equals("null")) {
            return LoaderCache.execute(new DoubanCrewNameLoader(person, belong));
        } else {
            return LoaderCache.execute(new DoubanCrewLoader(person, belong));
        }
    }

    /**
     * Matches by the entry's credit id, which also forms the key, e.g. "0-c9".
     */
    public static CrewInfo loadByTmdb(final Crew crew) {
        return LoaderCache.execute(new TmdbCrewCreditLoader(crew));
    }

    /**
     * The key is "0-" plus the person id, and the lookup pairs TmdbId with name.
     */
    public static CrewInfo loadByTmdb(final org.selmeza.kernel.person.Person tmdbCast) {
        return LoaderCache.execute(new TmdbCrewLoader(tmdbCast));
    }

    public static CrewInfo loadByMtime(final Director director) {
        return LoaderCache.execute(new MtimeCrewLoader(director));
    }

    /**
     * Looks the given object up by its own data type and inserts that same object when nothing
     * matches.
     */
    public static CrewInfo loadByNfo(CrewInfo crewInfo) {
        return LoaderCache.execute(new NfoCrewLoader(crewInfo));
    }

    public static CrewInfo loadByZalmeRen(org.zalmeren.bean.Detail.CharactersBean character) {
        return LoaderCache.execute(new TvdbV4CrewLoader(character));
    }

    @Override
    public int getId() {
        return 7;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public abstract CrewInfo load();

    private static class TmdbCrewCreditLoader extends CrewLoader {
        private final Crew crew;

        TmdbCrewCreditLoader(Crew crew) {
            super("0-" + crew.getCreditId());
            this.crew = crew;
        }

        @Override
        public CrewInfo load() {
            AbstractDao<CrewInfo, ?> dao = DatabaseManager.getSession().getCrewInfoDao();
            // The query has no data type filter, so any row with this credit id is reused.
            CrewInfo value = ScrapTool.query(dao.queryBuilder()
                    .where(CrewInfoDao.Properties.CreditId.eq(crew.getCreditId()))
            );
            if (value == null) {
                value = new CrewInfo(crew);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class DoubanCrewNameLoader extends CrewLoader {
        private final Person person;
        private final String belong;

        public DoubanCrewNameLoader(Person person, String belong) {
            // Keys and matches by name and belong because the id is empty or "null". New rows get
            // the job "Director" and data type 1.
            super(String.format("%s-%s-%s", 1, person.getName(), belong));
            this.person = person;
            this.belong = belong;
        }

        @Override
        public CrewInfo load() {
            AbstractDao<CrewInfo, ?> dao = DatabaseManager.getSession().getCrewInfoDao();
            CrewInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(1),
                    CrewInfoDao.Properties.Name.eq(person.getName()),
                    CrewInfoDao.Properties.Belong.eq(belong))
            );
            if (value == null) {
                value = new CrewInfo();
                value.setName(person.getName());
                value.setProfilePath(firstAvatar(person.getAvatars()));
                value.setDId(person.getId());
                value.setBelong(belong);
                value.setJob("Director");
                value.setDataType(1);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class DoubanCrewLoader extends CrewLoader {
        private final Person person;
        private final String belong;

        public DoubanCrewLoader(Person person, String belong) {
            super(String.format("%s-%s-%s", 1, person.getId(), belong));
            this.person = person;
            this.belong = belong;
        }

        @Override
        public CrewInfo load() {
            AbstractDao<CrewInfo, ?> dao = DatabaseManager.getSession().getCrewInfoDao();
            // Matches data type 1 rows by id and name. belong is written into new rows and is part
            // of the key, but it is not part of this match.
            CrewInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(1),
                    CrewInfoDao.Properties.DId.eq(person.getId()),
                    CrewInfoDao.Properties.Name.eq(person.getName()))
            );//TODO belong此处应该不用判断
            if (value == null) {
                value = new CrewInfo();
                value.setName(person.getName());
                value.setDId(person.getId());
                value.setBelong(belong);
                value.setProfilePath(firstAvatar(person.getAvatars()));
                value.setTmdbId(-1);
                value.setJob("Director");
                value.setDataType(1);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class TmdbCrewLoader extends CrewLoader {

        private final org.selmeza.kernel.person.Person tmdbCast;

        TmdbCrewLoader(org.selmeza.kernel.person.Person tmdbCast) {
            super("0-" + tmdbCast.getId());
            this.tmdbCast = tmdbCast;
        }

        @Override
        public CrewInfo load() {
            AbstractDao<CrewInfo, ?> dao = DatabaseManager.getSession().getCrewInfoDao();
            // A row must share both TmdbId and name, so the same id under another name produces a
            // new row.
            CrewInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.TmdbId.eq(tmdbCast.getId()),
                    CrewInfoDao.Properties.Name.eq(tmdbCast.getName()))
            );
            if (value == null) {
                value = new CrewInfo(tmdbCast);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class MtimeCrewLoader extends CrewLoader {
        private final Director director;

        MtimeCrewLoader(Director director) {
            super("4-" + director.getDirectorId());
            this.director = director;
        }

        @Override
        public CrewInfo load() {
            AbstractDao<CrewInfo, ?> dao = DatabaseManager.getSession().getCrewInfoDao();
            // The integer director id is stored as a string CreditId, e.g. 42 becomes "42" with
            // the key "4-42". findByDirectorJob in NfoCrewLoader runs the same query.
            String creditId = String.valueOf(director.getDirectorId());
            CrewInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(4),
                    CrewInfoDao.Properties.Job.eq("Director"),
                    CrewInfoDao.Properties.CreditId.eq(creditId))
            );
            if (value == null) {
                value = new CrewInfo();
                value.setName(director.getName());
                value.setTmdbId(-1);
                value.setJob("Director");
                value.setDataType(4);
                value.setProfilePath(director.getImg());
                value.setCreditId(creditId);
                dao.insert(value);
            }
            return value;
        }
    }

    private static class NfoCrewLoader extends CrewLoader {
        private final CrewInfo crewInfo;

        public NfoCrewLoader(CrewInfo crewInfo) {
            // Joins data type, credit id, TmdbId and DId, e.g. type 4, credit "42", TmdbId -1 and
            // DId null give "4-42--1-null".
            super(String.format("%s-%s-%s-%s", crewInfo.getDataType(), crewInfo.getCreditId(), crewInfo.getTmdbId(), crewInfo.getDId()));
            this.crewInfo = crewInfo;
        }

        /**
         * Uses the same match as DoubanCrewLoader: data type 1, DId and name.
         */
        private CrewInfo findByDoubanName() {
            return ScrapTool.query(DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(1),
                    CrewInfoDao.Properties.DId.eq(crewInfo.getDId()),
                    CrewInfoDao.Properties.Name.eq(crewInfo.getName())
            ));
        }

        private CrewInfo findByDirectorJob() {
            return ScrapTool.query(DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(4),
                    CrewInfoDao.Properties.Job.eq("Director"),
                    CrewInfoDao.Properties.CreditId.eq(crewInfo.getCreditId())));
        }

        /**
         * Searching -1 as 1000 lets an equal input find the row that load inserted after it turned
         * -1 into 1000.
         */
        private CrewInfo findByNameJob() {
            return ScrapTool.query(DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(crewInfo.getDataType() == -1 ? 1000 : crewInfo.getDataType()),
                    CrewInfoDao.Properties.Job.eq("Director"),
                    CrewInfoDao.Properties.Name.eq(crewInfo.getName())
            ));
        }

        /**
         * Data type 0 input matches on credit id alone, the same query TmdbCrewCreditLoader runs.
         */
        private CrewInfo findByCreditId() {
            return ScrapTool.query(DatabaseManager.getSession().getCrewInfoDao().queryBuilder().where(
                    CrewInfoDao.Properties.CreditId.eq(crewInfo.getCreditId())));
        }

        @Override
        public CrewInfo load() {
            CrewInfo value;
            // Every other data type is matched by name among "Director" rows of the same data
            // type, with -1 matched as 1000.
            switch (crewInfo.getDataType()) {
                case 1:
                    value = findByDoubanName();
                    break;
                case 4:
                    value = findByDirectorJob();
                    break;
                case 0:
                    value = findByCreditId();
                    break;
                default:
                    value = findByNameJob();
                    break;
            }
            // On a miss the caller's object itself is inserted and returned. -1 becomes 1000
            // first, to match how findByNameJob searches.
            if (value == null) {
                value = crewInfo;
                if (value.getDataType() == -1) {
                    value.setDataType(1000);
                }
                DatabaseManager.getSession().getCrewInfoDao().insert(value);
            }
            return value;
        }
    }

    private static class TvdbV4CrewLoader extends CrewLoader {
        private final Detail.CharactersBean charactersBean;

        public TvdbV4CrewLoader(Detail.CharactersBean character) {
            super("12-" + character.getId());
            this.charactersBean = character;
        }

        @Override
        public CrewInfo load() {
            AbstractDao<CrewInfo, ?> dao = DatabaseManager.getSession().getCrewInfoDao();
            // Matches the character id against TmdbId together with the name. A new row comes from
            // the CrewInfo constructor that takes the character.
            CrewInfo value = ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.TmdbId.eq(charactersBean.getId()),
                    CrewInfoDao.Properties.Name.eq(charactersBean.getName()))
            );
            if (value == null) {
                value = new CrewInfo(charactersBean);
                dao.insert(value);
            }
            return value;
        }
    }
}
