/*
 * ArrayAdapter over mixed items: bot-chat menu entries or expert-chat suggestions. Both kinds are
 * compared by a string id against the one chosen id.
 */
package gotit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The suggested replies under a chat message; the one already chosen is shown in bold and the
 * others faded.
 */
public class SuggestionAdapter extends ArrayAdapter<Object> {
    private String selectedId;

    @SuppressWarnings("unchecked")
    public SuggestionAdapter(Context context, List<?> suggestions) {
        // The unchecked cast accepts any list element type without copying the list.
        super(context, android.R.layout.simple_list_item_1, (List<Object>) suggestions);
    }

    /** The expert chat's chosen suggestion, by id. */
    public void setSelectedSuggestion(String suggestionId) {
        selectedId = suggestionId;
        // Redraws the rows so the bold and faded styles follow the new choice. Null clears the
        // choice.
        notifyDataSetChanged();
    }

    /** The bot chat's chosen menu entry, by id. */
    public void setSelectedId(int id) {
        // Int ids become strings so both item kinds share one comparison; 7 matches a MenuEntry
        // whose id is 7.
        setSelectedSuggestion(String.valueOf(id));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The simple_list_item_1 row is a TextView, so the cast holds. The base class first sets
        // the item's toString text, which is overwritten below for known types.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Object item = getItem(position);
        String id;
        if (item instanceof MenuEntry) {
            view.setText(((MenuEntry) item).getTitle());
            id = String.valueOf(((MenuEntry) item).getId());
        } else if (item instanceof DiscussionMessage.Suggestion) {
            view.setText(((DiscussionMessage.Suggestion) item).text);
            id = ((DiscussionMessage.Suggestion) item).id;
        } else {
            // Items of other types keep their toString text and can never be selected.
            id = null;
        }
        boolean selected = selectedId != null && selectedId.equals(id);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // With no choice every row is fully opaque. Once one is chosen, the others drop to half
        // opacity.
        view.setAlpha(selectedId == null || selected ? 1f : 0.5f);
        return view;
    }
}
