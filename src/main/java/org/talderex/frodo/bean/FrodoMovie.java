/*
 * Holds one film or show record as mutable properties: titles and text, counts, flags, link
 * strings, a FrodoRate rating, images and videos, and lists of FrodoCelebrity actors and
 * directors, tags, honours and vendors. Each getter returns the stored field and each setter
 * overwrites it, with no validation or derived values. References stay null, ints 0 and booleans
 * false until set. Several fields are typed Object or List<?> and hold untyped data. Two nested
 * static classes describe tab entries and a web-view block.
 */
package org.talderex.frodo.bean;

import java.util.List;

public class FrodoMovie {
    private String type;
    private String id;
    private String uri;
    /**
     * The rating is a separate FrodoRate object. null_rating_reason below is a plain String stored
     * beside it, and nothing here links the two.
     */
    private FrodoRate rating;
    private String title;
    /**
     * WebviewInfoBean declares no fields, so this reference carries only presence or absence,
     * never content.
     */
    private WebviewInfoBean webview_info;
    private boolean is_show;
    private String url;
    /**
     * Typed Object rather than a number, so callers must test the runtime type before casting. The
     * same holds for release_date, interest, head_info, forum_info, pre_playable_date and
     * webisode.
     */
    private Object last_episode_number;
    private String pre_release_desc;
    private Object release_date;
    private String original_title;
    /**
     * is_tv, is_show and subtype are stored independently, so nothing here keeps them consistent
     * with one another.
     */
    private boolean is_tv;
    private int comment_count;
    private int forum_topic_count;
    /**
     * Kept as a String, so any numeric comparison needs the caller to parse it and cope with null
     * or non-digit text.
     */
    private String year;
    private boolean is_restrictive;
    private String sharing_url;
    /**
     * vendor_count and vendor_icons are stored independently of vendors. Nothing here derives the
     * count from vendors.size(), so the two may disagree.
     */
    private List<FrodoVendor> vendors;
    private int vendor_count;
    private List<String> vendor_icons;
    /**
     * Stored separately from linewatches, not computed from whether that list is empty.
     */
    private boolean has_linewatch;
    private boolean is_released;
    private String info_url;
    private FrodoVideo trailer;
    /**
     * Release dates are kept as a list of strings, with no parsing or sorting done here. The first
     * element need not be the earliest.
     */
    private List<String> pubdate;
    private Object interest;
    /**
     * FrodoCelebrity itself holds lists of FrodoMovie, so actors and directors can lead back to
     * this record. Any recursive walk of the graph needs a visited check or a depth limit to end.
     */
    private List<FrodoCelebrity> actors;
    private boolean can_interact;
    private Object head_info;
    /**
     * The element type is left open, so check each element's class before use.
     */
    private List<?> linewatches;
    private String lineticket_url;
    /**
     * Each entry is a UgcTabsBean of three strings, and the list keeps its stored order.
     */
    private List<UgcTabsBean> ugc_tabs;
    private String null_rating_reason;
    private String ticket_price_info;
    private String card_subtitle;
    private List<FrodoTag> tags;
    private String intro;
    private Object forum_info;
    private String header_bg_color;
    private String body_bg_color;
    private List<FrodoHonor> honor_infos;
    private List<FrodoCelebrity> directors;
    private List<String> countries;
    private ImageUrls pic;
    /**
     * A ColorScheme with its own dark flag. header_bg_color and body_bg_color below are separate
     * strings and are not read from it.
     */
    private ColorScheme color_scheme;
    private List<String> aka;
    private List<String> languages;
    private List<String> genres;
    private String wechat_timeline_share;
    /**
     * Durations are strings, and the list may hold several, so summing or comparing them needs the
     * caller to parse them.
     */
    private List<String> durations;
    private boolean is_douban_intro;

    private String subtype;
    /**
     * The two mini_program strings are independent of each other and of url, so either may be null
     * while the other is set.
     */
    private String mini_program_name;
    private String mini_program_page;

    /**
     * Like the other int counts, this defaults to 0 when unset, which cannot be told apart from a
     * real zero.
     */
    private int gallery_topic_count;

    /**
     * A primitive flag, so unset and false read the same, as with every boolean here.
     */
    private boolean in_blacklist;

    private String restrictive_icon_url;

    private Object pre_playable_date;

    /**
     * episodes_count and webisode_count are separate ints, and webisode itself is an untyped
     * Object. Nothing here checks either count against it.
     */
    private int episodes_count;

    private int webisode_count;

    private Object webisode;

    /**
     * cover is a FrodoPhoto while pic above is an ImageUrls. The two image fields are independent,
     * and either may be null.
     */
    private FrodoPhoto cover;

    /**
     * video and trailer are both FrodoVideo but stored separately, so setting one leaves the other
     * unchanged.
     */
    private FrodoVideo video;

    private int review_count;

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this record too. The
     * same holds for every list getter here.
     */
    public List<FrodoCelebrity> getActors() {
        return actors;
    }

    public List<String> getAka() {
        return aka;
    }

    public String getBody_bg_color() {
        return body_bg_color;
    }

    public String getCard_subtitle() {
        return card_subtitle;
    }

    public ColorScheme getColor_scheme() {
        return color_scheme;
    }

    public int getComment_count() {
        return comment_count;
    }

    public List<String> getCountries() {
        return countries;
    }

    public FrodoPhoto getCover() {
        return cover;
    }

    public List<FrodoCelebrity> getDirectors() {
        return directors;
    }

    public List<String> getDurations() {
        return durations;
    }

    public int getEpisodes_count() {
        return episodes_count;
    }

    public Object getForum_info() {
        return forum_info;
    }

    public int getForum_topic_count() {
        return forum_topic_count;
    }

    public int getGallery_topic_count() {
        return gallery_topic_count;
    }

    public List<String> getGenres() {
        return genres;
    }

    public Object getHead_info() {
        return head_info;
    }

    public String getHeader_bg_color() {
        return header_bg_color;
    }

    public List<FrodoHonor> getHonor_infos() {
        return honor_infos;
    }

    public String getId() {
        return id;
    }

    public String getInfo_url() {
        return info_url;
    }

    public Object getInterest() {
        return interest;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public Object getLast_episode_number() {
        return last_episode_number;
    }

    public String getLineticket_url() {
        return lineticket_url;
    }

    public List<?> getLinewatches() {
        return linewatches;
    }

    public String getMini_program_name() {
        return mini_program_name;
    }

    public String getMini_program_page() {
        return mini_program_page;
    }

    public String getNull_rating_reason() {
        return null_rating_reason;
    }

    public String getOriginal_title() {
        return original_title;
    }

    public ImageUrls getPic() {
        return pic;
    }

    public Object getPre_playable_date() {
        return pre_playable_date;
    }

    public String getPre_release_desc() {
        return pre_release_desc;
    }

    public List<String> getPubdate() {
        return pubdate;
    }

    public FrodoRate getRating() {
        return rating;
    }

    public Object getRelease_date() {
        return release_date;
    }

    public String getRestrictive_icon_url() {
        return restrictive_icon_url;
    }

    public int getReview_count() {
        return review_count;
    }

    public String getSharing_url() {
        return sharing_url;
    }

    public String getSubtype() {
        return subtype;
    }

    public List<FrodoTag> getTags() {
        return tags;
    }

    public String getTicket_price_info() {
        return ticket_price_info;
    }

    public String getTitle() {
        return title;
    }

    public FrodoVideo getTrailer() {
        return trailer;
    }

    public String getType() {
        return type;
    }

    public List<UgcTabsBean> getUgc_tabs() {
        return ugc_tabs;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public int getVendor_count() {
        return vendor_count;
    }

    public List<String> getVendor_icons() {
        return vendor_icons;
    }

    public List<FrodoVendor> getVendors() {
        return vendors;
    }

    public FrodoVideo getVideo() {
        return video;
    }

    public Object getWebisode() {
        return webisode;
    }

    public int getWebisode_count() {
        return webisode_count;
    }

    public WebviewInfoBean getWebview_info() {
        return webview_info;
    }

    public String getWechat_timeline_share() {
        return wechat_timeline_share;
    }

    public String getYear() {
        return year;
    }

    public boolean isCan_interact() {
        return can_interact;
    }

    public boolean isHas_linewatch() {
        return has_linewatch;
    }

    public boolean isIn_blacklist() {
        return in_blacklist;
    }

    public boolean isIs_douban_intro() {
        return is_douban_intro;
    }

    public boolean isIs_released() {
        return is_released;
    }

    public boolean isIs_restrictive() {
        return is_restrictive;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public boolean isIs_tv() {
        return is_tv;
    }

    /**
     * Stores the caller's list reference without copying, so the caller and this record share
     * later edits.
     */
    public void setActors(List<FrodoCelebrity> actors) {
        this.actors = actors;
    }

    public void setAka(List<String> aka) {
        this.aka = aka;
    }

    public void setBody_bg_color(String body_bg_color) {
        this.body_bg_color = body_bg_color;
    }

    public void setCan_interact(boolean can_interact) {
        this.can_interact = can_interact;
    }

    public void setCard_subtitle(String card_subtitle) {
        this.card_subtitle = card_subtitle;
    }

    public void setColor_scheme(ColorScheme color_scheme) {
        this.color_scheme = color_scheme;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setCover(FrodoPhoto cover) {
        this.cover = cover;
    }

    public void setDirectors(List<FrodoCelebrity> directors) {
        this.directors = directors;
    }

    public void setDurations(List<String> durations) {
        this.durations = durations;
    }

    public void setEpisodes_count(int episodes_count) {
        this.episodes_count = episodes_count;
    }

    public void setForum_info(Object forum_info) {
        this.forum_info = forum_info;
    }

    public void setForum_topic_count(int forum_topic_count) {
        this.forum_topic_count = forum_topic_count;
    }

    public void setGallery_topic_count(int gallery_topic_count) {
        this.gallery_topic_count = gallery_topic_count;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setHas_linewatch(boolean has_linewatch) {
        this.has_linewatch = has_linewatch;
    }

    public void setHead_info(Object head_info) {
        this.head_info = head_info;
    }

    public void setHeader_bg_color(String header_bg_color) {
        this.header_bg_color = header_bg_color;
    }

    public void setHonor_infos(List<FrodoHonor> honor_infos) {
        this.honor_infos = honor_infos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIn_blacklist(boolean in_blacklist) {
        this.in_blacklist = in_blacklist;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public void setInterest(Object interest) {
        this.interest = interest;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_douban_intro(boolean is_douban_intro) {
        this.is_douban_intro = is_douban_intro;
    }

    public void setIs_released(boolean is_released) {
        this.is_released = is_released;
    }

    public void setIs_restrictive(boolean is_restrictive) {
        this.is_restrictive = is_restrictive;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setIs_tv(boolean is_tv) {
        this.is_tv = is_tv;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    /**
     * Accepts any object, and nothing here checks that it matches what readers cast it to.
     */
    public void setLast_episode_number(Object last_episode_number) {
        this.last_episode_number = last_episode_number;
    }

    public void setLineticket_url(String lineticket_url) {
        this.lineticket_url = lineticket_url;
    }

    public void setLinewatches(List<?> linewatches) {
        this.linewatches = linewatches;
    }

    public void setMini_program_name(String mini_program_name) {
        this.mini_program_name = mini_program_name;
    }

    public void setMini_program_page(String mini_program_page) {
        this.mini_program_page = mini_program_page;
    }

    public void setNull_rating_reason(String null_rating_reason) {
        this.null_rating_reason = null_rating_reason;
    }

    public void setOriginal_title(String original_title) {
        this.original_title = original_title;
    }

    public void setPic(ImageUrls pic) {
        this.pic = pic;
    }

    public void setPre_playable_date(Object pre_playable_date) {
        this.pre_playable_date = pre_playable_date;
    }

    public void setPre_release_desc(String pre_release_desc) {
        this.pre_release_desc = pre_release_desc;
    }

    public void setPubdate(List<String> pubdate) {
        this.pubdate = pubdate;
    }

    /**
     * Passing null clears the rating, and getRating then returns null, so readers must check
     * before use.
     */
    public void setRating(FrodoRate rating) {
        this.rating = rating;
    }

    public void setRelease_date(Object release_date) {
        this.release_date = release_date;
    }

    public void setRestrictive_icon_url(String restrictive_icon_url) {
        this.restrictive_icon_url = restrictive_icon_url;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public void setSharing_url(String sharing_url) {
        this.sharing_url = sharing_url;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setTags(List<FrodoTag> tags) {
        this.tags = tags;
    }

    public void setTicket_price_info(String ticket_price_info) {
        this.ticket_price_info = ticket_price_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrailer(FrodoVideo trailer) {
        this.trailer = trailer;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUgc_tabs(List<UgcTabsBean> ugc_tabs) {
        this.ugc_tabs = ugc_tabs;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVendor_count(int vendor_count) {
        this.vendor_count = vendor_count;
    }

    public void setVendor_icons(List<String> vendor_icons) {
        this.vendor_icons = vendor_icons;
    }

    /**
     * Does not update vendor_count or vendor_icons. Callers that change vendors must also set
     * those if they rely on them agreeing.
     */
    public void setVendors(List<FrodoVendor> vendors) {
        this.vendors = vendors;
    }

    public void setVideo(FrodoVideo video) {
        this.video = video;
    }

    public void setWebisode(Object webisode) {
        this.webisode = webisode;
    }

    public void setWebisode_count(int webisode_count) {
        this.webisode_count = webisode_count;
    }

    public void setWebview_info(WebviewInfoBean webview_info) {
        this.webview_info = webview_info;
    }

    public void setWechat_timeline_share(String wechat_timeline_share) {
        this.wechat_timeline_share = wechat_timeline_share;
    }

    /**
     * Stores the text exactly as given, with no check on its form.
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Describes one tab entry by its source, title and type strings, each null until set. It has
     * no link back to its FrodoMovie.
     */
    public static class UgcTabsBean {
        private String source;
        private String title;
        private String type;

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Declares no fields or methods, so an instance holds no data, and any content meant for it
     * has nowhere to be stored.
     */
    public static class WebviewInfoBean {
    }
}
