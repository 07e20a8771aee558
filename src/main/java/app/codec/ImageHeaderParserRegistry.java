package app.codec;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

/** Contains all registered {@link ImageHeaderParser ImageHeaderParsers}. */
public final class ImageHeaderParserRegistry {
    private final List<ImageHeaderParser> parsers = new ArrayList<>();

    /**
     * Adds the given parser to the registry.
     *
     * @param parser The parser to add.
     */
    public synchronized void add(ImageHeaderParser parser) {
        parsers.add(parser);
    }

    /** Returns all currently registered parsers. */
    public synchronized List<ImageHeaderParser> getParsers() {
        return parsers;
    }
}
