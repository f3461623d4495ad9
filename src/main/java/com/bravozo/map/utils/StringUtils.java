package com.bravozo.map.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as non-empty.
        return s == null || s.isEmpty();
    }
}
