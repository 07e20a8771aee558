/*
 * Holds one parsed trailer-page document as a tree of Serializable beans: AppleTrailersBean is the
 * root, and each nested static class models one JSON object found somewhere beneath it. Data moves
 * in one direction: a reader such as Gson fills the fields, and callers walk down through getters,
 * for example getClips().get(0).getVersions().getEnus().getSizes().getHd1080().getSrc(). No method
 * holds logic. Every getter returns the stored reference and every setter replaces it, so a list
 * taken from a getter is the very list the bean keeps. Fields the input leaves out keep their Java
 * defaults: null, 0 or false.
 */
package org.melvirex.apple.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the tree, with seven fields for the top-level keys clips, details, heros, page, related,
 * reviews and showtimes. Apart from the two annotated fields in HerosBean, Gson's default naming
 * takes each JSON key from the field name unchanged, so renaming a field such as movie_title or
 * rt_link changes which key fills it. Java serialization of the whole root works only if every
 * object reachable from it can be serialized, including the contents of both List<?> fields.
 */
public class AppleTrailersBean implements Serializable

{

    /**
     * Keeps the order of the input array. It is null, not empty, when the key is missing, so check
     * it before calling size() or get(0); get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private List<ClipsBean> clips;

    private DetailsBean details;

    private HerosBean heros;

    private PageBean page;

    private RelatedBean related;

    /**
     * Holds the aggregate review panel; the individual entries are the ReviewsBean objects inside
     * it, so the outer and inner types have nearly the same name but different shapes.
     */
    private ReviewsBeanX reviews;

    /**
     * The element type is left open, so Gson fills this with its generic values (maps for objects,
     * lists, strings and numbers). Callers must cast each element before use, and a wrong cast
     * fails only at runtime with ClassCastException.
     */
    private List<?> showtimes;

    /**
     * Returns the held list itself, not a copy, so adding to or removing from the result changes
     * this bean.
     */
    public List<ClipsBean> getClips()
    {
        return clips;
    }

    public DetailsBean getDetails()
    {
        return details;
    }

    public HerosBean getHeros()
    {
        return heros;
    }

    public PageBean getPage()
    {
        return page;
    }

    public RelatedBean getRelated()
    {
        return related;
    }

    public ReviewsBeanX getReviews()
    {
        return reviews;
    }

    public List<?> getShowtimes()
    {
        return showtimes;
    }

    /**
     * Stores the caller's list as given, without copying it. Later changes the caller makes to
     * that list show through getClips().
     */
    public void setClips(List<ClipsBean> clips)
    {
        this.clips = clips;
    }

    public void setDetails(DetailsBean details)
    {
        this.details = details;
    }

    public void setHeros(HerosBean heros)
    {
        this.heros = heros;
    }

    public void setPage(PageBean page)
    {
        this.page = page;
    }

    public void setRelated(RelatedBean related)
    {
        this.related = related;
    }

    public void setReviews(ReviewsBeanX reviews)
    {
        this.reviews = reviews;
    }

    public void setShowtimes(List<?> showtimes)
    {
        this.showtimes = showtimes;
    }

    /**
     * Models the page key: header strings for the movie. movie_title and release_copy appear both
     * here and under locale.en as separate fields, and nothing in this class keeps the two copies
     * equal.
     */
    public static class PageBean
            implements Serializable
    {



        private String copyright;

        private LocaleBean locale;

        /**
         * Kept as raw text; no set of allowed values is checked here.
         */
        private String movie_rating;

        private String movie_title;

        private String release_copy;

        /**
         * Stored as an unparsed String. Sorting these values as strings orders them character by
         * character, which matches date order only when every value uses the same fixed-width,
         * year-first format.
         */
        private String release_date;

        private String trailer_url;

        public String getCopyright()
        {
            return copyright;
        }

        public LocaleBean getLocale()
        {
            return locale;
        }

        public String getMovie_rating()
        {
            return movie_rating;
        }

        public String getMovie_title()
        {
            return movie_title;
        }

        public String getRelease_copy()
        {
            return release_copy;
        }

        public String getRelease_date()
        {
            return release_date;
        }

        public String getTrailer_url()
        {
            return trailer_url;
        }

        public void setCopyright(String copyright)
        {
            this.copyright = copyright;
        }

        public void setLocale(LocaleBean locale)
        {
            this.locale = locale;
        }

        public void setMovie_rating(String movie_rating)
        {
            this.movie_rating = movie_rating;
        }

        public void setMovie_title(String movie_title)
        {
            this.movie_title = movie_title;
        }

        public void setRelease_copy(String release_copy)
        {
            this.release_copy = release_copy;
        }

        public void setRelease_date(String release_date)
        {
            this.release_date = release_date;
        }

        public void setTrailer_url(String trailer_url)
        {
            this.trailer_url = trailer_url;
        }

        /**
         * Models only the en branch of the locale object. Other language keys have no field, so
         * Gson with its default settings skips them and they are lost on parsing.
         */
        public static class LocaleBean
                implements Serializable
        {


            private EnBean en;

            public EnBean getEn()
            {
                return en;
            }

            public void setEn(EnBean en)
            {
                this.en = en;
            }

            /**
             * Holds the localized copies of the page title and release line. Both stay null if the
             * en object or either key is absent.
             */
            public static class EnBean
                    implements Serializable
            {
                private String movie_title;

                private String release_copy;

                public String getMovie_title()
                {
                    return movie_title;
                }

                public String getRelease_copy()
                {
                    return release_copy;
                }

                public void setMovie_title(String movie_title)
                {
                    this.movie_title = movie_title;
                }

                public void setRelease_copy(String release_copy)
                {
                    this.release_copy = release_copy;
                }
            }
        }
    }

    /**
     * Models the heros object, which uses the string keys "0" and "1" plus locale. For input
     * {"0":{"imageurl":"a"},"1":{"imageurl":"b"},"2":{"imageurl":"c"}}, first gets "a" and second
     * gets "b". Key "2" matches no field and is dropped under Gson's default settings, so adding a
     * third entry needs a new annotated field.
     */
    public static class HerosBean
            implements Serializable
    {
        /**
         * first and second are the only fields in this file marked with SerializedName. The values given
         * there differ from the field names, so renaming the field leaves those values unchanged.
         */
        @SerializedName("0")
        private FirstBean first;

        /**
         * Carries the background image lists for the hero area under locale.en. It is separate
         * from the two numbered entries.
         */
        private LocaleBeanX locale;

        @SerializedName("1")
        private SecondBean second;

        public LocaleBeanX getLocale()
        {
            return locale;
        }

        public FirstBean getFirst()
        {
            return first;
        }

        public SecondBean getSecond()
        {
            return second;
        }

        public void setLocale(LocaleBeanX locale)
        {
            this.locale = locale;
        }

        public void setFirst(FirstBean first)
        {
            this.first = first;
        }

        public void setSecond(SecondBean second)
        {
            this.second = second;
        }

        /**
         * Has the same single imageurl field as SecondBean, yet the two are distinct types, so a
         * FirstBean cannot be passed where a SecondBean is expected.
         */
        public static class FirstBean
                implements Serializable
        {



            private String imageurl;

            public String getImageurl()
            {
                return imageurl;
            }

            public void setImageurl(String imageurl)
            {
                this.imageurl = imageurl;
            }
        }

        /**
         * Matches FirstBean field for field; it receives the object under key "1".
         */
        public static class SecondBean
                implements Serializable
        {



            private String imageurl;

            public String getImageurl()
            {
                return imageurl;
            }

            public void setImageurl(String imageurl)
            {
                this.imageurl = imageurl;
            }
        }

        /**
         * Its single en field has a type of its own, so this locale type cannot be swapped with
         * the locale classes of page, details, related or clips, even though each holds one en
         * field.
         */
        public static class LocaleBeanX
                implements Serializable
        {


            private EnBeanX en;

            public EnBeanX getEn()
            {
                return en;
            }

            public void setEn(EnBeanX en)
            {
                this.en = en;
            }

            public static class EnBeanX
                    implements Serializable
            {


                /**
                 * Holds one bean per background entry, in input order. It is null when the key is
                 * absent.
                 */
                private List<BackgroundsBean> backgrounds;

                /**
                 * Kept as a separate list from backgrounds. No code here ties the two together, so
                 * their lengths can differ, and index i in one need not have a partner at index i
                 * in the other.
                 */
                private List<Backgrounds2xBean> backgrounds_2x;

                public List<BackgroundsBean> getBackgrounds()
                {
                    return backgrounds;
                }

                public List<Backgrounds2xBean> getBackgrounds_2x()
                {
                    return backgrounds_2x;
                }

                public void setBackgrounds(List<BackgroundsBean> backgrounds)
                {
                    this.backgrounds = backgrounds;
                }

                public void setBackgrounds_2x(List<Backgrounds2xBean> backgrounds_2x)
                {
                    this.backgrounds_2x = backgrounds_2x;
                }

                /**
                 * Has the same shape as BackgroundsBean, one imageurl string, but is a distinct
                 * type that can only be held in backgrounds_2x.
                 */
                public static class Backgrounds2xBean
                        implements Serializable
                {

                    private String imageurl;

                    public String getImageurl()
                    {
                        return imageurl;
                    }

                    public void setImageurl(String imageurl)
                    {
                        this.imageurl = imageurl;
                    }
                }

                /**
                 * Holds one entry of the backgrounds list. It is typed separately from
                 * Backgrounds2xBean, so the two lists cannot be mixed without converting entries.
                 */
                public static class BackgroundsBean
                        implements Serializable
                {
                    private String imageurl;

                    public String getImageurl()
                    {
                        return imageurl;
                    }

                    public void setImageurl(String imageurl)
                    {
                        this.imageurl = imageurl;
                    }
                }
            }
        }
    }

    /**
     * Models the details panel: genres, localized cast and synopsis text, and several link and
     * label strings. Every String here is stored exactly as it arrives.
     */
    public static class DetailsBean
            implements Serializable
    {

        /**
         * Null when the key is absent. Each entry pairs a genre name with its link.
         */
        private List<GenresBean> genres;

        private LocaleBeanXX locale;

        private String official_url;

        private String panel_name;

        /**
         * Kept as text, not as a number of minutes, so arithmetic on it needs parsing by the
         * caller. This key is spelled run_time, while ClipsBean uses runtime.
         */
        private String run_time;

        private String share;

        /**
         * Separate from PageBean's trailer_url. The two are read from different objects, and
         * nothing here checks that they agree.
         */
        private String trailer_url;

        public List<GenresBean> getGenres()
        {
            return genres;
        }

        public LocaleBeanXX getLocale()
        {
            return locale;
        }

        public String getOfficial_url()
        {
            return official_url;
        }

        public String getPanel_name()
        {
            return panel_name;
        }

        public String getRun_time()
        {
            return run_time;
        }

        public String getShare()
        {
            return share;
        }

        public String getTrailer_url()
        {
            return trailer_url;
        }

        public void setGenres(List<GenresBean> genres)
        {
            this.genres = genres;
        }

        public void setLocale(LocaleBeanXX locale)
        {
            this.locale = locale;
        }

        public void setOfficial_url(String official_url)
        {
            this.official_url = official_url;
        }

        public void setPanel_name(String panel_name)
        {
            this.panel_name = panel_name;
        }

        public void setRun_time(String run_time)
        {
            this.run_time = run_time;
        }

        public void setShare(String share)
        {
            this.share = share;
        }

        public void setTrailer_url(String trailer_url)
        {
            this.trailer_url = trailer_url;
        }

        /**
         * Holds the en branch of the details locale, which carries cast lists, a title, the
         * synopsis and a message string.
         */
        public static class LocaleBeanXX
                implements Serializable
        {

            private EnBeanXX en;

            public EnBeanXX getEn()
            {
                return en;
            }

            public void setEn(EnBeanXX en)
            {
                this.en = en;
            }

            public static class EnBeanXX
                    implements Serializable
            {

                /**
                 * Null when the input has no castcrew object. Callers must then check before
                 * reading the actor, director or writer lists.
                 */
                private CastcrewBean castcrew;

                /**
                 * A third copy of a movie title, next to PageBean.movie_title and
                 * PageBean.locale.en.movie_title. Each is filled only from its own key.
                 */
                private String movie_title;

                private String synopsis;

                private String twitter_message;

                public CastcrewBean getCastcrew()
                {
                    return castcrew;
                }

                public String getMovie_title()
                {
                    return movie_title;
                }

                public String getSynopsis()
                {
                    return synopsis;
                }

                public String getTwitter_message()
                {
                    return twitter_message;
                }

                public void setCastcrew(CastcrewBean castcrew)
                {
                    this.castcrew = castcrew;
                }

                public void setMovie_title(String movie_title)
                {
                    this.movie_title = movie_title;
                }

                public void setSynopsis(String synopsis)
                {
                    this.synopsis = synopsis;
                }

                public void setTwitter_message(String twitter_message)
                {
                    this.twitter_message = twitter_message;
                }

                /**
                 * Groups three lists whose entries each hold a single name. Any of the lists may
                 * be null on its own when its key is missing, so a present actors list says
                 * nothing about directors or writers.
                 */
                public static class CastcrewBean
                        implements Serializable
                {
                    private List<ActorsBean> actors;

                    private List<DirectorsBean> directors;

                    private List<WritersBean> writers;

                    public List<ActorsBean> getActors()
                    {
                        return actors;
                    }

                    public List<DirectorsBean> getDirectors()
                    {
                        return directors;
                    }

                    public List<WritersBean> getWriters()
                    {
                        return writers;
                    }

                    public void setActors(List<ActorsBean> actors)
                    {
                        this.actors = actors;
                    }

                    public void setDirectors(List<DirectorsBean> directors)
                    {
                        this.directors = directors;
                    }

                    public void setWriters(List<WritersBean> writers)
                    {
                        this.writers = writers;
                    }

                    /**
                     * Holds one actor name. Names are kept as given, with no trimming or duplicate
                     * removal, so the same person listed twice appears twice.
                     */
                    public static class ActorsBean
                            implements Serializable
                    {
                        private String name;

                        public String getName()
                        {
                            return name;
                        }

                        public void setName(String name)
                        {
                            this.name = name;
                        }
                    }

                    /**
                     * Has the same one-field shape as ActorsBean and DirectorsBean, but with a
                     * type of its own, so entries from different roles cannot share one list.
                     */
                    public static class WritersBean
                            implements Serializable
                    {

                        private String name;

                        public String getName()
                        {
                            return name;
                        }

                        public void setName(String name)
                        {
                            this.name = name;
                        }
                    }

                    /**
                     * Holds one director name, filled from the name key of each element of the
                     * directors array.
                     */
                    public static class DirectorsBean
                            implements Serializable
                    {

                        private String name;

                        public String getName()
                        {
                            return name;
                        }

                        public void setName(String name)
                        {
                            this.name = name;
                        }
                    }
                }
            }
        }

        /**
         * Pairs a genre's display name with a link string. Either may be null independently when
         * its key is absent.
         */
        public static class GenresBean
                implements Serializable
        {

            private String link;

            private String name;

            public String getLink()
            {
                return link;
            }

            public String getName()
            {
                return name;
            }

            public void setLink(String link)
            {
                this.link = link;
            }

            public void setName(String name)
            {
                this.name = name;
            }
        }
    }

    /**
     * Models the related panel: a typed featured entry, an untyped items list and the panel label.
     */
    public static class RelatedBean
            implements Serializable
    {

        private FeaturedBean featured;

        /**
         * Untyped like the root's showtimes, so its elements arrive as Gson's generic maps, lists,
         * strings or numbers and must be cast before use.
         */
        private List<?> items;

        private String panel_name;

        public FeaturedBean getFeatured()
        {
            return featured;
        }

        public List<?> getItems()
        {
            return items;
        }

        public String getPanel_name()
        {
            return panel_name;
        }

        public void setFeatured(FeaturedBean featured)
        {
            this.featured = featured;
        }

        public void setItems(List<?> items)
        {
            this.items = items;
        }

        public void setPanel_name(String panel_name)
        {
            this.panel_name = panel_name;
        }

        /**
         * Describes one highlighted related title. button and heading exist both here and under
         * locale.en as separate fields, each filled only from its own key.
         */
        public static class FeaturedBean
                implements Serializable
        {

            /**
             * An unparsed string; nothing here checks its format or converts it to a date type.
             */
            private String available_date;

            private String button;

            private String heading;

            private String link;

            private LocaleBeanXXX locale;

            private String thumb;

            private String title;

            public String getAvailable_date()
            {
                return available_date;
            }

            public String getButton()
            {
                return button;
            }

            public String getHeading()
            {
                return heading;
            }

            public String getLink()
            {
                return link;
            }

            public LocaleBeanXXX getLocale()
            {
                return locale;
            }

            public String getThumb()
            {
                return thumb;
            }

            public String getTitle()
            {
                return title;
            }

            public void setAvailable_date(String available_date)
            {
                this.available_date = available_date;
            }

            public void setButton(String button)
            {
                this.button = button;
            }

            public void setHeading(String heading)
            {
                this.heading = heading;
            }

            public void setLink(String link)
            {
                this.link = link;
            }

            public void setLocale(LocaleBeanXXX locale)
            {
                this.locale = locale;
            }

            public void setThumb(String thumb)
            {
                this.thumb = thumb;
            }

            public void setTitle(String title)
            {
                this.title = title;
            }

            /**
             * Holds the en copy of the featured entry's button and heading text. Its type is
             * distinct from every other locale class in this tree.
             */
            public static class LocaleBeanXXX
                    implements Serializable
            {

                private EnBeanXXX en;

                public EnBeanXXX getEn()
                {
                    return en;
                }

                public void setEn(EnBeanXXX en)
                {
                    this.en = en;
                }

                public static class EnBeanXXX
                        implements Serializable
                {

                    private String button;

                    private String heading;

                    public String getButton()
                    {
                        return button;
                    }

                    public String getHeading()
                    {
                        return heading;
                    }

                    public void setButton(String button)
                    {
                        this.button = button;
                    }

                    public void setHeading(String heading)
                    {
                        this.heading = heading;
                    }
                }
            }
        }
    }

    /**
     * Models the review summary. The five numeric fields are primitives, so a missing key reads as
     * 0 or false. If the JSON has no "negative", getNegative() returns 0, the same value as a real
     * count of zero. count, positive, negative and the size of reviews are never checked against
     * one another, so count 50 alongside a reviews list of 3 entries is accepted as is.
     */
    public static class ReviewsBeanX
            implements Serializable
    {

        /**
         * Kept as a String while rating is an int, so the two scores cannot be compared without
         * parsing average first.
         */
        private String average;

        private int count;

        /**
         * False both when the input says false and when the key is absent; the bean cannot tell
         * these cases apart.
         */
        private boolean is_fresh;

        private int negative;

        private String panel_name;

        private int positive;

        /**
         * Gson reads this with an integer reader, so a JSON value such as 7.5 or "n/a" makes
         * parsing fail instead of being rounded or skipped.
         */
        private int rating;

        /**
         * Null when the key is missing. Entries keep the input order.
         */
        private List<ReviewsBean> reviews;

        private String rt_link;

        public String getAverage()
        {
            return average;
        }

        public int getCount()
        {
            return count;
        }

        public int getNegative()
        {
            return negative;
        }

        public String getPanel_name()
        {
            return panel_name;
        }

        public int getPositive()
        {
            return positive;
        }

        public int getRating()
        {
            return rating;
        }

        public List<ReviewsBean> getReviews()
        {
            return reviews;
        }

        public String getRt_link()
        {
            return rt_link;
        }

        /**
         * The boolean getter keeps the is prefix in front of a field that already starts with is.
         * JavaBeans introspection still maps isIs_fresh to the property name is_fresh, and Gson
         * reads the field directly without using this method.
         */
        public boolean isIs_fresh()
        {
            return is_fresh;
        }

        public void setAverage(String average)
        {
            this.average = average;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public void setIs_fresh(boolean is_fresh)
        {
            this.is_fresh = is_fresh;
        }

        public void setNegative(int negative)
        {
            this.negative = negative;
        }

        public void setPanel_name(String panel_name)
        {
            this.panel_name = panel_name;
        }

        public void setPositive(int positive)
        {
            this.positive = positive;
        }

        public void setRating(int rating)
        {
            this.rating = rating;
        }

        public void setReviews(List<ReviewsBean> reviews)
        {
            this.reviews = reviews;
        }

        public void setRt_link(String rt_link)
        {
            this.rt_link = rt_link;
        }

        /**
         * Holds one review. Every field, including date and rated, is kept as text with no parsing
         * or validation.
         */
        public static class ReviewsBean
                implements Serializable
        {


            private String copy;

            private String date;

            private String publisher;

            private String rated;

            private String reviewer;

            public String getCopy()
            {
                return copy;
            }

            public String getDate()
            {
                return date;
            }

            public String getPublisher()
            {
                return publisher;
            }

            public String getRated()
            {
                return rated;
            }

            public String getReviewer()
            {
                return reviewer;
            }

            public void setCopy(String copy)
            {
                this.copy = copy;
            }

            public void setDate(String date)
            {
                this.date = date;
            }

            public void setPublisher(String publisher)
            {
                this.publisher = publisher;
            }

            public void setRated(String rated)
            {
                this.rated = rated;
            }

            public void setReviewer(String reviewer)
            {
                this.reviewer = reviewer;
            }
        }
    }

    /**
     * Models one clip. Its only constructor takes the versions object, so building a clip by hand
     * with a 1080 source looks like new ClipsBean(new VersionsBean(new EnusBean(new SizesBean(new
     * Hd1080Bean(alt))))). All other fields of every object in that chain start as null or 0 until
     * setters fill them.
     */
    public static class ClipsBean
            implements Serializable
    {

        private String artist;

        private String faded;

        private String kind;

        private LocaleBeanXXXX locale;

        private String posted;

        /**
         * Spelled runtime here, unlike run_time in DetailsBean. The two are different keys in
         * different objects and are stored as separate text values.
         */
        private String runtime;

        private String screen;

        private String thumb;

        private String title;

        /**
         * The only field that a constructor sets. It can still be replaced later through
         * setVersions.
         */
        private VersionsBean versions;
        /**
         * Declaring this constructor removes the implicit no-argument one. new ClipsBean(null) is
         * accepted and leaves versions null. When Gson in its default setup finds no no-argument
         * constructor, it creates the object without running any constructor, so during parsing
         * versions comes only from the JSON.
         */
        public ClipsBean(VersionsBean versions)
        {
            this.versions = versions;
        }

        public String getArtist()
        {
            return artist;
        }

        public String getFaded()
        {
            return faded;
        }

        public String getKind()
        {
            return kind;
        }

        public LocaleBeanXXXX getLocale()
        {
            return locale;
        }

        public String getPosted()
        {
            return posted;
        }

        public String getRuntime()
        {
            return runtime;
        }

        public String getScreen()
        {
            return screen;
        }

        public String getThumb()
        {
            return thumb;
        }

        public String getTitle()
        {
            return title;
        }

        public VersionsBean getVersions()
        {
            return versions;
        }

        public void setArtist(String artist)
        {
            this.artist = artist;
        }

        public void setFaded(String faded)
        {
            this.faded = faded;
        }

        public void setKind(String kind)
        {
            this.kind = kind;
        }

        public void setLocale(LocaleBeanXXXX locale)
        {
            this.locale = locale;
        }

        public void setPosted(String posted)
        {
            this.posted = posted;
        }

        public void setRuntime(String runtime)
        {
            this.runtime = runtime;
        }

        public void setScreen(String screen)
        {
            this.screen = screen;
        }

        public void setThumb(String thumb)
        {
            this.thumb = thumb;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setVersions(VersionsBean versions)
        {
            this.versions = versions;
        }

        /**
         * Wraps the enus branch that leads to the size renditions. Like ClipsBean, it has no
         * no-argument constructor.
         */
        public static class VersionsBean
                implements Serializable
        {



            /**
             * Filled from the key enus under Gson's default naming; it is null if that key is
             * absent.
             */
            private EnusBean enus;
            /**
             * Stores the given branch without a null check, so a VersionsBean built with null
             * fails only later, when a caller calls getEnus().getSizes().
             */
            public VersionsBean(EnusBean enus)
            {
                this.enus = enus;
            }
            public EnusBean getEnus()
            {
                return enus;
            }

            public void setEnus(EnusBean enus)
            {
                this.enus = enus;
            }

            /**
             * Holds the sizes object for this version. Its one-argument constructor is the only
             * way to build it in code.
             */
            public static class EnusBean
                    implements Serializable
            {


                private SizesBean sizes;

                /**
                 * Stores the argument as given; new EnusBean(null) yields a bean whose getSizes()
                 * returns null.
                 */
                public EnusBean(SizesBean sizes)
                {
                    this.sizes = sizes;
                }

                public SizesBean getSizes()
                {
                    return sizes;
                }

                public void setSizes(SizesBean sizes)
                {
                    this.sizes = sizes;
                }

                /**
                 * Holds up to three renditions of the clip. Each may be null on its own, so check
                 * the one you need and fall back in an order of your choosing.
                 */
                public static class SizesBean
                        implements Serializable
                {


                    private Hd720Bean hd720;

                    private SdBean sd;

                    private Hd1080Bean hd1080;


                    /**
                     * Sets only hd1080. After new SizesBean(x), getHd720() and getSd() return null
                     * until setHd720 and setSd run.
                     */
                    public SizesBean(Hd1080Bean hd1080){
                        this.hd1080 = hd1080;
                    }

                    public Hd1080Bean getHd1080()
                    {
                        return hd1080;
                    }

                    public Hd720Bean getHd720()
                    {
                        return hd720;
                    }

                    public SdBean getSd()
                    {
                        return sd;
                    }

                    public void setHd1080(Hd1080Bean hd1080)
                    {
                        this.hd1080 = hd1080;
                    }

                    public void setHd720(Hd720Bean hd720)
                    {
                        this.hd720 = hd720;
                    }

                    public void setSd(SdBean sd)
                    {
                        this.sd = sd;
                    }

                    /**
                     * Carries one rendition's file details. Its constructor fills only srcAlt, so
                     * new Hd1080Bean("x") gives getSrcAlt() == "x", while getSrc(), getFilename(),
                     * getName() and getHeight() return null and getWidth() returns 0.
                     */
                    public static class Hd1080Bean
                            implements Serializable
                    {

                        /**
                         * Written above the field declarations, which Java permits. Instance
                         * initializers always run before a constructor body, so even if srcAlt
                         * were given an initializer, the argument assigned here would still win.
                         */
                        public Hd1080Bean(String srcAlt){
                            this.srcAlt = srcAlt;
                        }
                        private String filename;

                        /**
                         * height is a String while width is an int. Any text is accepted for
                         * height, but width must be an integer JSON value or parsing fails, so
                         * code comparing the two must parse height first.
                         */
                        private String height;

                        private String name;

                        private String src;

                        private String srcAlt;

                        /**
                         * Reads 0 when the key is absent, the same value as an explicit width of
                         * zero.
                         */
                        private int width;

                        public String getFilename()
                        {
                            return filename;
                        }

                        public String getHeight()
                        {
                            return height;
                        }

                        public String getName()
                        {
                            return name;
                        }

                        public String getSrc()
                        {
                            return src;
                        }

                        public String getSrcAlt()
                        {
                            return srcAlt;
                        }

                        public int getWidth()
                        {
                            return width;
                        }

                        public void setFilename(String filename)
                        {
                            this.filename = filename;
                        }

                        public void setHeight(String height)
                        {
                            this.height = height;
                        }

                        public void setName(String name)
                        {
                            this.name = name;
                        }

                        public void setSrc(String src)
                        {
                            this.src = src;
                        }

                        public void setSrcAlt(String srcAlt)
                        {
                            this.srcAlt = srcAlt;
                        }

                        public void setWidth(int width)
                        {
                            this.width = width;
                        }
                    }

                    /**
                     * Has the same six fields as Hd1080Bean and Hd720Bean but no shared supertype,
                     * so code that handles all three renditions must repeat itself once per type.
                     * Unlike Hd1080Bean, it keeps the implicit no-argument constructor.
                     */
                    public static class SdBean
                            implements Serializable
                    {

                        private String filename;

                        private String height;

                        private String name;

                        private String src;

                        private String srcAlt;

                        /**
                         * An int like the other renditions' width, while height beside it stays a
                         * String.
                         */
                        private int width;

                        public String getFilename()
                        {
                            return filename;
                        }

                        public String getHeight()
                        {
                            return height;
                        }

                        public String getName()
                        {
                            return name;
                        }

                        public String getSrc()
                        {
                            return src;
                        }

                        public String getSrcAlt()
                        {
                            return srcAlt;
                        }

                        public int getWidth()
                        {
                            return width;
                        }

                        public void setFilename(String filename)
                        {
                            this.filename = filename;
                        }

                        public void setHeight(String height)
                        {
                            this.height = height;
                        }

                        public void setName(String name)
                        {
                            this.name = name;
                        }

                        public void setSrc(String src)
                        {
                            this.src = src;
                        }

                        public void setSrcAlt(String srcAlt)
                        {
                            this.srcAlt = srcAlt;
                        }

                        public void setWidth(int width)
                        {
                            this.width = width;
                        }
                    }

                    /**
                     * Shaped like SdBean and built with its implicit no-argument constructor, so
                     * every field starts as null or 0 until a setter or the JSON fills it.
                     */
                    public static class Hd720Bean
                            implements Serializable
                    {

                        private String filename;

                        private String height;

                        private String name;

                        private String src;

                        private String srcAlt;

                        private int width;

                        public String getFilename()
                        {
                            return filename;
                        }

                        public String getHeight()
                        {
                            return height;
                        }

                        public String getName()
                        {
                            return name;
                        }

                        public String getSrc()
                        {
                            return src;
                        }

                        public String getSrcAlt()
                        {
                            return srcAlt;
                        }

                        public int getWidth()
                        {
                            return width;
                        }

                        public void setFilename(String filename)
                        {
                            this.filename = filename;
                        }

                        public void setHeight(String height)
                        {
                            this.height = height;
                        }

                        public void setName(String name)
                        {
                            this.name = name;
                        }

                        public void setSrc(String src)
                        {
                            this.src = src;
                        }

                        public void setSrcAlt(String srcAlt)
                        {
                            this.srcAlt = srcAlt;
                        }

                        public void setWidth(int width)
                        {
                            this.width = width;
                        }
                    }
                }
            }
        }

        /**
         * Its en branch holds only a localized clip title. This type is separate from the four
         * other locale classes in this tree.
         */
        public static class LocaleBeanXXXX
                implements Serializable
        {


            private EnBeanXXXX en;

            public EnBeanXXXX getEn()
            {
                return en;
            }

            public void setEn(EnBeanXXXX en)
            {
                this.en = en;
            }

            /**
             * Holds the en title of one clip, filled independently from ClipsBean's own title
             * field, so the two can differ or either can be null.
             */
            public static class EnBeanXXXX
                    implements Serializable
            {
                private String title;

                public String getTitle()
                {
                    return title;
                }

                public void setTitle(String title)
                {
                    this.title = title;
                }
            }
        }
    }
}
