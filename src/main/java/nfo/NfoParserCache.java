/*
 * Caches NFO parsing per file path. parse finds or creates one entry under a global lock, then
 * loadParser parses that file at most once under the entry's own lock, so different files can
 * parse in parallel while callers for the same file wait for a single result. parseNfo turns the
 * cached parser into an NfoParseResult, and release drops every entry.
 */
package nfo;

import java.io.File;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class NfoParserCache {

    private static final HashMap<String, NfoParserCache> parserCache = new HashMap<>();
    /**
     * Sentinel kept when parsing yields null, so a failed file stays cached and is not parsed
     * again until release. It is not a RootParser, so parseNfo reports a fail result for it.
     */
    private static final NfoParser noParser = new NfoParser() {
        @Override
        public boolean endParse(String tagName) {
            return false;
        }

        @Override
        public NfoParser parse(XmlPullParser parser, File file) {
            return null;
        }
    };
    private File file;
    private NfoParser parser = null;

    private NfoParserCache(File file) {
        this.file = file;
    }

    private synchronized NfoParser loadParser() {
        if (parser == null) {
            parser = NfoParser.parseFile(file);
            if (parser == null) {
                parser = noParser;
            }
        }
        return parser;
    }

    public static NfoParser parse(File file) {
        NfoParserCache nfoParserCache;
        synchronized (parserCache) {
            // The key is the path string as given, so two spellings of the same file get separate
            // entries.
            String key = file.getPath();
            nfoParserCache = parserCache.get(key);
            if (nfoParserCache == null) {
                nfoParserCache = new NfoParserCache(file);
                parserCache.put(key, nfoParserCache);
            }
        }

        return nfoParserCache.loadParser();
    }

    public static NfoParseResult parseNfo(File file) {
        NfoParser videoNfoParser = parse(file);
        if (videoNfoParser instanceof NfoParser.RootParser) {
            return ((NfoParser.RootParser) videoNfoParser).getResult();
        }
        return new NfoParseResult();
    }

    public static void release() {
        synchronized (parserCache) {
            parserCache.clear();
        }
    }
}
