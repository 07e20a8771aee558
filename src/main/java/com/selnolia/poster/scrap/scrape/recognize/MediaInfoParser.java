/*
 * Reads a media file's technical description, stored as JSON in a LoadMediaInfoTask.MediaInfoBean,
 * and exposes resolution, HDR, codec, audio, duration and size as public fields. The constructor
 * picks one of two parsers by the bean's tag. parserMediaInfo handles per-track MediaInfo output
 * and parserBdInfo handles BDInfo disc output. Both feed repeated candidate strings through
 * findBestMediaInfo, which keeps the best-ranked value from the priority lists. The static helpers
 * getIMDbID and formatFileSize are used on their own. getIMDbID reads an IMDb id from a sibling
 * .nfo file, and formatFileSize turns a byte count into a readable size.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import com.google.gson.Gson;
import com.selnolia.media.BdInfoBean;
import com.selnolia.media.MediaBean;
import com.selnolia.poster.scrap.tool.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talderex.tool.TextUtils;

public class MediaInfoParser {

    /**
     * Ordered from most to least preferred; findBestMediaInfo returns the first entry found, so
     * longer labels must come before the shorter labels they contain (e.g. "2160p" before "2160").
     */
    public static final String[] VIDEO_FORMAT_LIST = {"3840p", "3840i",
            "3840", "2160p", "2160i", "2160", "1080p", "1080i", "1080",
            "720p", "720i", "720", "576p", "540p", "480p"};


    public static final String[] VIDEO_CODEC_LIST = {"H.264", "HEVC"};

    public static final String[] VIDEO_HDR_LIST = {"Dolby Vision", "hdr10+", "hdr10", "hdr", "hlg"};

    public static final String[] AUDIO_CODEC_LIST = {"Dolby TrueHD with Dolby Atmos", "Dolby TrueHD", "Dolby Atmos", "Dolby Digital Plus", "Dolby Digital", "TrueHD", "A_TRUEHD", "E-AC-3", "A_EAC3", "EAC3", "AC-3", "A_AC3"};

    /**
     * Checked separately from AUDIO_CODEC_LIST, so a track can yield both a soundTrack and a
     * soundTrackDts value.
     */
    public static final String[] AUDIO_CODEC_DTS_LIST = {"DTS-HD Master", "DTS-HD Master Audio", "DTS-HD", "DTS-HD High Resolution Audio", "DTS ES", "A_DTS", "DTS"};

    private final LoadMediaInfoTask.MediaInfoBean mediaInfoBean;

    public boolean isHD;

    public boolean isFHD;

    public boolean is2K;

    public boolean is4K;

    public boolean is3D;

    public boolean isDolbyVision;

    public boolean isSD;

    public String channels;

    public String resolution;

    public String bitRate;

    public String frameRate;

    public String frameRateString;

    public String fileSize;

    public String videoCodec;

    public String audioCodec;

    public String soundTrack;

    public String soundTrackDts;

    public String audioChannels;

    public String hdr;

    public String title;

    /**
     * -1 means no duration was read; MediaInfo durations are truncated seconds, e.g. "5400.9"
     * becomes 5400.
     */
    public int duration = -1;

    public boolean isBD;

    private static final Pattern imdbIdPattern = Pattern
            .compile("tt\\d+");

    /**
     * Largest number seen across all video tracks, so a later smaller track never lowers the
     * resolution flags. It holds the pixel width for MediaInfo and the number taken from the
     * format label for BDInfo.
     */
    private int width;

    private final Object LOCK = new Object();

    /**
     * A null bean leaves every field at its default. A parser that returns false makes
     * construction fail with a bare Exception, so a caller never gets a half-parsed instance from
     * a failed parse.
     */
    public MediaInfoParser(LoadMediaInfoTask.MediaInfoBean mediaInfoBean) throws Exception {
        synchronized (LOCK) {
            this.mediaInfoBean = mediaInfoBean;
            if (mediaInfoBean != null) {
                // tag 20 marks BDInfo output
                if (mediaInfoBean.getTag() == 20) {
                    if (!parserBdInfo()) throw new Exception();
                } else {
                    if (!parserMediaInfo()) throw new Exception();
                }
            }
        }
    }

    private boolean parserMediaInfo() {
        boolean isSuccess = false;
        try {
            synchronized (LOCK) {
                // Gson returns null for empty JSON, which skips all parsing but still counts as
                // success.
                MediaBean mediaBean = new Gson().fromJson(mediaInfoBean.getMediaInfo(), MediaBean.class);
                isBD = false;
                if (mediaBean != null) {
                    // A missing media or track list throws here, is caught by the outer handler,
                    // and the parse reports failure.
                    List<MediaBean.Media.TrackBean> track = mediaBean.getMedia().getTrack();
                    for (MediaBean.Media.TrackBean trackBean : track) {
                        // Per-track catch: one malformed track is logged and the loop moves on to
                        // the next track.
                        try {
                            if ("General".equals(trackBean.getType())) {
                                this.title = trackBean.getTitle();
                                this.frameRate = trackBean.getFrameRate();
                                // Duration and file size share one try, so a bad duration also
                                // leaves fileSize unset; a missing file size makes Long.parseLong
                                // throw, which is caught.
                                try {
                                    if (trackBean.getDuration() != null)
                                        duration = (int) Float.parseFloat(trackBean.getDuration());
                                    fileSize = formatFileSize(Long.parseLong(trackBean.getFileSize()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    frameRateString = trackBean.getFrameRate() == null ? null : trackBean.getFrameRate() + " fps";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("Video".equals(trackBean.getType())) {
                                try {
                                    int w = Integer.parseInt(trackBean.getWidth());
                                    this.width = Math.max(this.width, w);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Width thresholds, e.g. width 1920: not >= 2880, but >= 1440, so
                                // is2K and isFHD are set and resolution becomes "1080". Flags are
                                // only ever set to true, so several can be true after tracks of
                                // different sizes.
                                if (this.width >= 2880) {
                                    is4K = true;
                                    this.resolution = "2160p";
                                } else if (this.width >= 1440) {
                                    is2K = true;
                                    isFHD = true;
                                    this.resolution = "1080";
                                } else if (this.width >= 1280) {
                                    isHD = true;
                                    this.resolution = "720";
                                } else if (this.width >= 960) {
                                    isSD = true;
                                    this.resolution = "480p";
                                }
                                // These steps share one try, so an exception in an early step
                                // skips the later ones, e.g. a missing bit rate leaves is3D false.
                                try {
                                    // Compatibility format first, then HDR_Format;
                                    // findBestMediaInfo keeps whichever ranks higher in
                                    // VIDEO_HDR_LIST.
                                    hdr = findBestMediaInfo(VIDEO_HDR_LIST, hdr, trackBean.getHDR_Format_Compatibility());
                                    hdr = findBestMediaInfo(VIDEO_HDR_LIST, hdr, trackBean.getHDR_Format());
                                    // findBestMediaInfo lowercases its result, so "Dolby Vision"
                                    // arrives as "dolby vision" and this lowercase check matches
                                    // it.
                                    if (hdr != null && hdr.contains("dolby")) isDolbyVision = true;
                                    videoCodec = findBestMediaInfo(VIDEO_CODEC_LIST, videoCodec, trackBean.getFormat());
                                    // Fallback only when no HDR format was reported: BT.2020
                                    // primaries with PQ transfer are labeled "hdr10".
                                    if (TextUtils.isEmpty(hdr) && !TextUtils.isEmpty(trackBean.getColour_primaries())
                                            && trackBean.getColour_primaries().contains("2020") &&
                                            "PQ".equals(trackBean.getTransfer_characteristics()))
                                        hdr = "hdr10";
                                    bitRate = Utils.formatBitRate(Long.parseLong(trackBean.getBitRate()));
                                    is3D = Integer.parseInt(trackBean.getMultiView_Count()) == 2;
                                } catch (Exception e) {
                                    // missing video details are silently ignored
                                }
                            } else if ("Audio".equals(trackBean.getType())) {
                                // The commercial name is fed in before the codec id, so with equal
                                // rank the earlier value is kept.
                                soundTrack = findBestMediaInfo(AUDIO_CODEC_LIST, soundTrack, trackBean.getFormat_Commercial_IfAny());
                                soundTrack = findBestMediaInfo(AUDIO_CODEC_LIST, soundTrack, trackBean.getCodecID());
                                soundTrackDts = findBestMediaInfo(AUDIO_CODEC_DTS_LIST, soundTrackDts, trackBean.getFormat());
                                soundTrackDts = findBestMediaInfo(AUDIO_CODEC_DTS_LIST, soundTrackDts, trackBean.getFormat_Commercial_IfAny());
                                trackBean.getChannels();
                                audioChannels = trackBean.getChannels();
                                audioCodec = trackBean.getFormat() == null ? trackBean.getFormat() : trackBean.getFormat().toLowerCase();
                                String formatAdditionalFeatures = trackBean.getFormat_AdditionalFeatures();
                                // DTS:X is reported as the XLL X additional feature, and it
                                // overrides any DTS label chosen above.
                                if ("XLL X".equals(formatAdditionalFeatures)) soundTrackDts = "dts-x";
                                try {
                                    // With no channel count, continue skips straight to the next
                                    // track.
                                    if (TextUtils.isEmpty(trackBean.getChannels())) continue;
                                    int channel = Integer.parseInt(trackBean.getChannels());
                                    // Counts above two are shown as surround with one LFE, e.g. 6
                                    // becomes "5.1" and 8 becomes "7.1"; mono and stereo leave
                                    // channels unchanged.
                                    if (channel > 2) {
                                        this.channels = (channel - 1) + ".1";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached whenever no exception escapes the per-track handlers, even if no track
            // matched.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserBdInfo() {
        boolean isSuccess = false;
        try {
            synchronized (LOCK) {
                BdInfoBean bdInfoBean = new Gson().fromJson(mediaInfoBean.getMediaInfo(), BdInfoBean.class);
                isBD = true;
                if (bdInfoBean != null) {
                    BdInfoBean.DiscBean disc = bdInfoBean.getDisc();
                    // A missing disc section makes this line throw, and the parse reports failure.
                    is3D = disc.get_3DContentExists() != null && "Yes".equals(disc.get_3DContentExists());
                    int mainTitle = disc.getMainTitle();
                    // The disc's main-title index selects the title list entry; an index outside
                    // the list throws and fails the parse.
                    BdInfoBean.TitleBean titleBean = bdInfoBean.getTitle().get(mainTitle);
                    duration = titleBean.getDuration();
                    List<BdInfoBean.TitleBean.TrackBean> track = titleBean.getTrack();
                    for (BdInfoBean.TitleBean.TrackBean trackBean : track) {
                        if ("Video".equals(trackBean.getType())) {
                            resolution = findBestMediaInfo(VIDEO_FORMAT_LIST, resolution, trackBean.getFormat());
                            try {
                                // Takes the first digit run of the chosen format, e.g. "2160p"
                                // gives 2160. If resolution is still null, the matcher throws and
                                // the catch leaves the flags unchanged.
                                Matcher matcher = numberPattern.matcher(resolution);
                                if (matcher.find()) {
                                    String number = matcher.group();
                                    int width = Integer.parseInt(number);
                                    this.width = Math.max(this.width, width);
                                    // Thresholds here are line counts from the format label,
                                    // unlike the pixel widths used by parserMediaInfo.
                                    if (this.width >= 2160) {
                                        is4K = true;
                                    } else if (this.width >= 1080) {
                                        is2K = true;
                                        isFHD = true;
                                    } else if (this.width >= 720) {
                                        isHD = true;
                                    } else if (this.width >= 480) {
                                        isSD = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoCodec = findBestMediaInfo(VIDEO_CODEC_LIST, videoCodec, trackBean.getCodec());
                            hdr = findBestMediaInfo(VIDEO_HDR_LIST, hdr, trackBean.getDynamicRangeType());
                            // The HDR10 flag upgrades a plain "hdr10" to "hdr10+"; "dolby vision"
                            // or other values are left as they are.
                            if (trackBean.getHDR10() != null && "Yes".equals(trackBean.getHDR10()) && "hdr10".equals(hdr))
                                hdr += "+";
                            if (!TextUtils.isEmpty(hdr) && hdr.contains("dolby")) isDolbyVision = true;
                            frameRateString = trackBean.getRate() == null ? null : trackBean.getRate() + " fps";
                        } else if ("Audio".equals(trackBean.getType())) {
                            soundTrack = findBestMediaInfo(AUDIO_CODEC_LIST, soundTrack, trackBean.getCodec());
                            soundTrackDts = findBestMediaInfo(AUDIO_CODEC_DTS_LIST, soundTrackDts, trackBean.getCodec());
                        } else if ("Text".equals(trackBean.getType())) {
                        }
                    }
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns the better of the current value source and the new candidate text, ranked by
     * position in medias. A null text keeps source, and a null source takes the lowercased text
     * even when text is not in the list. Otherwise the list is walked in order, and the first
     * entry found in either string wins, with source checked first. Example with AUDIO_CODEC_LIST,
     * source "dolby digital" and text "Dolby TrueHD": the "dolby truehd" entry is found in the
     * text, so it returns "dolby truehd". If no entry appears in either string, source is kept.
     */
    private String findBestMediaInfo(String[] medias, String source, String text) {
        if (text != null) {
            text = text.toLowerCase();
            if (source == null) return text;
            for (String media : medias) {
                media = media.toLowerCase();
                if (source.contains(media)) {
                    return source;
                }
                if (text.contains(media)) {
                    return text;
                }
            }
        }
        return source;
    }


    /**
     * Used by parserBdInfo to pull the leading number out of a format label.
     */
    Pattern numberPattern = Pattern.compile("\\d+");


    /**
     * Looks for an .nfo file next to the given file with the last extension replaced, e.g.
     * "a.b.mkv" becomes "a.b.nfo". It returns the first tt-number on the first line that fits the
     * line pattern. It returns null when the file is absent, no line matches, or reading fails.
     */
    public static String getIMDbID(File file) {
        try {
            String name = file.getName();
            int dir = name.lastIndexOf('.');
            name = (dir == -1) ? name : (name.substring(0, dir));
            name = name + ".nfo";
            File nfoFile = new File(file.getParent(), name);
            if (nfoFile.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(nfoFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lowercasing lets "IMDb" and "TT" variants match the lowercase patterns.
                    line = line.trim().toLowerCase();
                    if (!line.matches("((imdb)?.*(http://www.imdb.com.*)?tt\\d+.*)||(<id>tt\\d+<id>)")) {
                        continue;
                    }
                    Matcher matcher = imdbIdPattern.matcher(line);
                    while (matcher.find()) {
                        return matcher.group();
                    }
                }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses binary units, e.g. 1536 bytes gives 1536/1024 = 1.50 "KB". String.format uses the
     * default locale, so the decimal separator follows that locale.
     */
    public static String formatFileSize(long byteCount) {
        if (byteCount < 1024L) {
            return byteCount + " B";
        } else if (byteCount < 1048576L) {
            float v = byteCount / 1024f;
            return String.format("%.2f", v) + " KB";
        } else if (byteCount < 1073741824L) {
            float v = byteCount / (1024f * 1024f);
            return String.format("%.2f", v) + " M";
        } else {
            float v = byteCount / (1024f * 1024f * 1024f);
            return String.format("%.2f", v) + " G";
        }
    }

}
