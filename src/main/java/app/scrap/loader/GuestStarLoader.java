/*
 * Finds or creates a guest star row in one of two ways, picked by the constructor and recorded in
 * the key's first character. An "A" key looks up the row by the credit's id and builds it from the
 * whole credit on a miss. A "B" key starts from a person and a separate credit id. A person with
 * id -1 is matched by name among rows whose TMDB id is -1, and any other person is matched by
 * credit id plus TMDB id.
 */
package app.scrap.loader;

import org.greenrobot.greendao.AbstractDao;
import app.database.DatabaseManager;
import org.selmeza.kernel.person.Person;

import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.db.GuestStarInfoDao;
import com.selnolia.poster.scrap.tool.ScrapTool;

import org.selmeza.credit.GuestStar;

public class GuestStarLoader implements Loader<GuestStarInfo> {

    private String key;

    private GuestStar creditSource;

    private Person guestStar;

    private String creditId;

    public GuestStarLoader(GuestStar creditSource) {
        this.creditSource = creditSource;
        key = "A" + creditSource.getCreditId();
    }

    public GuestStarLoader(Person guestStar, String creditId) {
        this.guestStar = guestStar;
        this.creditId = creditId;
        // Example: credit id "c1" and person 7 named "N" give "B-c1-7-N".
        key = String.format("B-%s-%s-%s", creditId, guestStar.getId(), guestStar.getName());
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
        AbstractDao guestStarInfoDao = DatabaseManager.getSession().getGuestStarInfoDao();
        // The constructors build only these two prefixes, and each branch ends with a found or
        // newly inserted row.
        switch (key.charAt(0)) {
            case 'A': {
                guestStarInfo = (GuestStarInfo) ScrapTool.query(guestStarInfoDao.queryBuilder().where
                        (GuestStarInfoDao.Properties.CreditId.eq(creditSource.getCreditId())));
                if (guestStarInfo == null) {
                    guestStarInfo = new GuestStarInfo(creditSource);
                    guestStarInfoDao.insert(guestStarInfo);
                }
                break;
            }
            case 'B': {
                // id 为 -1 的客串演员按名称匹配
                if (guestStar.getId() == -1) {
                    guestStarInfo = (GuestStarInfo) ScrapTool.query(guestStarInfoDao.queryBuilder().where
                            (GuestStarInfoDao.Properties.TmdbId.eq(-1),
                                    GuestStarInfoDao.Properties.Name.eq(guestStar.getName())));
                    if (guestStarInfo == null) {
                        // The stub row holds only the name and TMDB id -1, so later -1 lookups
                        // with the same name reuse it.
                        guestStarInfo = new GuestStarInfo();
                        guestStarInfo.setName(guestStar.getName());
                        guestStarInfo.setTmdbId(-1);
                        guestStarInfoDao.insert(guestStarInfo);
                    }
                }else {
                    guestStarInfo = (GuestStarInfo) ScrapTool.query(guestStarInfoDao.queryBuilder().where
                            (GuestStarInfoDao.Properties.CreditId.eq(creditId),
                                    GuestStarInfoDao.Properties.TmdbId.eq(guestStar
                                            .getId())));
                    if (guestStarInfo == null) {
                        guestStarInfo = new GuestStarInfo(guestStar);
                        // The credit id is set explicitly so later loads with the same credit and
                        // person match this row.
                        guestStarInfo.setCreditId(creditId);
                        guestStarInfoDao.insert(guestStarInfo);
                    }
                }
                break;
            }
        }
        return guestStarInfo;
    }
}
