package gotit;

import java.util.Arrays;

/**
 * Base-64 encoder and decoder built from branch-free helpers, with the standard
 * alphabet (padded) and the URL-safe alphabet (unpadded).
 */
public final class Base64Util {

    /** Methods for encoding in base-64. */
    public static byte encodeSextet(int value) {
        // Maps 0..25 to 'A'..'Z', 26..51 to 'a'..'z', 52..61 to '0'..'9', then 62 to '+' and 63 to
        // '/'. Exactly one flag is 1, so OR-ing the selected values gives one character. For
        // example, 27 gives 'a' + 1 = 'b'.
        assert value >= 0 && value <= 63;
        int x = lessThan(value, 26);
        int y = greaterThan(value, 25) & lessThan(value, 52);
        int z = greaterThan(value, 51) & lessThan(value, 62);
        int w = isEqual(value, 62);
        int u = isEqual(value, 63);
        return (byte) (select(x, value + 'A' - 0, 0) | select(y, value + 'a' - 26, 0) | select(z, value + '0' - 52, 0)
                | select(w, '+', 0) | select(u, '/', 0));
    }

    public static int lessThan(int a, int b) {
        // The subtraction is done in long so it cannot overflow. Its sign bit is therefore 1
        // exactly when a < b, for any two ints.
        return (int) (((long) a - (long) b) >>> 63);
    }

    public static int greaterThan(int a, int b) {
        return lessThan(b, a);
    }

    public static int isEqual(int a, int b) {
        // a ^ b is zero only when the values are equal.
        a = a ^ b;
        // ~a & (a - 1) has its sign bit set only when a is zero. For a > 0 the term a - 1 is
        // non-negative, and for a < 0 the term ~a is.
        a = ~a & (a - 1);
        // An int shift distance is masked to 31, so this reads the sign bit and yields 0 or 1.
        return a >>> 63;
    }

    /** Returns {@code a} when {@code bit} is 1 and {@code b} when it is 0. */
    public static int select(int bit, int a, int b) {
        // With bit 1, (bit - 1) is 0 and a is returned. With bit 0 the mask is -1, and (b ^ a) ^ a
        // gives b. bit must be 0 or 1.
        return ((bit - 1) & (b ^ a)) ^ a;
    }

    public static int encodedLength(int inputLength, boolean useSafeAlphabet) {
        int full3 = inputLength / 3;
        int partial3 = inputLength % 3;
        if (inputLength == 0) {
            return 0;
        } else if (useSafeAlphabet) {
            // Unpadded output: 4 characters per full group, plus partial3 + 1 for a tail. For
            // example, 5 bytes give 4 + 3 = 7.
            return (full3 << 2) + (partial3 == 0 ? 0 : partial3 + 1);
        } else {
            // Padded output rounds up to whole groups of 4. For example, 5 bytes give ceil(5 / 3)
            // * 4 = 8.
            return ((inputLength - 1) / 3 + 1) << 2;
        }
    }

    public static int toIntExact(long value) {
        int result = (int) value;
        if ((long) result != value) {
            throw new IllegalArgumentException(value + " cannot be cast to int without changing its value.");
        }
        return result;
    }

    /**
     * Encode base-64 to String object.
     *
     * @param input            the bytes to encode, may be null
     * @param useSafeAlphabet  true for the URL-safe alphabet without padding
     * @return                 a base-64 representation in {@link String}
     */
    public static String encode(byte input[], boolean useSafeAlphabet) {
        int inLen = input != null ? input.length : 0;
        if (inLen == 0) {
            return "";
        }

        // Length covered by full 3-byte groups. The 1 or 2 trailing bytes are handled after the
        // loop.
        int i = (inLen / 3) * 3;
        int outLen = encodedLength(inLen, useSafeAlphabet);
        byte out[] = new byte[outLen];
        int opos = 0;

        /** Walk input byte base-64 */
        int t = 0;
        for (int p = 0; p < i; ) {
            t = (input[p++] & 0xff) << 16;
            t |= (input[p++] & 0xff) << 8;
            t |= input[p++] & 0xff;

            if (useSafeAlphabet) {
                out[opos++] = encodeSextetUrl((t >>> 18) & 0x3f);
                out[opos++] = encodeSextetUrl((t >>> 12) & 0x3f);
                out[opos++] = encodeSextetUrl((t >>> 6) & 0x3f);
                out[opos++] = encodeSextetUrl(t & 0x3f);
            } else {
                out[opos++] = encodeSextet((t >>> 18) & 0x3f);
                out[opos++] = encodeSextet((t >>> 12) & 0x3f);
                out[opos++] = encodeSextet((t >>> 6) & 0x3f);
                out[opos++] = encodeSextet(t & 0x3f);
            }
        }

        int remain = inLen - i;
        if (remain > 0) {
            // Packs the tail into 18 bits: first byte << 10, second << 2. For example, a single
            // 0xFF gives 0x3FC00, which yields sextets 0x3F and 0x30.
            t = ((input[i] & 0xff) << 10) | (remain == 2 ? ((input[inLen - 1] & 0xff) << 2) : 0);
            if (useSafeAlphabet) {
                if (remain == 2) {
                    // Tail characters are written from the end of the buffer, so the index does
                    // not depend on opos.
                    out[outLen - 3] = encodeSextetUrl(t >> 12);
                    out[outLen - 2] = encodeSextetUrl((t >>> 6) & 0x3f);
                    out[outLen - 1] = encodeSextetUrl(t & 0x3f);
                } else {
                    out[outLen - 2] = encodeSextetUrl(t >> 12);
                    out[outLen - 1] = encodeSextetUrl((t >>> 6) & 0x3f);
                }
            } else {
                out[outLen - 4] = encodeSextet(t >> 12);
                out[outLen - 3] = encodeSextet((t >>> 6) & 0x3f);
                // A 1-byte tail pads with two '=', and a 2-byte tail pads with one.
                out[outLen - 2] = remain == 2 ? encodeSextet(t & 0x3f) : (byte) '=';
                out[outLen - 1] = (byte) '=';
            }
        }

        return new String(out, CharsetConstants.DEFAULT_CHARSET);
    }

    /**
     * Decode base-64.
     *
     * @param input  the base-64 text, may be null
     * @return       bytes from base-64
     */
    public static byte[] decode(String input) {
        if (input == null || input.isEmpty()) {
            return new byte[0];
        }

        byte in[] = input.getBytes(CharsetConstants.DEFAULT_CHARSET);

        /** Create a new bytes array. */
        int mLen = in.length;
        int i = 0, o = 0, sextet = 0, t = 0;
        // Upper bound of 6 bits per character. For example, 8 characters give 6 bytes. The result
        // is trimmed to o at the end.
        byte out[] = new byte[toIntExact((long)mLen * 6 >> 3)];

        for (; i < in.length; ) {
            // Gather up to four sextets; characters outside the alphabet, padding included, are skipped.
            for (sextet = 0, t = 0; sextet < 4 && i < mLen;) {
                int x = decodeSextet(in[i++]);
                if (x < 0) continue;
                t |= (x << (18 - sextet * 6));
                sextet += 1;
            }

            // Emit the whole bytes the gathered sextets hold.
            if (sextet >= 2) {
                out[o++] = (byte) (t >> 16);
                if (sextet >= 3) {
                    out[o++] = (byte) (t >> 8);
                    if (sextet >= 4) {
                        out[o++] = (byte) (t);
                    }
                }
            }
        }

        return Arrays.copyOf(out, o);
    }

    /** Methods for decoding from base-64; returns -1 for characters outside both alphabets. */
    public static int decodeSextet(byte value) {
        int hasCapital = greaterThan(value, 'A' - 1) & lessThan(value, 'Z' + 1);
        int hasSmall = greaterThan(value, 'a' - 1) & lessThan(value, 'z' + 1);
        int hasDigit = greaterThan(value, '0' - 1) & lessThan(value, '9' + 1);
        // Both alphabets decode together: '-' and '+' map to 62, and '_' and '/' map to 63.
        int hasHyphen = isEqual(value, '-') | isEqual(value, '+');
        int hasUnderline = isEqual(value, '_');
        int hasSlash = isEqual(value, '/') | hasUnderline;

        // When nothing matches, the last term ORs in -1, which overrides the zeros. Non-ASCII
        // bytes are negative and fall outside every range.
        int result = select(hasCapital, value - 'A' + 0, 0)
                | select(hasSmall, value - 'a' + 26, 0)
                | select(hasDigit, value - '0' + 52, 0)
                | select(hasHyphen, 62, 0) | select(hasSlash, 63, 0)
                | select((hasCapital | hasSmall | hasDigit | hasHyphen | hasSlash), 0, -1);
        assert result >= -1 && result <= 63;
        return result;
    }

    /** Methods for encoding in URL-alphabet base-64 character set. */
    public static byte encodeSextetUrl(int value) {
        assert value >= 0 && value <= 63;
        int x = lessThan(value, 26);                    // uppercase letters
        int y = greaterThan(value, 25) & lessThan(value, 52); // lowercase letters
        int z = greaterThan(value, 51) & lessThan(value, 62); // digits
        int w = isEqual(value, 62);
        int u = isEqual(value, 63);
        return (byte) (select(x, value + 'A' - 0, 0) | select(y, value + 'a' - 26, 0) | select(z, value + '0' - 52, 0)
                | select(w, '-', 0) | select(u, '_', 0));
    }
}
