package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.PersonInfo;
import com.selnolia.poster.scrap.db.PersonInfoDao;
import com.selnolia.poster.scrap.tool.DataTransformer;

import org.talderex.person.Person;

import app.database.DatabaseManager;
import org.selmeza.kernel.person.TMDbPerson;
import org.selmeza.kernel.person.PersonDetail;

/**
 * Loads or creates a PersonInfo row. The key's first character picks the source: 'A' by TMDb id,
 * 'B' from a Douban person, 'C' from a Person. The constructor here always builds an 'A' key.
 */
public class PersonLoader implements Loader<PersonInfo> {

    private String key;

    /* package */ PersonLoader(int id) {
        this.tmdbId = id;
        // E.g. id 31 gives "A-31".
        this.key = "A-" + id;
    }

    @Override
    public int getId() {
        return 6;
    }
    @Override
    public Object getKey() {
        return key;
    }
    @Override
    public PersonInfo load() {
        PersonInfo personInfo = null;
        org.greenrobot.greendao.AbstractDao dao = DatabaseManager.getSession().getPersonInfoDao();
        switch (key.charAt(0)) {
            case 'A':
                personInfo = (PersonInfo) dao.queryBuilder()
                        .where(PersonInfoDao.Properties.TmdbId.eq(tmdbId)).unique();
                // Calls TMDbPerson only when no stored row has this TMDb id. A null detail inserts
                // nothing and returns null.
                if (personInfo == null) {
                    PersonDetail detail = TMDbPerson.getDetail(tmdbId);
                    if (detail != null) {
                        personInfo = DataTransformer.toPerson(detail);
                        dao.insert(personInfo);
                    }
                }
                break;
            case 'B':
                personInfo = (PersonInfo) dao.queryBuilder()
                        .where(PersonInfoDao.Properties.DoubanId.eq(doubanPerson.getId())).unique();
                if (personInfo == null) {
                    personInfo = DataTransformer.toPerson(doubanPerson);
                    dao.insert(personInfo);
                }
                break;
            case 'C':
                // An id of -1 marks a Person without a TMDb id.
                if (person.getId() != -1) {
                    // 如果 tmdb 定义的演职人员有 ID，可先从 tmdb 中查出其它信息
                    personInfo = (PersonInfo) dao.queryBuilder()
                            .where(PersonInfoDao.Properties.TmdbId.eq(person.getId())).unique();
                    if (personInfo == null) {
                        PersonDetail detail = TMDbPerson.getDetail(tmdbId);
                        if (detail == null) {
                            detail = new PersonDetail(person); // 该演职人员在 tmdb 中未找到，只使用现有信息。
                        }
                        personInfo = DataTransformer.toPerson(detail);
                        dao.insert(personInfo);
                    }
                } else {
                    // Creators without a TMDb id are matched by name among rows whose TMDb id is
                    // -1. Two such creators with the same name therefore share one row.
                    personInfo = (PersonInfo) dao.queryBuilder()
                            .where(PersonInfoDao.Properties.TmdbId.eq(-1),
                                    PersonInfoDao.Properties.Name.eq(person.getName())).unique();
                    if (personInfo == null) {
                        // 为该演职人员创建一个独立的 PERSON_INFO 记录。
                        personInfo = new PersonInfo();
                        personInfo.setName(person.getName());
                        personInfo.setTmdbId(-1);
                        dao.insert(personInfo);
                    }
                }
                break;
        }
        return personInfo;
    }
    private Person doubanPerson;
    private org.selmeza.kernel.person.Person person;
    private int tmdbId;

}
