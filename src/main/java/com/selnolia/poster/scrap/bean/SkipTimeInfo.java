/*
 * Immutable millisecond marks for skipping the opening and ending of a video. EMPTY is the
 * instance with all three marks at zero.
 */
package com.selnolia.poster.scrap.bean;

public class SkipTimeInfo {
    public static final SkipTimeInfo EMPTY = new SkipTimeInfo(0, 0, 0);
    private final int introStartMs;
    private final int skipOpeningMs;
    private final int skipEndingMs;

    public SkipTimeInfo(int introStartMs, int skipOpeningMs, int skipEndingMs) {
        this.introStartMs = introStartMs;
        this.skipOpeningMs = skipOpeningMs;
        this.skipEndingMs = skipEndingMs;
    }

    public int getIntroDurationMs() {
        // Returns the span from intro start to the skip-opening mark only when both are positive
        // and in order. For 30000 and 95000 it returns 65000; otherwise it returns 0.
        return introStartMs > 0 && skipOpeningMs > introStartMs ? skipOpeningMs - introStartMs : 0;
    }

    public int getIntroStartMs() {
        return introStartMs;
    }

    public int getSkipEndingMs() {
        return skipEndingMs;
    }

    public int getSkipOpeningMs() {
        return skipOpeningMs;
    }

    public boolean hasAny() {
        // True when at least one mark is positive, so EMPTY returns false.
        return introStartMs > 0 || skipOpeningMs > 0 || skipEndingMs > 0;
    }
}
