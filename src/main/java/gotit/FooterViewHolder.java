/*
 * Abstract holder for footer rows. Each subclass decides what the value and the two extras mean.
 */
package gotit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object value, Object primaryExtra, Object secondaryExtra);
}
