package gotit;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

/**
 * Utilities for {@link Object} providing safe implementations of equality and hashing
 * that also work on older platforms.
 */
public class ObjectsCompat {

    /**
     * Compat implementation of {@link Objects#equals(Object, Object)}.
     */
    public static boolean a(Object a, Object b) {
        // Matches Objects.equals: two nulls are equal, and a null first argument never has equals
        // called on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(a, b);
        } else {
            return (a == b) || (a != null && a.equals(b));
        }
    }

    /**
     * Compat implementation of {@link Objects#hash(Object[])}.
     */
    public static int a(Object... objects) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(objects);
        } else {
            // Objects.hash returns Arrays.hashCode of the same array, so results match on every
            // level.
            return Arrays.hashCode(objects);
        }
    }
}
