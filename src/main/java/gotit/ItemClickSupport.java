/*
 * Adds position-based click handling to a RecyclerView. It sets a click listener on each row view
 * as the row attaches and removes it when the row detaches. The listener field can be changed at
 * any time, because each click reads it at that moment.
 */
package gotit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps on the rows of a RecyclerView by position. */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View itemView);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        // The position is looked up at click time, so it stays correct after rows
                        // move.
                        int position = ItemClickSupport.this.recyclerView.getChildAdapterPosition(v);
                        // A row being removed, or not yet laid out, reports NO_POSITION, and such
                        // clicks are dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClicked(ItemClickSupport.this.recyclerView, position, v);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Removing the click listener means a detached view reports no clicks.
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Nothing is stored on the RecyclerView, so keep the returned object to change the listener
     * later.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
