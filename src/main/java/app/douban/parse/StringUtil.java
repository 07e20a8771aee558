/*
 * Null-or-empty check: both null and zero-length strings give true.
 */
package app.douban.parse;

public class StringUtil {
  public static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }
}
