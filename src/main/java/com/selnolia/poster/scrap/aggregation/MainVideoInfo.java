/*
 * Holds one entry shown on the main page for a video aggregation: its ids, title data, sort keys
 * (insert, release, modified and last-watch times), watch state, quality flags, album counters and
 * lock settings. Almost every member is a plain getter or setter. The one derived value is isLock,
 * which checks type and iAggregationId first. It then either uses the stored lock code or, when
 * that code is -1, compares the highest certification level in the comma-separated order string
 * with the movie or TV threshold from the shared TheaterConfig instance. Equality, hashing and the
 * string form all cover every field, so two instances are equal only when all their data match.
 */
package com.selnolia.poster.scrap.aggregation;

import com.selnolia.poster.scrap.scrape.match.CertificationPreference;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.douban.parse.StringUtil;

import app.videoinfo.VideoInfoInsertTool;

/**
 * 主页面适配器内容
 */
public class MainVideoInfo {
    private Long id;

    private Long aggregationId;

    /**
     * 索引ID
     */
    private Long iAggregationId;

    /**
     * 主页面展示数据的父节点的id
     */
    private Long parentId;

    private Long collectionId;

    private String title;

    private String pinyinTitle;
    /** 基础视频类型。如电影、剧集等 */
    private Integer videoType;
    /** 主页面展示类型 */
    private int type;

    /**
     * 是否为当前视频聚合的主信息
     */
    private boolean isMainInfo;

    private double videoScore;

    /**
     * 主页面排序数据之一，添加时间
     */
    private long insertTime;
    /**
     * 主页面排序数据之一，上映时间
     */
    private long releaseDate;
    /**
     * 主页面排序数据之一，最后修改时间
     */
    private long latestModifiedTime;
    /**
     * 主页面排序数据之一，最后观看时间
     */
    private long LastWatchTime;

    /**
     * 观看该视频的用户
     */
    private String lastWatchName;
    /**
     * 是否看过
     */
    private boolean isWatched;
    /**
     * 是否未看过
     */
    private boolean isNotWatched;

    /**
     * 主页面视频时长
     */
    private long videoDuration;

    /**
     * 用于区分视频来自于哪里
     */
    private String sourceId;

    private String area;
    /**
     * 排序时使用的名字
     */
    private String sortName;

    /**
     * Starts as an empty string rather than null, so the no-argument and aggregation-id
     * constructors leave "" here; the full constructor and setGenres can still store null.
     */
    private String genres = "";

    /**
     * Same empty-string default as genres, with the same exception for the full constructor and
     * setYearTag.
     */
    private String yearTag = "";

    private boolean favor;

    private int childSize;

    /**
     * Each quality and filter flag is a plain boolean set only through the full constructor or its
     * own setter; isLock reads none of them.
     */
    private boolean is4k;
    private boolean filter4k;
    private boolean isDolby;
    private boolean isBluRay;
    private boolean filterBluRay;
    private boolean isDvd;
    private boolean is3d;
    private boolean filter3d;
    private boolean isHdr;
    private boolean isFHD;
    private boolean isHD;
    private boolean is2k;
    /**
     * Lock code read by isLock: -1, the default, means derive the lock from the order string and
     * certification config, 0 means unlocked, and any other value means locked. For example, 2
     * makes isLock return true unless the type-6 rule applies first.
     */
    private int lock = -1;
    /** 作为标题图的视频信息ID */
    private Long imgVideoInfoId;
    /** 专辑的视频Id */
    private String videoIds;
    /** 专辑里如果有图文的话，这个不为空 */
    private Long historyVideoInfoId;
    /** 专辑是否有已看视频 */
    private boolean isHaveOneWatched;
    /** 专辑视频是否全部看过 */
    private boolean allWatched;
    private String albumId;
    /** 以逗号分隔的分级顺序，如1,2,3*/
    private String order;
    /** 专辑的已看视频数量 */
    private int haveWatchedNum;
    /** 专辑的视频数量 */
    private int allWatchNum;
    /** 是否隐藏本视频 */
    private Boolean isHideVideo;
    /** 是否被排除 */
    private boolean isInvalid;

    /**
     * Only aggregationId is set; every other field keeps its default, notably lock = -1 so isLock
     * derives the lock, and genres and yearTag = "".
     */
    public MainVideoInfo(Long aggregationId) {
        this.aggregationId = aggregationId;
    }

    /**
     * Leaves aggregationId and the other reference fields null; lock stays -1.
     */
    public MainVideoInfo() {
    }

    /**
     * Copies each argument into the matching field with no checks, so lock, genres and yearTag
     * take whatever is passed, overriding their declared defaults, and isHideVideo may arrive as
     * null.
     */
    public MainVideoInfo(Long id, Long aggregationId, Long iAggregationId, Long parentId, Long collectionId, String title, String pinyinTitle, Integer videoType, int type, boolean isMainInfo, double videoScore, long insertTime, long releaseDate, long latestModifiedTime, long lastWatchTime, String lastWatchName, boolean isWatched, boolean isNotWatched, long videoDuration, String sourceId, String area, String sortName, String genres, String yearTag, boolean favor, int childSize, boolean is4k, boolean filter4k, boolean isDolby, boolean isBluRay, boolean filterBluRay, boolean isDvd, boolean is3d, boolean filter3d, boolean isHdr, boolean isFHD, boolean isHD, boolean is2k, int lock, Long imgVideoInfoId, String videoIds, Long historyVideoInfoId, boolean isHaveOneWatched, boolean allWatched, String albumId, String order, int haveWatchedNum, int allWatchNum,
                         Boolean isHideVideo, boolean isInvalid) {
        this.id = id;
        this.aggregationId = aggregationId;
        this.iAggregationId = iAggregationId;
        this.parentId = parentId;
        this.collectionId = collectionId;
        this.title = title;
        this.pinyinTitle = pinyinTitle;
        this.videoType = videoType;
        this.type = type;
        this.isMainInfo = isMainInfo;
        this.videoScore = videoScore;
        this.insertTime = insertTime;
        this.releaseDate = releaseDate;
        this.latestModifiedTime = latestModifiedTime;
        // The field is spelled with a capital L, so no this. prefix is needed to tell it apart
        // from the lastWatchTime parameter.
        LastWatchTime = lastWatchTime;
        this.lastWatchName = lastWatchName;
        this.isWatched = isWatched;
        this.isNotWatched = isNotWatched;
        this.videoDuration = videoDuration;
        this.sourceId = sourceId;
        this.area = area;
        this.sortName = sortName;
        this.genres = genres;
        this.yearTag = yearTag;
        this.favor = favor;
        this.childSize = childSize;
        this.is4k = is4k;
        this.filter4k = filter4k;
        this.isDolby = isDolby;
        this.isBluRay = isBluRay;
        this.filterBluRay = filterBluRay;
        this.isDvd = isDvd;
        this.is3d = is3d;
        this.filter3d = filter3d;
        this.isHdr = isHdr;
        this.isFHD = isFHD;
        this.isHD = isHD;
        this.is2k = is2k;
        this.lock = lock;
        this.imgVideoInfoId = imgVideoInfoId;
        this.videoIds = videoIds;
        this.historyVideoInfoId = historyVideoInfoId;
        this.isHaveOneWatched = isHaveOneWatched;
        this.allWatched = allWatched;
        this.albumId = albumId;
        this.order = order;
        this.haveWatchedNum = haveWatchedNum;
        this.allWatchNum = allWatchNum;
        this.isHideVideo = isHideVideo;
        this.isInvalid = isInvalid;
    }

    /**
     * Maps a null isHideVideo to false so callers get a definite answer; equals and hashCode still
     * use the raw field, so null and false make otherwise identical instances unequal.
     */
    public Boolean getIsHideVideo() {
        return isHideVideo == null ? false : isHideVideo;
    }
    /**
     * The checks run in a fixed order and the first one that applies gives the result, so the
     * type-6 rule wins even over an explicit lock code of 1.
     */
    public boolean isLock(){
        // 类型为6且没有索引ID时视为未加锁
        if (getType() == 6 && (getIAggregationId() == null ||
                getIAggregationId() == -1)){
            return false;
        }
        // lock为-1时，根据分级顺序与分级配置计算是否加锁
        if (lock == -1){
            // When getInstance yields null the derivation is skipped and the final line returns
            // lock != 0, which for -1 is true, so the entry counts as locked without config.
            TheaterConfig config = TheaterConfig.getInstance();
            if (config != null){
                CertificationPreference preference = config.getCertificationConfig();
                String orderStr = getOrder();
                Set<Integer> orders = new HashSet<>();
                // An order string that StringUtil treats as empty also skips the derivation and
                // falls through to lock != 0, which is locked for -1.
                if (!StringUtil.isEmpty(orderStr)){
                    String[] temp = orderStr.split(",");
                    for (String t : temp){
                        if (!StringUtil.isEmpty(t)){
                            // Each non-empty token is parsed as an integer, so "1,,3" gives {1,3};
                            // a non-numeric token such as the "a" in "1,a" makes Integer.valueOf
                            // throw NumberFormatException out of isLock.
                            orders.add(Integer.valueOf(t));
                        }
                    }
                    // If every token was empty, e.g. order ",,", the set stays empty and the
                    // method returns false at the end of this block, unlike the null-config and
                    // empty-string cases that return true for lock -1.
                    if (!orders.isEmpty()){
                        // Only the highest level counts: with order "1,3" and a movie threshold of
                        // 3, Collections.max gives 3 and 3 >= 3 locks it, while a threshold of 4
                        // would leave it unlocked. A threshold of -1 turns the check off for that
                        // type.
                        if (Objects.equals(getVideoType(), VideoInfoInsertTool.TYPE_MOVIE)){
                            if (preference.getMovieOrder() != -1 &&
                                    Collections.max(orders) >= preference.getMovieOrder()){
                                return true;
                            }
                        } else if (Objects.equals(getVideoType(), VideoInfoInsertTool.TYPE_TV)){
                            // TV entries use the separate TV threshold with the same
                            // highest-level-versus-threshold rule.
                            if (preference.getTvOrder() != -1 &&
                                    Collections.max(orders) >= preference.getTvOrder()){
                                return true;
                            }
                        }
                    }
                    // Reached when the levels stay below the threshold, the threshold is -1, the
                    // set is empty, or videoType is neither movie nor TV (null included); in all
                    // these cases a -1 lock means unlocked.
                    return false;
                }
            }
        }
        // Explicit codes decide here: 0 gives false and any other value gives true, including a -1
        // left over when config or the order string is missing.
        return lock != 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAggregationId() {
        return aggregationId;
    }

    public void setAggregationId(Long aggregationId) {
        this.aggregationId = aggregationId;
    }

    /**
     * 设置索引ID
     */
    public void setIAggregationId(Long iAggregationId) {
        this.iAggregationId = iAggregationId;
    }

    public Long getIAggregationId() {
        return iAggregationId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(Long collectionId) {
        this.collectionId = collectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPinyinTitle() {
        return pinyinTitle;
    }

    public void setPinyinTitle(String pinyinTitle) {
        this.pinyinTitle = pinyinTitle;
    }

    public Integer getVideoType() {
        return videoType;
    }

    /**
     * videoType selects the movie or TV threshold in isLock; any other value, null included, never
     * locks through the derived path.
     */
    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public int getType() {
        return type;
    }

    /**
     * Type 6 together with a null or -1 iAggregationId makes isLock return false whatever the lock
     * code is.
     */
    public void setType(int type) {
        this.type = type;
    }


    public boolean getIsMainInfo() {
        return isMainInfo;
    }

    public void setIsMainInfo(boolean isMainInfo) {
        this.isMainInfo = isMainInfo;
    }

    public double getVideoScore() {
        return videoScore;
    }

    public void setVideoScore(double videoScore) {
        this.videoScore = videoScore;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public long getLastWatchTime() {
        return LastWatchTime;
    }

    public void setLastWatchTime(long lastWatchTime) {
        LastWatchTime = lastWatchTime;
    }

    public boolean getIsWatched() {
        return isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

    public boolean getIsNotWatched() {
        return isNotWatched;
    }

    public void setIsNotWatched(boolean isNotWatched) {
        this.isNotWatched = isNotWatched;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getLatestModifiedTime() {
        return latestModifiedTime;
    }

    public void setLatestModifiedTime(long latestModifiedTime) {
        this.latestModifiedTime = latestModifiedTime;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public boolean getFavor() {
        return favor;
    }

    public int getChildSize() {
        return childSize;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public String getYearTag() {
        return yearTag;
    }

    public void setYearTag(String yearTag) {
        this.yearTag = yearTag;
    }

    public boolean getIs4k() {
        return is4k;
    }

    public void setIs4k(boolean is4k) {
        this.is4k = is4k;
    }

    public boolean getFilter4k() {
        return filter4k;
    }

    public void setFilter4k(boolean filter4k) {
        this.filter4k = filter4k;
    }

    public boolean getIsDolby() {
        return isDolby;
    }

    public void setIsDolby(boolean dolby) {
        isDolby = dolby;
    }

    public boolean getIsBluRay() {
        return isBluRay;
    }

    public void setIsBluRay(boolean bluRay) {
        isBluRay = bluRay;
    }

    public boolean getFilterBluRay() {
        return filterBluRay;
    }

    public void setFilterBluRay(boolean filterBluRay) {
        this.filterBluRay = filterBluRay;
    }

    public String getLastWatchName() {
        return lastWatchName;
    }

    public void setLastWatchName(String lastWatchName) {
        this.lastWatchName = lastWatchName;
    }

    public boolean getIsDvd() {
        return isDvd;
    }

    public void setIsDvd(boolean dvd) {
        isDvd = dvd;
    }

    public boolean getIs3d() {
        return is3d;
    }

    public void setIs3d(boolean is3d) {
        this.is3d = is3d;
    }

    public boolean getFilter3d() {
        return filter3d;
    }

    public void setFilter3d(boolean filter3d) {
        this.filter3d = filter3d;
    }

    public boolean getIsHdr() {
        return isHdr;
    }

    public void setIsHdr(boolean hdr) {
        isHdr = hdr;
    }

    public boolean getIsFHD() {
        return isFHD;
    }

    public void setIsFHD(boolean FHD) {
        isFHD = FHD;
    }

    public boolean getIsHD() {
        return isHD;
    }

    public void setIsHD(boolean HD) {
        isHD = HD;
    }

    public boolean getIs2k() {
        return is2k;
    }

    public void setIs2k(boolean is2k) {
        this.is2k = is2k;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getOrder() {
        return order;
    }

    /**
     * The order string feeds isLock's derived path when lock is -1 and is expected to be
     * comma-separated integers.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Returns the raw code, which can differ from isLock: a -1 here ends up locked or unlocked
     * depending on the order string and config.
     */
    public int getLock() {
        return lock;
    }

    /**
     * Setting -1 switches isLock back to the derived rule; 0 unlocks and other values lock, still
     * subject to the type-6 rule.
     */
    public void setLock(int lock) {
        this.lock = lock;
    }

    public Long getImgVideoInfoId() {
        return imgVideoInfoId;
    }

    public void setImgVideoInfoId(Long imgVideoInfoId) {
        this.imgVideoInfoId = imgVideoInfoId;
    }

    public String getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(String videoIds) {
        this.videoIds = videoIds;
    }

    public Long getHistoryVideoInfoId() {
        return historyVideoInfoId;
    }

    public void setHistoryVideoInfoId(Long historyVideoInfoId) {
        this.historyVideoInfoId = historyVideoInfoId;
    }

    public boolean getIsHaveOneWatched() {
        return isHaveOneWatched;
    }

    public void setIsHaveOneWatched(boolean isHaveOneWatched) {
        this.isHaveOneWatched = isHaveOneWatched;
    }

    public boolean getAllWatched() {
        return allWatched;
    }

    public void setAllWatched(boolean allWatched) {
        this.allWatched = allWatched;
    }

    public int getHaveWatchedNum() {
        return haveWatchedNum;
    }

    public void setHaveWatchedNum(int haveWatchedNum) {
        this.haveWatchedNum = haveWatchedNum;
    }

    public int getAllWatchNum() {
        return allWatchNum;
    }

    public void setAllWatchNum(int allWatchNum) {
        this.allWatchNum = allWatchNum;
    }

    /**
     * Accepts null, which getIsHideVideo reports as false.
     */
    public void setIsHideVideo(Boolean isHideVideo) {
        this.isHideVideo = isHideVideo;
    }
    public boolean getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    /**
     * Compares every field, primitives first and then object fields through the null-safe
     * Objects.equals; a single difference makes the instances unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain MainVideoInfo.
        if (o == null || getClass() != o.getClass())
            return false;

        MainVideoInfo info = (MainVideoInfo)o;
        // Double.compare is used for the score, so two NaN scores count as equal and 0.0 and -0.0
        // count as different, matching how the boxed value is hashed in hashCode.
        return type == info.type // 先比较基本类型
                && isMainInfo == info.isMainInfo && Double.compare(videoScore, info.videoScore) == 0
                && insertTime == info.insertTime && releaseDate == info.releaseDate
                && latestModifiedTime == info.latestModifiedTime
                && LastWatchTime == info.LastWatchTime
                && isWatched == info.isWatched
                && isNotWatched == info.isNotWatched
                && videoDuration == info.videoDuration && favor == info.favor
                && childSize == info.childSize
                && is4k == info.is4k
                && filter4k == info.filter4k
                && isDolby == info.isDolby
                && isBluRay == info.isBluRay
                && filterBluRay == info.filterBluRay
                && isDvd == info.isDvd
                && is3d == info.is3d
                && filter3d == info.filter3d
                && isHdr == info.isHdr
                && isFHD == info.isFHD
                && isHD == info.isHD
                && is2k == info.is2k
                && lock == info.lock
                && isHaveOneWatched == info.isHaveOneWatched
                && allWatched == info.allWatched
                && haveWatchedNum == info.haveWatchedNum
                && allWatchNum == info.allWatchNum
                && isInvalid == info.isInvalid
                && Objects.equals(id, info.id) // 再比较对象类型
                && Objects.equals(aggregationId, info.aggregationId)
                && Objects.equals(iAggregationId, info.iAggregationId)
                && Objects.equals(parentId, info.parentId)
                && Objects.equals(collectionId, info.collectionId)
                && Objects.equals(title, info.title)
                && Objects.equals(pinyinTitle, info.pinyinTitle)
                && Objects.equals(videoType, info.videoType)
                && Objects.equals(lastWatchName, info.lastWatchName)
                && Objects.equals(sourceId, info.sourceId)
                && Objects.equals(area, info.area)
                && Objects.equals(sortName, info.sortName)
                && Objects.equals(genres, info.genres)
                && Objects.equals(yearTag, info.yearTag)
                && Objects.equals(imgVideoInfoId, info.imgVideoInfoId)
                && Objects.equals(videoIds, info.videoIds)
                && Objects.equals(historyVideoInfoId, info.historyVideoInfoId)
                && Objects.equals(albumId, info.albumId)
                && Objects.equals(order, info.order)
                && Objects.equals(isHideVideo, info.isHideVideo);
    }

    /**
     * Hashes exactly the fields equals compares, which keeps the two consistent. All of them are
     * mutable, so any setter call changes the hash, and an instance must not be modified while it
     * is a key in a HashMap or an element of a HashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, aggregationId, iAggregationId, parentId, collectionId, title, pinyinTitle,
                videoType, type, isMainInfo, videoScore, insertTime, releaseDate,
                latestModifiedTime, LastWatchTime, lastWatchName, isWatched,
                isNotWatched, videoDuration, sourceId, area, sortName, genres,
                yearTag, favor, childSize, is4k, filter4k, isDolby, isBluRay,
                filterBluRay, isDvd, is3d, filter3d, isHdr, isFHD, isHD, is2k,
                lock, imgVideoInfoId, videoIds, historyVideoInfoId,
                isHaveOneWatched, allWatched, albumId, order, haveWatchedNum,
                allWatchNum, isHideVideo, isInvalid);
    }

    /**
     * Lists every field in declaration order; string fields are wrapped in single quotes, so a
     * null string prints as 'null' while a null Long prints as bare null.
     */
    @Override
    public String toString() {
        return "MainVideoInfo{" +
                "id=" + id +
                ", aggregationId=" + aggregationId +
                ", iAggregationId=" + iAggregationId +
                ", parentId=" + parentId +
                ", collectionId=" + collectionId +
                ", title='" + title + '\'' +
                ", pinyinTitle='" + pinyinTitle + '\'' +
                ", videoType=" + videoType +
                ", type=" + type +
                ", isMainInfo=" + isMainInfo +
                ", videoScore=" + videoScore +
                ", insertTime=" + insertTime +
                ", releaseDate=" + releaseDate +
                ", latestModifiedTime=" + latestModifiedTime +
                ", LastWatchTime=" + LastWatchTime +
                ", lastWatchName='" + lastWatchName + '\'' +
                ", isWatched=" + isWatched +
                ", isNotWatched=" + isNotWatched +
                ", videoDuration=" + videoDuration +
                ", sourceId='" + sourceId + '\'' +
                ", area='" + area + '\'' +
                ", sortName='" + sortName + '\'' +
                ", genres='" + genres + '\'' +
                ", yearTag='" + yearTag + '\'' +
                ", favor=" + favor +
                ", childSize=" + childSize +
                ", is4k=" + is4k +
                ", filter4k=" + filter4k +
                ", isDolby=" + isDolby +
                ", isBluRay=" + isBluRay +
                ", filterBluRay=" + filterBluRay +
                ", isDvd=" + isDvd +
                ", is3d=" + is3d +
                ", filter3d=" + filter3d +
                ", isHdr=" + isHdr +
                ", isFHD=" + isFHD +
                ", isHD=" + isHD +
                ", is2k=" + is2k +
                ", lock=" + lock +
                ", imgVideoInfoId=" + imgVideoInfoId +
                ", videoIds='" + videoIds + '\'' +
                ", historyVideoInfoId=" + historyVideoInfoId +
                ", isHaveOneWatched=" + isHaveOneWatched +
                ", allWatched=" + allWatched +
                ", albumId='" + albumId + '\'' +
                ", order='" + order + '\'' +
                ", haveWatchedNum=" + haveWatchedNum +
                ", allWatchNum=" + allWatchNum +
                ", isHideVideo=" + isHideVideo +
                ", isInvalid=" + isInvalid +
                '}';
    }
}
