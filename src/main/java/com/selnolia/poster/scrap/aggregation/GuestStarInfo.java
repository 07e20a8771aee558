/*
 * Turns an episode guest-star credit into a row object, built from a TMDb GuestStar credit or a
 * TMDb Person. It has no dataType, dId or belong, so its values come only from TMDb data or from
 * the full constructor. Getters and setters expose each field, and load can be read through both
 * isLoad and getLoad.
 */
package com.selnolia.poster.scrap.aggregation;

import java.io.Serializable;

import org.selmeza.credit.GuestStar;
import org.selmeza.kernel.person.Person;

/**
 * One guest star of an episode as stored in GUEST_STAR_INFO.
 */
public class GuestStarInfo implements Serializable {
    private Long id;
    private String profilePath;
    private boolean adult;
    /**
     * The TMDb id of the person in both source constructors.
     */
    private int tmdbId;
    private String name;
    private String creditId;
    private String character;
    private int order;
    /**
     * Neither source constructor sets it, so it starts false.
     */
    private boolean load;

    public GuestStarInfo() {
    }

    /**
     * Sets every field at once, including load and the id.
     */
    public GuestStarInfo(Long id, String profilePath, boolean adult, int tmdbId, String name, String creditId, String character, int order, boolean load) {
        this.id = id;
        this.profilePath = profilePath;
        this.adult = adult;
        this.tmdbId = tmdbId;
        this.name = name;
        this.creditId = creditId;
        this.character = character;
        this.order = order;
        this.load = load;
    }

    /**
     * adult and load stay false here, since the credit supplies neither.
     */
    public GuestStarInfo(GuestStar star) {
        this.tmdbId = star.getId();
        this.name = star.getName();
        this.creditId = star.getCreditId();
        this.character = star.getCharacter();
        this.order = star.getOrder();
        this.profilePath = star.getProfilePath();
    }

    /**
     * The credit id is not part of the person; callers set it afterwards.
     */
    public GuestStarInfo(Person person) {
        // character and order are not read from the person and stay null and 0.
        this.tmdbId = person.getId();
        this.name = person.getName();
        this.profilePath = person.getProfilePath();
        this.adult = person.isAdult();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProfilePath() {
        return profilePath;
    }

    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }

    public boolean getAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isLoad() {
        return load;
    }

    /**
     * Reads the same field as isLoad.
     */
    public boolean getLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
