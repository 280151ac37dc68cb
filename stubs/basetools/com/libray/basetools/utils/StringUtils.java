// Stand-in for the missing base library com.libray.basetools (its StringUtils); only the members the app calls.
package com.libray.basetools.utils;

public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
