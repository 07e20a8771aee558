/*
 * Turns a cast credit from one of three sources into a row object: a TMDb Cast credit, a TMDb
 * Person, or a Douban person with the subject it belongs to. Each source constructor sets dataType
 * to that source's code and fills only what the source offers, leaving the other fields at Java
 * defaults (0, false, null). The full constructor sets every field at once, and the getters and
 * setters expose each one.
 */
package com.selnolia.poster.scrap.aggregation;

import java.io.Serializable;

import org.selmeza.credit.Cast;
import org.selmeza.kernel.person.Person;

/**
 * One cast credit as stored in CAST_INFO. dataType tells the source: 0 TMDb, 1 Douban, 3 IMDb,
 * 4 Mtime, 12 TVDB, 1000 NFO. castId is the source's own cast id, dId the Douban person id, and
 * belong the subject the credit belongs to.
 */
public class CastInfo implements Serializable {
    private Long id;
    private String profilePath;
    private boolean adult;
    /**
     * Holds the TMDb id for TMDb sources and -1 for every Douban credit.
     */
    private int tmdbId;
    private int castId;
    private String name;
    private String creditId;
    private String character;
    private int gender;
    private int order;
    /**
     * No source constructor sets it, so it starts false unless the full constructor or setLoad
     * gives it a value.
     */
    private boolean load;
    private int dataType;
    /**
     * Set only by the Douban constructor and null for TMDb credits.
     */
    private String dId;
    private String belong;

    public CastInfo() {
    }

    public CastInfo(Long id, String profilePath, boolean adult, int tmdbId, int castId, String name, String creditId, String character, int gender, int order, boolean load, int dataType, String dId, String belong) {
        this.id = id;
        this.profilePath = profilePath;
        this.adult = adult;
        this.tmdbId = tmdbId;
        this.castId = castId;
        this.name = name;
        this.creditId = creditId;
        this.character = character;
        this.gender = gender;
        this.order = order;
        this.load = load;
        this.dataType = dataType;
        this.dId = dId;
        this.belong = belong;
    }

    /**
     * adult, dId and belong keep their defaults here, since the credit supplies none of them.
     */
    public CastInfo(Cast cast) {
        this.tmdbId = cast.getId();
        this.castId = cast.getCastId();
        this.name = cast.getName();
        this.creditId = cast.getCreditId();
        this.character = cast.getCharacter();
        this.gender = cast.getGender();
        this.order = cast.getOrder();
        this.profilePath = cast.getProfilePath();
        // 0 is the TMDb code.
        this.dataType = 0;
    }

    /**
     * The credit id is not part of the person; callers set it afterwards.
     */
    public CastInfo(Person person) {
        // castId, character and order are not read from the person and stay 0 or null.
        this.tmdbId = person.getId();
        this.name = person.getName();
        this.profilePath = person.getProfilePath();
        this.adult = person.isAdult();
        this.dataType = 0;
    }

    /**
     * A Douban credit: stored under the Douban id with TmdbId -1, the first avatar as profile.
     */
    public CastInfo(org.talderex.person.Person person, String belong) {
        // The Douban id goes to dId, and tmdbId is fixed at -1 for all Douban credits.
        this.tmdbId = -1;
        this.dId = person.getId();
        this.name = person.getName();
        this.belong = belong;
        String[] avatars = person.getAvatars();
        // Null or empty avatars leave no profile, and when there are several only the first is
        // kept.
        this.profilePath = avatars != null && avatars.length > 0 ? avatars[0] : null;
        // Only a CelebrityCrew carries a character, so for other persons character stays null.
        if (person instanceof org.talderex.person.CelebrityCrew) {
            this.character = ((org.talderex.person.CelebrityCrew) person).getCharacter();
        }
        // 1 is the Douban code among the dataType values.
        this.dataType = 1;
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

    public int getCastId() {
        return castId;
    }

    public void setCastId(int castId) {
        this.castId = castId;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    public void setLoad(boolean load) {
        this.load = load;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDId() {
        return dId;
    }

    public void setDId(String dId) {
        this.dId = dId;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }
}
