/*
 * Resolves a person into a stored PersonInfo record from a TMDb id, a Douban person or a TMDb
 * person object. Each constructor stores its input and builds a key whose first letter later
 * selects the branch in load(). Every branch looks for an existing row in PersonInfoDao first, and
 * only on a miss fetches, converts and inserts a person.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.PersonInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.PersonInfoDao;
import com.selnolia.poster.scrap.tool.DataTransformer;

import org.talderex.person.Person;
import org.selmeza.kernel.person.PersonDetail;
import org.selmeza.kernel.person.TMDbPerson;

public class PersonLoader implements DataLoader<PersonInfo> {

    private int tId;
    private Person dPerson;
    private org.selmeza.kernel.person.Person tPerson;
    /**
     * The key doubles as the branch selector, so its prefix letter must match the field the
     * constructor set.
     */
    private String key;

    PersonLoader(int id) {
        this.tId = id;
        key = "A-" + id;
    }

    PersonLoader(Person person) {
        this.dPerson = person;
        key = "B-" + person.getId();
    }

    /**
     * The name is part of the key because persons with TMDb id -1 are told apart by name alone,
     * e.g. id -1 gives "C--1-" followed by the name.
     */
    PersonLoader(org.selmeza.kernel.person.Person person) {
        this.tPerson = person;
        key = String.format("C-%s-%s", person.getId(), person.getName());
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
        PersonInfoDao dao = DatabaseManager.getSession().getPersonInfoDao();
        switch (key.charAt(0)) {
            case 'A':
                // Lookups use unique(), which expects at most one matching row and yields null
                // when none matches.
                personInfo = dao.queryBuilder()
                        .where(PersonInfoDao.Properties.TmdbId.eq(tId))
                        .unique();
                // When TMDb returns no detail for the id, null is returned and no row is inserted.
                if (personInfo == null) {
                    PersonDetail detail = TMDbPerson.getDetail(tId);
                    if (detail != null) {
                        personInfo = DataTransformer.toPerson(detail);
                        dao.insert(personInfo);
                    }
                }
                break;
            case 'B':
                // A Douban person is converted directly, without a further request.
                personInfo = dao.queryBuilder()
                        .where(PersonInfoDao.Properties.DoubanId.eq(dPerson.getId()))
                        .unique();
                if (personInfo == null) {
                    personInfo = DataTransformer.toPerson(dPerson);
                    dao.insert(personInfo);
                }
                break;
            case 'C':
                // A TMDb id of -1 means the person is only known by name
                if (tPerson.getId() == -1) {
                    // Name-only persons are matched on both the -1 id and the name, so each
                    // distinct name gets its own row.
                    personInfo = dao.queryBuilder()
                            .where(PersonInfoDao.Properties.TmdbId.eq(-1),
                                    PersonInfoDao.Properties.Name.eq(tPerson.getName()))
                            .unique();
                    if (personInfo == null) {
                        personInfo = new PersonInfo();
                        personInfo.setName(tPerson.getName());
                        personInfo.setTmdbId(-1);
                        dao.insert(personInfo);
                    }
                } else {
                    personInfo = dao.queryBuilder()
                            .where(PersonInfoDao.Properties.TmdbId.eq(tPerson.getId()))
                            .unique();
                    if (personInfo == null) {
                        // For a known TMDb id, a failed detail request falls back to a
                        // PersonDetail built from the person object, so a miss here always stores
                        // a row.
                        PersonDetail detail = TMDbPerson.getDetail(tPerson.getId());
                        if (detail == null) {
                            detail = new PersonDetail(tPerson);
                        }
                        personInfo = DataTransformer.toPerson(detail);
                        dao.insert(personInfo);
                    }
                }
                break;
        }
        return personInfo;
    }


}
