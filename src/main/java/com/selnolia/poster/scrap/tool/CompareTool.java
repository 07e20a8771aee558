/*
 * Compares two character sequences by handing them straight to
 * PinyinCompareTool.compareCharSequence and returning its result.
 */
package com.selnolia.poster.scrap.tool;

import java.text.Collator;
import java.util.Locale;

import org.garrotec.tool.compare.PinyinCompareTool;

public class CompareTool {
    private static Collator sCollator = Collator.getInstance(Locale.ENGLISH);

    public static int compareCharSequence(CharSequence s1, CharSequence s2) {
        return PinyinCompareTool.compareCharSequence(s1,s2);
    }

}
