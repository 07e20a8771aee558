package org.selmeza.credit;

import org.selmeza.kernel.movie.Movie;

/**
 * A person's role in a movie: the movie's fields plus the character played.
 */
public class MovieCast extends Movie {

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
