/*
 * Turns a crew credit from one of three sources into a row object: a TMDb Crew credit, a TMDb
 * Person, or a TVDB v4 character. Each source constructor sets dataType to its source code and
 * leaves the fields its source lacks at Java defaults. The full constructor sets every field, and
 * load can be read through both isLoad and getLoad, which return the same value.
 */
package com.selnolia.poster.scrap.aggregation;

import java.io.Serializable;

import org.selmeza.credit.Crew;
import org.selmeza.kernel.person.Person;
import org.zalmeren.bean.Detail;

/**
 * One crew credit as stored in CREW_INFO, with the same dataType codes as CastInfo.
 */
public class CrewInfo implements Serializable {
    private Long id;
    private String profilePath;
    private boolean adult;
    private int tmdbId;
    /**
     * No source constructor sets it, not even the TVDB one, which puts the character's id into
     * tmdbId. Only the full constructor and setTvdbId write it.
     */
    private int tvdbId;
    private String name;
    private String creditId;
    private String department;
    private int gender;
    private String job;
    private boolean load;
    /**
     * The constructors here give 0 for TMDb and 12 for TVDB; other codes arrive through the full
     * constructor or setDataType.
     */
    private int dataType;
    private String dId;
    private String belong;

    public CrewInfo() {
    }

    public CrewInfo(Long id, String profilePath, boolean adult, int tmdbId, int tvdbId, String name, String creditId, String department, int gender, String job, boolean load, int dataType, String dId, String belong) {
        this.id = id;
        this.profilePath = profilePath;
        this.adult = adult;
        this.tmdbId = tmdbId;
        this.tvdbId = tvdbId;
        this.name = name;
        this.creditId = creditId;
        this.department = department;
        this.gender = gender;
        this.job = job;
        this.load = load;
        this.dataType = dataType;
        this.dId = dId;
        this.belong = belong;
    }

    /**
     * adult, tvdbId, dId and belong stay at their defaults for a TMDb crew credit.
     */
    public CrewInfo(Crew crew) {
        this.tmdbId = crew.getId();
        this.name = crew.getName();
        this.creditId = crew.getCreditId();
        this.department = crew.getDepartment();
        this.job = crew.getJob();
        this.gender = crew.getGender();
        this.profilePath = crew.getProfilePath();
        this.dataType = 0;
    }

    /**
     * creditId, department and job are not read from the person and stay null.
     */
    public CrewInfo(Person person) {
        this.tmdbId = person.getId();
        this.name = person.getName();
        this.profilePath = person.getProfilePath();
        this.adult = person.isAdult();
        this.dataType = 0;
    }

    /**
     * A TVDB v4 character of type 1 (director); the loader finds it again by id and name.
     */
    public CrewInfo(Detail.CharactersBean character) {
        this.tmdbId = character.getId();
        this.name = character.getName();
        // The image path is appended to the TVDB artworks host, and a null image gives a null
        // profile rather than a bare host.
        this.profilePath = character.getPerson().getImage() == null ? null : "https://artworks.thetvdb.com" + character.getPerson().getImage();
        // Every character passed in becomes a director. The type is not checked here, so callers
        // pass only type 1.
        this.job = "Director";
        // belong holds the series id as text.
        this.belong = String.valueOf(character.getSeriesId());
        // 12 is the TVDB code, matching CastInfo's list.
        this.dataType = 12;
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

    public int getTvdbId() {
        return tvdbId;
    }

    public void setTvdbId(int tvdbId) {
        this.tvdbId = tvdbId;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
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
