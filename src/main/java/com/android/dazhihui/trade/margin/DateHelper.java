/*
 * Strips every non-digit character from the date text, letters included; a null date throws from
 * replaceAll.
 */
package com.android.dazhihui.trade.margin;

/** Date text for the date boxes. */
public class DateHelper {
    /** The date as yyyyMMdd digits: separators such as "-" or "/" are dropped. */
    public static String formatDate(String date) {
        return date.replaceAll("[^0-9]", "");
    }
}
