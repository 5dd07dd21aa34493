/*
 * Static helpers that turn strings into ints and colours, some of them returning defaults instead
 * of throwing.
 */
package gmcc.vod.sdk;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses numbers and colours that come as strings from the server and from extras.
 */
public class NumberParser {

    /** The int value of s, or def when s is null or not a number. */
    public static int parseInt(String s, int def) {
        try {
            // Trims the input first: " 42 " gives 42, while "4.2" or "" gives def, and null fails
            // in trim, which the catch also turns into def.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The int value of s; throws NumberFormatException when s is not a number. */
    public static int toInt(String s) {
        // No trimming here, so " 42" throws as well.
        return Integer.parseInt(s);
    }

    public static String orDefault(String value, String def) {
        // Null and "" give def; a blank value such as " " is kept.
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** A colour such as "#RRGGBB" or "#AARRGGBB"; throws IllegalArgumentException for others. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** The colour color, or fallback when color is empty or not a colour. */
    public static int parseColor(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.parseColor(fallback);
        }
    }
}
