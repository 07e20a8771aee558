/*
 * Caches one parse per NFO path, so repeated requests for the same file reuse the first result.
 * The static map is guarded by its own lock, and each entry's parse is synchronized on that entry,
 * so concurrent callers for one path parse it once. A failed parse is stored as NULL_PARSER, which
 * parseNfo turns into an empty NfoResult. release drops all cached entries.
 */
package com.selnolia.poster.scrap.scrape.nfo;

import java.io.File;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings({ "WeakerAccess", "unused" })
 public class SyncNfoParser {
	private static final HashMap<String, SyncNfoParser> PARSERS = new HashMap<>();
	private static final NfoXmlParser NULL_PARSER = new NfoXmlParser() {
		@Override
		public NfoXmlParser parse(XmlPullParser parser, File nfo) {
			return null;
		}

		@Override
		public boolean endParse(String tag) {
			return false;
		}
	};
	private NfoXmlParser result = null;
	private File nfo;

	private SyncNfoParser(File nfo) {
		this.nfo = nfo;
	}

	public static NfoXmlParser parse(File nfo) {
		SyncNfoParser parser;
		synchronized (PARSERS) {
			String path = nfo.getPath();
			parser = PARSERS.get(path);
			if (parser == null) {
				parser = new SyncNfoParser(nfo);
				PARSERS.put(path, parser);
			}
		}
		return parser.parse();
	}

	public static NfoResult parseNfo(File nfo) {
		NfoXmlParser parse = parse(nfo);
		if (parse instanceof NfoXmlParser.RootNfoXmlParser) {
			return ((NfoXmlParser.RootNfoXmlParser) parse).getResult();
		} else {
			return new NfoResult();
		}
	}

	public static void release() {
		synchronized (PARSERS) {
			PARSERS.clear();
		}
	}

	private synchronized NfoXmlParser parse() {
		if (this.result == null) {
			NfoXmlParser result = NfoXmlParser.parse(this.nfo);
			this.result = result == null ? NULL_PARSER : result;
		}
		return this.result;
	}
}
