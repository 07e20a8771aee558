package logging;

/**
 * A logger named after the class that owns it.
 */
public class AppLogger {
    private final String tag;

    AppLogger(String tag) {
        this.tag = tag;
    }
}
