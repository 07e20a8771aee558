package com.selnolia.poster.scrap.tool;

import com.selnolia.media.MediaInfoUtils;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;

import app.douban.parse.StringUtil;

import app.scrap.guess.MediaInfoLoader;
import app.scrap.guess.MediaInfoParser;
import app.scrap.guess.MovieGuess;
import recognizer.Recognizer;

public class MediaLabels {
    public static final String DTSX_MATCH = "dts[\\s-_.:]?x.*";

    public static ArrayList<String> oldToMediaInfos(VideoInfo info) {
        ArrayList<String> mediaInfos = new ArrayList<>();
        String vInfo = info.getMediaInfos();
        try {
            boolean isBluRay = (info.getTypes() & 0x1) != 0;
            boolean isDVD = (info.getTypes() & 0x10) != 0;
            if (isBluRay) mediaInfos.add("Blu-ray");
            else if (isDVD) mediaInfos.add("DVD");
            if ((info.getTypes() & 0x2) != 0)
                mediaInfos.add("3D");
            if ((info.getTypes() & 0x100) != 0) {
                if ((info.getTypes() & 0x200000) != 0) {
                    mediaInfos.add("HDR 10");
                } else if ((info.getTypes() & 0x400000) != 0) {
                    mediaInfos.add("HDR 10+");
                } else if ((info.getTypes() & 0x800000) != 0) {
                    mediaInfos.add("Dolby Vision");
                } else if ((info.getTypes() & 0x1000000) != 0) {
                    mediaInfos.add("HLG");
                }
            }
            boolean isResolution = false;
            if ((info.getTypes() & 0x4) != 0) {
                mediaInfos.add("4K");
                isResolution = true;
            } else if ((info.getTypes() & 0x20) != 0) {
                mediaInfos.add("2K");
                isResolution = true;
            } else if ((info.getTypes() & 0x8) != 0) {
                mediaInfos.add("1080");
                isResolution = true;
            } else if ((info.getTypes() & 0x40) != 0) {
                mediaInfos.add("720p");
                isResolution = true;
            } else if ((info.getTypes() & 0x80) != 0) {
                mediaInfos.add("SD");
                isResolution = true;
            }
            boolean isCodec = false;
            if (vInfo != null) {
                if (!isResolution) {
                    boolean isUndetermined = false;
                    switch (vInfo.charAt(4)) {
                        case '\u0001':
                            mediaInfos.add("4K");
                            break;
                        case '\u0002':
                            mediaInfos.add("2K");
                            break;
                        case '\u0003':
                            mediaInfos.add("1080p");
                            break;
                        case '\u0004':
                            mediaInfos.add("720p");
                            break;
                        case '\u0005':
                            mediaInfos.add("SD");
                            break;
                        default:
                            isUndetermined = true;
                            break;
                    }
                    isResolution = !isUndetermined;
                }
                switch (vInfo.charAt(1)) {
                    case '\u0001':
                        mediaInfos.add("HDR 10");
                        break;
                    case '\u0002':
                        mediaInfos.add("HDR 10");
                        break;
                    case '\u0003':
                        mediaInfos.add("HDR 10+");
                        break;
                    case '\u0004':
                        mediaInfos.add("Dolby Vision");
                        break;
                }
                switch (vInfo.charAt(5)) {
                    case '\u0001':
                        mediaInfos.add("H.265");
                        isCodec = true;
                        break;
                    case '\u0002':
                        mediaInfos.add("H.264");
                        isCodec = true;
                        break;
                    case '\u0003':
                        mediaInfos.add("VC1");
                        isCodec = true;
                        break;
                    case '\u0004':
                        mediaInfos.add("WVC1");
                        isCodec = true;
                        break;
                    case '\u0005':
                        mediaInfos.add("XVID");
                        isCodec = true;
                        break;
                    case '\u0006':
                        mediaInfos.add("DIVX");
                        isCodec = true;
                        break;
                    case '\u0007':
                        mediaInfos.add("WMV");
                        isCodec = true;
                        break;
                }
                if ((vInfo.charAt(3)) != 0) {
                    mediaInfos.add("23.976");
                }
            } else {
                isCodec = true;
            }
            String title = info.getName();
            MovieGuess guess = Recognizer.getDefault()
                    .recognizer(title, false);
            if (!isCodec) {
                String v = guess.getVideoCodec();
                if (v != null) mediaInfos.add(v.toUpperCase());
            }
            String soundTrack = guess.getSoundTrack();
            if (soundTrack != null) {
                String soundType = null;
                if (soundTrack.contains("atmos") || soundTrack.equals("全景声")) {
                    soundType = "DOLBY ATMOS";
                } else if (soundTrack.contains("dolby")) {
                    if (soundTrack.contains("hd")) soundType = "DOLBY TRUEHD";
                    else soundType = "DOLBY DIGITAL";
                } else if (soundTrack.contains("ddp") || soundTrack.contains("dd+")) {
                    soundType = "DOLBY DIGITAL";
                } else if (soundTrack.contains("dts")) {
                    if (soundTrack.matches("dts[\\s-_.]?x.*")) soundType = "DTS X";
                    else if (soundTrack.contains("hd")) soundType = "DTS HD";
                    else soundType = "DTS";
                }
                if (soundType != null) {
                    String channels = guess.getAudioChannels();
                    if (channels != null) soundType += " " + channels;
                    mediaInfos.add(soundType);
                }
            }
            if (!isBluRay && !isDVD) {
                int formatIndex = title.lastIndexOf('.');
                if (formatIndex != -1) {
                    mediaInfos.add(title.substring(formatIndex + 1)
                            .toLowerCase()
                            .toUpperCase());
                }
            }
            String encoder = guess.getAudioCodec();
            if (encoder != null) mediaInfos.add(encoder.toUpperCase());
            if (!isResolution) {
                String resolution = guess.getResolution();
                if (resolution != null) mediaInfos.add(resolution);
            }
            String f = guess.getFormat();
            if (f != null && f.matches("(hd)?dvd(rip)?")) {
                if (f.contains("hd")) mediaInfos.add("HD DVD");
                else mediaInfos.add("DVD");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaInfos;
    }

    public static ArrayList<String> toMediaInfos(VideoInfo info) {
        if (!MediaInfoUtils.isMediaInfoEnable()) return oldToMediaInfos(info);
        ArrayList<String> mediaInfos = new ArrayList<>();
        String vInfo = info.getMediaInfos();
        MediaInfoParser parser = null;
        try {
            MediaInfoLoader.MediaInfoResult result = new MediaInfoLoader.MediaInfoResult(info.getMediaJsonTag(), info.getMediaJson());
            parser = new MediaInfoParser(result);
        } catch (Exception ignored) {
            // without parsed media info the labels come from the file name
        }
        try {
            String title = info.getName();
            MovieGuess guess = Recognizer.getDefault().recognizer(title, false);
            boolean isDVD = false;
            boolean isCodec = false;
            boolean isUhd = false;
            try {
                if (!TheaterConfig.getInstance().isUseMediaInfo()) {
                    if ((info.getTypes() & 0x4) != 0) {
                        if (!((info.getTypes() & 0x1) != 0)) mediaInfos.add("4K");
                        isCodec = true;
                        isUhd = true;
                    } else if ((info.getTypes() & 0x20) != 0) {
                        mediaInfos.add("2K");
                        isCodec = true;
                    } else if ((info.getTypes() & 0x8) != 0) {
                        mediaInfos.add("1080");
                        isCodec = true;
                    } else if ((info.getTypes() & 0x40) != 0) {
                        mediaInfos.add("720");
                        isCodec = true;
                    } else if ((info.getTypes() & 0x80) != 0) {
                        mediaInfos.add("540P");
                        isCodec = true;
                    }
                    if (vInfo != null) {
                        if (!isCodec) {
                            boolean isUndetermined = false;
                            switch (vInfo.charAt(4)) {
                                case '\u0001':
                                    if (!((info.getTypes() & 0x1) != 0)) mediaInfos.add("4K");
                                    isUhd = true;
                                    break;
                                case '\u0002':
                                    mediaInfos.add("2K");
                                    break;
                                case '\u0003':
                                    mediaInfos.add("1080");
                                    break;
                                case '\u0004':
                                    mediaInfos.add("720");
                                    break;
                                case '\u0005':
                                    mediaInfos.add("480P");
                                    break;
                                default:
                                    isUndetermined = true;
                                    break;
                            }
                            isCodec = !isUndetermined;
                        }
                    }
                }
                if (!isCodec) {
                    String resolution = parser == null ? guess.getResolution() : parser.resolution;
                    if (resolution != null) mediaInfos.add(resolution);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if ((info.getTypes() & 0x10) != 0) {
                    isDVD = true;
                } else if ((info.getTypes() & 0x1) != 0) {
                    if (isUhd) {
                        mediaInfos.add("UHD");
                        mediaInfos.add("Blu-ray");
                    } else {
                        mediaInfos.add("Blu-ray");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String f = guess.getFormat();
                if (f != null && f.matches("(hd)?dvd(rip)?")) {
                    if (f.contains("hd")) mediaInfos.add("HD DVD");
                    else mediaInfos.add("DVD");
                } else if (isDVD) {
                    mediaInfos.add("DVD");
                }
                if ((info.getTypes() & 0x2) != 0)
                    mediaInfos.add("3D");
                else if (guess.is3D()) mediaInfos.add("3D");
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isHdr = false;
            if ((info.getTypes() & 0x100) != 0) {
                if ((info.getTypes() & 0x200000) != 0) {
                    mediaInfos.add("HDR 10");
                    isHdr = true;
                } else if ((info.getTypes() & 0x400000) != 0) {
                    mediaInfos.add("HDR 10+");
                    isHdr = true;
                } else if ((info.getTypes() & 0x800000) != 0) {
                    mediaInfos.add("Dolby Vision");
                    isHdr = true;
                } else if ((info.getTypes() & 0x1000000) != 0) {
                    mediaInfos.add("HLG");
                    isHdr = true;
                }
            }
            if (!isHdr && parser != null) {
                String hdr = parser.hdr;
                if (hdr != null) {
                    if (hdr.contains("dolby")) {
                        mediaInfos.add("Dolby Vision");
                        isHdr = true;
                    } else if (hdr.contains("hdr10+")) {
                        mediaInfos.add("HDR 10+");
                        isHdr = true;
                    } else if (hdr.contains("hdr10")) {
                        mediaInfos.add("HDR 10");
                        isHdr = true;
                    } else if (hdr.contains("hdr")) {
                        mediaInfos.add("HDR 10");
                        isHdr = true;
                    } else if (hdr.contains("hlg")) {
                        mediaInfos.add("HLG");
                        isHdr = true;
                    }
                }
            }
            if (!isHdr && vInfo != null) {
                switch (vInfo.charAt(1)) {
                    case '\u0001':
                        mediaInfos.add("HDR 10");
                        break;
                    case '\u0002':
                        mediaInfos.add("HDR 10");
                        break;
                    case '\u0003':
                        mediaInfos.add("HDR 10+");
                        break;
                    case '\u0004':
                        mediaInfos.add("Dolby Vision");
                        break;
                }
            }
            boolean isVideoCodec = false;
            if (vInfo != null) {
                isVideoCodec = true;
                switch (vInfo.charAt(5)) {
                    case '\u0001':
                        mediaInfos.add("H.265");
                        break;
                    case '\u0002':
                        mediaInfos.add("H.264");
                        break;
                    case '\u0003':
                        mediaInfos.add("VC1");
                        break;
                    case '\u0004':
                        mediaInfos.add("WVC1");
                        break;
                    case '\u0005':
                        mediaInfos.add("XVID");
                        break;
                    case '\u0006':
                        mediaInfos.add("DIVX");
                        break;
                    case '\u0007':
                        mediaInfos.add("WMV");
                        break;
                    case '\b':
                        mediaInfos.add("AV1");
                        break;
                    default:
                        isVideoCodec = false;
                        break;
                }
            }
            if (!isVideoCodec) {
                String v = parser == null ? guess.getVideoCodec() : parser.videoCodec;
                if (v != null) {
                    if ("h.265".equals(v) || v.contains("hevc")) {
                        mediaInfos.add("H.265");
                    } else if (v.matches("(avc(hd)?)|(h.264)")) {
                        mediaInfos.add("H.264");
                    } else if (v.matches("(mpeg[\\-]?[124])") || v.contains("mpeg")) {
                        if (v.contains("1")) mediaInfos.add("MPEG-1");
                        else if (v.contains("2")) mediaInfos.add("MPEG-2");
                        else if (v.contains("4")) mediaInfos.add("MPEG-4");
                        else mediaInfos.add("MPEG");
                    } else if ("vc-1".equals(v)) {
                        mediaInfos.add("VC1");
                    } else if ("wvc1".equals(v)) {
                        mediaInfos.add("WVC1");
                    } else if ("xvid".equals(v)) {
                        mediaInfos.add("XVID");
                    } else if ("divx".equals(v)) {
                        mediaInfos.add("DIVX");
                    } else if (v.matches("wmv[123a]?")) {
                        mediaInfos.add("WMV");
                    }
                }
            }
            int formatIndex = title.lastIndexOf('.');
            if (formatIndex != -1) {
                mediaInfos.add(title.substring(formatIndex + 1)
                        .toLowerCase()
                        .toUpperCase());
            }
            if (!isVideoCodec) {
                String v = guess.getVideoCodec();
                if (v != null) mediaInfos.add(v.toUpperCase());
            }
            boolean isAudioCode = false;
            String soundTrack = parser == null ? guess.getSoundTrack() : parser.soundTrack;
            String encoder = parser == null ? null : parser.audioCodec;
            if (parser != null && parser.isBD) {
                String guessTrack = guess.getSoundTrack();
                if (!StringUtil.isEmpty(guessTrack)) {
                    if (guessTrack.contains("atmos") || "全景声".equals(guessTrack)) {
                        mediaInfos.add("DOLBY ATMOS");
                        isAudioCode = true;
                    }
                }
            }
            if (!isAudioCode && soundTrack != null) {
                String soundType = null;
                if (soundTrack.contains("atmos") || soundTrack.equals("全景声")) {
                    soundType = "DOLBY ATMOS";
                } else if (soundTrack.contains("dolby")) {
                    if (soundTrack.contains("hd")) soundType = "DOLBY TRUEHD";
                    else soundType = "DOLBY DIGITAL";
                } else if (soundTrack.contains("ddp")) {
                    soundType = "DOLBY DIGITAL";
                } else if (soundTrack.contains("truehd")) {
                    soundType = "DOLBY TRUEHD";
                } else if (soundTrack.contains("dd+")) {
                    soundType = "DOLBY DIGITAL";
                } else {
                    if (encoder != null) {
                        if (encoder.contains("e-ac-3")) soundType = "DOLBY DIGITAL PLUS";
                        else if (encoder.contains("ac-3")) soundType = "DOLBY DIGITAL";
                        else if (encoder.contains("pcm")) {
                            if (!StringUtil.isEmpty(parser.channels))
                                soundType = "LPCM " + parser.channels;
                            else soundType = "PCM";
                        }
                    }
                }
                if (soundType != null) mediaInfos.add(soundType);
            }
            try {
                soundTrack = guess.getSoundTrack();
                boolean isDtsCode = false;
                if (parser != null && parser.isBD) {
                    if (!StringUtil.isEmpty(soundTrack) && soundTrack.contains("dts")) {
                        if (soundTrack.matches(DTSX_MATCH)) {
                            isDtsCode = true;
                            mediaInfos.add("DTS X");
                        }
                    }
                }
                if (!isDtsCode && parser != null) {
                    String dts = parser.soundTrackDts;
                    if (dts != null && !isDtsCode && dts.contains("dts")) {
                        isDtsCode = true;
                        if (dts.matches(DTSX_MATCH)) mediaInfos.add("DTS X");
                        else if (dts.contains("master")) mediaInfos.add("DTS HD MASTER");
                        else if (dts.contains("hd")) mediaInfos.add("DTS HD");
                        else mediaInfos.add("DTS");
                    }
                }
                if (!isDtsCode && parser == null && !StringUtil.isEmpty(soundTrack) && soundTrack.contains("dts")) {
                    if (soundTrack.matches(DTSX_MATCH)) mediaInfos.add("DTS X");
                    else if (soundTrack.contains("master")) mediaInfos.add("DTS HD MASTER");
                    else if (soundTrack.contains("hd")) mediaInfos.add("DTS HD");
                    else mediaInfos.add("DTS");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String audioCodec = guess.getAudioCodec();
            if (!StringUtil.isEmpty(audioCodec)) mediaInfos.add(audioCodec.toUpperCase());
            boolean isFrameRate = false;
            if (vInfo != null) {
                if ((vInfo.charAt(3)) != 0) {
                    mediaInfos.add("23.976");
                    isFrameRate = true;
                }
            }
            if (!isFrameRate && parser != null) {
                String FrameRate = parser.frameRateString;
                if (!StringUtil.isEmpty(FrameRate)) {
                    mediaInfos.add(FrameRate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaInfos;
    }
}
