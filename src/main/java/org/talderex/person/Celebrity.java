/*
 * Describes one celebrity, building on the id, name, link and avatars kept in Person. It is filled
 * field by field through setters or from a FrodoCelebrity record. That constructor fills only the
 * Person fields, the English name, the summary and the professions; aka names, birth details,
 * family, links, photos and works stay null until set. Photos and works have setters but no
 * getters here.
 */
package org.talderex.person;

import org.talderex.frodo.bean.FrodoCelebrity;
import org.talderex.frodo.bean.ImageUrls;
import org.talderex.image.Image;
import org.talderex.movie.SimpleMovie;

/**
 * A celebrity page: the Person fields plus the profile. String arrays hold the values of a
 * list line in page order.
 */
public class Celebrity extends Person {
    private String nameEn;
    private String[] aka;
    private String[] akaEn;
    private String mobileUrl;
    private String summary;
    private String website;
    private String gender;
    private String birthday;
    private String bornPlace;
    private String constellation;
    /**
     * professions may also be set directly, which replaces whatever the constructor took from the
     * record's roles.
     */
    private String[] professions;
    private String[] membersOfFamily;
    private String imdbId;
    private Image[] photos;
    private SimpleMovie[] works;

    public Celebrity() {
    }

    /**
     * Takes what the record holds: latin_name becomes the English name, intro the summary and
     * roles the professions. Without an avatar the avatars stay unset.
     */
    public Celebrity(FrodoCelebrity celebrity) {
        setId(celebrity.getId());
        setName(celebrity.getName());
        // The record's url becomes the alt link kept in Person.
        setAlt(celebrity.getUrl());
        ImageUrls avatar = celebrity.getAvatar();
        if (avatar != null) {
            // toList puts large before normal and drops null or empty URLs. An avatar with only a
            // normal URL gives a one-entry array, and one with neither gives an empty array rather
            // than null.
            setAvatars(avatar.toList().toArray(new String[0]));
        }
        this.nameEn = celebrity.getLatin_name();
        this.summary = celebrity.getIntro();
        // Without roles the professions stay null, and an empty roles list gives an empty array.
        // The values are copied into a new array, so later changes to the record's list do not
        // reach this object.
        if (celebrity.getRoles() != null) {
            this.professions = celebrity.getRoles().toArray(new String[0]);
        }
    }

    public String[] getAka() {
        return aka;
    }

    public String[] getAkaEn() {
        return akaEn;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBornPlace() {
        return bornPlace;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getGender() {
        return gender;
    }

    public String getImdbId() {
        return imdbId;
    }

    public String[] getMembersOfFamily() {
        return membersOfFamily;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String[] getProfessions() {
        return professions;
    }

    public String getSummary() {
        return summary;
    }

    public String getWebsite() {
        return website;
    }

    public void setAka(String[] aka) {
        this.aka = aka;
    }

    public void setAkaEn(String[] akaEn) {
        this.akaEn = akaEn;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBornPlace(String bornPlace) {
        this.bornPlace = bornPlace;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setMembersOfFamily(String[] membersOfFamily) {
        this.membersOfFamily = membersOfFamily;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setPhotos(Image[] photos) {
        this.photos = photos;
    }

    public void setProfessions(String[] professions) {
        this.professions = professions;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setWorks(SimpleMovie[] works) {
        this.works = works;
    }
}
