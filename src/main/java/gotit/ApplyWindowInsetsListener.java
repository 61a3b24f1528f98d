/*
 * Callback that receives a view and its insets holder and returns a holder.
 */
package gotit;

import android.view.View;

public interface ApplyWindowInsetsListener {

  WindowInsetsHolder onApplyWindowInsets(View v, WindowInsetsHolder insets);

}
