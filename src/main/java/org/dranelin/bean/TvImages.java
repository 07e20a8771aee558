/*
 * Holds a television show's artwork listings as mutable lists of Photo, one per artwork kind
 * including season-level kinds, plus the show's name and one external identifier string. It has
 * the same shape as the film counterpart: no constructor logic and no validation, and each field
 * is set and read on its own in any order. Unset lists stay null rather than empty. Each getter
 * returns the stored reference, so a caller who edits a returned list edits this object's state.
 */
package org.dranelin.bean;

import java.util.List;

public class TvImages {

    /**
     * Twelve lists, three of them season-scoped (banner, poster, thumb). Nothing here keys them by
     * season number; each is a single flat list.
     */
    private List<Photo> characterart, clearart, clearlogo, hdclearart, hdtvlogo, seasonbanner, seasonposter,
            seasonthumb, showbackground, tvbanner, tvposter, tvthumb;
    /**
     * The identifier is stored as given and never parsed, so its format is whatever the caller of
     * the setter supplies.
     */
    private String name, thetvdb_id;

    public List<Photo> getCharacterart() {
        return characterart;
    }

    public List<Photo> getClearart() {
        return clearart;
    }

    public List<Photo> getClearlogo() {
        return clearlogo;
    }

    public List<Photo> getHdclearart() {
        return hdclearart;
    }

    public List<Photo> getHdtvlogo() {
        return hdtvlogo;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getSeasonbanner() {
        return seasonbanner;
    }

    public List<Photo> getSeasonposter() {
        return seasonposter;
    }

    public List<Photo> getSeasonthumb() {
        return seasonthumb;
    }

    public List<Photo> getShowbackground() {
        return showbackground;
    }

    public String getThetvdb_id() {
        return thetvdb_id;
    }

    public List<Photo> getTvbanner() {
        return tvbanner;
    }

    public List<Photo> getTvposter() {
        return tvposter;
    }

    public List<Photo> getTvthumb() {
        return tvthumb;
    }

    public void setCharacterart(List<Photo> characterart) {
        this.characterart = characterart;
    }

    public void setClearart(List<Photo> clearart) {
        this.clearart = clearart;
    }

    public void setClearlogo(List<Photo> clearlogo) {
        this.clearlogo = clearlogo;
    }

    public void setHdclearart(List<Photo> hdclearart) {
        this.hdclearart = hdclearart;
    }

    public void setHdtvlogo(List<Photo> hdtvlogo) {
        this.hdtvlogo = hdtvlogo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeasonbanner(List<Photo> seasonbanner) {
        this.seasonbanner = seasonbanner;
    }

    public void setSeasonposter(List<Photo> seasonposter) {
        this.seasonposter = seasonposter;
    }

    public void setSeasonthumb(List<Photo> seasonthumb) {
        this.seasonthumb = seasonthumb;
    }

    public void setShowbackground(List<Photo> showbackground) {
        this.showbackground = showbackground;
    }

    /**
     * Overwrites without checks; passing null clears the identifier.
     */
    public void setThetvdb_id(String thetvdb_id) {
        this.thetvdb_id = thetvdb_id;
    }

    public void setTvbanner(List<Photo> tvbanner) {
        this.tvbanner = tvbanner;
    }

    public void setTvposter(List<Photo> tvposter) {
        this.tvposter = tvposter;
    }

    public void setTvthumb(List<Photo> tvthumb) {
        this.tvthumb = tvthumb;
    }
}
