package gotit;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * An object that can be tinted.
 */
public interface Tintable {
    /**
     * Applies a tint color state list.
     *
     * @param tint the tint colors
     */
    void setTintList(ColorStateList tint);

    /**
     * Specifies the blending mode used to apply the tint.
     *
     * @param tintMode The blending mode used to apply the tint
     */
    void setTintMode(PorterDuff.Mode tintMode);

    /**
     * Applies a single tint color.
     *
     * @param color the tint color
     */
    void setTint(int color);
}
