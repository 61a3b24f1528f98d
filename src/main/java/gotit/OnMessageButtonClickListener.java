/*
 * Callbacks for taps on a chat message's image, its content or its latex.
 */
package gotit;

import android.graphics.drawable.Drawable;

public interface OnMessageButtonClickListener {
    void onImageClick(Drawable drawable);

    void onContentClick(String content, int contentType);

    void onLatexClick(String latex);
}
