package com.selnolia.poster.tool;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.MediaInfoIcon;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.scrape.recognize.LoadMediaInfoTask;
import com.selnolia.poster.scrap.scrape.recognize.MediaInfoParser;
import com.selnolia.poster.scrap.scrape.recognize.MovieGuess;
import com.selnolia.poster.scrap.scrape.recognize.Recognizer;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;

import org.talderex.tool.TextUtils;

public class MediaLabels {

    public static final String DTSX_MATCH = "dts[\\s-_.:]?x.*";

    // mediaInfos holds one code per char: index 1 HDR, 3 frame rate, 4 resolution, 5 video codec
    public static ArrayList<MediaInfoIcon> toMediaIcons(VideoInfo videoInfo, boolean search) {
        ArrayList<MediaInfoIcon> icons = new ArrayList<>();
        String mediaInfos = videoInfo.getMediaInfos();
        boolean update = false;
        MediaInfoParser mediaInfoParser = null;
        try {
            mediaInfoParser = new MediaInfoParser(new LoadMediaInfoTask.MediaInfoBean(videoInfo.getMediaJsonTag(),
                    videoInfo.getMediaJson()));
        } catch (Exception ignored) {
        }
        try {
            String name = videoInfo.getName();
            MovieGuess movieGuess = Recognizer.getDefault().recognizer(name, false);
            boolean resDone = false;
            boolean oneK = false;
            try {
                if (!TheaterConfig.getInstance().isUseMediaInfo()) {
                    if ((videoInfo.getTypes() & VideoInfo.TYPE_4K) != 0) {
                        oneK = true;
                        resDone = true;
                        if ((videoInfo.getTypes() & VideoInfo.TYPE_BLU_RAY) == 0) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_4k));
                        }
                    } else if ((videoInfo.getTypes() & VideoInfo.TYPE_2K) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_2k));
                        resDone = true;
                    } else if ((videoInfo.getTypes() & VideoInfo.TYPE_FHD) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_1080));
                        resDone = true;
                    } else if ((videoInfo.getTypes() & VideoInfo.TYPE_HD) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_720));
                        resDone = true;
                    } else if ((videoInfo.getTypes() & VideoInfo.TYPE_SD) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_540p));
                        resDone = true;
                    }
                    if (mediaInfos != null && !resDone) {
                        boolean done = true;
                        switch (mediaInfos.charAt(4)) {
                            case '\u0001':
                                oneK = true;
                                if ((videoInfo.getTypes() & VideoInfo.TYPE_BLU_RAY) == 0) {
                                    icons.add(new MediaInfoIcon(R.drawable.mi_4k));
                                }
                                break;
                            case '\u0002':
                                icons.add(new MediaInfoIcon(R.drawable.mi_2k));
                                break;
                            case '\u0003':
                                icons.add(new MediaInfoIcon(R.drawable.mi_1080));
                                break;
                            case '\u0004':
                                icons.add(new MediaInfoIcon(R.drawable.mi_720));
                                break;
                            case '\u0005':
                                icons.add(new MediaInfoIcon(R.drawable.mi_480p));
                                break;
                            default:
                                done = false;
                        }
                        resDone = done;
                    }
                }
                if (!resDone) {
                    String res = mediaInfoParser == null ? movieGuess.getResolution() : mediaInfoParser.resolution;
                    if (res != null) {
                        switch (res) {
                            case "3840p":
                            case "2160p":
                                oneK = true;
                                if ((videoInfo.getTypes() & VideoInfo.TYPE_BLU_RAY) == 0) {
                                    icons.add(new MediaInfoIcon(R.drawable.mi_4k));
                                }
                                break;
                            case "1080":
                                icons.add(new MediaInfoIcon(R.drawable.mi_1080));
                                break;
                            case "1080i":
                                icons.add(new MediaInfoIcon(R.drawable.mi_1080i));
                                break;
                            case "1080p":
                                icons.add(new MediaInfoIcon(R.drawable.mi_1080p));
                                break;
                            case "720":
                                icons.add(new MediaInfoIcon(R.drawable.mi_720));
                                break;
                            case "720i":
                                icons.add(new MediaInfoIcon(R.drawable.mi_720i));
                                break;
                            case "720p":
                                icons.add(new MediaInfoIcon(R.drawable.mi_720p));
                                break;
                            case "540p":
                                icons.add(new MediaInfoIcon(R.drawable.mi_540p));
                                break;
                            case "576p":
                                icons.add(new MediaInfoIcon(R.drawable.mi_576p));
                                break;
                            case "480p":
                                icons.add(new MediaInfoIcon(R.drawable.mi_480p));
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean hd = false;
            try {
                if ((videoInfo.getTypes() & VideoInfo.TYPE_BLU_RAY) != 0) {
                    if (oneK) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_uhd));
                        icons.add(new MediaInfoIcon(R.drawable.mi_bluray));
                    } else {
                        icons.add(new MediaInfoIcon(R.drawable.mi_bluray));
                    }
                } else if ((videoInfo.getTypes() & VideoInfo.TYPE_DVD) != 0) {
                    hd = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String fmt = movieGuess.getFormat();
                if (fmt != null && fmt.matches("(hd)?dvd(rip)?")) {
                    if (fmt.contains("hd")) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_hddvd));
                    } else {
                        icons.add(new MediaInfoIcon(R.drawable.mi_dvd));
                    }
                } else if (hd) {
                    icons.add(new MediaInfoIcon(R.drawable.mi_dvd));
                }
                if ((videoInfo.getTypes() & VideoInfo.TYPE_3D) != 0) {
                    icons.add(new MediaInfoIcon(R.drawable.mi_3d));
                } else if (movieGuess.is3D()) {
                    icons.add(new MediaInfoIcon(R.drawable.mi_3d));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                boolean hdr = false;
                if ((videoInfo.getTypes() & VideoInfo.TYPE_HDR) != 0) {
                    hdr = true;
                    if ((videoInfo.getTypes() & 0x200000) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_hdr10));
                    } else if ((videoInfo.getTypes() & 0x400000) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_hdr10_plus));
                    } else if ((videoInfo.getTypes() & 0x800000) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_dolby_vision));
                    } else if ((videoInfo.getTypes() & 0x1000000) != 0) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_hlg));
                    } else {
                        hdr = false;
                    }
                }
                if (mediaInfos != null && !hdr) {
                    hdr = true;
                    char charAt = mediaInfos.charAt(1);
                    if (charAt == 4) {
                        if ((videoInfo.getTypes() & 0x800000) == 0) {
                            videoInfo.addType(0x800000 | 0x100);
                            update = true;
                        }
                        icons.add(new MediaInfoIcon(R.drawable.mi_dolby_vision));
                    } else if (charAt == 3) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_hdr10_plus));
                    } else if (charAt == 2) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_hdr10));
                    } else if (charAt == 1) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_hdr10));
                    } else {
                        hdr = false;
                    }
                }
                if (!hdr && mediaInfoParser != null) {
                    String hdrText = mediaInfoParser.hdr;
                    if (hdrText != null) {
                        if (hdrText.contains("dolby")) {
                            if ((videoInfo.getTypes() & 0x800000) == 0) {
                                videoInfo.addType(0x800000 | 0x100);
                                update = true;
                            }
                            icons.add(new MediaInfoIcon(R.drawable.mi_dolby_vision));
                        } else if (hdrText.contains("hdr10+")) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_hdr10_plus));
                        } else if (hdrText.contains("hdr10")) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_hdr10));
                        } else if (hdrText.contains("hdr")) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_hdr10));
                        } else if (hdrText.contains("hlg")) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_hlg));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean videoCodec = false;
            if (mediaInfos != null) {
                videoCodec = true;
                char vCodec = mediaInfos.charAt(5);
                switch (vCodec) {
                    case '\u0001':
                        icons.add(new MediaInfoIcon(R.drawable.mi_h265));
                        break;
                    case '\u0002':
                        icons.add(new MediaInfoIcon(R.drawable.mi_avch264));
                        break;
                    case '\u0003':
                        icons.add(new MediaInfoIcon(R.drawable.mi_vc1));
                        break;
                    case '\u0004':
                        icons.add(new MediaInfoIcon(R.drawable.mi_wvc1));
                        break;
                    case '\u0005':
                        icons.add(new MediaInfoIcon(R.drawable.mi_xvid));
                        break;
                    case '\u0006':
                        icons.add(new MediaInfoIcon(R.drawable.mi_divx));
                        break;
                    case '\u0007':
                        icons.add(new MediaInfoIcon(R.drawable.mi_wmv));
                        break;
                    default:
                        videoCodec = false;
                        break;
                }
            }
            if (!videoCodec) {
                String vc;
                if (mediaInfoParser == null) {
                    vc = movieGuess.getVideoCodec();
                } else {
                    vc = mediaInfoParser.videoCodec;
                }
                if (vc != null) {
                    if ("h.265".equals(vc) || vc.contains("hevc")) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_h265));
                    } else if (vc.matches("(avc(hd)?)|(h.264)")) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_avch264));
                    } else if (vc.matches("(mpeg[\\-]?[124])") || vc.contains("mpeg")) {
                        if (vc.contains("1")) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_mpeg1_video));
                        } else if (vc.contains("2")) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_mpeg2_video));
                        } else if (vc.contains("4")) {
                            icons.add(new MediaInfoIcon(R.drawable.mi_mpeg4_video));
                        } else {
                            icons.add(new MediaInfoIcon(R.drawable.mi_sc_mpeg));
                        }
                    } else if ("vc-1".equals(vc)) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_vc1));
                    } else if ("wvc1".equals(vc)) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_wvc1));
                    } else if ("xvid".equals(vc)) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_xvid));
                    } else if ("divx".equals(vc)) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_divx));
                    } else if (vc.matches("wmv[123a]?")) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_wmv));
                    }
                }
            }
            boolean soundTrackDolby = false;
            boolean soundTrackDts = false;
            int soundTrack = -1;
            try {
                String stTrack = mediaInfoParser == null ? movieGuess.getSoundTrack() : mediaInfoParser.soundTrack;
                String audioCodec = mediaInfoParser == null ? null : mediaInfoParser.audioCodec;
                if (mediaInfoParser != null && mediaInfoParser.isBD) {
                    String soundTrack1 = movieGuess.getSoundTrack();
                    if (!TextUtils.isEmpty(soundTrack1) && (soundTrack1.contains("atmos")
                            || "全景声".equals(soundTrack1))) {
                        soundTrackDolby = true;
                        icons.add(new MediaInfoIcon(R.drawable.mi_atmos, -1));
                    }
                }
                if (stTrack != null && !soundTrackDolby) {
                    if (stTrack.contains("atmos") || "全景声".equals(stTrack)) {
                        soundTrack = R.drawable.mi_atmos;
                    } else if (stTrack.contains("dolby")) {
                        if (stTrack.contains("hd")) {
                            soundTrack = R.drawable.mi_st_truehd;
                        } else if (stTrack.contains("dolby digital plus")) {
                            soundTrack = R.drawable.mi_st__eac3;
                        } else {
                            soundTrack = R.drawable.mi_st_ac3;
                        }
                    } else if (stTrack.contains("truehd")) {
                        soundTrack = R.drawable.mi_st_truehd;
                    } else if (stTrack.contains("ddp")) {
                        soundTrack = R.drawable.mi_st_ac3;
                    } else if (stTrack.contains("eac3") || stTrack.contains("e-ac-3")) {
                        soundTrack = R.drawable.mi_st__eac3;
                    } else if (stTrack.contains("ac3")) {
                        soundTrack = R.drawable.mi_st_ac3;
                    } else if (stTrack.contains("dd+")) {
                        soundTrack = R.drawable.mi_st_ac3;
                    } else if (stTrack.contains("pcm")) {
                        soundTrack = -1;
                        icons.add(new MediaInfoIcon("LPCM"));
                    } else if (audioCodec != null) {
                        if (audioCodec.contains("e-ac-3")) {
                            soundTrack = R.drawable.mi_st__eac3;
                        } else if (audioCodec.contains("ac-3")) {
                            soundTrack = R.drawable.mi_st_ac3;
                        } else if (audioCodec.contains("pcm")) {
                            soundTrack = -1;
                            if (!TextUtils.isEmpty(mediaInfoParser.channels)) {
                                icons.add(new MediaInfoIcon("LPCM " + mediaInfoParser.channels));
                            } else {
                                icons.add(new MediaInfoIcon(R.drawable.mi_sc_pcm_bluray));
                            }
                        }
                    }
                    if (soundTrack != -1) {
                        icons.add(new MediaInfoIcon(soundTrack, -1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                soundTrack = -1;
                String stTrack = movieGuess.getSoundTrack();
                if (mediaInfoParser != null && mediaInfoParser.isBD) {
                    if (!TextUtils.isEmpty(stTrack)) {
                        if (stTrack.contains("dts")) {
                            if (stTrack.matches(DTSX_MATCH)) {
                                icons.add(new MediaInfoIcon(R.drawable.mi_dts_x, -1));
                                soundTrackDts = true;
                            }
                        }
                    }
                }
                if (!soundTrackDts && mediaInfoParser != null) {
                    String stdts = mediaInfoParser.soundTrackDts;
                    if (stdts != null) {
                        if (!soundTrackDts) {
                            if (stdts.contains("dts")) {
                                soundTrackDts = true;
                                if (stdts.matches(DTSX_MATCH)) {
                                    soundTrack = R.drawable.mi_dts_x;
                                } else if (stdts.contains("master")) {
                                    soundTrack = R.drawable.mi_st_dtshd_ma;
                                } else if (stdts.contains("hd")) {
                                    soundTrack = R.drawable.mi_st_dtshdd;
                                } else {
                                    soundTrack = R.drawable.mi_st_dts;
                                }
                            }
                        }
                    }
                    if (soundTrack != -1) {
                        icons.add(new MediaInfoIcon(soundTrack, -1));
                    }
                }
                if (!soundTrackDts) {
                    if (mediaInfoParser == null) {
                        if (!TextUtils.isEmpty(stTrack)) {
                            if (stTrack.contains("dts")) {
                                if (stTrack.matches(DTSX_MATCH)) {
                                    soundTrack = R.drawable.mi_dts_x;
                                } else if (stTrack.contains("master")) {
                                    soundTrack = R.drawable.mi_st_dtshd_ma;
                                } else if (stTrack.contains("hd")) {
                                    soundTrack = R.drawable.mi_st_dtshdd;
                                } else {
                                    soundTrack = R.drawable.mi_st_dts;
                                }
                            }
                            if (soundTrack != -1) {
                                icons.add(new MediaInfoIcon(soundTrack, -1));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String audioCodec = mediaInfoParser == null ? null : mediaInfoParser.audioCodec;
            if (TextUtils.isEmpty(audioCodec)) {
                audioCodec = movieGuess.getAudioCodec();
            }
            if (audioCodec != null) {
                switch (audioCodec) {
                    case "wav":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_wav));
                        break;
                    case "wma":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_wma));
                        break;
                    case "mp3":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_mp3));
                        break;
                    case "aac":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_aac));
                        break;
                    case "ogg":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_ogg));
                        break;
                    case "alac":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_alac));
                        break;
                    case "ape":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_ape));
                        break;
                    case "aiff":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_aiff));
                        break;
                    case "aif":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_aif));
                        break;
                    case "aifc":
                        icons.add(new MediaInfoIcon(R.drawable.mi_sc_aifc));
                        break;
                    default:
                        break;
                }
            }
            try {
                int index = name.lastIndexOf('.');
                if (index != -1) {
                    String format = name.substring(index + 1).toLowerCase();
                    int ff = -1;
                    switch (format) {
                        case "3gp":
                            ff = 0;
                            break;
                        case "asf":
                            ff = 1;
                            break;
                        case "avi":
                            ff = 2;
                            break;
                        case "flac":
                            ff = 3;
                            break;
                        case "flv":
                            ff = 4;
                            break;
                        case "iso":
                            ff = 5;
                            break;
                        case "m2ts":
                            ff = 6;
                            break;
                        case "mkv":
                            ff = 7;
                            break;
                        case "mov":
                            ff = 8;
                            break;
                        case "mp4":
                            ff = 9;
                            break;
                        case "mpg":
                            ff = 10;
                            break;
                        case "ts":
                            ff = 11;
                            break;
                        case "wmv":
                            ff = 12;
                            break;
                    }
                    switch (ff) {
                        case 0:
                            icons.add(new MediaInfoIcon(R.drawable.mi_3gp));
                            break;
                        case 1:
                            icons.add(new MediaInfoIcon(R.drawable.mi_asf));
                            break;
                        case 2:
                            icons.add(new MediaInfoIcon(R.drawable.mi_avi));
                            break;
                        case 3:
                            icons.add(new MediaInfoIcon(R.drawable.mi_flac));
                            break;
                        case 4:
                            icons.add(new MediaInfoIcon(R.drawable.mi_flv));
                            break;
                        case 5:
                            icons.add(new MediaInfoIcon(R.drawable.mi_iso));
                            break;
                        case 6:
                            icons.add(new MediaInfoIcon(R.drawable.mi_m2ts));
                            break;
                        case 7:
                            icons.add(new MediaInfoIcon(R.drawable.mi_mkv));
                            break;
                        case 8:
                            icons.add(new MediaInfoIcon(R.drawable.mi_mov));
                            break;
                        case 9:
                            icons.add(new MediaInfoIcon(R.drawable.mi_mp4));
                            break;
                        case 10:
                            icons.add(new MediaInfoIcon(R.drawable.mi_mpg));
                            break;
                        case 11:
                            icons.add(new MediaInfoIcon(R.drawable.mi_ts));
                            break;
                        case 12:
                            icons.add(new MediaInfoIcon(R.drawable.mi_wmv));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean fps = false;
            if (mediaInfos != null) {
                if (mediaInfos.charAt(3) != '\0') {
                    fps = true;
                    icons.add(new MediaInfoIcon(R.drawable.mi_fps_23));
                }
            }
            if (!fps && mediaInfoParser != null) {
                try {
                    String frameRate = mediaInfoParser.frameRate;
                    if ("23.976".equals(frameRate)) {
                        icons.add(new MediaInfoIcon(R.drawable.mi_fps_23));
                    } else {
                        frameRate = mediaInfoParser.frameRateString;
                        if (frameRate != null) {
                            if ("23.976 fps".equals(frameRate)) {
                                icons.add(new MediaInfoIcon(R.drawable.mi_fps_23));
                            } else if (frameRate.startsWith("24")) {
                                icons.add(new MediaInfoIcon(R.drawable.icon_mi_fps_24));
                            } else if (frameRate.startsWith("25")) {
                                icons.add(new MediaInfoIcon(R.drawable.icon_mi_fps_25));
                            } else if (frameRate.startsWith("29")) {
                                icons.add(new MediaInfoIcon(R.drawable.icon_mi_fps_29));
                            } else if (frameRate.startsWith("30")) {
                                icons.add(new MediaInfoIcon(R.drawable.icon_mi_fps_30));
                            } else if (frameRate.startsWith("50")) {
                                icons.add(new MediaInfoIcon(R.drawable.icon_mi_fps_50));
                            } else if (frameRate.startsWith("59.94")) {
                                icons.add(new MediaInfoIcon(R.drawable.icon_mi_fps_59));
                            } else if (frameRate.startsWith("60")) {
                                icons.add(new MediaInfoIcon(R.drawable.icon_mi_fps_60));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!update) {
                return icons;
            }
            try {
                DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icons;
    }
}
