package com.selnolia.poster.tool;

import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.R;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import app.database.DatabaseManager;
import app.scrap.guess.MediaInfoLoader;
import app.scrap.guess.MediaInfoParser;
import app.scrap.guess.MovieGuess;
import recognizer.Recognizer;
import app.douban.parse.StringUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class MediaIconHelper {

    public static final String DTSX_MATCH = "dts[\\s-_.:]?x.*";

    public static ArrayList<MediaInfoIcon> oldToMediaIcons(VideoInfo info, boolean showExtraIcon) {
        ArrayList<MediaInfoIcon> mediaIcons = new ArrayList<>();
        String mediaInfos = info.getMediaInfos();
        try {
            boolean hasSourceTag = false;
            boolean hasResolutionTag;
            boolean isDisc = false;
            if ((info.getTypes() & VideoInfo.TYPE_BLU_RAY) != 0) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_bluray));
            } else if ((info.getTypes() & VideoInfo.TYPE_DVD) != 0) {
                isDisc = true;
            }
            if ((info.getTypes() & VideoInfo.TYPE_3D) != 0) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_3d));
            }
            //First tag HDR
            if ((info.getTypes() & VideoInfo.TYPE_HDR) != 0) {
                if ((info.getTypes() & 0x200000) != 0) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10));
                } else if ((info.getTypes() & 0x400000) != 0) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10_plus));
                } else if ((info.getTypes() & 0x800000) != 0) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_dolbyvision));
                } else if ((info.getTypes() & 0x1000000) != 0) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_hlg));
                }
            }
            if ((info.getTypes() & VideoInfo.TYPE_4K) != 0) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_4k));
                hasSourceTag = true;
            } else if ((info.getTypes() & VideoInfo.TYPE_2K) != 0) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_2k));
                hasSourceTag = true;
            } else if ((info.getTypes() & VideoInfo.TYPE_FHD) != 0) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_hd));
                hasSourceTag = true;
            } else if ((info.getTypes() & VideoInfo.TYPE_HD) != 0) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_720));
                hasSourceTag = true;
            } else if ((info.getTypes() & VideoInfo.TYPE_SD) != 0) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_540p));
                hasSourceTag = true;
            }
            if (mediaInfos != null) {
                if (!hasSourceTag) {
                    switch (mediaInfos.charAt(4)) {
                        case '\u0001':
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_4k));
                            hasSourceTag = true;
                            break;
                        case '\u0002':
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_2k));
                            hasSourceTag = true;
                            break;
                        case '\u0003':
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_hd));
                            hasSourceTag = true;
                            break;
                        case '\u0004':
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_720));
                            hasSourceTag = true;
                            break;
                        case '\u0005':
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_sd));
                            hasSourceTag = true;
                            break;
                    }
                }
                switch (mediaInfos.charAt(1)) {
                    case '\u0004':
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_dolbyvision));
                        break;
                    case '\u0003':
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10_plus));
                        break;
                    case '\u0002':
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10));
                        break;
                    case '\u0001':
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr));
                        break;
                }
                hasResolutionTag = false;
                switch (mediaInfos.charAt(5)) {
                    //h.265
                    case '\u0001':
                        hasResolutionTag = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h265));
                        break;
                    //h.264
                    case '\u0002':
                        hasResolutionTag = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h264));
                        break;
                    //vc-1
                    case '\u0003':
                        hasResolutionTag = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_vc1));
                        break;
                    //wmv h
                    case '\u0004':
                        hasResolutionTag = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wvc1));
                        break;
                    //xvid
                    case '\u0005':
                        hasResolutionTag = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_xvid));
                        break;
                    //divx
                    case '\u0006':
                        hasResolutionTag = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_divx));
                        break;
                    //wmv
                    case '\u0007':
                        hasResolutionTag = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wmv));
                        break;
                }
                if (mediaInfos.charAt(3) != 0) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_deep));
                }
            } else {
                hasResolutionTag = false;
            }
            String name = info.getName();
            Recognizer recognizer = Recognizer.getDefault();
            MovieGuess guess = recognizer.recognizer(name, false);
            if (!hasResolutionTag) {
                String videoCodec = guess.getVideoCodec();
                if (videoCodec != null) {
                    if (videoCodec.equals("h.265") || videoCodec.equals("hevc")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h265));
                    } else if (videoCodec.matches("(avc(hd)?)|(h.264)|(mpeg[\\-]?[124])")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h264));
                    } else if (videoCodec.equals("vc-1")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_vc1));
                    } else if (videoCodec.equals("wvc1")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wvc1));
                    } else if (videoCodec.equals("xvid")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_xvid));
                    } else if (videoCodec.equals("divx")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_divx));
                    } else if (videoCodec.matches("wmv[123a]?")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wmv));
                    }
                }
            }
            String soundTrack = guess.getSoundTrack();
            if (soundTrack != null) {
                int res = -1;
                if (soundTrack.contains("atmos") || soundTrack.equals("全景声")) {
                    res = R.drawable.label_audio_dolby_atmos;
                } else if (soundTrack.contains("dolby")) {
                    if (soundTrack.contains("hd")) {
                        res = R.drawable.label_audio_dolby_hd;
                    } else {
                        res = R.drawable.label_audio_dolby;
                    }
                } else if (soundTrack.contains("ddp") || soundTrack.contains("dd+")) {
                    res = R.drawable.label_audio_dolby;
                } else if (soundTrack.contains("dts")) {
                    if (soundTrack.matches("dts[\\s-_.]?x.*")) {
                        res = R.drawable.label_audio_dts_x;
                    } else if (soundTrack.contains("hd")) {
                        res = R.drawable.label_audio_dts_hd;
                    } else {
                        res = R.drawable.label_audio_dts;
                    }
                }
                if (res != -1) {
                    mediaIcons.add(new MediaInfoIcon(res));
                }
            }
            int sup = name.lastIndexOf('.');
            if (sup != -1) {
                String format = name.substring(sup + 1).toLowerCase();
                switch (format) {
                    case "3gp":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_3gp));
                        break;
                    case "asf":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_asf));
                        break;
                    case "avi":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_avi));
                        break;
                    case "flac":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_flac));
                        break;
                    case "flv":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_flv));
                        break;
                    case "iso":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_iso));
                        break;
                    case "m2ts":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_m2ts));
                        break;
                    case "mkv":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_mkv));
                        break;
                    case "mov":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_mov));
                        break;
                    case "mp4":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_mp4));
                        break;
                    case "mpg":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_mpg));
                        break;
                    case "ts":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_ts));
                        break;
                    case "wmv":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wmv));
                        break;
                }
            }
            String audioCodec = guess.getAudioCodec();
            if (audioCodec != null) {
                switch (audioCodec) {
                    case "aac":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aac));
                        break;
                    case "aif":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aif));
                        break;
                    case "aiff":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aiff));
                        break;
                    case "aifc":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aifc));
                        break;
                    case "alac":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_alac));
                        break;
                    case "ape":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_ape));
                        break;
                    case "mp3":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_mp3));
                        break;
                    case "ogg":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_ogg));
                        break;
                    case "wav":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wav));
                        break;
                    case "wma":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wma));
                        break;
                }
            }
            if (!hasSourceTag) {
                String resolution = guess.getResolution();
                if (resolution != null) {
                    switch (resolution) {
                        case "480p":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_sd));
                            break;
                        case "720p":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_720p));
                            break;
                        case "1080p":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_1080p));
                            break;
                        case "1080":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_hd));
                            break;
                        case "540p":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_540p));
                            break;
                        case "576p":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_576p));
                            break;
                        case "720":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_720));
                            break;
                        case "720i":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_720i));
                            break;
                        case "1080i":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_1080i));
                            break;
                    }
                }
            }
            String format = guess.getFormat();
            if (format != null && format.matches("(hd)?dvd(rip)?")) {
                if (format.contains("hd")) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_hddvd));
                } else {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_dvd));
                }
            } else if (isDisc) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_dvd));
            }
            if (showExtraIcon) {
                mediaIcons.add(new MediaInfoIcon(R.drawable.label_note));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaIcons;
    }

    public static ArrayList<MediaInfoIcon> toMediaIcons(VideoInfo info, boolean showExtraIcon) {
        if (!MediaInfoUtils.isMediaInfoEnable()) {
            return oldToMediaIcons(info, showExtraIcon);
        }
        ArrayList<MediaInfoIcon> mediaIcons = new ArrayList<>();
        String mediaInfos = info.getMediaInfos();
        MediaInfoParser parser = null;
        try {
            parser = new MediaInfoParser(new MediaInfoLoader.MediaInfoResult(info.getMediaJsonTag(), info.getMediaJson()));
        } catch (Exception e) {
            // without parsed media info the guess from the file name is used
        }
        try {
            String name = info.getName();
            Recognizer recognizer = Recognizer.getDefault();
            MovieGuess guess = recognizer.recognizer(name, false);
            boolean is4k = false;
            try {
                boolean hasSourceTag = false;
                if (!TheaterConfig.getInstance().isUseMediaInfo()) {
                    if ((info.getTypes() & VideoInfo.TYPE_4K) != 0) {
                        is4k = true;
                        if ((info.getTypes() & VideoInfo.TYPE_BLU_RAY) == 0) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_4k));
                        }
                        hasSourceTag = true;
                    } else if ((info.getTypes() & VideoInfo.TYPE_2K) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_2k));
                        hasSourceTag = true;
                    } else if ((info.getTypes() & VideoInfo.TYPE_FHD) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hd));
                        hasSourceTag = true;
                    } else if ((info.getTypes() & VideoInfo.TYPE_HD) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_720));
                        hasSourceTag = true;
                    } else if ((info.getTypes() & VideoInfo.TYPE_SD) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_540p));
                        hasSourceTag = true;
                    }
                    if (!hasSourceTag && mediaInfos != null) {
                        switch (mediaInfos.charAt(4)) {
                            case '\u0001':
                                is4k = true;
                                if ((info.getTypes() & VideoInfo.TYPE_BLU_RAY) == 0) {
                                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_4k));
                                }
                                hasSourceTag = true;
                                break;
                            case '\u0002':
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_2k));
                                hasSourceTag = true;
                                break;
                            case '\u0003':
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_hd));
                                hasSourceTag = true;
                                break;
                            case '\u0004':
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_720));
                                hasSourceTag = true;
                                break;
                            case '\u0005':
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_sd));
                                hasSourceTag = true;
                                break;
                        }
                    }
                }
                if (!hasSourceTag) {
                    String resolution = parser == null ? guess.getResolution() : parser.resolution;
                    if (resolution != null) {
                        switch (resolution) {
                            case "480p":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_sd));
                                break;
                            case "720p":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_720p));
                                break;
                            case "1080p":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_1080p));
                                break;
                            case "1080":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_hd));
                                break;
                            case "540p":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_540p));
                                break;
                            case "576p":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_576p));
                                break;
                            case "720":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_720));
                                break;
                            case "720i":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_720i));
                                break;
                            case "1080i":
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_1080i));
                                break;
                            case "2160p":
                            case "3840p":
                                is4k = true;
                                if ((info.getTypes() & VideoInfo.TYPE_BLU_RAY) == 0) {
                                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_4k));
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isDisc = false;
            try {
                if ((info.getTypes() & VideoInfo.TYPE_DVD) != 0) {
                    isDisc = true;
                } else if ((info.getTypes() & VideoInfo.TYPE_BLU_RAY) != 0) {
                    if (is4k) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_remux));
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_bluray));
                    } else {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_bluray));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String format = guess.getFormat();
                if (format != null && format.matches("(hd)?dvd(rip)?")) {
                    if (format.contains("hd")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hddvd));
                    } else {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_dvd));
                    }
                } else if (isDisc) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_dvd));
                }
                if ((info.getTypes() & VideoInfo.TYPE_3D) != 0) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_3d));
                } else if (guess.is3D()) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_3d));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean needSave = false;
            try {
                boolean select = false;
                //First tag HDR
                if ((info.getTypes() & VideoInfo.TYPE_HDR) != 0) {
                    if ((info.getTypes() & 0x200000) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10));
                        select = true;
                    } else if ((info.getTypes() & 0x400000) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10_plus));
                        select = true;
                    } else if ((info.getTypes() & 0x800000) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_dolbyvision));
                        select = true;
                    } else if ((info.getTypes() & 0x1000000) != 0) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_hlg));
                        select = true;
                    }
                }
                if (mediaInfos != null) {
                    if (!select) {
                        switch (mediaInfos.charAt(1)) {
                            case '\u0004':
                                // remember Dolby Vision on the stored video
                                if ((info.getTypes() & 0x800000) == 0) {
                                    info.addType(0x800100);
                                    needSave = true;
                                }
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_dolbyvision));
                                select = true;
                                break;
                            case '\u0003':
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10_plus));
                                select = true;
                                break;
                            case '\u0002':
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10));
                                select = true;
                                break;
                            case '\u0001':
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10));
                                select = true;
                                break;
                        }
                    }
                }

                if (!select && parser != null) {
                    String hdr = parser.hdr;
                    if (hdr != null) {
                        if (hdr.contains("dolby")) {
                            if ((info.getTypes() & 0x800000) == 0) {
                                info.addType(0x800100);
                                needSave = true;
                            }
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_dolbyvision));
                        } else if (hdr.contains("hdr10+")) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10_plus));
                        } else if (hdr.contains("hdr10")) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10));
                        } else if (hdr.contains("hdr")) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_hdr10));
                        } else if (hdr.contains("hlg")) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_hlg));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean hasResolution = false;
            if (mediaInfos != null) {
                switch (mediaInfos.charAt(5)) {
                    //h.265
                    case '\u0001':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h265));
                        break;
                    //h.264
                    case '\u0002':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h264_mediainfo));
                        break;
                    //vc-1
                    case '\u0003':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_vc1));
                        break;
                    //wmv h
                    case '\u0004':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wvc1));
                        break;
                    //xvid
                    case '\u0005':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_xvid));
                        break;
                    //divx
                    case '\u0006':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_divx));
                        break;
                    //wmv
                    case '\u0007':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wmv));
                        break;
                    //av1
                    case '\b':
                        hasResolution = true;
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_av1));
                        break;
                }
            }
            if (!hasResolution) {
                String videoCodec = parser == null ? guess.getVideoCodec() : parser.videoCodec;
                if (videoCodec != null) {
                    if ("h.265".equals(videoCodec) || videoCodec.contains("hevc")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h265));
                    } else if (videoCodec.matches("(avc(hd)?)|(h.264)")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_h264_mediainfo));
                    } else if (videoCodec.matches("(mpeg[\\-]?[124])") || videoCodec.contains("mpeg")) {
                        if (videoCodec.contains("1")) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mpeg_icon1));
                        } else if (videoCodec.contains("2")) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mpeg_icon2));
                        } else if (videoCodec.contains("4")) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mpeg_icon4));
                        } else {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mpeg_icon));
                        }
                    } else if ("vc-1".equals(videoCodec)) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_vc1));
                    } else if ("wvc1".equals(videoCodec)) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wvc1));
                    } else if ("xvid".equals(videoCodec)) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_xvid));
                    } else if ("divx".equals(videoCodec)) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_divx));
                    } else if (videoCodec.matches("wmv[123a]?")) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wmv));
                    }
                }
            }
            try {
                String soundTrack = parser == null ? guess.getSoundTrack() : parser.soundTrack;
                String audioCodec = parser == null ? null : parser.audioCodec;
                boolean atmos = false;
                if (parser != null && parser.isBD) {
                    String musicTitle = guess.getSoundTrack() + info.getAudioTitle().toLowerCase();
                    if (!StringUtil.isEmpty(musicTitle)) {
                        if (musicTitle.contains("atmos") || "全景声".equals(musicTitle)) {
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_audio_dolby_atmos, -1));
                            atmos = true;
                        }
                    }
                }
                if (soundTrack != null && !atmos) {
                    soundTrack += info.getAudioTitle().toLowerCase();
                    int res = -1;
                    if (soundTrack.contains("atmos") || "全景声".equals(soundTrack)) {
                        res = R.drawable.label_audio_dolby_atmos;
                    } else if (soundTrack.contains("dolby")) {
                        if (soundTrack.contains("hd")) {
                            res = R.drawable.label_audio_dolby_hd;
                        } else {
                            if (soundTrack.contains("dolby digital plus")) {
                                res = R.drawable.label_audio_dolby_plus;
                            } else {
                                res = R.drawable.label_audio_dolby;
                            }
                        }
                    } else if (soundTrack.contains("truehd")) {
                        res = R.drawable.label_audio_dolby_hd;
                    } else if (soundTrack.contains("ddp")) {
                        res = R.drawable.label_audio_dolby;
                    } else if (soundTrack.contains("eac3") || soundTrack.contains("e-ac-3")) {
                        res = R.drawable.label_audio_dolby_plus;
                    } else if (soundTrack.contains("ac3") || soundTrack.contains("dd+")) {
                        res = R.drawable.label_audio_dolby;
                    } else if (soundTrack.contains("pcm")) {
                        mediaIcons.add(new MediaInfoIcon("LPCM"));
                    } else if (audioCodec != null) {
                        if (audioCodec.contains("e-ac-3")) {
                            res = R.drawable.label_audio_dolby_plus;
                        } else if (audioCodec.contains("ac-3")) {
                            res = R.drawable.label_audio_dolby;
                        } else if (audioCodec.contains("pcm")) {
                            if (!StringUtil.isEmpty(parser.channels)) {
                                mediaIcons.add(new MediaInfoIcon("LPCM " + parser.channels));
                            } else {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_audio_pcm));
                            }
                        }
                    }
                    if (res != -1) {
                        mediaIcons.add(new MediaInfoIcon(res, -1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int dtsx = -1;
                boolean dtsxSecond = false;
                String musicTitle = guess.getSoundTrack() + info.getAudioTitle().toLowerCase();
                if (parser != null && parser.isBD && !StringUtil.isEmpty(musicTitle) && musicTitle.contains("dts")
                        && Pattern.compile(DTSX_MATCH).matcher(musicTitle).find()) {
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_audio_dts_x, -1));
                    dtsxSecond = true;
                }
                if (!dtsxSecond && parser != null) {
                    String musicTitleParser = parser.soundTrackDts;
                    musicTitleParser += info.getAudioTitle().toLowerCase();
                    if (musicTitleParser != null && !dtsxSecond) {
                        if (musicTitleParser.contains("dts")) {
                            dtsxSecond = true;
                            if (Pattern.compile(DTSX_MATCH).matcher(musicTitleParser).find()) {
                                dtsx = R.drawable.label_audio_dts_x;
                            } else {
                                if (musicTitleParser.contains("master")) {
                                    dtsx = R.drawable.label_audio_dts_hd;
                                } else if (musicTitleParser.contains("hd")) {
                                    dtsx = R.drawable.label_dtshd;
                                } else {
                                    dtsx = R.drawable.label_audio_dts;
                                }
                            }
                        }
                        if (dtsx != -1) {
                            mediaIcons.add(new MediaInfoIcon(dtsx, -1));
                        }
                    }
                }
                if (!dtsxSecond && parser == null) {
                    if (!StringUtil.isEmpty(musicTitle)) {
                        if (musicTitle.contains("dts")) {
                            if (Pattern.compile(DTSX_MATCH).matcher(musicTitle).find()) {
                                dtsx = R.drawable.label_audio_dts_x;
                            } else {
                                if (musicTitle.contains("master")) {
                                    dtsx = R.drawable.label_audio_dts_hd;
                                } else if (musicTitle.contains("hd")) {
                                    dtsx = R.drawable.label_dtshd;
                                } else {
                                    dtsx = R.drawable.label_audio_dts;
                                }
                            }
                        }
                        if (dtsx != -1) {
                            mediaIcons.add(new MediaInfoIcon(dtsx, -1));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String audioCodec = parser == null ? null : parser.audioCodec;
            if (StringUtil.isEmpty(audioCodec)) {
                audioCodec = guess.getAudioCodec();
            }
            if (audioCodec != null) {
                switch (audioCodec) {
                    case "aac":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aac));
                        break;
                    case "aif":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aif));
                        break;
                    case "aiff":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aiff));
                        break;
                    case "aifc":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_aifc));
                        break;
                    case "alac":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_alac));
                        break;
                    case "ape":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_ape));
                        break;
                    case "mp3":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_mp3));
                        break;
                    case "ogg":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_ogg));
                        break;
                    case "wav":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wav));
                        break;
                    case "wma":
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_wma));
                        break;
                }
            }
            try {
                int sup = name.lastIndexOf('.');
                if (sup != -1) {
                    String format = name.substring(sup + 1).toLowerCase();
                    switch (format) {
                        case "3gp":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_3gp));
                            break;
                        case "asf":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_asf));
                            break;
                        case "avi":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_avi));
                            break;
                        case "flac":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_flac));
                            break;
                        case "flv":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_flv));
                            break;
                        case "iso":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_iso));
                            break;
                        case "m2ts":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_m2ts));
                            break;
                        case "mkv":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mkv));
                            break;
                        case "mov":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mov));
                            break;
                        case "mp4":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mp4));
                            break;
                        case "mpg":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_mpg));
                            break;
                        case "ts":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_ts));
                            break;
                        case "wmv":
                            mediaIcons.add(new MediaInfoIcon(R.drawable.label_wmv));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean hasHdr = false;
            if (mediaInfos != null) {
                if (mediaInfos.charAt(3) != 0) {
                    hasHdr = true;
                    mediaIcons.add(new MediaInfoIcon(R.drawable.label_deep));
                }
            }
            if (!hasHdr && parser != null) {
                try {
                    if ("23.976".equals(parser.frameRate)) {
                        mediaIcons.add(new MediaInfoIcon(R.drawable.label_deep));
                    } else {
                        String frame = parser.frameRateString;
                        if (frame != null) {
                            if ("23.976 fps".equals(frame)) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_deep));
                            } else if (frame.startsWith("24")) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_frame_24));
                            } else if (frame.startsWith("25")) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_frame_25));
                            } else if (frame.startsWith("29")) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_frame_29));
                            } else if (frame.startsWith("30")) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_frame_30));
                            } else if (frame.startsWith("50")) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_frame_50));
                            } else if (frame.startsWith("59.94")) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_frame_59));
                            } else if (frame.startsWith("60")) {
                                mediaIcons.add(new MediaInfoIcon(R.drawable.label_frame_60));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (needSave) {
                DatabaseManager.getSession().getVideoInfoDao().update(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaIcons;
    }

}
