/*
 * Static text helpers used across the app. Each works alone; they share only the RANDOM generator
 * and the alphabet that random strings draw from.
 */
package gotit;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

public class StringUtils {
    public static final String ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // TextUtils.equals treats two nulls as equal and compares characters, so a String and a
        // StringBuilder with the same text match.
        return TextUtils.equals(a, b);
    }

    /**
     * The default is returned for null, empty or non-numeric text.
     */
    public static int parseInt(String text, int def) {
        if (isEmpty(text)) {
            return def;
        }
        try {
            // Trims first, so " 42 " gives 42. "4.2", or a value beyond int range such as
            // "3000000000", throws and yields the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(String text, int def) {
        return parseInt(text, def);
    }

    /**
     * Keeps the digits and the decimal point of a price such as "$1,234.50".
     */
    public static String toNumericString(String text) {
        // Null becomes "". Signs and letters are dropped too, so "-$5" gives "5".
        return text == null ? "" : text.replaceAll("[^0-9.]", "");
    }

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // SecureRandom picks each of the 62 characters with equal chance. A length of 0 gives
            // "".
            builder.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }

    public static String encodeToString(byte[] bytes) {
        // NO_WRAP keeps the output on one line, with no line breaks inserted.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * URL-decodes the text; text that is not valid URL encoding is returned as it is.
     */
    public static String decode(String text) {
        try {
            // A plus sign decodes to a space. A bad escape such as "%zz" raises
            // IllegalArgumentException, which is caught here.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
