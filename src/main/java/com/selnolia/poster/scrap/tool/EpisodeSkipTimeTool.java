/*
 * Reads and writes intro-start, intro-end and credits-start skip points, in milliseconds. Each
 * point is stored as a chapter entry whose MarkerType names the point and whose StartPositionTicks
 * holds the time at 10,000 ticks per millisecond. resolve tries the stored media JSON first, then
 * a sidecar JSON beside the video, then MediaInfoLoader, and returns the first result that has any
 * point set. The two writers, one for a media JSON string and one for the sidecar file, share
 * upsertChapter and sortChapters: each marker is added, updated or removed, then the array is
 * reordered by start time and ChapterIndex is renumbered.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.SkipTimeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import app.scrap.guess.MediaInfoLoader;

/**
 * 剧集片头/片尾自动跳过：从 MediaInfo 章节或侧车 JSON（文件名 + -mediainfo.json）解析。
 */
public class EpisodeSkipTimeTool {
    private static final String MARKER_INTRO_START = "IntroStart";
    private static final String MARKER_INTRO_END = "IntroEnd";
    /**
     * Marker this class writes for credits. Through findChapterIndex a write replaces an existing
     * entry of any CreditsStart-prefixed type, so that entry ends up with exactly this type.
     */
    private static final String MARKER_CREDITS_START_DB = "CreditsStart#DB";

    /**
     * Matched as a prefix when reading, so both CreditsStart and CreditsStart#DB count as the
     * credits point.
     */
    private static final String MARKER_CREDITS_START = "CreditsStart";

    /** 侧车 JSON 根节点（MediaSourceInfo + Chapters） */
    private static JSONObject createRootObject() throws Exception {
        JSONObject root = new JSONObject();
        JSONObject source = new JSONObject();
        source.put("Protocol", "File");
        source.put("Type", "Default");
        source.put("MediaStreams", new JSONArray());
        source.put("Chapters", new JSONArray());
        // Chapters exist both under MediaSourceInfo and at the root. Writers update only the root
        // array, and resolveFromSidecar reads the root array before the nested one.
        root.put("MediaSourceInfo", source);
        root.put("Chapters", new JSONArray());
        return root;
    }

    /**
     * Skeleton for an empty media JSON: a media object holding an empty track array, plus a root
     * Chapters array, which is the only part updateMediaJsonWithSkipMarkers fills and
     * resolveFromMediaJson reads.
     */
    private static JSONObject createMediaJsonRoot() throws Exception {
        JSONObject root = new JSONObject();
        JSONObject track = new JSONObject();
        track.put("track", new JSONArray());
        root.put("media", track);
        root.put("Chapters", new JSONArray());
        return root;
    }


    /**
     * Lines are joined without separators, which is harmless for JSON because line breaks are only
     * whitespace between tokens. A read error is printed, and null is returned.
     */
    private static String fileToString(File file){
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            //接下来就是几乎常规的循环读取操作
            String line;
            while ((line = reader.readLine()) != null){
                stringBuilder.append(line);
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Null signals a read failure. resolveFromSidecar treats it as no data, and
            // writeEpisodeSkipToSidecar stops without writing.
            return null;
        }

        return stringBuilder.toString();
    }

    /**
     * 查找章节索引：精确 MarkerType 匹配，或 #DB 标记时兼容已有 CreditsStart（不带后缀）。
     */
    private static int findChapterIndex(JSONArray chapters, String markerType) {
        // Returns the first entry, in array order, that matches either rule, or -1 if none does;
        // entries that are not objects are skipped. Example: looking up CreditsStart#DB in an
        // array holding a plain CreditsStart entry returns that entry's index.
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject c = chapters.optJSONObject(i);
            if (c == null) continue;
            String mt = c.optString("MarkerType");
            if (markerType.equals(mt)) return i;
            if (MARKER_CREDITS_START_DB.equals(markerType)
                    && !TextUtils.isEmpty(mt)
                    && mt.startsWith(MARKER_CREDITS_START)) return i;
        }
        return -1;
    }

    public static long msToTicks(int ms) {
        // The long literal makes the multiplication run in long, so large values do not wrap as
        // int: 300,000 ms gives 3,000,000,000 ticks, which is above the int range.
        return ms * 10_000L;
    }

    public static int ticksToMs(long ticks) {
        // Integer division drops sub-millisecond ticks: 12,345 ticks gives 1 ms.
        return (int) (ticks / 10_000L);
    }

    /**
     * 侧车 JSON 路径：与视频同目录的 {@code 文件名去扩展名-mediainfo.json}。
     */
    public static File getSidecarFile(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) return null;
        File video = new File(playUrl);
        File parent = video.getParentFile();
        // A bare file name has no parent directory, so no sidecar path is produced.
        if (parent == null) return null;
        String name = video.getName();
        // Only the last dot counts, and a leading dot is not taken as an extension:
        // /videos/show.s01e01.mkv maps to /videos/show.s01e01-mediainfo.json, while .hidden maps
        // to .hidden-mediainfo.json.
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(parent, base + "-mediainfo.json");
    }

    /**
     * Rebuilds the array without the given index: kept items are copied out, arr is emptied from
     * the end and then refilled. Callers holding arr, or a JSON root that holds it, therefore see
     * the change. An index outside the range removes nothing.
     */
    private static void removeAt(JSONArray arr, int index) throws Exception {
        JSONArray tmp = new JSONArray();
        for (int i = 0; i < arr.length(); i++) {
            if (i != index) tmp.put(arr.get(i));
        }
        while (arr.length() > 0) arr.remove(arr.length() - 1);
        for (int i = 0; i < tmp.length(); i++) arr.put(tmp.get(i));
    }

    /**
     * 侧车 JSON 与数据库二选一兜底：库内为准；库内为空时读 {@link #getSidecarFile}；
     * 二者仍无结果且 {@code context} 非空时，再用 {@link MediaInfoLoader#getMediaInfoFromPath} 读取媒体信息中的章节。
     */
    public static SkipTimeInfo resolve(Context context, VideoInfo videoInfo, String playUrl) {
        // A null videoInfo counts as having no stored JSON. Stored data wins even when the sidecar
        // holds different points.
        SkipTimeInfo fromDb = resolveFromMediaJson(videoInfo == null ? null : videoInfo.getMediaJson());
        if (fromDb.hasAny()) {
            return fromDb;
        }

        SkipTimeInfo fromSide = resolveFromSidecar(playUrl);
        if (fromSide.hasAny()) {
            return fromSide;
        }

        // This loader step is the last resort, and its result is returned even when it holds no
        // points.
        if (context != null && !TextUtils.isEmpty(playUrl)) {
            MediaInfoLoader.MediaInfoResult loaded = MediaInfoLoader.getMediaInfoFromPath(context, playUrl);
            if (loaded != null) {
                return resolveFromMediaJson(loaded.getMediaInfo());
            }
        }
        return SkipTimeInfo.EMPTY;
    }

    private static SkipTimeInfo resolveFromChapters(JSONArray chapters) {
        if (chapters == null || chapters.length() <= 0) return SkipTimeInfo.EMPTY;
        int ms1 = 0;
        int ms2 = 0;
        // ms1, ms2 and ms3 collect intro start, intro end and credits start, and are passed to
        // SkipTimeInfo in that order.
        int ms3 = 0;

        try {
            // Scan order settles duplicates: a later chapter of the same type overwrites an
            // earlier one.
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject chapter = chapters.optJSONObject(i);
                if (chapter == null) continue;
                String markerType = chapter.optString("MarkerType");
                int ms = ticksToMs(chapter.optLong("StartPositionTicks", 0L));
                // Chapters with an empty MarkerType or a start of 0 ms or less are ignored, so 0
                // also means unset in the result.
                if (TextUtils.isEmpty(markerType) || ms <= 0) continue;
                if (MARKER_INTRO_START.equals(markerType)) {
                    ms1 = ms;
                } else if (MARKER_INTRO_END.equals(markerType)) {
                    ms2 = ms;
                } else if (markerType.startsWith(MARKER_CREDITS_START)) {
                    ms3 = ms;
                }
            }
        } catch (Exception e) {
            // An exception keeps whatever points were found before it was thrown.
            e.printStackTrace();
        }
        return new SkipTimeInfo(ms1, ms2, ms3);
    }

    public static SkipTimeInfo resolveFromMediaJson(String mediaJson) {
        if (TextUtils.isEmpty(mediaJson)) return SkipTimeInfo.EMPTY;
        try {
            JSONObject root = new JSONObject(mediaJson);
            // Only the root-level Chapters array is read; a missing array or unparseable text
            // yields EMPTY.
            JSONArray chapters = root.optJSONArray("Chapters");
            return resolveFromChapters(chapters);
        } catch (Exception e) {
            e.printStackTrace();
            return SkipTimeInfo.EMPTY;
        }
    }

    public static SkipTimeInfo resolveFromSidecar(String playUrl) {
        File file = getSidecarFile(playUrl);
        if (file == null || !file.exists()) return SkipTimeInfo.EMPTY;
        try {
            String content = fileToString(file);
            // A read failure returns null from fileToString, and that case also ends here.
            if (TextUtils.isEmpty(content)) return SkipTimeInfo.EMPTY;
            String trimmed = content.trim();
            JSONObject root;
            // A sidecar may be a JSON array, of which only the first element is used, or a single
            // object. A first element that is not an object throws, and the result is EMPTY.
            if (trimmed.startsWith("[")) {
                JSONArray arr = new JSONArray(trimmed);
                if (arr.length() <= 0) return SkipTimeInfo.EMPTY;
                root = arr.getJSONObject(0);
            } else {
                root = new JSONObject(trimmed);
            }
            if (!(root instanceof JSONObject)) return SkipTimeInfo.EMPTY;

            JSONArray chapters = root.optJSONArray("Chapters");
            SkipTimeInfo fromRoot = resolveFromChapters(chapters);
            if (fromRoot.hasAny()) return fromRoot;

            // Nested chapters are tried only when the root array gave no point.
            JSONObject source = root.optJSONObject("MediaSourceInfo");
            if (source != null) {
                JSONArray nestedChapters = source.optJSONArray("Chapters");
                return resolveFromChapters(nestedChapters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SkipTimeInfo.EMPTY;
    }

    /**
     * Selection sort. Each pass takes the entry with the smallest StartPositionTicks, and on ties
     * the first such entry, so entries with equal starts keep their order; entries without a start
     * sort last. Taken entries get ChapterIndex values counting up from 0 and are put back into
     * the same array object. Entries that are not objects are dropped.
     */
    private static void sortChapters(JSONArray chapters) throws Exception {
        JSONArray sorted = new JSONArray();
        while (chapters.length() > 0) {
            long minTicks = Long.MAX_VALUE;
            int minIndex = 0;
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject c = chapters.optJSONObject(i);
                if (c == null) continue;
                long st = c.optLong("StartPositionTicks", Long.MAX_VALUE);
                if (st < minTicks) {
                    minTicks = st;
                    minIndex = i;
                }
            }
            JSONObject min = chapters.optJSONObject(minIndex);
            removeAt(chapters, minIndex);
            if (min != null) {
                min.put("ChapterIndex", sorted.length());
                sorted.put(min);
            }
        }
        for (int i = 0; i < sorted.length(); i++) {
            chapters.put(sorted.getJSONObject(i));
        }
    }

    /**
     * 写入/更新媒体 JSON 中章节信息，返回更新后的媒体 JSON（如果更新失败则返回原 JSON 字符串）
     */
    public static String updateMediaJsonWithSkipMarkers(String mediaJson, int textInMs, int textOutMs, int tailInMs) {
        try {
            JSONObject root = null;
            // Empty input starts from the skeleton, so the result always has a Chapters array.
            if (TextUtils.isEmpty(mediaJson)) {
                root = createMediaJsonRoot();
            } else {
                root = new JSONObject(mediaJson);
            }
            JSONArray oldChapters = root.optJSONArray("Chapters");
            if (oldChapters == null) {
                oldChapters = new JSONArray();
                root.put("Chapters", oldChapters);
            }
            // Each call adds, updates or removes one marker, and a value of 0 or less deletes it.
            // Example: textInMs 5000 writes StartPositionTicks 50,000,000.
            upsertChapter(oldChapters, MARKER_INTRO_START, "片头开始", textInMs);
            upsertChapter(oldChapters, MARKER_INTRO_END, "片头结束", textOutMs);
            upsertChapter(oldChapters, MARKER_CREDITS_START_DB, "片尾开始", tailInMs);
            // Sorting rewrites every ChapterIndex by start time.
            sortChapters(oldChapters);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including invalid input JSON, returns the input unchanged.
            return mediaJson;
        }
    }

    /**
     * 当 ms &lt;= 0 时移除对应标记；否则 upsert。
     */
    private static void upsertChapter(JSONArray chapters, String markerType, String chapterName, int ms) throws Exception {
        int idx = findChapterIndex(chapters, markerType);
        if (ms <= 0) {
            if (idx >= 0) {
                removeAt(chapters, idx);
            }
            return;
        }
        JSONObject chapter;
        // An existing entry is edited in place and keeps its other keys; otherwise a new entry is
        // appended.
        if (idx >= 0) {
            chapter = chapters.getJSONObject(idx);
        } else {
            chapter = new JSONObject();
        }
        chapter.put("Name", chapterName);
        chapter.put("MarkerType", markerType);
        chapter.put("StartPositionTicks", msToTicks(ms));
        // The ChapterIndex set here is the stored value, or the position for existing entries and
        // the array length for new ones; both callers later replace it through sortChapters.
        chapter.put("ChapterIndex", idx >= 0 ? chapter.optInt("ChapterIndex", idx) : chapters.length());
        if (idx >= 0) {
            chapters.put(idx, chapter);
        } else {
            chapters.put(chapter);
        }
    }

    /**
     * 更新或创建侧车 mediainfo JSON：写入 Chapters 数组（Name/MarkerType/StartPositionTicks）。
     * ms&lt;=0 时表示删除该类型标记。
     */
    public static boolean writeEpisodeSkipToSidecar(String playUrl, int textInMs, int textOutMs, int tailInMs) {
        File sidecar = getSidecarFile(playUrl);
        // Returns false without touching disk when the path has no parent directory.
        if (sidecar == null) return false;

        try {
            JSONArray array = new JSONArray();
            JSONObject root = null;
            if (sidecar.exists()) {
                String content = fileToString(sidecar);
                // A read failure stops before writing, so a file that could not be read is never
                // overwritten.
                if (content == null) return false;
                if (!TextUtils.isEmpty(content)) {
                    String trimmed = content.trim();
                    // An array file keeps its other elements; an object file is wrapped as element
                    // 0, so the file is always written back as an array.
                    if (trimmed.startsWith("[")) {
                        array = new JSONArray(trimmed);
                        if (array.length() > 0) {
                            root = array.optJSONObject(0);
                        }
                    } else {
                        root = new JSONObject(trimmed);
                        array.put(root);
                    }
                }
            }
            // Empty content, an empty array or a first element that is not an object gets a fresh
            // skeleton, which replaces element 0 when the array already has items.
            if (root == null) {
                root = createRootObject();
                if (array.length() == 0) {
                    array.put(root);
                } else {
                    array.put(0, root);
                }
            }

            JSONArray chapters = root.optJSONArray("Chapters");
            if (chapters == null) {
                chapters = new JSONArray();
                root.put("Chapters", chapters);
            }

            upsertChapter(chapters, MARKER_INTRO_START, "片头开始", textInMs);
            upsertChapter(chapters, MARKER_INTRO_END, "片头结束", textOutMs);
            upsertChapter(chapters, MARKER_CREDITS_START_DB, "片尾开始", tailInMs);

            sortChapters(chapters);

            File parent = sidecar.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // false means truncate, so the whole file is replaced by the serialised array.
            try (FileWriter writer = new FileWriter(sidecar, false)) {
                writer.write(array.toString());
                writer.flush();
                writer.close();
            }
            // true is returned only after the write completes; any exception, including a parse
            // failure on the existing file, gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private EpisodeSkipTimeTool() {
    }
}
