/*
 * Records one account's state for one item: favourite and watchlist flags, the item id and its
 * rating.
 */
package org.selmeza.account;

/**
 * rated is null when the account has not rated the item.
 */
public class AccountStates {

    private boolean favorite;
    private int id;
    /**
     * A Rate object rather than an int, so that "not rated" (null) differs from any value.
     */
    private Rate rated;
    private boolean watchlist;

    public int getId() {
        return id;
    }

    public Rate getRated() {
        return rated;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRated(Rate rated) {
        this.rated = rated;
    }

    public void setWatchlist(boolean watchlist) {
        this.watchlist = watchlist;
    }
}
