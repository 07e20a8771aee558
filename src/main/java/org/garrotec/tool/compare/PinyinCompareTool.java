package org.garrotec.tool.compare;

/**
 * The toolkit's name for the pinyin comparison in com.selnolia.poster.scrap.tool.PinyinCompareTool
 * (pinyin4j), whose compareCharSequence callers reach through this class.
 */
public class PinyinCompareTool extends com.selnolia.poster.scrap.tool.PinyinCompareTool {
}
