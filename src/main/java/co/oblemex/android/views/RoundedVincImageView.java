/*
 * Gives every instance the same fixed corner radius of 12 dp, whichever constructor builds it.
 */
package co.oblemex.android.views;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * An image with rounded corners, as the chat shows the student's photos.
 */
public class RoundedVincImageView extends RoundedImageView {

    public RoundedVincImageView(Context context) {
        super(context);
        // 12 dp in pixels; at density 3.0 the radius is 36 px.
        setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
    }

    public RoundedVincImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
    }
}
