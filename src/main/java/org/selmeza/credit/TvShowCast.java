package org.selmeza.credit;

import org.selmeza.kernel.tv.TvShow;

/**
 * A person's role in a show: the show's fields plus the character played.
 */
public class TvShowCast extends TvShow {

    private String character;
    private String creditId;

    public String getCharacter() {
        return character;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }
}
