/*
 * A RecyclerView holder whose subclasses fill their view from an untyped value in bind.
 */
package gotit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CustomViewHolder extends RecyclerView.ViewHolder {

    public CustomViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object value);
}
