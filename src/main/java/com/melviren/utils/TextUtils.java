/*
 * Small text helpers: a check for a Latin letter or digit as the first character, thousands
 * formatting, trimming a leading zero hour from durations, and coloring the first character of a
 * span.
 */
package com.melviren.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * Utility methods related to text
 */
public class TextUtils {

    /**
     * The text is lowercased first, so 'A' and 'a' both count, and only the first character is
     * compared against a–z and 0–9. An empty string makes charAt throw, which is caught and yields
     * false.
     */
    public static boolean isStartWithEnglishUnicodeOrDigits(String text) {
        String s = text.toLowerCase();
        try {
            for (int i = 0; i < 26; i++) {

                if (s.charAt(0) == "abcdefghijklmnopqrstuvwxyz".charAt(i)) {
                    return true;
                }
            }
            for (int i = 0; i < 10; i++) {

                if (s.charAt(0) == "1234567890".charAt(i)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns exactly the result of isStartWithEnglishUnicodeOrDigits for the same string.
     */
    public static boolean forceTextToBeRtl(String string) {
        if (TextUtils.isStartWithEnglishUnicodeOrDigits(string)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts a comma before the last three digits of the value,
     * for example 2000 -> 2,000 and 28000 -> 28,000.
     * Values that are not numbers are returned unchanged.
     *
     * @param value string number
     * @return formatted string with a comma
     */
    public static String formatStringNumberWithComma(String value) {
        try {
            // Trace for 28000: n is 28, whose string has length 2, and value.substring(2) is
            // "000", giving "28,000". Below 1000, n is 0 and the value is returned unchanged.
            int n = Integer.parseInt(value) / 1000;
            if (n != 0) {
                String thousands = String.valueOf(n);
                int length = thousands.length();
                value = thousands + ",".concat(value.substring(length));
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static String formatStringVideoDuration(String duration) {
        // Drops the first three characters when the text starts with "00", so "00:03:25" becomes
        // "03:25"; other values pass through unchanged.
        if (duration.startsWith("00")) {
            return duration.substring(3);
        } else {
            return duration;
        }
    }

    /**
     * Colors only the character range from 0 to 1 with the given color and returns the same
     * builder it modified.
     */
    public static SpannableStringBuilder formatDigitsText(SpannableStringBuilder str, int color) {
        int start = 0;
        int end = 1;
        str.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
}
