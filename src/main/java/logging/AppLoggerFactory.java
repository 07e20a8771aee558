/*
 * Each call makes a new AppLogger tagged with owner's simple name.
 */
package logging;

public class AppLoggerFactory {

    public static AppLogger getLogger(Class<?> owner) {
        return new AppLogger(owner.getSimpleName());
    }
}
