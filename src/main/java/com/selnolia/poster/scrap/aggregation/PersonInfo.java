/*
 * Holds one person's profile data as a mutable bean: names, biography, birth and death details,
 * external ids and popularity. It has an all-args constructor and plain accessors. The constants
 * PT_DOUBAN_SIMPLE and PT_DOUBAN_DETAIL give the values 17 and 18 for personType. However, the
 * setter and all-args constructor accept any int, and the no-arg constructor starts the field at
 * 0. getProfilePath alone rewrites its result, turning a null path into an empty string.
 */
package com.selnolia.poster.scrap.aggregation;

/**
 * Unlike MovieInfo and TvShowInfo, implements no interfaces and is not Serializable.
 */
public class PersonInfo {

    /**
     * Plain ints, so nothing in this class restricts personType to these two values.
     */
    public static final int PT_DOUBAN_SIMPLE = 17;
    public static final int PT_DOUBAN_DETAIL = 18;
    /**
     * Boxed, so it stays null until assigned, and unboxing it while null throws
     * NullPointerException.
     */
    private Long id;
    private String profilePath;
    private boolean adult;
    /**
     * Starts at 0 in the no-arg constructor, not -1 as MovieInfo's tmdbId does.
     */
    private int tmdbId;
    private String name;
    //    演艺人也为人所知的姓名
    private String alsoKnownAs;
    //    简介
    private String biography;
    private String birthDay;
    //      死亡时间
    private String deathDay;
    private int gender;
    private String homepage;
    private String imdbId;
    private String placeOfBirth;
    private double popularity;
    //17,18 (17:简略信息人物信息，18：豆瓣详情人对象)
    private int personType;
    private String doubanId;
    private String personId;

    /**
     * Stores all 17 arguments as given. That includes a null profilePath, which getProfilePath
     * later reports as an empty string, and any personType, even one that is neither 17 nor 18.
     */
    public PersonInfo(Long id, String profilePath, boolean adult, int tmdbId, String name, String alsoKnownAs, String biography, String birthDay, String deathDay, int gender, String homepage, String imdbId, String placeOfBirth, double popularity, int personType, String doubanId, String personId) {
        this.id = id;
        this.profilePath = profilePath;
        this.adult = adult;
        this.tmdbId = tmdbId;
        this.name = name;
        this.alsoKnownAs = alsoKnownAs;
        this.biography = biography;
        this.birthDay = birthDay;
        this.deathDay = deathDay;
        this.gender = gender;
        this.homepage = homepage;
        this.imdbId = imdbId;
        this.placeOfBirth = placeOfBirth;
        this.popularity = popularity;
        this.personType = personType;
        this.doubanId = doubanId;
        this.personId = personId;
    }

    /**
     * Writes 0 into popularity and personType, their Java defaults anyway. personType therefore
     * matches neither PT_DOUBAN_SIMPLE nor PT_DOUBAN_DETAIL until it is set.
     */
    public PersonInfo() {
        this.popularity = 0;
        this.personType = 0;
    }

    public boolean getAdult() {
        return adult;
    }

    public String getAlsoKnownAs() {
        return alsoKnownAs;
    }

    public String getBiography() {
        return biography;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getDeathDay() {
        return deathDay;
    }

    public String getDoubanId() {
        return doubanId;
    }

    public int getGender() {
        return gender;
    }

    public String getHomepage() {
        return homepage;
    }

    public Long getId() {
        return id;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String getName() {
        return name;
    }

    public String getPersonId() {
        return personId;
    }

    public int getPersonType() {
        return personType;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public double getPopularity() {
        return popularity;
    }

    /**
     * Maps null to "" so callers can concatenate or test the length without a null check. An empty
     * path that was set explicitly reads back the same way, so the two cases cannot be told apart
     * through this getter.
     */
    public String getProfilePath() {
        return profilePath == null ? "" : profilePath;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setAlsoKnownAs(String alsoKnownAs) {
        this.alsoKnownAs = alsoKnownAs;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setDeathDay(String deathday) {
        this.deathDay = deathday;
    }

    public void setDoubanId(String doubanId) {
        this.doubanId = doubanId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * Accepts any int, not only PT_DOUBAN_SIMPLE or PT_DOUBAN_DETAIL.
     */
    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    /**
     * May store null, because the null-to-empty rule lives only in the getter.
     */
    public void setProfilePath(String profilePath) {
        this.profilePath = profilePath;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }
}
