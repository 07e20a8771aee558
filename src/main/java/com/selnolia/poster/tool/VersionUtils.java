/*
 * Returns true when the list contains the version as a decimal string; for example, 120 matches
 * "120".
 */
package com.selnolia.poster.tool;

import java.util.List;

public class VersionUtils {
    public static boolean moreHigherVersion(int version, List<String> updateVersionCode){
        return updateVersionCode.contains(""+version);
    }
}
