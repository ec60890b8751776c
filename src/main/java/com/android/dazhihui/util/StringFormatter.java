/*
 * String clean-ups for display text and for keys.
 */
package com.android.dazhihui.util;

public class StringFormatter {
    /** Null becomes "", other text is trimmed. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** Drops a two-letter market prefix from a key: "SH600000" gives "600000". */
    public static String formatKey(String key) {
        // Keys of two characters or fewer come back unchanged, so "SH" stays "SH", and a null key
        // throws. The prefix is dropped only when both of the first two characters are letters.
        if (key.length() > 2 && key.substring(0, 2).matches("[A-Za-z]{2}")) {
            return key.substring(2);
        }
        return key;
    }
}
