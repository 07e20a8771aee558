/*
 * Builds the audio and subtitle choice lists for a video from its stored media JSON. The two
 * public entry points set a LanguageUtils flag from the device locale, wrap the JSON in a
 * MediaInfoResult and pick a parser by its tag. Tag 20 goes to the disc parser, which reads the
 * main title's tracks and sorts them by id; any other tag goes to the MediaInfo parser, which
 * keeps track order. flagTrack 1 asks for audio and 2 for subtitles. Every list starts with fixed
 * entries with id "-2" and, for subtitles, "-1"; getAudioOrSubtitleIndexByPid maps a stored id
 * back to a position in such a list.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.R;
import com.selnolia.poster.bean.AudioSubtitleInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.tool.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.scrap.guess.MediaInfoLoader.MediaInfoResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioSubtitleTool {

    public static List<AudioSubtitleInfo> getMediaInfoAudioInfoList(Context context, VideoInfo vi) {
        // isChina is a shared static flag read by LanguageUtils. It is set here, before any
        // getChinaDisplay call in the parsers, and is true only when the device language is "zh".
        LanguageUtils.isChina = context.getResources().getConfiguration().locale.getLanguage().equals("zh");
        MediaInfoResult mir = new MediaInfoResult(vi.getMediaJsonTag(), vi.getMediaJson());
        List<AudioSubtitleInfo> audioList;
        // The last argument 1 requests audio tracks from either parser.
        if(mir.getTag() == 20) {
            //说明是Bluray
            audioList = getDisplayBdInfoString(context, mir, 1);
        } else {
            audioList = getDisplayMediaInfoString(context, mir, 1);
        }
        return audioList;
    }

    /**
     * Works the same way as the audio method, with flagTrack 2 so that the parsers return subtitle
     * tracks.
     */
    public static List<AudioSubtitleInfo> getMediaInfoSubTitleInfoList(Context context, VideoInfo vi) {
        LanguageUtils.isChina = context.getResources().getConfiguration().locale.getLanguage().equals("zh");
        MediaInfoResult mir = new MediaInfoResult(vi.getMediaJsonTag(), vi.getMediaJson());
        List<AudioSubtitleInfo> subtitleList;
        if(mir.getTag() == 20) {
            //说明是Bluray
            subtitleList = getDisplayBdInfoString(context, mir, 2);
        } else {
            subtitleList = getDisplayMediaInfoString(context, mir, 2);
        }
        return subtitleList;
    }

    /**
     * Returns the position of the first entry whose id equals pid, or -1 when pid is null, empty
     * or not found. For example, with the subtitle list [-2 off, -1 subtitle, "3"], pid "3" gives
     * 2 and pid "-1" gives 1.
     */
    public static int getAudioOrSubtitleIndexByPid(List<AudioSubtitleInfo> list, String pid) {
        if(TextUtils.isEmpty(pid))
            return -1;
        for (int i = 0; i < list.size(); i++) {
            // equals is called on each entry's id, so every id must be non-null. The parsers here
            // use an empty string when a track has no ID or PID.
            if(list.get(i).getId().equals(pid))
                return i;
        }
        return -1;
    }

    /**
     * Parses MediaInfo JSON shaped as {"media":{"track":[...]}}. With flagTrack 1 it returns audio
     * entries, and with 2 subtitle entries. Any other value gets only the two subtitle-style fixed
     * entries. Tracks follow the fixed entries in file order. Errors are swallowed silently: a bad
     * root or a missing "media" or "track" leaves only the fixed entries, and a bad track is
     * skipped. The last constructor argument 1 marks entries from this parser; the disc parser
     * passes 2.
     */
    public static List<AudioSubtitleInfo> getDisplayMediaInfoString(Context context, MediaInfoResult mir, int flagTrack) {
        List<AudioSubtitleInfo> list = new ArrayList<>();
        // Audio gets only the "off" entry, with id "-2". Subtitles also get an entry with id "-1"
        // and the detail_subtitle label.
        if(flagTrack == 1) {
            list.add(new AudioSubtitleInfo("-2", context.getString(R.string.detail_off), flagTrack, 1));
        } else {
            list.add(new AudioSubtitleInfo("-2", context.getString(R.string.detail_off), flagTrack, 1));
            list.add(new AudioSubtitleInfo("-1", context.getString(R.string.detail_subtitle), flagTrack, 1));
        }
        try {
            JSONObject root = new JSONObject(mir.getMediaInfo());
            JSONObject media = (JSONObject) root.get("media");
            JSONArray track = (JSONArray) media.get("track");
            for (int i = 0; i < track.length(); i++) {
                try {
                    // Each track is rebuilt from its text, so a track element that is not a JSON
                    // object throws here and is skipped by the inner catch.
                    JSONObject trackJob = new JSONObject(track.get(i).toString());
                    // Every key is visited, but only "@type" leads to work. Its value, "Audio" or
                    // "Text", decides the kind of track, and the other fields are then read
                    // directly from trackJob.
                    Iterator it = trackJob.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = trackJob.get(key).toString();
                        if(!"@type".equals(key))
                            continue;
                        if(flagTrack == 1) {
                            if("Audio".equals(value)) {
                                String Format = "";
                                // The commercial format name is preferred. Format is used only
                                // when that name is absent or empty.
                                if(trackJob.has("Format_Commercial_IfAny")) {
                                    Format = trackJob.get("Format_Commercial_IfAny").toString();
                                }
                                if(TextUtils.isEmpty(Format)) {
                                    if (trackJob.has("Format"))
                                        Format = trackJob.get("Format").toString();
                                }
                                String ID = "";
                                if(trackJob.has("ID"))
                                    ID = trackJob.get("ID").toString();
                                String Language = "";
                                if (trackJob.has("Language")) {
                                    Language = trackJob.get("Language").toString();
                                }
                                String SamplingRate = "";
                                if (trackJob.has("SamplingRate")) {
                                    SamplingRate = trackJob.get("SamplingRate").toString();
                                }
                                // The label joins language display, format and sample rate with
                                // single spaces, leaving out empty parts. For example, Language
                                // "en", Format "AAC" and SamplingRate "48000" give
                                // getChinaDisplay("en") + " AAC " + the formatted rate.
                                StringBuilder sb = new StringBuilder();
                                if (!TextUtils.isEmpty(Language))
                                    sb.append(LanguageUtils.getChinaDisplay(Language));
                                if (!TextUtils.isEmpty(Format)) {
                                    if (!TextUtils.isEmpty(sb.toString())) {
                                        sb.append(" ");
                                        sb.append(Format);
                                    } else {
                                        sb.append(Format);
                                    }
                                }
                                if(!TextUtils.isEmpty(SamplingRate)) {
                                    try {
                                        // A rate that is not an integer makes parseInt throw. The
                                        // exception is printed and the raw string is appended
                                        // unchanged.
                                        SamplingRate = Utils.formatSampleRate(Integer.parseInt(SamplingRate));
                                    } catch (Exception e){e.printStackTrace();}
                                    if (!TextUtils.isEmpty(sb.toString())) {
                                        sb.append(" ");
                                        sb.append(SamplingRate);
                                    } else {
                                        sb.append(SamplingRate);
                                    }
                                }
                                // When every part is empty the label falls back to "Audio", so an
                                // audio entry never has empty text.
                                if (TextUtils.isEmpty(sb.toString())) {
                                    sb.append("Audio");
                                }
                                // The raw language code is stored next to the display text.
                                list.add(new AudioSubtitleInfo(ID, sb.toString(), Language, flagTrack, 1));
                            }
                        } else if (flagTrack == 2) {
                            if("Text".equals(value)) {
                                String ID = "";
                                if(trackJob.has("ID")) {
                                    ID = trackJob.get("ID").toString();
                                }
                                String Format = "";
                                if (trackJob.has("Format")) {
                                    Format = trackJob.get("Format").toString();
                                    // A Format that contains both "utf-8" and "text", in any case,
                                    // is shown as "SRT". For example, "Text UTF-8" becomes "SRT",
                                    // while plain "UTF-8" stays as it is.
                                    if(!TextUtils.isEmpty(Format) && Format.toLowerCase().contains("utf-8")) {
                                        if(Format.toLowerCase().contains("text")) {
                                            Format = "SRT";
                                        }
                                    }
                                }
                                String Language = "";
                                if (trackJob.has("Language"))
                                    Language = trackJob.get("Language").toString();
                                // With a language, the label is the language display followed by
                                // the format, if there is one. Without a language, the label is
                                // the format, or "Subtitle" when that is also empty, and the
                                // four-argument constructor stores no language.
                                if(!TextUtils.isEmpty(Language)) {
                                    String text = LanguageUtils.getChinaDisplay(Language);
                                    if(!TextUtils.isEmpty(Format)) {
                                        text = text + " " + Format;
                                    }
                                    list.add(new AudioSubtitleInfo(ID, text, Language, flagTrack, 1));
                                } else {
                                    if(!TextUtils.isEmpty(Format))
                                        list.add(new AudioSubtitleInfo(ID, Format, flagTrack, 1));
                                    else
                                        list.add(new AudioSubtitleInfo(ID, "Subtitle", flagTrack, 1));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {}
        return list;
    }

    /**
     * Parses disc JSON. It reads the index "Main Title" from the "Disc" object, takes that element
     * of the "Title" array and walks its "track" array. This parser reads Codec, PID and Rate
     * instead of Format, ID and SamplingRate, and marks its entries with 2. Errors are printed. A
     * failure before the loop leaves only the fixed entries, which are still sorted.
     */
    public static List<AudioSubtitleInfo> getDisplayBdInfoString(Context context, MediaInfoResult mir, int flagTrack) {
        List<AudioSubtitleInfo> list = new ArrayList<>();
        if(flagTrack == 1) {
            list.add(new AudioSubtitleInfo("-2", context.getString(R.string.detail_off), flagTrack, 2));
        } else {
            list.add(new AudioSubtitleInfo("-2", context.getString(R.string.detail_off), flagTrack, 2));
            list.add(new AudioSubtitleInfo("-1", context.getString(R.string.detail_subtitle), flagTrack, 2));
        }
        try {
            JSONObject root = new JSONObject(mir.getMediaInfo());
            JSONObject disc = (JSONObject) root.get("Disc");
            // getInt throws when "Main Title" is missing, and title.get throws when the index is
            // outside the array. Either one ends parsing with only the fixed entries.
            int mainTitle = disc.getInt("Main Title");
            JSONArray title = (JSONArray) root.get("Title");
            JSONObject defaultTitle = (JSONObject) title.get(mainTitle);
            JSONArray list2 = (JSONArray) defaultTitle.get("track");
            for (int i = 0; i < list2.length(); i++) {
                try {
                    JSONObject trackJob = new JSONObject(list2.get(i).toString());
                    Iterator it = trackJob.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = trackJob.get(key).toString();
                        if(!"@type".equals(key))
                            continue;
                        if(flagTrack == 1) {
                            if("Audio".equals(value)) {
                                // Codec is preferred, and Format is used when Codec is absent or
                                // empty.
                                String codec = "";
                                if(trackJob.has("Codec"))
                                    codec = trackJob.get("Codec").toString();
                                if(TextUtils.isEmpty(codec)) {
                                    if (trackJob.has("Format"))
                                        codec = trackJob.get("Format").toString();
                                }
                                String pid = "";
                                if(trackJob.has("PID"))
                                    pid = trackJob.get("PID").toString();
                                String Language = "";
                                if (trackJob.has("Language"))
                                    Language = trackJob.get("Language").toString();
                                String rate = "";
                                // Rate is appended as it is, with no call to formatSampleRate as
                                // in the MediaInfo parser.
                                if(trackJob.has("Rate"))
                                    rate = trackJob.get("Rate").toString();
                                StringBuilder sb = new StringBuilder();
                                if (!TextUtils.isEmpty(Language))
                                    sb.append(LanguageUtils.getChinaDisplay(Language));
                                if (!TextUtils.isEmpty(codec)) {
                                    if (!TextUtils.isEmpty(sb.toString())) {
                                        sb.append(" ");
                                        sb.append(codec);
                                    } else {
                                        sb.append(codec);
                                    }
                                }
                                if (!TextUtils.isEmpty(rate)) {
                                    if (!TextUtils.isEmpty(sb.toString())) {
                                        sb.append(" ");
                                        sb.append(rate);
                                    } else {
                                        sb.append(rate);
                                    }
                                }
                                if (TextUtils.isEmpty(sb.toString())) {
                                    sb.append("Audio");
                                }
                                list.add(new AudioSubtitleInfo(pid, sb.toString(), Language, flagTrack, 2));
                            }
                        } else if (flagTrack == 2) {
                            if("Text".equals(value)) {
                                String codec = "";
                                if(trackJob.has("Codec")) {
                                    codec = trackJob.get("Codec").toString();
                                }
                                // The continue resumes the key loop, whose other keys never equal
                                // "@type", so an "Interactive Graphics" track adds no entry.
                                if(!TextUtils.isEmpty(codec) && codec.equals("Interactive Graphics"))
                                    continue;
                                String pid = "";
                                if(trackJob.has("PID")) {
                                    pid = trackJob.get("PID").toString();
                                }
                                String language = "";
                                if (trackJob.has("Language")) {
                                    language = trackJob.get("Language").toString();
                                }
                                if(!TextUtils.isEmpty(language)) {
                                    String s = LanguageUtils.getChinaDisplay(language);
                                    // "Presentation Graphics" is labelled "PGS", after the
                                    // language display when there is one, e.g.
                                    // getChinaDisplay("en") + " PGS". Both branches use the same
                                    // constructor, so only the label differs.
                                    if(!TextUtils.isEmpty(codec) && codec.equals("Presentation Graphics")) {
                                        s = s + " " + "PGS";
                                        list.add(new AudioSubtitleInfo(pid, s, language, flagTrack, 2));
                                    } else {
                                        list.add(new AudioSubtitleInfo(pid, s, language, flagTrack, 2));
                                    }
                                } else {
                                    if(!TextUtils.isEmpty(codec) && codec.equals("Presentation Graphics")) {
                                        list.add(new AudioSubtitleInfo(pid, "PGS", flagTrack, 2));
                                    } else {
                                        list.add(new AudioSubtitleInfo(pid, "Subtitle", flagTrack, 2));
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorts by numeric id, so "-2" (off) and "-1" stay ahead of the non-negative PIDs, and the
        // tracks come out in PID order rather than file order. An id that is not an int sorts last.
        Collections.sort(list, new Comparator<AudioSubtitleInfo>() {
            @Override
            public int compare(AudioSubtitleInfo info1, AudioSubtitleInfo info2) {
                int id1 = parseSortId(info1.getId());
                int id2 = parseSortId(info2.getId());
                return Integer.compare(id1, id2);
            }
        });
        return list;
    }

    /**
     * Returns the id as an int, or Integer.MAX_VALUE when it is not one, such as the "" used for a
     * track without PID. parseInt also throws NumberFormatException on null, so a null id sorts
     * last too.
     */
    private static int parseSortId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
