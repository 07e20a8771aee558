/*
 * Converts a JSON object with a MediaSourceInfo block into a media/track layout. The output has a
 * General track summarising the source, then one track per entry of MediaStreams, and the input's
 * Chapters are copied to the output root. Fields pass through addIfValid, so empty strings, zero
 * numbers and empty objects are left out. A missing MediaSourceInfo or MediaStreams throws, while
 * a stream entry that is not an object is just skipped.
 */
package com.selnolia.poster.scrap.tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaInfoConverter {

    /**
     * Writes the key only for a non-empty String, a Number whose long value is not 0, any Boolean,
     * or a non-empty JSONObject; other types, such as JSONArray, are dropped. Because numbers are
     * tested through longValue, a fraction below 1, such as a Duration of 0.5 seconds, is dropped
     * as well.
     */
    private static void addIfValid(JSONObject obj, String key, Object value) {
        if (value == null) return;

        try {
            if (value instanceof String) {
                String str = (String) value;
                if (!str.isEmpty()) {
                    obj.put(key, value);
                }
            } else if (value instanceof Number) {
                Number num = (Number) value;
                if (num.longValue() != 0) {
                    obj.put(key, value);
                }
            } else if (value instanceof Boolean) {
                obj.put(key, value);
            } else if (value instanceof JSONObject) {
                if (((JSONObject) value).length() > 0) {
                    obj.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JSONObject convertToMediaInfo(JSONObject emby) throws Exception {
        // 获取关键信息
        JSONObject mediaSourceInfo = emby.optJSONObject("MediaSourceInfo");
        if (mediaSourceInfo == null) {
            throw new Exception("MediaSourceInfo is missing in the input JSON");
        }

        JSONObject mediaInfo = new JSONObject();
        String ref = mediaSourceInfo.optString("Name", null);
        if (ref != null && !ref.isEmpty()) {
            mediaInfo.put("@ref", ref);  // 用媒体名称作为引用
        }

        JSONArray mediaStreams = mediaSourceInfo.optJSONArray("MediaStreams");
        if (mediaStreams == null) {
            throw new Exception("MediaStreams is missing in the MediaSourceInfo");
        }

        // 统计各种流的数量（仅用于生成 General 部分）
        int videoCount = 0, audioCount = 0, textCount = 0, menuCount = 0;
        for (int i = 0; i < mediaStreams.length(); i++) {
            JSONObject stream = mediaStreams.optJSONObject(i);
            if (stream == null) continue;
            // Types are matched case-sensitively; any other type is not counted here but still
            // gets its own track below.
            String type = stream.optString("Type", "");
            if ("Video".equals(type)) videoCount++;
            else if ("Audio".equals(type)) audioCount++;
            else if ("Subtitle".equals(type)) textCount++;
            else if ("Menu".equals(type)) menuCount++;
        }

        // 生成 track 数组
        List<JSONObject> trackList = new ArrayList<>();

        // General 部分
        JSONObject generalTrack = new JSONObject();
        generalTrack.put("@type", "General");
        // generateUniqueID(1) gives "1234567".
        generalTrack.put("UniqueID", generateUniqueID(1));
        addIfValid(generalTrack, "VideoCount", videoCount);
        addIfValid(generalTrack, "AudioCount", audioCount);
        addIfValid(generalTrack, "TextCount", textCount);
        addIfValid(generalTrack, "MenuCount", menuCount);
        // Container fills both FileExtension and Format.
        addIfValid(generalTrack, "FileExtension", mediaSourceInfo.optString("Container", null));
        addIfValid(generalTrack, "Format", mediaSourceInfo.optString("Container", null));
        addIfValid(generalTrack, "FileSize", mediaSourceInfo.optLong("Size", 0));
        // 转成秒
        addIfValid(generalTrack, "Duration", mediaSourceInfo.optLong("RunTimeTicks", 0) / 10000000d);
        addIfValid(generalTrack, "OverallBitRate", mediaSourceInfo.optLong("Bitrate", 0));
        // The fallback is a non-empty string, so FrameRate is always written, as 23.976 when the
        // source has none.
        addIfValid(generalTrack, "FrameRate", mediaSourceInfo.optString("FrameRate", "23.976"));
        addIfValid(generalTrack, "Title", mediaSourceInfo.optString("Name", null));
        trackList.add(generalTrack);

        // 逐条流解析
        for (int i = 0; i < mediaStreams.length(); i++) {
            JSONObject stream = mediaStreams.optJSONObject(i);
            if (stream == null) continue;

            String streamType = stream.optString("Type", "");
            JSONObject track = new JSONObject();

            // Subtitle is renamed to Text; every other type, including an empty one, is written as
            // given.
            if ("Subtitle".equals(streamType)) {
                track.put("@type", "Text");
            } else {
                track.put("@type", streamType);
            }

            // StreamOrder and ID come from the input index, so a skipped entry leaves a gap in the
            // numbering.
            track.put("StreamOrder", i);
            track.put("ID", i + 1);
            track.put("UniqueID", generateUniqueID(i + 1));

            if ("Video".equals(streamType)) {
                addIfValid(track,"Format", stream.optString("Codec", null));
                addIfValid(track,"Width", stream.optInt("Width", 0));
                addIfValid(track,"Height", stream.optInt("Height", 0));
                addIfValid(track,"FrameRate", stream.optDouble("AverageFrameRate", 0d));
                addIfValid(track,"BitRate", stream.optInt("BitRate", 0));
                addIfValid(track,"Language", stream.optString("Language", null));
                // DisplayTitle is used when Name is absent.
                addIfValid(track,"Title", stream.optString("Name",
                        stream.optString("DisplayTitle", null)));
            } else if ("Audio".equals(streamType)) {
                addIfValid(track,"Format", stream.optString("Codec", null));
                addIfValid(track,"Channels", stream.optInt("Channels", 0));
                addIfValid(track,"SamplingRate", stream.optInt("SampleRate", 0));
                addIfValid(track,"BitRate", stream.optInt("BitRate", 0));
                addIfValid(track,"Language", stream.optString("Language", null));
                addIfValid(track,"Title", stream.optString("Name",
                        stream.optString("DisplayTitle", null)));
            } else if ("Subtitle".equals(streamType)) {
                addIfValid(track,"Format", stream.optString("Codec", null));
                addIfValid(track,"Language", stream.optString("Language", null));
                // A subtitle title prefers DisplayTitle, then Title, then Name.
                addIfValid(track,"Title", stream.optString("DisplayTitle",
                        stream.optString("Title", stream.optString("Name", null))));
            } else if ("Menu".equals(streamType)) {
                // 处理 Menu 类型的条目
                JSONObject extra = new JSONObject();
                // Every key of a Menu stream, Type included, is copied as a string into extra, and
                // empty values are skipped.
                Iterator<String> keys = stream.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    addIfValid(extra, key, stream.optString(key, null));
                }
                if (extra.length() > 0) {
                    track.put("extra", extra);
                }
            }

            trackList.add(track);
        }

        // 组装最终结果
        mediaInfo.put("track", new JSONArray(trackList));
        JSONObject output = new JSONObject();
        output.put("media", mediaInfo);
        try{
            // When the input has no Chapters array, putting a null value leaves the key out of the
            // output.
            output.put("Chapters", emby.optJSONArray("Chapters"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return output;
    }

    private static String generateUniqueID(int id) {
        // Example: id 3 gives "3703701".
        return String.valueOf(id * 1234567);
    }

}
