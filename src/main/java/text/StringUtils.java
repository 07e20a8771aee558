/*
 * Null-safe lowercasing with English locale rules; normalize also trims, and null becomes an empty
 * string.
 */
package text;

import java.util.Locale;

public final class StringUtils {
    public static String normalize(String string) {
        return lowerCase(string).trim();
    }

    public static String lowerCase(String string) {
        return string != null
                ? string.toLowerCase(Locale.ENGLISH)
                : "";
    }
}
