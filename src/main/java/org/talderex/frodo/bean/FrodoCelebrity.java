/*
 * Holds one person record as mutable properties: identity and text fields, integer counts, colour
 * and link strings, and nested data such as awards, an album, an avatar and lists of FrodoMovie
 * works. Two static nested classes carry the related-person entries and the album. Every getter
 * returns the stored field and every setter overwrites it with no checks, so unset references stay
 * null, ints stay 0 and booleans stay false. FrodoMovie in turn lists FrodoCelebrity actors and
 * directors, so the two types can form deep or looping graphs.
 */
package org.talderex.frodo.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FrodoCelebrity {
    private String id;
    private String name;
    /**
     * The three counts are stored on their own. Nothing here derives them from any list, so they
     * can differ from awards.size() and the like.
     */
    private int works_count;
    private int nominations_count;
    private int awards_count;
    private String title;
    private String url;
    private String info;
    private String intro;
    /**
     * abstract is a Java keyword and cannot be a field name, so Gson's SerializedName binds the
     * JSON key "abstract" to abstractX instead. Renaming the field keeps the mapping, but changing
     * the annotation value breaks it.
     */
    @SerializedName("abstract")
    private String abstractX;
    private int fans_count;
    private String header_bg_color;
    private String body_bg_color;
    private String cover_url;
    private String sharing_url;
    private List<String> roles;
    private boolean has_fanned;
    private String stand_for;
    /**
     * The element type is left open, so callers must check each element's runtime class before
     * casting.
     */
    private List<?> criminations;
    /**
     * Each entry pairs another FrodoCelebrity with an info string, so this list nests full records
     * of the same type.
     */
    private List<RelatedCelebritiesInfo> related_celebrities;
    /**
     * Typed Object, as is author below, so the value can have any shape. Inspect it with
     * instanceof rather than casting blindly.
     */
    private Object user;
    private String type;
    private String latin_name;
    private String uri;
    private Object author;
    private List<FrodoAward> awards;
    private AlbumInfo album;
    private ImageUrls avatar;
    /**
     * latest_works and known_for hold FrodoMovie records, which may list this celebrity back. Code
     * that walks the graph recursively must stop on records it has already seen.
     */
    private List<FrodoMovie> latest_works;
    private List<FrodoMovie> known_for;

    /**
     * Pairs a related FrodoCelebrity with a free-text info string. Both start null until set.
     */
    public static class RelatedCelebritiesInfo {
        private FrodoCelebrity celebrity;
        private String info;

        public FrodoCelebrity getCelebrity() {
            return celebrity;
        }

        public String getInfo() {
            return info;
        }

        public void setCelebrity(FrodoCelebrity celebrity) {
            this.celebrity = celebrity;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Bundles a list of FrodoPhoto with a separate total. Nothing here ties total to
     * photos.size(), so a list holding fewer photos than total is not an error to this class.
     */
    public static class AlbumInfo {
        private List<FrodoPhoto> photos;
        private int total;

        public List<FrodoPhoto> getPhotos() {
            return photos;
        }

        public int getTotal() {
            return total;
        }

        public void setPhotos(List<FrodoPhoto> photos) {
            this.photos = photos;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Returns the value bound under the key "abstract"; see the field's annotation.
     */
    public String getAbstractX() {
        return abstractX;
    }

    public AlbumInfo getAlbum() {
        return album;
    }

    public Object getAuthor() {
        return author;
    }

    public ImageUrls getAvatar() {
        return avatar;
    }

    public List<FrodoAward> getAwards() {
        return awards;
    }

    public int getAwards_count() {
        return awards_count;
    }

    public String getBody_bg_color() {
        return body_bg_color;
    }

    public String getCover_url() {
        return cover_url;
    }

    public List<?> getCriminations() {
        return criminations;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getHeader_bg_color() {
        return header_bg_color;
    }

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getIntro() {
        return intro;
    }

    public List<FrodoMovie> getKnown_for() {
        return known_for;
    }

    public List<FrodoMovie> getLatest_works() {
        return latest_works;
    }

    public String getLatin_name() {
        return latin_name;
    }

    public String getName() {
        return name;
    }

    public int getNominations_count() {
        return nominations_count;
    }

    public List<RelatedCelebritiesInfo> getRelated_celebrities() {
        return related_celebrities;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getSharing_url() {
        return sharing_url;
    }

    public String getStand_for() {
        return stand_for;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public Object getUser() {
        return user;
    }

    public int getWorks_count() {
        return works_count;
    }

    public boolean isHas_fanned() {
        return has_fanned;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setAlbum(AlbumInfo album) {
        this.album = album;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public void setAvatar(ImageUrls avatar) {
        this.avatar = avatar;
    }

    /**
     * Like every setter here, stores the caller's list itself rather than a copy, so later changes
     * to that list show through getAwards.
     */
    public void setAwards(List<FrodoAward> awards) {
        this.awards = awards;
    }

    public void setAwards_count(int awards_count) {
        this.awards_count = awards_count;
    }

    public void setBody_bg_color(String body_bg_color) {
        this.body_bg_color = body_bg_color;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCriminations(List<?> criminations) {
        this.criminations = criminations;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    /**
     * A primitive boolean, so an unset value reads as false, never as unknown.
     */
    public void setHas_fanned(boolean has_fanned) {
        this.has_fanned = has_fanned;
    }

    public void setHeader_bg_color(String header_bg_color) {
        this.header_bg_color = header_bg_color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setKnown_for(List<FrodoMovie> known_for) {
        this.known_for = known_for;
    }

    public void setLatest_works(List<FrodoMovie> latest_works) {
        this.latest_works = latest_works;
    }

    public void setLatin_name(String latin_name) {
        this.latin_name = latin_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNominations_count(int nominations_count) {
        this.nominations_count = nominations_count;
    }

    public void setRelated_celebrities(List<RelatedCelebritiesInfo> related_celebrities) {
        this.related_celebrities = related_celebrities;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setSharing_url(String sharing_url) {
        this.sharing_url = sharing_url;
    }

    public void setStand_for(String stand_for) {
        this.stand_for = stand_for;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public void setWorks_count(int works_count) {
        this.works_count = works_count;
    }
}
