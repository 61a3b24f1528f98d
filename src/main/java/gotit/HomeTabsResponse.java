/*
 * Gson model of the home tabs response, read through plain getters. Each tab carries an id, a
 * title and its questions as content.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** GET /tabs/home: the home tabs, an optional promoted popup and the count of new content. */
public class HomeTabsResponse {
    @SerializedName("tabs")
    public List<Tab> tabs;
    /**
     * A missing key leaves this null, meaning there is no popup.
     */
    @SerializedName("popup")
    public Promoted popup;
    /**
     * A missing key leaves this at 0.
     */
    @SerializedName("new_content_count")
    public int newContentCount;

    public static class Tab {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        /**
         * Gson leaves this null, not empty, when the key is absent.
         */
        @SerializedName("content")
        public List<Question> content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<Question> getContent() {
            return content;
        }
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public Promoted getPopup() {
        return popup;
    }

    public int getNewContentCount() {
        return newContentCount;
    }
}
