package com.selnolia.poster.scrap.bean;

/**
 * A short banner message. code groups messages so that a newer one with the same code replaces the
 * one shown; message selects the text (511 scan started, 512 scan in delay seconds). icon -1 keeps
 * the layout's own image, and the banner fades after duration milliseconds.
 */
public class TheaterMessage {
    /**
     * Longer than the one-second countdown step, so the banner stays up while it counts down.
     */
    private static final int DEFAULT_DURATION = 3000;

    private final String code;
    private final int message;
    private final int delay;
    private final int icon = -1;
    private final int duration = DEFAULT_DURATION;

    public TheaterMessage(String code, int message) {
        this(code, message, 0);
    }

    public TheaterMessage(String code, int message, int delay) {
        this.code = code;
        this.message = message;
        this.delay = delay;
    }

    public String getCode() {
        return code;
    }

    public int getMessage() {
        return message;
    }

    public int getDelay() {
        return delay;
    }

    public int getIcon() {
        return icon;
    }

    public int getDuration() {
        return duration;
    }
}
