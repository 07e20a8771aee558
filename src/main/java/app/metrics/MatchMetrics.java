/*
 * Collects per-request timing and counter metrics for the calling thread and writes one summary
 * line to the Android log when the request ends. begin creates a Trace and stores it in a
 * thread-local only when the metrics property is "1". Code on the same thread fetches it with
 * current() and records counters, retry reasons and Span durations. An end method then removes the
 * trace, stamps its outcome and logs it. The trace's maps and list are concurrent, so other
 * threads holding the Trace can record into it. Ending must happen on the thread that called
 * begin, since only that thread's slot is read.
 */
package app.metrics;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.data.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MatchMetrics {
    private static final String TAG = "MatchMetrics";
    /**
     * Each thread has at most one open trace: begin replaces it and finish clears it, so an
     * unfinished trace is dropped without logging.
     */
    private static final ThreadLocal<Trace> CURRENT_TRACE = new ThreadLocal<>();

    /**
     * 性能/命中打点一次请求的统计上下文（仅开关开启时存在）。
     * outcome 在请求结束时写入，默认 unknown。
     */
    public static final class Trace {
        private final String path;
        private final long videoId;
        private final long startElapsedMs;

        private volatile String outcome = "unknown";
        private final Map<String, Long> counts = new ConcurrentHashMap<>();
        private final Map<String, Long> durationsMs = new ConcurrentHashMap<>();
        private final List<String> retries = Collections.synchronizedList(new ArrayList<>());

        Trace(String path, long videoId) {
            this.path = path;
            this.videoId = videoId;
            this.startElapsedMs = SystemClock.elapsedRealtime();
        }

        public void inc(String key) {
            add(key, 1);
        }

        public void add(String key, long delta) {
            // Empty keys and zero deltas are ignored; negative deltas are accepted and subtract
            // from the count.
            if (TextUtils.isEmpty(key) || delta == 0) return;
            // merge adds atomically per key, so two inc("x") calls give x=2 even from different
            // threads.
            counts.merge(key, delta, MatchMetrics::sumCounts);
        }

        public Span span(String key) {
            return new Span(this, key);
        }

        public void addDurationMs(String key, long durationMs) {
            // Spans with the same key accumulate: two 30 ms "decode" spans log decode=60.
            if (TextUtils.isEmpty(key) || durationMs < 0) return;
            durationsMs.merge(key, durationMs, MatchMetrics::sumDurations);
        }

        public void retry(String reason) {
            if (TextUtils.isEmpty(reason)) return;
            // Reasons are kept in call order, duplicates included.
            retries.add(reason);
        }

        void log() {
            // Uses the monotonic clock from construction in begin, so wall-clock changes don't
            // skew totalMs.
            long totalMs = SystemClock.elapsedRealtime() - startElapsedMs;
            StringBuilder sb = new StringBuilder(512);
            sb.append("outcome=").append(outcome)
                    .append(" totalMs=").append(totalMs)
                    .append(" videoId=").append(videoId);
            if (!TextUtils.isEmpty(path)) {
                sb.append(" path=").append(path);
            }
            if (!retries.isEmpty()) {
                sb.append(" retries=").append(retries);
            }
            if (!durationsMs.isEmpty()) {
                sb.append(" spansMs=").append(formatSorted(durationsMs));
            }
            if (!counts.isEmpty()) {
                sb.append(" requests=").append(formatSorted(counts));
            }
            Log.i(TAG, sb.toString());
        }

        private static String formatSorted(Map<String, Long> m) {
            List<Map.Entry<String, Long>> entries = new ArrayList<>(m.entrySet());
            entries.sort(new Comparator<Map.Entry<String, Long>>() {
                @Override
                public int compare(Map.Entry<String, Long> left, Map.Entry<String, Long> right) {
                    // Orders by value descending, then by key ascending: {a=3, b=5, c=3} prints
                    // {b=5, a=3, c=3}.
                    int cmp = Long.compare(right.getValue(), left.getValue());
                    if (cmp != 0) return cmp;
                    return left.getKey().compareTo(right.getKey());
                }
            });
            // LinkedHashMap keeps the sorted order when the map is turned into a string.
            Map<String, Long> sorted = new LinkedHashMap<>();
            for (Map.Entry<String, Long> e : entries) {
                sorted.put(e.getKey(), e.getValue());
            }
            return String.format(Locale.US, "%s", sorted);
        }
    }

    /**
     * Times the span from creation to close for use with try-with-resources; closing twice adds
     * the elapsed time twice.
     */
    public static final class Span implements AutoCloseable {
        private final Trace trace;
        private final String name;
        private final long startElapsedMs;

        Span(Trace trace, String name) {
            this.trace = trace;
            this.name = name;
            this.startElapsedMs = SystemClock.elapsedRealtime();
        }

        @Override
        public void close() {
            if (trace == null || TextUtils.isEmpty(name)) return;
            long dur = SystemClock.elapsedRealtime() - startElapsedMs;
            trace.addDurationMs(name, dur);
        }
    }

    private static void finish(String outcome) {
        Trace t = CURRENT_TRACE.get();
        // The slot is cleared before the null check, so a second end call finds nothing and logs
        // only once.
        CURRENT_TRACE.remove();
        if (t == null) return;
        t.outcome = outcome;
        t.log();
    }

    public static boolean isEnabled() {
        return "1".equals(AppSettings.getProp("persist.selnolia.poster.match.metrics", "0"));
    }

    public static Trace begin(String path, long videoId) {
        Trace t;
        if (!isEnabled()) {
            // Disabled metrics also clear any leftover trace, so current() returns null and end
            // calls log nothing; callers must handle a null return.
            CURRENT_TRACE.remove();
            return null;
        }
        t = new Trace(path, videoId);
        CURRENT_TRACE.set(t);
        return t;
    }

    public static Trace current() {
        return CURRENT_TRACE.get();
    }

    public static void endSuccess() {
        finish("success");
    }

    public static void endFail() {
        finish("fail");
    }

    public static void endCancelled() {
        finish("cancel");
    }

    public static void endRetry() {
        finish("retry");
    }

    private static Long sumCounts(Long a, Long b) {
        // Unboxed addition wraps silently on overflow instead of throwing.
        return a + b;
    }

    private static Long sumDurations(Long a, Long b) {
        return a + b;
    }
}
