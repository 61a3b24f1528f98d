/*
 * Header payload mapped by Gson: an image URL, subheader text, an optional modal with a type and
 * URL, and a list of menu items. Each menu item carries text, an icon, an action, progress counts
 * and two integer flags.
 */
package gotit;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class HeaderData {

    /**
     * Holds total and completed counts as read from JSON. No relation between the two is enforced
     * here.
     */
    public class ProgressInfo {

        @SerializedName("total")
        public int total;

        @SerializedName("completed")
        public int completed;
    }

    public class MenuItem {

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("icon")
        public String icon;
        @SerializedName("action")
        public String action;

        @SerializedName("progress")
        public ProgressInfo progress;

        /**
         * Only exactly 1 counts as active in isActive. A value of 0, 2 or a missing key, which
         * defaults to 0, all read as false.
         */
        @SerializedName("active")
        public int active;

        /**
         * Follows the same rule as active: isUnlocked is true only for the value 1.
         */
        @SerializedName("unlocked")
        public int unlocked;

        public boolean isActive() {
            return active == 1;
        }

        public boolean isUnlocked() {
            return unlocked == 1;
        }
    }

    public class ModalInfo {

        @SerializedName("type")
        public String type;

        @SerializedName("url")
        public String url;

    }

    @SerializedName("header_image_url")
    public String headerImageUrl;

    @SerializedName("subheader_text")
    public String subheaderText;

    @SerializedName("modal")
    public ModalInfo modal;

    @SerializedName("menu_items")
    public List<MenuItem> menuItems;

}
