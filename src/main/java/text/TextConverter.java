package text;

import android.icu.text.Transliterator;

/**
 * Converts Chinese text written in traditional characters (as in Hong Kong and Taiwan titles) to
 * simplified characters, with the platform's ICU transliterator. Other text is left as it is.
 */
public class TextConverter {
    private static Transliterator toSimplified;

    public static synchronized String hk2s(String text) {
        if (text == null) {
            return null;
        }
        if (toSimplified == null) {
            toSimplified = Transliterator.getInstance("Traditional-Simplified");
        }
        return toSimplified.transliterate(text);
    }
}
