/*
 * Holder that shows a section title when its view is a TextView and hides the whole row for a
 * hidden section.
 */
package gotit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section header of a catalog list: its title.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Section section) {
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(section.title);
        }
        // Both branches set visibility, so a recycled holder that showed a hidden section becomes
        // visible again.
        itemView.setVisibility(section.hidden ? View.GONE : View.VISIBLE);
    }
}
