/*
 * Turns crew members from several metadata sources into CrewInfo database rows. Each static
 * factory wraps its source object in a private loader subclass and hands it to
 * SyncDataLoader.execute. Each loader's load() queries CrewInfoDao through ScrapTool.query with
 * criteria specific to its source. When nothing matches, it builds a CrewInfo from the source
 * data, inserts it and returns it. Every loader reports ID_CREW and a key that starts with a
 * number and a dash, followed by source identifiers.
 */
package com.selnolia.poster.scrap.scrape.load;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.talderex.person.Person;
import org.jetbrains.annotations.NotNull;
import org.dravenix.bean.Director;
import org.selmeza.credit.Crew;
import org.zalmeren.bean.Detail;

/**
 * Subclasses supply only the key and load(); the id and key getters shared by all of them live
 * here.
 */
public abstract class CrewLoader implements DataLoader<CrewInfo> {

    public static CrewInfo loadByTmdb(Crew crew) {
        return SyncDataLoader.execute(new TmdbCrewLoader(crew));
    }

    /**
     * Chooses the lookup by the person's id. An id that is null, empty or the literal text "null"
     * is not used: the name-based loader matches on name and belong instead. Any other id goes to
     * the id-based loader. For example, id "null" with name "Ann" and belong "b" yields key
     * "1-Ann-b".
     */
    public static CrewInfo loadByDouban(Person person, String belong) {
        if(TextUtils.isEmpty(person.getId())||person.getId().equals("null")){
            return SyncDataLoader.execute(new DoubanNameCrewLoader(person, belong));
        }
        return SyncDataLoader.execute(new DoubanCrewLoader(person, belong));
    }

    public static CrewInfo loadByTmdb(org.selmeza.kernel.person.Person person) {
        return SyncDataLoader.execute(new TmdbPersonCrewLoader(person));
    }

    public static CrewInfo loadByZalmeRen(Detail.CharactersBean actor) {
        return SyncDataLoader.execute(new TvdbV4CrewLoader(actor));
    }

    @NotNull
    public static CrewInfo loadByMtime(Director director) {
        return SyncDataLoader.execute(new MtimeCrewLoader(director));
    }

    public static CrewInfo loadByNfo(CrewInfo nfo){
        return SyncDataLoader.execute(new NfoCrewLoader(nfo));
    }

    /**
     * Returned by getKey(); each subclass builds it once in its constructor.
     */
    private final String key;

    CrewLoader(String key) {
        this.key = key;
    }

    @Override
    public int getId() {
        return ID_CREW;
    }

    @Override
    public Object getKey() {
        return key;
    }

    /**
     * Returns the first avatar, or null when the array is null or empty, so a person without
     * avatars gets no profile path.
     */
    private static String getAvatar(String[] avatars) {
        if (avatars != null && avatars.length > 0) {
            return avatars[0];
        }
        return null;
    }

    /**
     * Both the key and the query use name and belong. For example, name "Ann" with belong "b"
     * gives key "1-Ann-b" and matches rows with data type 1, name "Ann" and belong "b".
     */
    private static class DoubanNameCrewLoader extends CrewLoader {

        private final Person person;
        private final String belong;
        public DoubanNameCrewLoader(Person person, String belong) {
            super(String.format("%s-%s-%s", 1, person.getName(), belong));
            this.person = person;
            this.belong = belong;
        }

        @Override
        public CrewInfo load() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            CrewInfo crewInfo = ScrapTool.query(dao.queryBuilder().where(CrewInfoDao.Properties.DataType.eq(1),
                    CrewInfoDao.Properties.Name.eq(person.getName()),
                    CrewInfoDao.Properties.Belong.eq(belong)));
            if (crewInfo == null) {
                crewInfo = new CrewInfo();
                crewInfo.setName(person.getName());
                crewInfo.setProfilePath(getAvatar(person.getAvatars()));
                // The id is stored as given (null, empty or "null"); this loader's query never
                // reads DId.
                crewInfo.setDId(person.getId());
                crewInfo.setBelong(belong);
                crewInfo.setJob("Director");
                crewInfo.setDataType(1);
                dao.insert(crewInfo);
            }
            return crewInfo;
        }
    }

    /**
     * Matches on data type 1, Douban id and name. Belong is part of the key but not of the query,
     * so an existing row with the same id and name is returned with whatever belong it was stored
     * with.
     */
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
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            CrewInfo crewInfo = ScrapTool.query(dao.queryBuilder().where(CrewInfoDao.Properties.DataType.eq(1),
                    CrewInfoDao.Properties.DId.eq(person.getId()),
                    CrewInfoDao.Properties.Name.eq(person.getName())));
            if (crewInfo == null) {
                crewInfo = new CrewInfo();
                crewInfo.setName(person.getName());
                crewInfo.setDId(person.getId());
                crewInfo.setBelong(belong);
                crewInfo.setProfilePath(getAvatar(person.getAvatars()));
                // New rows from this source carry TmdbId -1, as do new Mtime rows.
                crewInfo.setTmdbId(-1);
                crewInfo.setJob("Director");
                crewInfo.setDataType(1);
                dao.insert(crewInfo);
            }
            return crewInfo;
        }
    }

    /**
     * Matches only on credit id, with no data type filter, so any stored row with that credit id
     * is returned. New rows come from the CrewInfo(Crew) constructor; the key is "0-" plus the
     * credit id.
     */
    private static class TmdbCrewLoader extends CrewLoader {

        private final Crew crew;

        TmdbCrewLoader(Crew crew) {
            super("0-" + crew.getCreditId());
            this.crew = crew;
        }

        @Override
        public CrewInfo load() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            CrewInfo crewInfo = ScrapTool.query(dao.queryBuilder().where(CrewInfoDao.Properties.CreditId.eq(crew.getCreditId())));
            if (crewInfo == null) {
                crewInfo = new CrewInfo(crew);
                dao.insert(crewInfo);
            }
            return crewInfo;
        }
    }

    /**
     * Matches on TmdbId and name together, while the key "0-<id>" uses only the id.
     */
    private static class TmdbPersonCrewLoader extends CrewLoader {

        private final org.selmeza.kernel.person.Person person;

        TmdbPersonCrewLoader(org.selmeza.kernel.person.Person person) {
            super("0-" + person.getId());
            this.person = person;
        }

        @Override
        public CrewInfo load() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            CrewInfo crewInfo = ScrapTool.query(dao.queryBuilder().where(CrewInfoDao.Properties.TmdbId.eq(person.getId()),CrewInfoDao.Properties.Name.eq(person.getName())));
            if (crewInfo == null) {
                crewInfo = new CrewInfo(person);
                dao.insert(crewInfo);
            }
            return crewInfo;
        }
    }

    /**
     * Looks the actor's id up in the TmdbId column together with the name, with no data type
     * filter, while the key starts with "12-". New rows come from the CrewInfo(CharactersBean)
     * constructor.
     */
    private static class TvdbV4CrewLoader extends CrewLoader {

        private final Detail.CharactersBean actor;

        public TvdbV4CrewLoader(Detail.CharactersBean actor) {
            super("12-" + actor.getId());
            this.actor = actor;
        }

        @Override
        public CrewInfo load() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            CrewInfo crewInfo = ScrapTool.query(dao.queryBuilder().where(CrewInfoDao.Properties.TmdbId.eq(actor.getId()), CrewInfoDao.Properties.Name.eq(actor.getName())));
            if (crewInfo == null) {
                crewInfo = new CrewInfo(actor);
                dao.insert(crewInfo);
            }
            return crewInfo;
        }
    }

    /**
     * Matches rows of data type 4 with job "Director" whose CreditId holds the director id as
     * text. For example, director id 57 gives key "4-57" and CreditId "57".
     */
    private static class MtimeCrewLoader extends CrewLoader {

        private final Director director;
        MtimeCrewLoader(Director director) {
            super("4-" + director.getDirectorId());
            this.director = director;
        }

        @Override
        public CrewInfo load() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            // The numeric id becomes text because it is both queried against and stored in the
            // string CreditId column.
            String mid = String.valueOf(director.getDirectorId());
            CrewInfo crewInfo = ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(4),
                    CrewInfoDao.Properties.Job.eq("Director"),
                    CrewInfoDao.Properties.CreditId.eq(mid)));
            if(crewInfo == null){
                crewInfo = new CrewInfo();
                crewInfo.setName(director.getName());
                crewInfo.setTmdbId(-1);
                crewInfo.setJob("Director");
                crewInfo.setDataType(4);
                crewInfo.setProfilePath(director.getImg());
                crewInfo.setCreditId(mid);
                dao.insert(crewInfo);
            }
            return crewInfo;
        }
    }

    /**
     * Resolves a CrewInfo object that already exists; its data type chooses the lookup, and when
     * no stored row matches, that same object is stored. The key joins data type, credit id,
     * TmdbId and DId: type 4, credit "57", TmdbId -1 and DId null give "4-57--1-null".
     */
    private static class NfoCrewLoader extends CrewLoader{

        private final CrewInfo crew;

        public NfoCrewLoader(CrewInfo crew) {
            super(String.format("%s-%s-%s-%s",crew.getDataType(), crew.getCreditId(), crew.getTmdbId(), crew.getDId()));
            this.crew = crew;
        }

        @Override
        public CrewInfo load() {
            CrewInfo crewInfo = null;
            // Cases 4, 1 and 0 reuse the criteria of MtimeCrewLoader, DoubanCrewLoader and
            // TmdbCrewLoader respectively.
            switch (crew.getDataType()){
                case 4:
                    crewInfo = loadMtime();
                    break;
                case 1:
                    crewInfo = loadDouban();
                    break;
                case 0:
                    crewInfo = loadTmdb();
                    break;
                // Every other type falls back to a name match among directors of the same type,
                // with -1 matched as 1000.
                default:
                    crewInfo = loadNfo();
                    break;
            }
            // On no match, the caller's own object is inserted and returned, so it carries the
            // data type change. Type -1 is stored as 1000 so that loadNfo's query, which also maps
            // -1 to 1000, can match this row later.
            if(crewInfo == null){
                crewInfo = crew;
                if(crewInfo.getDataType() == -1){
                    crewInfo.setDataType(1000);
                }
                DatabaseManager.getSession().getCrewInfoDao().insert(crewInfo);
            }
            return crewInfo;
        }

        /**
         * Credit id alone, with no data type filter, as in TmdbCrewLoader.
         */
        private CrewInfo loadTmdb() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            return  ScrapTool.query(dao.queryBuilder()
                    .where(CrewInfoDao.Properties.CreditId.eq(crew.getCreditId())));
        }

        private CrewInfo loadDouban() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            return ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(1),
                    CrewInfoDao.Properties.DId.eq(crew.getDId()),
                    CrewInfoDao.Properties.Name.eq(crew.getName())));
        }

        private CrewInfo loadMtime() {
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            return ScrapTool.query(dao.queryBuilder().where(CrewInfoDao.Properties.DataType.eq(4),
                    CrewInfoDao.Properties.Job.eq("Director"),
                    CrewInfoDao.Properties.CreditId.eq(crew.getCreditId())));
        }

        private CrewInfo loadNfo(){
            CrewInfoDao dao = DatabaseManager.getSession().getCrewInfoDao();
            return ScrapTool.query(dao.queryBuilder().where(
                    CrewInfoDao.Properties.DataType.eq(crew.getDataType() == -1 ? 1000 : crew.getDataType()),
                    CrewInfoDao.Properties.Job.eq("Director"),
                    CrewInfoDao.Properties.Name.eq(crew.getName())));
        }
    }
}
