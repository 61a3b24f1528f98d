/*
 * A mutable row model shared by the bot and its chat screen. Fields are public, and the presenter
 * writes them directly, for example replacing content with rendered HTML. A row counts as a menu
 * exactly when its suggestions list is non-empty.
 */
package gotit;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a bot chat: who sent it, what it holds (0 text, 1 latex, 2 html, 3 image url,
 * 4 image file, 5 text with options to pick) and, for a menu, its options and the one picked.
 */
public class OcrItem {
    public int id;
    /**
     * -1 until something assigns a real position.
     */
    public int position = -1;
    public int contentType;
    public String content;
    public String latexImageUrl;
    public boolean fromUser;
    public boolean inputEnabled;
    /**
     * Starts as an empty list, so a new row is never a menu until entries are added.
     */
    public List<MenuEntry> suggestions = new ArrayList<>();
    public MenuEntry selectedSuggestion;

    public OcrItem(String content, int contentType, boolean fromUser) {
        this.content = content;
        this.contentType = contentType;
        this.fromUser = fromUser;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the same content field as getContent; nothing is converted.
     */
    public String getLatexContent() {
        return content;
    }

    public String getLatexImageUrl() {
        return latexImageUrl;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public List<MenuEntry> getSuggestions() {
        return suggestions;
    }

    public boolean hasSuggestions() {
        // Treats a null list the same as an empty one, because suggestions is public and can be
        // set to null.
        return suggestions != null && !suggestions.isEmpty();
    }

    public MenuEntry getSelectedSuggestion() {
        return selectedSuggestion;
    }

    /**
     * Writes selectedSuggestion; the different name does not change which field is set.
     */
    public void setSelectedOption(MenuEntry option) {
        selectedSuggestion = option;
    }
}
