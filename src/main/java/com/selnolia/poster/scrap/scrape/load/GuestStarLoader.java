/*
 * Finds or creates a guest-star row, choosing the lookup by the key's first character. "A" keys
 * come from a GuestStar and match on credit id alone. "B" keys come from a Person plus a credit id
 * and match on credit id and TmdbId, or on name when the person id is -1. Each path inserts a new
 * row only when nothing matches.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.GuestStarInfoDao;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.selmeza.credit.GuestStar;
import org.selmeza.kernel.person.Person;

public class GuestStarLoader implements DataLoader<GuestStarInfo> {
    private GuestStar star;
    private String key;
    private Person person;
    private String creditId;

    public GuestStarLoader(GuestStar star) {
        this.star = star;
        this.key = "A" + star.getCreditId();
    }

    public GuestStarLoader(Person person, String creditId) {
        this.person = person;
        this.creditId = creditId;
        // The key holds the credit id, person id and name, for example "B-x-42-name". Two persons
        // differing in any of these are loaded separately.
        this.key = String.format("B-%s-%s-%s", creditId, person.getId(), person.getName());
    }

    @Override
    public int getId() {
        return 9;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public GuestStarInfo load() {
        GuestStarInfo guestStarInfo = null;
        GuestStarInfoDao dao = DatabaseManager.getSession().getGuestStarInfoDao();
        switch (key.charAt(0)) {
            case 'A': {
                // A row stored through the B path with the same credit id also satisfies this
                // lookup.
                guestStarInfo = ScrapTool.query(dao.queryBuilder().where(GuestStarInfoDao.Properties.CreditId.eq(star.getCreditId())));
                if (guestStarInfo == null) {
                    guestStarInfo = new GuestStarInfo(star);
                    dao.insert(guestStarInfo);
                }
                break;
            }
            case 'B': {
                // A row with TmdbId -1 is created with no credit id and is found again by name
                // alone. As a result, every person with id -1 and that name shares one row,
                // whatever creditId is given.
                if (person.getId() == -1) {
                    guestStarInfo = ScrapTool.query(dao.queryBuilder().where(GuestStarInfoDao.Properties.TmdbId.eq(-1),
                            GuestStarInfoDao.Properties.Name.eq(person.getName())));
                    if (guestStarInfo == null) {
                        guestStarInfo = new GuestStarInfo();
                        guestStarInfo.setName(person.getName());
                        guestStarInfo.setTmdbId(-1);
                        dao.insert(guestStarInfo);
                    }
                } else {
                    guestStarInfo = ScrapTool.query(dao.queryBuilder().where(GuestStarInfoDao.Properties.CreditId.eq(creditId),
                            GuestStarInfoDao.Properties.TmdbId.eq(person.getId())));
                    if (guestStarInfo == null) {
                        guestStarInfo = new GuestStarInfo(person);
                        guestStarInfo.setCreditId(creditId);
                        dao.insert(guestStarInfo);
                    }
                }
                break;
            }
        }
        return guestStarInfo;
    }
}
