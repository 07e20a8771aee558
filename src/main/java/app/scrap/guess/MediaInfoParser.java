/*
 * Turns a media-info JSON result into flat fields that describe a video: resolution class, video
 * codec, HDR kind, audio track names, channel layout, duration, frame rate, size and bit rate. The
 * constructor picks one of two parsers by the result's tag. Each parser deserializes the JSON with
 * Gson and walks the track list. Both parsers fold repeated values through pickMatch, so the value
 * holding the keyword listed earliest wins. Resolution flags come from the largest number seen so
 * far, which is kept in maxWidth across tracks. Two static helpers format byte counts and pull a
 * tt-digits id from a sibling .nfo file.
 */
package app.scrap.guess;

import com.google.gson.Gson;
import com.selnolia.media.BdInfoBean;
import com.selnolia.media.MediaBean;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.douban.parse.StringUtil;

public class MediaInfoParser {

    /**
     * Order in every list is priority: pickMatch tries keys from first to last, so a value holding
     * an earlier key beats one holding a later key.
     */
    public static final String[] VIDEO_FORMAT_LIST = {"3840p",  "3840i", "3840", "2160p", "2160i",  "2160", "1080p", "1080i",
                                                      "1080",  "720p", "720i", "720", "576p", "540p", "480p"};
    public static final String[] VIDEO_CODEC_LIST = {"H.264", "HEVC"};
    public static final String[] VIDEO_HDR_LIST = {"Dolby Vision",  "hdr10+", "hdr10", "hdr", "hlg"};
    public static final String[] AUDIO_CODEC_LIST = {"Dolby TrueHD with Dolby Atmos", "Dolby TrueHD", "Dolby Atmos",  "Dolby Digital Plus", "Dolby Digital",
                                                     "TrueHD", "A_TRUEHD", "E-AC-3", "A_EAC3", "EAC3", "AC-3", "A_AC3"};
    /**
     * Matching is by substring, so "dts-hd master audio" is already caught by the first key,
     * "dts-hd master".
     */
    public static final String[] AUDIO_CODEC_DTS_LIST = {"DTS-HD Master", "DTS-HD Master Audio", "DTS-HD", "DTS-HD High Resolution Audio", "DTS ES", "A_DTS", "DTS"};
    /**
     * Stays -1 when no parser finds a duration.
     */
    public int duration = -1;
    public boolean isSD;
    public boolean is2K;
    public boolean isHD;
    public boolean isFHD;
    public boolean is4K;
    public boolean is3D;
    public boolean isBD;
    public String resolution;
    public String videoCodec;
    public String hdr;
    public String audioCodec;
    public String audioChannels;
    public String channels;
    public String fileSize;
    public String frameRateString;
    public String frameRate;
    public String title;
    public String bitRate;
    public String soundTrack;
    public String soundTrackDts;

    /**
     * Largest resolution number met so far across video tracks. Flags are only ever set to true,
     * never cleared, so a larger later track can add a higher flag beside an earlier lower one.
     */
    private int maxWidth;
    public boolean isDolbyVision;
    private static final Pattern imdbIdPattern = Pattern.compile("tt\\d+");

    /**
     * Null when the constructor got null, in which case every field keeps its default.
     */
    private final MediaInfoLoader.MediaInfoResult mediaSource;

    /**
     * Held by the constructor while the parser runs; the parsers lock it again, which Java's
     * reentrant monitors allow.
     */
    private final Object lock = new Object();

    /**
     * A parser that returns false makes this throw a bare Exception, so callers must handle
     * construction failure. Instance fields such as digitPattern are initialized before this body
     * runs, so the parsers can use them.
     */
    public MediaInfoParser(MediaInfoLoader.MediaInfoResult mediaSource) throws Exception {
        synchronized (lock) {
            this.mediaSource = mediaSource;
            if (mediaSource != null) {
                // tag 20 marks a BDInfo result
                if (mediaSource.getTag() == 20) {
                    boolean bdInfo = parseBdInfo();
                    if (!bdInfo) throw new Exception();
                } else {
                    boolean mediaInfo = parseMediaInfo();
                    if (!mediaInfo) throw new Exception();
                }
            }
        }
    }

    Pattern digitPattern = Pattern.compile("\\d+");

    /**
     * Returns newName lowercased when there is no earlier value. Otherwise it walks keys in order
     * and keeps whichever side contains a key first, preferring the earlier value on the same key.
     * With neither side matching, or a null newName, the earlier value stays. Example with
     * VIDEO_HDR_LIST: earlier value "hdr10", new value "Dolby Vision". Key "dolby vision" is found
     * in the new value, so "dolby vision" is returned. With new value "HLG" instead, "hdr10" is
     * kept.
     */
    private String pickMatch(String[] keys, String beforeName, String newName) {
        if (newName != null) {
            String s1 = newName.toLowerCase();
            if (beforeName == null) {
                return s1;
            } else {
                for (String key : keys) {
                    key = key.toLowerCase();
                    if (beforeName.contains(key)) return beforeName;
                    if (s1.contains(key)) return s1;
                }
            }
        }
        return beforeName;
    }

    /**
     * Reads only the tracks of the disc's main title. Here the resolution number comes from the
     * format text, e.g. "1080p" gives 1080 and sets isFHD. An exception anywhere outside the
     * per-track try, such as a null disc or an out-of-range main title index, returns false.
     */
    private boolean parseBdInfo() {
        try {
            synchronized (lock) {
                BdInfoBean bdInfoBean = new Gson().fromJson(mediaSource.getMediaInfo(), BdInfoBean.class);
                isBD = true;
                if (bdInfoBean != null) {
                    BdInfoBean.DiscBean disc = bdInfoBean.getDisc();
                    is3D = disc.get_3DContentExists() != null && "Yes".equals(disc.get_3DContentExists());
                    List<BdInfoBean.TitleBean.TrackBean> track;
                    int mainTitle = disc.getMainTitle();
                    BdInfoBean.TitleBean titleBean = bdInfoBean.getTitle().get(mainTitle);
                    duration = titleBean.getDuration();
                    track = titleBean.getTrack();
                    for (BdInfoBean.TitleBean.TrackBean trackBean : track) {
                        if ("Video".equals(trackBean.getType())) {
                            resolution = pickMatch(VIDEO_FORMAT_LIST, resolution, trackBean.getFormat());
                            try {
                                // A null resolution throws here; the error is printed and the
                                // codec and HDR steps below still run.
                                Matcher matcher = digitPattern.matcher(resolution);
                                if (matcher.find()) {
                                    int w = Integer.parseInt(matcher.group());
                                    maxWidth = Math.max(maxWidth, w);
                                    if (maxWidth >= 2160) {
                                        is4K = true;
                                    } else if (maxWidth >= 1440) {
                                        is2K = true;
                                    } else if (maxWidth >= 1080) {
                                        isFHD = true;
                                    } else if (maxWidth >= 720) {
                                        isHD = true;
                                    } else if (maxWidth >= 480) {
                                        isSD = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            videoCodec = pickMatch(VIDEO_CODEC_LIST, videoCodec, trackBean.getCodec());
                            hdr = pickMatch(VIDEO_HDR_LIST, hdr, trackBean.getDynamicRangeType());
                            // Works only because pickMatch lowercased the value. A dynamic range
                            // of "HDR10" with the HDR10 flag "Yes" becomes "hdr10+".
                            if (trackBean.getHDR10() != null && "Yes".equals(trackBean.getHDR10()) && "hdr10".equals(hdr)) hdr += "+";
                            if (!StringUtil.isEmpty(hdr) && hdr.contains("dolby")) {
                                isDolbyVision = true;
                            }
                            // Overwritten on each video track, so the last video track's rate is
                            // kept.
                            frameRateString = trackBean.getRate() == null ? null : trackBean.getRate() + " fps";
                        } else if ("Audio".equals(trackBean.getType())) {
                            // The same codec text feeds both lists, so a track can update the
                            // general sound track, the DTS one, or both.
                            soundTrack = pickMatch(AUDIO_CODEC_LIST, soundTrack, trackBean.getCodec());
                            soundTrackDts = pickMatch(AUDIO_CODEC_DTS_LIST, soundTrackDts, trackBean.getCodec());
                        } else if ("Text".equals(trackBean.getType())) {
                        }
                    }
                }
                // Also reached when the JSON gave a null bean, leaving only isBD set.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Classifies by pixel width, with thresholds unlike parseBdInfo's. 2880 and up is 4K
     * ("2160p"); 1440 and up is 2K plus FHD ("1080"); 1280 and up is HD ("720"); 960 and up is SD
     * ("480p"); below 960 sets nothing. For example, width 1920 sets is2K and isFHD. Returns false
     * only when an error escapes the per-track tries, such as a null media object.
     */
    private boolean parseMediaInfo() {
        try {
            synchronized (lock) {
                MediaBean mediaBean = new Gson().fromJson(mediaSource.getMediaInfo(), MediaBean.class);
                isBD = false;
                if (mediaBean != null) {
                    MediaBean.Media media = mediaBean.getMedia();
                    List<MediaBean.Media.TrackBean> track = media.getTrack();
                    // Each track has its own try, so one bad value skips the rest of that track
                    // but not the later tracks.
                    for (MediaBean.Media.TrackBean it : track) {
                        try {
                            if ("General".equals(it.getType())) {
                                title = it.getTitle();
                                frameRate = it.getFrameRate();
                                try {
                                    if (it.getDuration() != null) {
                                        // Fractional text is truncated, e.g. "5421.312" gives
                                        // 5421.
                                        duration = (int) Float.parseFloat(it.getDuration());
                                    }
                                    // A missing or non-numeric size throws here, after duration
                                    // has already been stored, and fileSize stays null.
                                    fileSize = formatFileSize(Long.parseLong(it.getFileSize()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    frameRateString = it.getFrameRate() == null ? null : it.getFrameRate() + " fps";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("Video".equals(it.getType())) {
                                try {
                                    // If the width does not parse, the earlier maxWidth is used;
                                    // on the first video track that is 0, so no flag is set.
                                    int w = Integer.parseInt(it.getWidth());
                                    maxWidth = Math.max(maxWidth, w);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (maxWidth >= 2880) {
                                    is4K = true;
                                    resolution = "2160p";
                                } else if (maxWidth >= 1440) {
                                    is2K = true;
                                    isFHD = true;
                                    resolution = "1080";
                                } else if (maxWidth >= 1280) {
                                    isHD = true;
                                    resolution = "720";
                                } else if (maxWidth >= 960) {
                                    isSD = true;
                                    resolution = "480p";
                                }
                                try {
                                    // The compatibility field goes first, then the format field;
                                    // pickMatch decides between them by list order.
                                    hdr = pickMatch(VIDEO_HDR_LIST, hdr, it.getHDR_Format_Compatibility());
                                    hdr = pickMatch(VIDEO_HDR_LIST, hdr, it.getHDR_Format());
                                    if (hdr != null && hdr.contains("dolby")) {
                                        isDolbyVision = true;
                                    }
                                    videoCodec = pickMatch(VIDEO_CODEC_LIST, videoCodec, it.getFormat());
                                    // Fallback only when no HDR keyword was found: primaries
                                    // containing "2020" together with a "PQ" transfer are recorded
                                    // as "hdr10".
                                    if (StringUtil.isEmpty(hdr) && !StringUtil.isEmpty(it.getColour_primaries()))
                                        if (it.getColour_primaries().contains("2020") && "PQ".equals(it.getTransfer_characteristics()))
                                            hdr = "hdr10";
                                    // bitRate and is3D share one try, so a missing bit rate also
                                    // skips the 3D check and leaves is3D as it was.
                                    bitRate = Utils.formatBitRate(Long.parseLong(it.getBitRate()));
                                    // A view count of 2 marks 3D; an absent count throws and
                                    // leaves is3D unchanged.
                                    is3D = Integer.parseInt(it.getMultiView_Count()) == 2;
                                } catch (Exception e) {
                                    // missing or malformed video values are skipped silently
                                }
                            } else if ("Audio".equals(it.getType())) {
                                // The commercial name is tried before the codec id; both go
                                // through the same priority list.
                                soundTrack = pickMatch(AUDIO_CODEC_LIST, soundTrack, it.getFormat_Commercial_IfAny());
                                soundTrack = pickMatch(AUDIO_CODEC_LIST, soundTrack, it.getCodecID());
                                soundTrackDts = pickMatch(AUDIO_CODEC_DTS_LIST, soundTrackDts, it.getFormat());
                                soundTrackDts = pickMatch(AUDIO_CODEC_DTS_LIST, soundTrackDts, it.getFormat_Commercial_IfAny());
                                // Plain assignments, so the last audio track's channels and format
                                // win.
                                audioChannels = it.getChannels();
                                audioCodec = it.getFormat() == null ? it.getFormat() : it.getFormat().toLowerCase();
                                // This feature value overrides whatever pickMatch chose for the
                                // DTS track.
                                if ("XLL X".equals(it.getFormat_AdditionalFeatures())) {
                                    soundTrackDts = "dts-x";
                                }
                                if (StringUtil.isEmpty(it.getChannels())) {
                                    continue;
                                }
                                try {
                                    // The channel count becomes a layout: "6" gives "5.1" and "8"
                                    // gives "7.1". Counts of 2 or fewer leave channels unchanged,
                                    // and text such as "6 / 2" fails to parse and is printed.
                                    int i = Integer.parseInt(it.getChannels());
                                    if (i > 2) {
                                        channels = (i - 1) + ".1";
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
            // Also returned when the JSON gave a null bean.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses 1024-based thresholds with two decimals: 1536 gives "1.50 KB" and 3221225472 gives
     * "3.00 G". String.format uses the default locale, so the decimal separator may be a comma.
     */
    public static String formatFileSize(long size) {
        if (size < 1024L) {
            return size + " B";
        } else if (size < 1048576L) {
            return String.format("%.2f", size / 1024f) + " KB";
        } else if (size < 1073741824L) {
            return String.format("%.2f", size / 1048576f) + " M";
        } else {
            return String.format("%.2f", size / 1073741824f) + " G";
        }
    }
    /**
     * Returns null for paths that ScrapTool counts as cloud drive paths, when no .nfo exists, on
     * any read error, or when no line yields an id.
     */
    public static String getIMDbID(File file) {
        try {
            if (ScrapTool.isCloudDrivePath(file.getAbsolutePath().toLowerCase())) {
                return null;
            }
            String name = file.getName();
            int lastDotIndex = name.lastIndexOf('.');
            // Only the last extension is replaced ("a.b.mkv" gives "a.b.nfo"); a name without a
            // dot gets ".nfo" appended.
            String fileNameWithoutExtension = (lastDotIndex != -1) ? name.substring(0, lastDotIndex) : name;
            String fileNameWithNewExtension = fileNameWithoutExtension +  ".nfo";

            File fileWithNewExtension = new File(file.getParent(), fileNameWithNewExtension);
            if (fileWithNewExtension.exists()) {
                try (BufferedReader reader = new BufferedReader(new FileReader(fileWithNewExtension))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are trimmed and lowercased before matching, so the returned id is
                        // lowercase.
                        line = line.trim().toLowerCase();
                        if (line.matches("((imdb)?.*(http://www.imdb.com.*)?tt\\d+.*)||(<id>tt\\d+<id>)")) {
                            Matcher matcher = imdbIdPattern.matcher(line);
                            // The first line that passes the filter and contains tt followed by
                            // digits ends the search.
                            if (matcher.find()) {
                                return matcher.group();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
