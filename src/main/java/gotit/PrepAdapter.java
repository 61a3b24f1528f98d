/*
 * RecyclerView adapter for one test-prep menu. Position 0 is always the header. Each later
 * position p shows menu item p-1, so the adapter has one more row than the list. Rows are plain
 * TextViews built in code, not inflated layouts. Clicks go to the OptionClickListener set on the
 * adapter. A row's listener reads that field when it is tapped, so a listener set after binding
 * still receives later taps. The item list is kept as passed, not copied. The caller must call the
 * notify methods after changing the list.
 */
package gotit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.oblemex.android.screens.testprep.adapter.PrepHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A test-prep menu: its header (image and subtitle), then one row per menu entry. */
public class PrepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for position 0.
     */
    private static final int HEADER = 0;
    /**
     * View type for every menu row after the header.
     */
    private static final int OPTION = 1;
    private final LayoutInflater inflater;
    private final List<HeaderData.MenuItem> items;
    private final String headerImageUrl;
    private final String subheaderText;
    private OptionClickListener listener;

    public PrepAdapter(Context context, List<HeaderData.MenuItem> items, String headerImageUrl, String subheaderText) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty, so the adapter still shows the header alone.
        this.items = items == null ? new ArrayList<>() : items;
        this.headerImageUrl = headerImageUrl;
        this.subheaderText = subheaderText;
    }

    public void setOnOptionClickListener(OptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list holds.
        return position == 0 ? HEADER : OPTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new PrepHeaderViewHolder(inflater, parent);
        }
        // Creates the row in code and sizes it to full width with wrapped height.
        TextView row = new TextView(parent.getContext());
        // 16 dp in pixels, truncated; at density 3.0 this is 48 px on every side.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass is enough here.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((PrepHeaderViewHolder) holder).bindHeader(subheaderText, headerImageUrl);
            return;
        }
        // Subtracts one to skip the header; position 1 is items.get(0).
        HeaderData.MenuItem item = items.get(position - 1);
        TextView row = (TextView) holder.itemView;
        // Shows the description on a second line only when it is not empty.
        row.setText(StringUtils.isEmpty(item.description) ? item.name : item.name + "\n" + item.description);
        // Locked items are drawn as disabled.
        row.setEnabled(item.isUnlocked());
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one for the header; an empty list gives 1.
        return items.size() + 1;
    }
}
