/*
 * Wraps a platform PointerIcon as a plain Object, so callers need not reference that class.
 * getSystemIcon holds the system icon for the given style on API 24 and later, and null on older
 * releases. a() returns whatever is held.
 */
package gotit;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

/**
 * Helper for accessing {@link android.view.PointerIcon} on newer platforms.
 */
public final class PointerIconCompat {
    public Object mPointerIcon;

    public PointerIconCompat(Object pointerIcon) {
        mPointerIcon = pointerIcon;
    }

    public Object a() {
        return mPointerIcon;
    }

    public static PointerIconCompat getSystemIcon(Context context, int style) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new PointerIconCompat(
                    PointerIcon.getSystemIcon(context, style));
        } else {
            return new PointerIconCompat(null);
        }
    }
}
