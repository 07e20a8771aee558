/*
 * Null-safe string check: null and "" count as empty, whitespace does not.
 */
package org.talderex.tool;

public class TextUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
