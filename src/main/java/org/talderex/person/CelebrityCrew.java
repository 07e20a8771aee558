/*
 * Represents one person credited on a film. It adds a job, an alternate name, a character and a
 * list of works to the base Person fields. The converting constructor copies identity, name and
 * avatar URLs from a FrodoCelebrity and wraps each of its latest works in a SimpleMovie. The
 * constructor never fills character, so it must be set separately.
 */
package org.talderex.person;

import java.util.ArrayList;
import java.util.List;

import org.talderex.frodo.bean.FrodoCelebrity;
import org.talderex.frodo.bean.FrodoMovie;
import org.talderex.frodo.bean.ImageUrls;
import org.talderex.movie.SimpleMovie;
import org.garrotec.tool.Toolc;

public class CelebrityCrew extends Person {
    private String character;
    private String job;
    private String alternateName;
    private SimpleMovie[] works;

    public CelebrityCrew() {
    }

    /**
     * The job comes from the caller rather than from the celebrity, so the same person can be
     * built once per role. A null avatar leaves avatars unset, and an empty or missing
     * latest-works list leaves works null rather than an empty array.
     */
    public CelebrityCrew(FrodoCelebrity celebrity, String job) {
        setId(celebrity.getId());
        setName(celebrity.getName());
        ImageUrls avatar = celebrity.getAvatar();
        if (avatar != null)
            setAvatars(avatar.toList().toArray(new String[0]));
        this.job = job;
        alternateName = celebrity.getLatin_name();
        if (!Toolc.isEmpty(celebrity.getLatest_works())) {
            List<SimpleMovie> movies = new ArrayList<>();
            for (FrodoMovie movie : celebrity.getLatest_works()) {
                movies.add(new SimpleMovie(movie));
            }
            works = movies.toArray(new SimpleMovie[0]);
        }
    }

    public String getAlternateName() {
        return alternateName;
    }

    public String getCharacter() {
        return character;
    }

    public String getJob() {
        return job;
    }

    public SimpleMovie[] getWorks() {
        return works;
    }

    public void setAlternateName(String alternateName) {
        this.alternateName = alternateName;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setWorks(SimpleMovie[] works) {
        this.works = works;
    }
}
