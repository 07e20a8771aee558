/*
 * Holds one video file's record: its location, flag bits for disc and picture types, match state,
 * bound source ids, playback progress and chosen audio and subtitle tracks. The constructors build
 * it from scan data, from another record or from every stored column. Other code reads and writes
 * the fields through getters and setters. A few methods derive values: the display name from the
 * uri, whether the video counts as watched, and where playback should resume.
 */
package com.selnolia.poster.scrap.aggregation;

import android.text.TextUtils;

import com.selnolia.poster.scrap.bean.IAggregation;

import java.io.Serializable;

/**
 * The TYPE_ constants are bit flags combined into types; each HDR variant also carries the
 * TYPE_HDR bit, so testing types against TYPE_HDR matches any of them.
 */
public class VideoInfo implements Serializable, IAggregation {
    public static final int TYPE_BLU_RAY = 0x1;
    public static final int TYPE_3D = 0x2;
    public static final int TYPE_4K = 0x4;
    public static final int TYPE_FHD = 0x8;
    public static final int TYPE_DVD = 0x10;
    public static final int TYPE_2K = 0x20;
    public static final int TYPE_SD = 0x80;
    public static final int TYPE_HD = 0x40;
    public static final int TYPE_HDR = 0x100;
    public static final int TYPE_USER = 0x400;
    /**
     * The HDR variants sit in high bits well above the other flags, so they never overlap any of
     * them.
     */
    public static final int TYPE_HDR_10 = TYPE_HDR | 0x200000;
    public static final int TYPE_HDR_DOLBY_VISION = TYPE_HDR | 0x800000;
    public static final int TYPE_HDR_10_PLUS = TYPE_HDR | 0x400000;
    public static final int TYPE_HDR_HLG = TYPE_HDR | 0x1000000;
    public static final int TYPE_OTHER = 0;

    public static final int STATE_UN_MATCH = 0;
    public static final int STATE_FAIL = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_MANUALLY = 3;
    public static final int STATE_CLEAR = 4;
    public static final int STATE_DELETE = 5;

    /**
     * The MI_ groups are separate numbering schemes, and values repeat across groups, so a value
     * only has meaning within its own group.
     */
    public static final int MI_RESOLUTION_4K = 1;
    public static final int MI_RESOLUTION_2K = 2;
    public static final int MI_RESOLUTION_FHD = 3;
    public static final int MI_RESOLUTION_HD = 4;
    public static final int MI_RESOLUTION_SD = 5;


    public static final int MI_HDR = 1;

    public static final int MI_HDR_10 = 2;
    public static final int MI_HDR_10_PLUS = 3;

    public static final int MI_DOLBY_VISION = 4;

    public static final int MI_3D = 2;

    /**
     * 左右模式
     */
    public static final int MI_3D_LR = 1;
    /**
     * 上下模式
     */
    public static final int MI_3D_UD = 2;

    public static final int MI_3D_MVC = 3;

    /**
     * 帧率
     */
    public static final int MI_FPS = 3;

    /**
     * 视频格式
     */
    public static final int MI_VIDEO_FORMAT = 5;

    public static final int MI_VIDEO_FORMAT_H265 = 1;
    public static final int MI_VIDEO_FORMAT_H264 = 2;
    public static final int MI_VIDEO_FORMAT_VC1 = 3;
    public static final int MI_VIDEO_FORMAT_WVC1 = 4;
    public static final int MI_VIDEO_FORMAT_XVID = 5;
    public static final int MI_VIDEO_FORMAT_DIVX = 6;
    public static final int MI_VIDEO_FORMAT_WMV = 7;
    public static final int MI_VIDEO_FORMAT_AV1 = 8;

    private static final long serialVersionUID = 102;
    private Long id;
    private long deviceId;
    private String uri;
    private int types;
    /**
     * Starts at -1 rather than 0 until setAggregationId or a constructor assigns it.
     */
    private int aggregationId = -1;
    private long addedTime;

    /**
     * -1 means never watched: isWatched returns false for it before looking at progress.
     */
    private long lastWatchTime = -1;
    private int playPoint;
    private int duration;
    private int state = STATE_UN_MATCH;
    private boolean change = true;
    /**
     * Space-separated list of bound source ids, kept by bindSource and unBindSource; null or empty
     * means none.
     */
    private String sources = null;
    /**
     * Not persisted or copied; getName fills it lazily from uri.
     */
    private String name;
    private long modifiedTime;
    private String mediaInfos;
    private int mediaJsonTag;
    private String mediaJson;
    private int audioIndex = 0;
    private int subtitleIndex = 0;

    private String audioPid;
    private String subtitlePid;
    private String audioTitle;

    /**
     * Sets only the scan fields plus disc flags; all other fields keep their declared defaults.
     */
    public VideoInfo(long deviceId, String uri, long modifiedTime, boolean isBluRay, boolean isDvd) {
        this.deviceId = deviceId;
        this.uri = uri;
        this.modifiedTime = modifiedTime;
        if (isBluRay) {
            addType(TYPE_BLU_RAY);
        }
        if (isDvd) {
            addType(TYPE_DVD);
        }
    }

    /**
     * Copies every field except id, name and change, so the copy has a null id, change set to true
     * and a name derived again on demand.
     */
    public VideoInfo(VideoInfo info) {
        deviceId =  info.deviceId;
        uri = info.uri;
        types = info.types;
        aggregationId = info.aggregationId;
        addedTime = info.addedTime;
        lastWatchTime = info.lastWatchTime;
        playPoint = info.playPoint;
        duration = info.duration;
        state = info.state;
        sources = info.sources;
        modifiedTime = info.modifiedTime;
        mediaInfos = info.mediaInfos;
        mediaJsonTag = info.mediaJsonTag;
        mediaJson = info.mediaJson;
        audioIndex = info.audioIndex;
        subtitleIndex = info.subtitleIndex;
        audioPid = info.audioPid;
        subtitlePid = info.subtitlePid;
        audioTitle = info.audioTitle;
    }

    public VideoInfo() {
    }

    /**
     * Restores all stored columns; name is left to getName and change stays true.
     */
    public VideoInfo(Long id, long deviceId, String uri, int types, int aggregationId,
                     long addedTime, long lastWatchTime, int playPoint, int duration,
                     int state, String sources, long modifiedTime,
                     String mediaInfos, int mediaJsonTag,String mediaJson,
                     int audioIndex,int subtitleIndex, String audioPid, String subtitlePid, String audioTitle) {
        this.id = id;
        this.deviceId = deviceId;
        this.uri = uri;
        this.types = types;
        this.aggregationId = aggregationId;
        this.addedTime = addedTime;
        this.lastWatchTime = lastWatchTime;
        this.playPoint = playPoint;
        this.duration = duration;
        this.state = state;
        this.sources = sources;
        this.modifiedTime = modifiedTime;
        this.mediaInfos = mediaInfos;
        this.mediaJsonTag = mediaJsonTag;
        this.mediaJson = mediaJson;
        this.audioIndex = audioIndex;
        this.subtitleIndex = subtitleIndex;
        this.audioPid = audioPid;
        this.subtitlePid = subtitlePid;
        this.audioTitle = audioTitle;
    }

    public void addType(int type) {
        this.types |= type;
    }

    /**
     * Appends the id only if it is not already present as a whole word, so with sources "3 12",
     * binding 2 gives "3 12 2" because "12" has no word boundary before its "2". Returns true only
     * when sources changed.
     */
    public boolean bindSource(SourceInfo sourceInfo) {
        if (TextUtils.isEmpty(sources)) {
            sources = String.valueOf(sourceInfo.getId());
            return true;
        } else if (!sources.matches(".*\\b" + sourceInfo.getId() + "\\b.*")) {
            sources += " " + sourceInfo.getId();
            return true;
        }
        return false;
    }

    public void unBindSource(SourceInfo sourceInfo) {
        if (!TextUtils.isEmpty(sources)) {
            // The optional spaces around the id swallow its separator and one space is put back,
            // so "3 12 2" minus 12 gives "3 2", and removing "3" from "3 12" leaves " 12", which
            // trim turns into "12".
            sources = sources.replaceAll("\\b[\\s]?" + sourceInfo.getId() + "[\\s]?\\b", " ").trim();
        }
    }

    public long getAddedTime() {
        return addedTime;
    }

    public int getAggregationId() {
        return aggregationId;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    public String getAudioPid() {
        return audioPid;
    }

    public String getAudioTitle() {
        // Replaces a null title with an empty string and stores it, so this never returns null.
        if (audioTitle == null){
            audioTitle = "";
        }
        return audioTitle;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public long getLastWatchTime() {
        return lastWatchTime;
    }

    public String getMediaInfos() {
        return mediaInfos;
    }

    public String getMediaJson() {
        return mediaJson;
    }

    public int getMediaJsonTag() {
        return mediaJsonTag;
    }

    public String getName() {
        // Cached after the first call; "/movies/a.mkv" gives "a.mkv" and a uri with no slash is
        // used whole. uri must be non-null here.
        if (name == null) {
            int index = uri.lastIndexOf('/');
            name = index == -1 ? uri : uri.substring(index + 1);
        }
        return name;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public int getPlayPoint() {
        return playPoint;
    }

    public String getSources() {
        return sources;
    }

    public int getState() {
        return state;
    }

    public int getSubtitleIndex() {
        return subtitleIndex;
    }

    public String getSubtitlePid() {
        return subtitlePid;
    }

    public int getSuggestPlayPosition(){
        // Resume from the start when the video counts as watched, has no known duration, or
        // stopped exactly at its end.
        if (isWatched()){
            return 0;
        } else if (duration <= 0 || (duration == playPoint)){
            return 0;
        }
        // A negative playPoint marks a watched video in isWatched; the absolute value recovers the
        // position when lastWatchTime is still -1.
        int playPoint = Math.abs(this.playPoint);
        // Positions too near the end restart instead: within 60000 ms of the end for videos over 5
        // minutes, otherwise within 20000 ms. For example, 560000 of 600000 leaves 40000, so 0 is
        // returned.
        if (duration - playPoint < (duration > 300000 ? 60000 : 20000)){
            return 0;
        }
        return playPoint;
    }

    public int getTypes() {
        return types;
    }

    public String getUri() {
        return uri;
    }

    public boolean isChange() {
        return change;
    }

    public boolean isMatchSuccess() {
        // A manual match counts as successful alongside an automatic one.
        return state == STATE_SUCCESS || state == STATE_MANUALLY;
    }

    //按时长分段判断播放进度是否算作已看完
    public boolean isWatched(){
        // Checks run in order: never watched, then the forced-watched markers of negative
        // playPoint or duration -1, then unknown length, then an exact finish, and only then the
        // ratio bands.
        if (lastWatchTime == -1){
            return false;
        }else if (playPoint < 0 || duration == -1){
            return true;
        }else {
            if (duration <= 0) {
                return false;
            }
            if (playPoint > 0 && playPoint == duration){
                return true;
            }
            float rS = playPoint / (float) duration;
            if (duration > 3600000){
                return rS > 0.93f;
            }else if (duration > 1800000){
                // The threshold rises 0.0003 per minute over 30 minutes: a 45-minute video needs
                // more than 0.92 + 0.0003 × 15 = 0.9245 of its length.
                return rS > 0.92f +  0.0003f * ((duration - 1800000) / 60000f);
            }else {
                // Up to 30 minutes, less than 5 minutes left counts as watched: 950000 of 1200000
                // leaves 250000, so true.
                return duration - playPoint < 300000;
            }
        }
    }

    /**
     * Same leading checks as isWatched. Up to 30 minutes, the tail window is 12 minutes, and a
     * ratio test also applies.
     */
    public boolean isWatched1() {
        if (lastWatchTime == -1) {
            return false;
        } else if (playPoint < 0 || duration == -1) {
            return true;
        } else {
            if (duration <= 0) {
                return false;
            } else if (playPoint > 0 && playPoint == duration) {
                return true;
            }
            float rS = playPoint / (float) duration;
            if (duration > 3600000) { // 1h
                return rS > 0.93f;
            } else if (duration > 1800000){
                return rS > (0.92f + 0.0003f * (duration - 1800000));
            } else if (rS > 0.956f - 0.0012f * duration
                    || duration - playPoint < 720000) { // 12min
                return true;
            } else {
                return false;
            }
        }
    }

    public void removeType(int type) {
        // Clears every bit of the given mask, so removing a combined HDR constant also clears the
        // shared TYPE_HDR bit.
        types &= ~type;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setAggregationId(int aggregationId) {
        this.aggregationId = aggregationId;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    public void setAudioPid(String audioPid) {
        this.audioPid = audioPid;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastWatchTime(long lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
    }

    public void setMediaInfos(String mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public void setMediaJson(String mediaJson) {
        this.mediaJson = mediaJson;
    }

    public void setMediaJsonTag(int mediaJsonTag) {
        this.mediaJsonTag = mediaJsonTag;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setPlayPoint(int playPoint) {
        this.playPoint = playPoint;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubtitleIndex(int subtitleIndex) {
        this.subtitleIndex = subtitleIndex;
    }

    public void setSubtitlePid(String subtitlePid) {
        this.subtitlePid = subtitlePid;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
