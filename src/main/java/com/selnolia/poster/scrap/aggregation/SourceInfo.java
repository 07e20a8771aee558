/*
 * Describes one media source by URL, together with its scan state, a name blacklist, the ids of
 * videos found in it and retry timing for failed automatic scans. Video ids live in two forms, a
 * space-separated string and a parsed ArrayList<Long>. Each setter clears the other form, and the
 * getters rebuild the missing one lazily. scanStatus packs an update state into bits 0xF0 and a
 * scan state into bits 0xF, with -1 meaning forbidden. Changes to existence, the forbidden state
 * or the video ids, and reset, call ValidVideoIdsCacheInvalidator.invalidate(). Sources without a
 * stored id get negative temporary ids from a shared static counter.
 */
package com.selnolia.poster.scrap.aggregation;

import android.text.TextUtils;

import com.selnolia.poster.scrap.tool.GsonIgnore;
import com.selnolia.poster.scrap.tool.ValidVideoIdsCacheInvalidator;

import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.garrotec.tool.Toolc;

public class SourceInfo implements Serializable {
    /**
     * Both retry fields are transient, so Java serialization drops them and a deserialized source
     * starts with no failures and a retry time of 0.
     */
    @GsonIgnore
    private transient int autoScanFailureCount;
    @GsonIgnore
    private transient long autoScanRetryTime;
    /**
     * Null means the string must be rebuilt from videoIds; an empty string means no videos.
     */
    private String videos = null;
    @GsonIgnore
    private ArrayList<Long> videoIds = null;
    private long updateTime = -1;
    private int scanMode = 0;
    @GsonIgnore
    private String[] blackNames = null;
    /**
     * The low nibble holds a scan state (NOT_SCAN to SCANNED) and bits 0xF0 hold the update state,
     * such as CHANGED; FORBIDDEN replaces the whole value.
     */
    private int scanStatus = NOT_SCAN;
    private int scanNfoType = -1;
    private int allowCreateLocalData = 0;
    private Long id;
    private String url;
    private String name;// Source名字
    private String blacklist;// 黑名单
    private int matchedCount;
    private boolean connect = false;//RESOURCE连接状态
    private boolean exist = false;//该信源是否存在
    private int scanType;
    private int index;

    public static final int STATUS_UPDATE = 0xF0;
    public static final int CHANGED = 0x10;
    /**
     * -1 has every bit set, so -1 & STATUS_SCAN is 0xF and -1 & STATUS_UPDATE is 0xF0, which match
     * no scan state and are not CHANGED.
     */
    public static final int FORBIDDEN = -1;

    public static final int STATUS_SCAN = 0xF;
    public static final int ALLOW_CREATE = 0x0;
    public static final int NOT_ALLOW_CREATE = 0x1;
    public static final int NOT_SCAN = 0x0;
    public static final int WAIT_SCAN = 0x1;
    public static final int SCANNING = 0x2;
    public static final int SCANNED = 0x3;


    public SourceInfo(String sourceUrl) {
        this.url = sourceUrl;
    }

    public SourceInfo() {
    }

    // temp id 只用负数，从 -1 开始递减
    private static int sTempId     = -1;
    private static final Object TEMP_ID_LOCK = new Object();

    /**
     * Returns -1, then -2, -3 and so on, shared across all instances; the lock keeps two threads
     * from getting the same id.
     */
    public static long generateTempId() {
        synchronized (TEMP_ID_LOCK) {
            return sTempId--;
        }
    }

    /**
     * The failure count caps at 5 and the delay doubles from one minute: 60 s after the 1st
     * failure, then 120 s, 240 s and 480 s, while the 5th and later failures give 960 s, cut to
     * the 15-minute cap of 900 s.
     */
    public synchronized void deferAutoScanAfterFailure(long currentTimeMillis) {
        int i = Math.min(autoScanFailureCount + 1, 5);
        autoScanFailureCount = i;
        autoScanRetryTime = currentTimeMillis + Math.min(60_000L << (i - 1), 15 * 60_000L);
    }

    /**
     * Splits the blacklist on a literal '*' once and caches the array; a null or empty blacklist
     * gives an empty array.
     */
    public String[] getBlackNames() {
        if (blackNames == null) {
            blackNames = TextUtils.isEmpty(blacklist) ? new String[0] : blacklist.split("\\*");
        }
        return blackNames;
    }

    /**
     * Unboxes id and narrows it to int, keeping the low 32 bits; a temporary id of -3 gives -3.
     */
    public int getKeyId() {
        synchronized (this) {
            return (int) (long) id;
        }
    }
    /**
     * Parses the space-separated string once: "12 34" yields [12, 34]. Any token that is not a
     * long, including an empty one from two adjacent spaces, throws NumberFormatException.
     */
    public synchronized ArrayList<Long> getVideoIds() {
        if (videoIds == null) {
            String[] vs = TextUtils.isEmpty(videos) ? new String[0] : videos.split(" ");
            videoIds = new ArrayList<>(vs.length);
            for (String v : vs) {
                videoIds.add(Long.parseLong(v));
            }
        }
        return videoIds;
    }

    /**
     * Rebuilds the string from the list, with a single-space separator, only after setVideoIds has
     * cleared it.
     */
    public String getVideos() {
        if (videos == null) {
            videos = Toolc.toString(" ", videoIds);
        }
        return videos;
    }

    /**
     * Clears any id, including a temporary negative one, before passing this object to the
     * session's SourceInfo DAO.
     */
    public void insert() {
        synchronized (this) {
            setId(null);
            DatabaseManager.getSession().getSourceInfoDao().insert(this);
        }
    }

    /**
     * videos becomes "" rather than null, so getVideos returns it directly and getVideoIds
     * re-parses it to an empty list. scanStatus is written directly, which also clears the CHANGED
     * bits and any FORBIDDEN value.
     */
    public void reset() {
        videos = "";
        videoIds = null;
        updateTime = -1;
        blacklist = null;
        blackNames = null;
        scanStatus = NOT_SCAN;
        matchedCount = 0;
        resetAutoScanRetry();
        ValidVideoIdsCacheInvalidator.invalidate();
    }

    public synchronized void resetAutoScanRetry() {
        autoScanRetryTime = 0;
        autoScanFailureCount = 0;
    }

    public void setExist(boolean exist) {
        if (this.exist != exist) {
            this.exist = exist;
            ValidVideoIdsCacheInvalidator.invalidate();
        }
    }

    /**
     * Invalidates only when the status moves into or out of FORBIDDEN; a move from SCANNING to
     * SCANNED leaves the cache alone.
     */
    public void setScanStatus(int scanStatus) {
        boolean forbidden = isForbidden();
        this.scanStatus = scanStatus;
        if (forbidden != isForbidden()) {
            ValidVideoIdsCacheInvalidator.invalidate();
        }
    }

    /**
     * Nulls videos so that the next getVideos rebuilds it from this list.
     */
    public void setVideoIds(ArrayList<Long> videoIds) {
        this.videoIds = videoIds;
        videos = null;
        ValidVideoIdsCacheInvalidator.invalidate();
    }

    public void setVideos(String videos) {
        videoIds = null;
        this.videos = videos;
        ValidVideoIdsCacheInvalidator.invalidate();
    }

    @Override
    public String toString() {
        return "SourceInfo{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", videos='" + videos + '\'' +
                ", videoIds=" + videoIds +
                ", updateTime=" + updateTime +
                ", scanMode=" + scanMode +
                ", blacklist='" + blacklist + '\'' +
                ", blackNames=" + Arrays.toString(blackNames) +
                ", scanStatus=" + scanStatus +
                ", matchedCount=" + matchedCount +
                ", connect=" + connect +
                ", exist=" + exist +
                '}';
    }

    /**
     * The lazily built videoIds and blackNames start null, connect and exist start false, and the
     * retry state starts at zero.
     */
    public SourceInfo(Long id, String url, String name, String videos, long updateTime, int scanMode,
                      String blacklist, int scanStatus, int matchedCount, int scanType, int scanNfoType,
                      int allowCreateLocalData, int index) {
        this.id = id; // 记录ID
        this.url = url; // 信源URL
        this.name = name; // 记录Name
        this.videos = videos; // 信源下资源
        this.updateTime = updateTime; // 扫描时间
        this.scanMode = scanMode;
        this.blacklist = blacklist; // 黑名单
        this.scanStatus = scanStatus; // 扫描状态
        this.matchedCount = matchedCount; // 匹配数量
        this.scanType = scanType;
        this.scanNfoType = scanNfoType;
        this.allowCreateLocalData = allowCreateLocalData;
        this.index = index;
    }


    public int getAllowCreateLocalData() {
        return this.allowCreateLocalData;
    }

    public synchronized long getAutoScanRetryTime() {
        return autoScanRetryTime;
    }

    public String getBlacklist() {
        return this.blacklist;
    }
    public Long getId() {
        return this.id;
    }
    public int getIndex() {
        return this.index;
    }
    public int getMatchedCount() {
        return this.matchedCount;
    }
    public String getName() {
        return this.name;
    }
    public int getScanMode() {
        return this.scanMode;
    }
    public int getScanNfoType() {
        return this.scanNfoType;
    }
    public int getScanStatus() {
        return this.scanStatus;
    }
    public int getScanType() {
        return this.scanType;
    }
    public long getUpdateTime() {
        return this.updateTime;
    }
    public String getUrl() {
        return this.url;
    }
    /**
     * 更新状态位是否为已更改
     */
    public boolean isChanged() {
        // With scanStatus 0x13, 0x13 & 0xF0 = 0x10, so the result is true; FORBIDDEN gives 0xF0,
        // so false.
        return (scanStatus & STATUS_UPDATE) == CHANGED;
    }

    public boolean isConnect() {
        return connect;
    }

    public boolean isExist() {
        return this.exist;
    }

    public boolean isForbidden() {
        return scanStatus == FORBIDDEN;
    }

    /**
     * Pass NOT_SCAN, WAIT_SCAN, SCANNING or SCANNED: 0x13 & 0xF = 3, which matches SCANNED.
     */
    public boolean isScan(int scan) {
        return (scanStatus & STATUS_SCAN) == scan;
    }

    public boolean isTemp() {
        // True both for a source with a null id and for one given a negative id by generateTempId.
        return id == null || id < 0;
    }

    public boolean isUsb() {
        return url.startsWith("usb://");
    }
    public void setAllowCreateLocalData(int allowCreateLocalData) {
        this.allowCreateLocalData = allowCreateLocalData;
    }
    /**
     * Replaces only the cached array; blacklist itself is not changed.
     */
    public void setBlackNames(String[] blackNames) {
        this.blackNames = blackNames;
    }
    public void setBlacklist(String blacklist) {
        this.blacklist = blacklist;
    }
    public void setConnect(boolean connect) {
        this.connect = connect;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIndex(int index) {
        this.index = index;
    }
    public void setMatchedCount(int matchedCount) {
        this.matchedCount = matchedCount;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }
    public void setScanNfoType(int scanNfoType) {
        this.scanNfoType = scanNfoType;
    }
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * If this value changes, SourceInfo objects serialized with the old value can no longer be
     * read.
     */
    private static final long serialVersionUID = 4213L;// 版本号
}
