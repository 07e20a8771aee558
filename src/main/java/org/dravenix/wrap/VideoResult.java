/*
 * Holds a nested, mutable tree of plain data objects rooted at VideoResult: an envelope with an
 * int code, a msg string and a requestId, whose data field points to a DataBean that groups the
 * advertisement, basic, behindInfo, news and playlist sections. VideoResult and its nested types,
 * all static, pair each private field with a getter and a setter and rely on the implicit
 * no-argument constructor, so an empty instance can be created first and then filled field by
 * field in any order. No method computes, validates or copies anything; each getter hands back
 * what its setter last stored, and unset fields keep Java defaults (null, 0, 0.0, false). All
 * classes implement Serializable, so a whole tree can pass through Java object serialization
 * provided every reachable value is itself serializable.
 */
package org.dravenix.wrap;

import java.io.Serializable;
import java.util.List;

import org.dravenix.bean.Actor;
import org.dravenix.bean.Director;
import org.dravenix.bean.Video;

/**
 * Top of the tree. No serialVersionUID is declared here or in any nested class, so the JVM derives
 * one from each class's shape; adding, removing or retyping a field changes it, and instances
 * serialized before the change then fail to deserialize.
 */
public class VideoResult implements Serializable {

    /**
     * A primitive int, so an instance that was never given a code reports 0, and callers cannot
     * tell that apart from an explicit 0.
     */
    private int code;
    /**
     * Root of the payload; stays null until setData is called, so callers must check it before
     * walking into data.getBasic() or the other sections.
     */
    private DataBean data;
    private String msg;
    private String requestId;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Stores the value as given with no range check; any int, negative ones included, is accepted.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Keeps the caller's DataBean reference rather than a copy, so later changes made through that
     * reference show up in this result too.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Static, so it can be built without a VideoResult instance and attached afterwards through
     * setData; its sections are independent and any of them may be left null.
     */
    public static class DataBean implements Serializable {

        private AdvertisementBean advertisement;
        private BasicBean basic;
        private BehindInfoBean behindInfo;
        /**
         * Typed as Object, so it holds whatever value was assigned, of any class; readers have to
         * test and cast before using it. live and related follow the same rule.
         */
        private Object boxOffice;
        private Object live;
        /**
         * Left null when never set, which differs from an empty list; code that iterates over
         * getNews() must guard against null first.
         */
        private List<NewsBean> news;
        /**
         * Kept as free text with no parsing or allowed set enforced by this class.
         */
        private String playState;
        /**
         * Each entry is a PlaylistBean; order is whatever the list that was set holds, since
         * nothing here sorts or deduplicates entries.
         */
        private List<PlaylistBean> playlist;
        private Object related;

        public AdvertisementBean getAdvertisement() {
            return advertisement;
        }

        public BasicBean getBasic() {
            return basic;
        }

        public BehindInfoBean getBehindInfo() {
            return behindInfo;
        }

        public Object getBoxOffice() {
            return boxOffice;
        }

        public Object getLive() {
            return live;
        }

        /**
         * Returns the stored list itself, so adding or removing elements through the returned
         * reference changes this DataBean's content directly.
         */
        public List<NewsBean> getNews() {
            return news;
        }

        public String getPlayState() {
            return playState;
        }

        public List<PlaylistBean> getPlaylist() {
            return playlist;
        }

        public Object getRelated() {
            return related;
        }

        public void setAdvertisement(AdvertisementBean advertisement) {
            this.advertisement = advertisement;
        }

        public void setBasic(BasicBean basic) {
            this.basic = basic;
        }

        public void setBehindInfo(BehindInfoBean behindInfo) {
            this.behindInfo = behindInfo;
        }

        public void setBoxOffice(Object boxOffice) {
            this.boxOffice = boxOffice;
        }

        public void setLive(Object live) {
            this.live = live;
        }

        /**
         * Stores the caller's list instance; the caller and this bean share it afterwards, and
         * passing null clears the section.
         */
        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        public void setPlayState(String playState) {
            this.playState = playState;
        }

        public void setPlaylist(List<PlaylistBean> playlist) {
            this.playlist = playlist;
        }

        public void setRelated(Object related) {
            this.related = related;
        }

        /**
         * Four independent fields; nothing ties success to error, so a bean can carry success true
         * with a non-null error or false with none, depending only on what was set.
         */
        public static class AdvertisementBean implements Serializable {

            private Object advList;
            /**
             * Stored separately from advList, which is an untyped Object; no code checks that
             * count matches the size of anything held in advList.
             */
            private int count;
            private Object error;
            /**
             * Defaults to false, so an AdvertisementBean that was created but never filled reads
             * as unsuccessful.
             */
            private boolean success;

            public Object getAdvList() {
                return advList;
            }

            public int getCount() {
                return count;
            }

            public Object getError() {
                return error;
            }

            /**
             * Boolean getter in the is-prefix form; together with setSuccess it forms a JavaBeans
             * property named success.
             */
            public boolean isSuccess() {
                return success;
            }

            public void setAdvList(Object advList) {
                this.advList = advList;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setError(Object error) {
                this.error = error;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }

        }

        /**
         * Largest section, mixing primitive counters, text, flags, untyped Object slots and lists
         * of nested beans; every field is filled independently, so related values such as counts
         * and their lists are only as consistent as whatever set them.
         */
        public static class BasicBean implements Serializable {

            /**
             * Plain int with default 0; the class attaches no meaning or range to the value.
             */
            private int attitude;
            private AwardBean award;
            private String bigImage;
            private String broadcastDes;
            /**
             * Held apart from shortCommentCount and longCommentCount; nothing sums them, so
             * commentCount need not equal their total.
             */
            private int commentCount;
            private String commentSpecial;
            private Object community;
            private int currentUserId;
            /**
             * Single Director object from org.dravenix.bean, stored separately from the directors
             * list below; the two are never synchronized, so one can be set while the other stays
             * null.
             */
            private Director director;
            private Object eggDesc;
            /**
             * Text rather than a number, so no arithmetic or parsing happens here; a value that is
             * not numeric is stored unchanged.
             */
            private String episodeCnt;
            private int favoriteCount;
            private int hasSeenCount;
            /**
             * Separate string from hasSeenCount; setting one never updates the other.
             * wantToSeeCountShow and ratingCountShow relate to their int counterparts the same
             * way.
             */
            private String hasSeenCountShow;
            private int hotRanking;
            private int imageCount;
            private String img;
            /**
             * Primitive flags default to false, so an unset is3D, isDMAX, isIMAX or isIMAX3D reads
             * exactly like an explicit false.
             */
            private boolean is3D;
            private boolean isDMAX;
            private boolean isEggHunt;
            /**
             * Unlike the neighbouring boolean flags this one is an int, so it can hold any
             * integer, not only 0 and 1; callers compare it numerically.
             */
            private int isFavorite;
            private boolean isFilter;
            private boolean isIMAX;
            private boolean isIMAX3D;
            private boolean isTicket;
            private int longCommentCount;
            /**
             * Whole int with no unit attached by this class and no check for negative values.
             */
            private int lowestTicketPrice;
            private String message;
            /**
             * Stored as text, not a number; converting it to a numeric duration, if needed, is
             * left to the caller.
             */
            private String mins;
            private int movieId;
            private int movieStatus;
            private int movieType;
            private String name;
            private String nameEn;
            private int newsCount;

            /**
             * A double that defaults to 0.0 when unset, so an absent rating and a real 0.0 look
             * the same; userRating behaves identically.
             */
            private double overallRating;
            private int personCount;
            private Object quizGame;
            private Object rankName;
            /**
             * Count kept as a primitive int; with no check on overflow or sign, any int value is
             * stored as given.
             */
            private int ratingCount;
            private String ratingCountShow;

            private String releaseArea;
            private String releaseAreaEn;
            /**
             * releaseDate and releaseDateNew are both plain strings; no date parsing or format
             * check happens, so either can hold any text.
             */
            private String releaseDate;
            private String releaseDateNew;
            private boolean sensitiveStatus;
            private int shortCommentCount;
            private int showCinemaCount;
            private int showDay;
            private int showtimeCount;
            /**
             * Nested bean holding its own count and image list; null until setStageImg is called.
             */
            private StageImgBean stageImg;
            private String story;
            private Object style;
            private String summary;

            private String url;
            private Object userComment;
            private int userCommentId;
            private Object userImg;
            private Object userName;
            private double userRating;

            /**
             * Single VideoBean for one video, distinct from the videos list of Video objects; they
             * are different types and are filled independently.
             */
            private VideoBean video;
            private int videoCount;
            private int wantToSeeCount;
            private String wantToSeeCountShow;
            /**
             * Typed Object while wantToSeeCountShow is a String; readers must not assume the two
             * hold the same kind of value.
             */
            private Object wantToSeeNumberShow;
            /**
             * Text, so a year is compared or sorted as a string unless the caller parses it.
             */
            private String year;

            /**
             * Elements are the Actor type from org.dravenix.bean; serializing a BasicBean with
             * actors set requires each Actor to be serializable.
             */
            private List<Actor> actors;
            /**
             * Plain string lists; otherTitles, type and versions may each be null, empty or
             * contain duplicates, since no setter filters them.
             */
            private List<String> otherTitles;
            private List<String> type;
            private List<String> versions;
            private List<Video> videos;
            private List<CompaniesBean> companies;
            private List<CountriesBean> countries;
            private List<DirectorsBean> directors;
            /**
             * movieGenres, countries, writers and companies use four separate types with the same
             * id, name and nameEn shape; they are not interchangeable, so a list of one cannot be
             * assigned where another is expected.
             */
            private List<MovieGenresBean> movieGenres;
            private List<RelatedMoviesBean> relatedMovies;
            private List<WritersBean> writers;
            private List<FestivalsBean> festivals;

            /**
             * Returns the live list reference, so edits through it change this bean.
             */
            public List<Actor> getActors() {
                return actors;
            }

            public int getAttitude() {
                return attitude;
            }

            public AwardBean getAward() {
                return award;
            }

            public String getBigImage() {
                return bigImage;
            }

            public String getBroadcastDes() {
                return broadcastDes;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public String getCommentSpecial() {
                return commentSpecial;
            }

            public Object getCommunity() {
                return community;
            }

            public List<CompaniesBean> getCompanies() {
                return companies;
            }

            public List<CountriesBean> getCountries() {
                return countries;
            }

            public int getCurrentUserId() {
                return currentUserId;
            }

            public Director getDirector() {
                return director;
            }

            public List<DirectorsBean> getDirectors() {
                return directors;
            }

            public Object getEggDesc() {
                return eggDesc;
            }

            public String getEpisodeCnt() {
                return episodeCnt;
            }

            public int getFavoriteCount() {
                return favoriteCount;
            }

            public List<FestivalsBean> getFestivals() {
                return festivals;
            }

            public int getHasSeenCount() {
                return hasSeenCount;
            }

            public String getHasSeenCountShow() {
                return hasSeenCountShow;
            }

            public int getHotRanking() {
                return hotRanking;
            }

            public int getImageCount() {
                return imageCount;
            }

            public String getImg() {
                return img;
            }

            /**
             * With setIs3D this forms a JavaBeans property named is3D, matching the field; the
             * other isIs-prefixed getters map to their fields the same way.
             */
            public boolean isIs3D() {
                return is3D;
            }

            public boolean isIsDMAX() {
                return isDMAX;
            }

            public boolean isIsEggHunt() {
                return isEggHunt;
            }

            /**
             * Uses the get prefix because the field is an int; the bean property name is
             * isFavorite.
             */
            public int getIsFavorite() {
                return isFavorite;
            }

            public boolean isIsFilter() {
                return isFilter;
            }

            public boolean isIsIMAX() {
                return isIMAX;
            }

            public boolean isIsIMAX3D() {
                return isIMAX3D;
            }

            public boolean isIsTicket() {
                return isTicket;
            }

            public int getLongCommentCount() {
                return longCommentCount;
            }

            public int getLowestTicketPrice() {
                return lowestTicketPrice;
            }

            public String getMessage() {
                return message;
            }

            public String getMins() {
                return mins;
            }

            public List<MovieGenresBean> getMovieGenres() {
                return movieGenres;
            }

            public int getMovieId() {
                return movieId;
            }

            public int getMovieStatus() {
                return movieStatus;
            }

            public int getMovieType() {
                return movieType;
            }

            public String getName() {
                return name;
            }

            public String getNameEn() {
                return nameEn;
            }

            public int getNewsCount() {
                return newsCount;
            }

            public List<String> getOtherTitles() {
                return otherTitles;
            }

            /**
             * Returns the raw double with no rounding; a value of 0.0 may mean the field was never
             * set.
             */
            public double getOverallRating() {
                return overallRating;
            }

            public int getPersonCount() {
                return personCount;
            }

            public Object getQuizGame() {
                return quizGame;
            }

            public Object getRankName() {
                return rankName;
            }

            public int getRatingCount() {
                return ratingCount;
            }

            public String getRatingCountShow() {
                return ratingCountShow;
            }

            public List<RelatedMoviesBean> getRelatedMovies() {
                return relatedMovies;
            }

            public String getReleaseArea() {
                return releaseArea;
            }

            public String getReleaseAreaEn() {
                return releaseAreaEn;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public String getReleaseDateNew() {
                return releaseDateNew;
            }

            public boolean isSensitiveStatus() {
                return sensitiveStatus;
            }

            public int getShortCommentCount() {
                return shortCommentCount;
            }

            public int getShowCinemaCount() {
                return showCinemaCount;
            }

            public int getShowDay() {
                return showDay;
            }

            public int getShowtimeCount() {
                return showtimeCount;
            }

            public StageImgBean getStageImg() {
                return stageImg;
            }

            public String getStory() {
                return story;
            }

            public Object getStyle() {
                return style;
            }

            public String getSummary() {
                return summary;
            }

            public List<String> getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public Object getUserComment() {
                return userComment;
            }

            public int getUserCommentId() {
                return userCommentId;
            }

            public Object getUserImg() {
                return userImg;
            }

            public Object getUserName() {
                return userName;
            }

            public double getUserRating() {
                return userRating;
            }

            public List<String> getVersions() {
                return versions;
            }

            /**
             * Returns the VideoBean reference or null; it is unrelated to getVideos and to
             * videoCount.
             */
            public VideoBean getVideo() {
                return video;
            }

            public int getVideoCount() {
                return videoCount;
            }

            /**
             * List of Video objects from org.dravenix.bean, returned without copying.
             */
            public List<Video> getVideos() {
                return videos;
            }

            public int getWantToSeeCount() {
                return wantToSeeCount;
            }

            public String getWantToSeeCountShow() {
                return wantToSeeCountShow;
            }

            public Object getWantToSeeNumberShow() {
                return wantToSeeNumberShow;
            }

            public List<WritersBean> getWriters() {
                return writers;
            }

            public String getYear() {
                return year;
            }

            /**
             * Replaces the whole actor list reference; previous contents are not merged.
             */
            public void setActors(List<Actor> actors) {
                this.actors = actors;
            }

            public void setAttitude(int attitude) {
                this.attitude = attitude;
            }

            public void setAward(AwardBean award) {
                this.award = award;
            }

            public void setBigImage(String bigImage) {
                this.bigImage = bigImage;
            }

            public void setBroadcastDes(String broadcastDes) {
                this.broadcastDes = broadcastDes;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public void setCommentSpecial(String commentSpecial) {
                this.commentSpecial = commentSpecial;
            }

            public void setCommunity(Object community) {
                this.community = community;
            }

            public void setCompanies(List<CompaniesBean> companies) {
                this.companies = companies;
            }

            public void setCountries(List<CountriesBean> countries) {
                this.countries = countries;
            }

            public void setCurrentUserId(int currentUserId) {
                this.currentUserId = currentUserId;
            }

            public void setDirector(Director director) {
                this.director = director;
            }

            public void setDirectors(List<DirectorsBean> directors) {
                this.directors = directors;
            }

            public void setEggDesc(Object eggDesc) {
                this.eggDesc = eggDesc;
            }

            public void setEpisodeCnt(String episodeCnt) {
                this.episodeCnt = episodeCnt;
            }

            public void setFavoriteCount(int favoriteCount) {
                this.favoriteCount = favoriteCount;
            }

            public void setFestivals(List<FestivalsBean> festivals) {
                this.festivals = festivals;
            }

            public void setHasSeenCount(int hasSeenCount) {
                this.hasSeenCount = hasSeenCount;
            }

            public void setHasSeenCountShow(String hasSeenCountShow) {
                this.hasSeenCountShow = hasSeenCountShow;
            }

            public void setHotRanking(int hotRanking) {
                this.hotRanking = hotRanking;
            }

            public void setImageCount(int imageCount) {
                this.imageCount = imageCount;
            }

            public void setImg(String img) {
                this.img = img;
            }

            /**
             * Stores the flag as given; there is no link between is3D and isIMAX3D, so both can be
             * true or both false.
             */
            public void setIs3D(boolean is3D) {
                this.is3D = is3D;
            }

            public void setIsDMAX(boolean isDMAX) {
                this.isDMAX = isDMAX;
            }

            public void setIsEggHunt(boolean isEggHunt) {
                this.isEggHunt = isEggHunt;
            }

            /**
             * Accepts any int, so callers that treat the value as a flag should not rely on it
             * being only 0 or 1.
             */
            public void setIsFavorite(int isFavorite) {
                this.isFavorite = isFavorite;
            }

            public void setIsFilter(boolean isFilter) {
                this.isFilter = isFilter;
            }

            public void setIsIMAX(boolean isIMAX) {
                this.isIMAX = isIMAX;
            }

            public void setIsIMAX3D(boolean isIMAX3D) {
                this.isIMAX3D = isIMAX3D;
            }

            public void setIsTicket(boolean isTicket) {
                this.isTicket = isTicket;
            }

            public void setLongCommentCount(int longCommentCount) {
                this.longCommentCount = longCommentCount;
            }

            public void setLowestTicketPrice(int lowestTicketPrice) {
                this.lowestTicketPrice = lowestTicketPrice;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setMins(String mins) {
                this.mins = mins;
            }

            public void setMovieGenres(List<MovieGenresBean> movieGenres) {
                this.movieGenres = movieGenres;
            }

            public void setMovieId(int movieId) {
                this.movieId = movieId;
            }

            public void setMovieStatus(int movieStatus) {
                this.movieStatus = movieStatus;
            }

            public void setMovieType(int movieType) {
                this.movieType = movieType;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNameEn(String nameEn) {
                this.nameEn = nameEn;
            }

            public void setNewsCount(int newsCount) {
                this.newsCount = newsCount;
            }

            public void setOtherTitles(List<String> otherTitles) {
                this.otherTitles = otherTitles;
            }

            /**
             * Stores any double, including negative, NaN or infinite values, with no bounds check.
             */
            public void setOverallRating(double overallRating) {
                this.overallRating = overallRating;
            }

            public void setPersonCount(int personCount) {
                this.personCount = personCount;
            }

            public void setQuizGame(Object quizGame) {
                this.quizGame = quizGame;
            }

            public void setRankName(Object rankName) {
                this.rankName = rankName;
            }

            public void setRatingCount(int ratingCount) {
                this.ratingCount = ratingCount;
            }

            public void setRatingCountShow(String ratingCountShow) {
                this.ratingCountShow = ratingCountShow;
            }

            public void setRelatedMovies(List<RelatedMoviesBean> relatedMovies) {
                this.relatedMovies = relatedMovies;
            }

            public void setReleaseArea(String releaseArea) {
                this.releaseArea = releaseArea;
            }

            public void setReleaseAreaEn(String releaseAreaEn) {
                this.releaseAreaEn = releaseAreaEn;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }

            public void setReleaseDateNew(String releaseDateNew) {
                this.releaseDateNew = releaseDateNew;
            }

            public void setSensitiveStatus(boolean sensitiveStatus) {
                this.sensitiveStatus = sensitiveStatus;
            }

            public void setShortCommentCount(int shortCommentCount) {
                this.shortCommentCount = shortCommentCount;
            }

            public void setShowCinemaCount(int showCinemaCount) {
                this.showCinemaCount = showCinemaCount;
            }

            public void setShowDay(int showDay) {
                this.showDay = showDay;
            }

            public void setShowtimeCount(int showtimeCount) {
                this.showtimeCount = showtimeCount;
            }

            public void setStageImg(StageImgBean stageImg) {
                this.stageImg = stageImg;
            }

            public void setStory(String story) {
                this.story = story;
            }

            public void setStyle(Object style) {
                this.style = style;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setType(List<String> type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setUserComment(Object userComment) {
                this.userComment = userComment;
            }

            public void setUserCommentId(int userCommentId) {
                this.userCommentId = userCommentId;
            }

            public void setUserImg(Object userImg) {
                this.userImg = userImg;
            }

            public void setUserName(Object userName) {
                this.userName = userName;
            }

            public void setUserRating(double userRating) {
                this.userRating = userRating;
            }

            public void setVersions(List<String> versions) {
                this.versions = versions;
            }

            /**
             * Sets the single VideoBean; the videos list and videoCount are left untouched.
             */
            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public void setVideoCount(int videoCount) {
                this.videoCount = videoCount;
            }

            /**
             * Replaces the videos list reference only; videoCount is not recomputed from its size.
             */
            public void setVideos(List<Video> videos) {
                this.videos = videos;
            }

            public void setWantToSeeCount(int wantToSeeCount) {
                this.wantToSeeCount = wantToSeeCount;
            }

            public void setWantToSeeCountShow(String wantToSeeCountShow) {
                this.wantToSeeCountShow = wantToSeeCountShow;
            }

            public void setWantToSeeNumberShow(Object wantToSeeNumberShow) {
                this.wantToSeeNumberShow = wantToSeeNumberShow;
            }

            public void setWriters(List<WritersBean> writers) {
                this.writers = writers;
            }

            public void setYear(String year) {
                this.year = year;
            }

            /**
             * Summary totals plus a per-festival breakdown; the totals are stored, not computed
             * from awardList.
             */
            public static class AwardBean implements Serializable {

                /**
                 * totalNominateAward and totalWinAward are independent ints; nothing checks them
                 * against the nominateCount and winCount values summed over awardList entries.
                 */
                private int totalNominateAward;
                private int totalWinAward;
                private List<AwardListBean> awardList;

                public List<AwardListBean> getAwardList() {
                    return awardList;
                }

                public int getTotalNominateAward() {
                    return totalNominateAward;
                }

                public int getTotalWinAward() {
                    return totalWinAward;
                }

                public void setAwardList(List<AwardListBean> awardList) {
                    this.awardList = awardList;
                }

                public void setTotalNominateAward(int totalNominateAward) {
                    this.totalNominateAward = totalNominateAward;
                }

                public void setTotalWinAward(int totalWinAward) {
                    this.totalWinAward = totalWinAward;
                }

                /**
                 * One breakdown entry keyed by a festivalId int, with separate counts and lists
                 * for nominations and wins.
                 */
                public static class AwardListBean implements Serializable {

                    /**
                     * Only an int is kept; nothing here resolves it against the FestivalsBean
                     * entries in BasicBean, so any matching by festivalId is the caller's job.
                     */
                    private int festivalId;
                    /**
                     * nominateCount is stored on its own and may differ from the size of
                     * nominateAwards; winCount and winAwards behave the same way.
                     */
                    private int nominateCount;
                    private int winCount;
                    private List<NominateAwardsBean> nominateAwards;
                    /**
                     * Wildcard list, so elements read back as Object and the setter accepts a list
                     * of any element type.
                     */
                    private List<?> winAwards;

                    public int getFestivalId() {
                        return festivalId;
                    }

                    public List<NominateAwardsBean> getNominateAwards() {
                        return nominateAwards;
                    }

                    public int getNominateCount() {
                        return nominateCount;
                    }

                    public List<?> getWinAwards() {
                        return winAwards;
                    }

                    public int getWinCount() {
                        return winCount;
                    }

                    public void setFestivalId(int festivalId) {
                        this.festivalId = festivalId;
                    }

                    public void setNominateAwards(List<NominateAwardsBean> nominateAwards) {
                        this.nominateAwards = nominateAwards;
                    }

                    public void setNominateCount(int nominateCount) {
                        this.nominateCount = nominateCount;
                    }

                    public void setWinAwards(List<?> winAwards) {
                        this.winAwards = winAwards;
                    }

                    public void setWinCount(int winCount) {
                        this.winCount = winCount;
                    }

                    /**
                     * A single nominated award with its name, year text, sequence number and an
                     * untyped persons list.
                     */
                    public static class NominateAwardsBean implements Serializable {

                        private String awardName;
                        /**
                         * Kept as a string, so it is not validated as a year.
                         */
                        private String festivalEventYear;
                        /**
                         * Primitive int defaulting to 0; ordering by it, if wanted, is left to
                         * callers since no list here is sorted.
                         */
                        private int sequenceNumber;
                        /**
                         * Wildcard list whose element type is not fixed; readers get Object
                         * elements and must check types before casting.
                         */
                        private List<?> persons;

                        public String getAwardName() {
                            return awardName;
                        }

                        public String getFestivalEventYear() {
                            return festivalEventYear;
                        }

                        public List<?> getPersons() {
                            return persons;
                        }

                        public int getSequenceNumber() {
                            return sequenceNumber;
                        }

                        public void setAwardName(String awardName) {
                            this.awardName = awardName;
                        }

                        public void setFestivalEventYear(String festivalEventYear) {
                            this.festivalEventYear = festivalEventYear;
                        }

                        public void setPersons(List<?> persons) {
                            this.persons = persons;
                        }

                        public void setSequenceNumber(int sequenceNumber) {
                            this.sequenceNumber = sequenceNumber;
                        }

                    }
                }
            }

            /**
             * Pairs a stored count with a list of image entries; count is set on its own and need
             * not equal list.size(), and list may be null while count is non-zero.
             */
            public static class StageImgBean implements Serializable {

                private int count;
                private List<ListBean> list;

                public int getCount() {
                    return count;
                }

                public List<ListBean> getList() {
                    return list;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setList(List<ListBean> list) {
                    this.list = list;
                }

                /**
                 * One image entry with an int imgId and an imgUrl string, both stored without
                 * validation.
                 */
                public static class ListBean implements Serializable {

                    private int imgId;
                    private String imgUrl;

                    public int getImgId() {
                        return imgId;
                    }

                    public String getImgUrl() {
                        return imgUrl;
                    }

                    public void setImgId(int imgId) {
                        this.imgId = imgId;
                    }

                    public void setImgUrl(String imgUrl) {
                        this.imgUrl = imgUrl;
                    }

                }
            }

            /**
             * Same field layout as CountriesBean, WritersBean and CompaniesBean, but a distinct
             * class; changing one of them does not change the others.
             */
            public static class MovieGenresBean implements Serializable {

                private int id;
                private String name;
                private String nameEn;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

            }

            /**
             * Holds an int id and two name strings; nameEn is independent of name and either may
             * be null.
             */
            public static class CountriesBean implements Serializable {

                private int id;
                private String name;
                private String nameEn;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

            }

            /**
             * Holds a movieId, a title and a logoPath string for another movie; nothing links the
             * movieId to BasicBean.movieId.
             */
            public static class RelatedMoviesBean implements Serializable {

                private String logoPath;
                /**
                 * Primitive int, so an entry built without setMovieId reports 0.
                 */
                private int movieId;
                private String title;

                public String getLogoPath() {
                    return logoPath;
                }

                public int getMovieId() {
                    return movieId;
                }

                public String getTitle() {
                    return title;
                }

                public void setLogoPath(String logoPath) {
                    this.logoPath = logoPath;
                }

                public void setMovieId(int movieId) {
                    this.movieId = movieId;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

            }

            /**
             * Holds one video's ints (count, length, videoId, videoSourceType) and strings
             * (hightUrl, img, title, url), each set on its own.
             */
            public static class VideoBean implements Serializable {

                /**
                 * This count belongs to the VideoBean and is not tied to BasicBean.videoCount or
                 * to the size of the videos list.
                 */
                private int count;
                /**
                 * Plain int with no unit or range enforced by this class.
                 */
                private int length;
                private int videoId;
                private int videoSourceType;
                /**
                 * A separate string from url; neither is derived from the other and both may be
                 * null.
                 */
                private String hightUrl;
                private String img;
                private String title;
                private String url;

                public int getCount() {
                    return count;
                }

                public String getHightUrl() {
                    return hightUrl;
                }

                public String getImg() {
                    return img;
                }

                public int getLength() {
                    return length;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public int getVideoId() {
                    return videoId;
                }

                public int getVideoSourceType() {
                    return videoSourceType;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setHightUrl(String hightUrl) {
                    this.hightUrl = hightUrl;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setLength(int length) {
                    this.length = length;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
                }

                public void setVideoSourceType(int videoSourceType) {
                    this.videoSourceType = videoSourceType;
                }

            }

            /**
             * Entry of the directors list, distinct from the single Director object stored in
             * BasicBean.director.
             */
            public static class DirectorsBean implements Serializable {

                /**
                 * Int defaulting to 0 when never set.
                 */
                private int directorId;
                private String img;
                private String name;
                private String nameEn;

                public int getDirectorId() {
                    return directorId;
                }

                public String getImg() {
                    return img;
                }

                public String getName() {
                    return name;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public void setDirectorId(int directorId) {
                    this.directorId = directorId;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

            }

            /**
             * Same shape as CompaniesBean but a different type, so the two lists are not
             * assignable to each other.
             */
            public static class WritersBean implements Serializable {

                private int id;
                private String name;
                private String nameEn;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

            }

            /**
             * An int id with two name strings, each set on its own.
             */
            public static class CompaniesBean implements Serializable {

                private int id;
                private String name;
                private String nameEn;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

            }

            /**
             * Festival entry whose festivalId is the same kind of int used by
             * AwardListBean.festivalId; nothing in these classes enforces that a matching entry
             * exists.
             */
            public static class FestivalsBean implements Serializable {

                private int festivalId;
                private String img;
                /**
                 * nameCn, nameEn and shortName are independent strings; none is derived from
                 * another, so any of them may be null while the others are set.
                 */
                private String nameCn;
                private String nameEn;
                private String shortName;

                public int getFestivalId() {
                    return festivalId;
                }

                public String getImg() {
                    return img;
                }

                public String getNameCn() {
                    return nameCn;
                }

                public String getNameEn() {
                    return nameEn;
                }

                public String getShortName() {
                    return shortName;
                }

                public void setFestivalId(int festivalId) {
                    this.festivalId = festivalId;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setNameCn(String nameCn) {
                    this.nameCn = nameCn;
                }

                public void setNameEn(String nameEn) {
                    this.nameEn = nameEn;
                }

                public void setShortName(String shortName) {
                    this.shortName = shortName;
                }
            }
        }

        /**
         * eventCount is stored separately from list and is not checked against list.size().
         */
        public static class BehindInfoBean implements Serializable {

            private int eventCount;
            private String title;
            /**
             * Wildcard list, so its elements come back as Object and the setter takes a list of
             * any element type.
             */
            private List<?> list;

            public int getEventCount() {
                return eventCount;
            }

            public List<?> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }

            public void setEventCount(int eventCount) {
                this.eventCount = eventCount;
            }

            public void setList(List<?> list) {
                this.list = list;
            }

            public void setTitle(String title) {
                this.title = title;
            }

        }

        /**
         * One news item with content, image and title strings plus a newsId int, all filled by its
         * setters.
         */
        public static class NewsBean implements Serializable {

            private String content;
            private String image;
            /**
             * Primitive int, so a NewsBean that never got an id reports 0.
             */
            private int newsId;
            private String title;

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public int getNewsId() {
                return newsId;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setNewsId(int newsId) {
                this.newsId = newsId;
            }

            public void setTitle(String title) {
                this.title = title;
            }

        }

        /**
         * One playback entry with several URL strings and flags; the class does not pick between
         * the URL variants or check that any of them is present.
         */
        public static class PlaylistBean implements Serializable {

            /**
             * Defaults to false; an entry that never had setIsOpenByBrowser called reads as false.
             */
            private boolean isOpenByBrowser;
            private String payRule;
            private String picUrl;
            private String playSourceName;
            /**
             * playUrl, playUrlH5 and playUrlPC are three independent strings; setting one leaves
             * the others unchanged, and any may be null.
             */
            private String playUrl;
            private String playUrlH5;
            private String playUrlPC;
            /**
             * A String here, unlike the int ids elsewhere in the tree, so it is compared as text.
             */
            private String sourceId;

            public String getPayRule() {
                return payRule;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPlaySourceName() {
                return playSourceName;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public String getPlayUrlH5() {
                return playUrlH5;
            }

            public String getPlayUrlPC() {
                return playUrlPC;
            }

            public String getSourceId() {
                return sourceId;
            }

            /**
             * With setIsOpenByBrowser this forms a JavaBeans property named isOpenByBrowser,
             * matching the field name.
             */
            public boolean isIsOpenByBrowser() {
                return isOpenByBrowser;
            }

            public void setIsOpenByBrowser(boolean isOpenByBrowser) {
                this.isOpenByBrowser = isOpenByBrowser;
            }

            public void setPayRule(String payRule) {
                this.payRule = payRule;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setPlaySourceName(String playSourceName) {
                this.playSourceName = playSourceName;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }

            public void setPlayUrlH5(String playUrlH5) {
                this.playUrlH5 = playUrlH5;
            }

            public void setPlayUrlPC(String playUrlPC) {
                this.playUrlPC = playUrlPC;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }
        }
    }

}
