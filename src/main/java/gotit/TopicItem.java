/*
 * Gson-mapped topic record whose fields take the JSON keys named in SerializedName, with a getter
 * per field; identity is the numeric tid alone.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class TopicItem {

    @SerializedName("tid")
    public int tid;
    @SerializedName("title")
    public String title;
    @SerializedName("image")
    public String image;
    @SerializedName("badge")
    public String badge;
    @SerializedName("parent_tid")
    public int parentTid;
    @SerializedName("academy_tid")
    public int academyTid;

    @SerializedName("session_price_explain")
    public int sessionPriceExplain;

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getSessionPriceExplain() {
        return sessionPriceExplain;
    }

    public int getParentTid() {
        return parentTid;
    }

    public String getBadge() {
        return badge;
    }

    public int getAcademyTid() {
        return academyTid;
    }

    /**
     * Compares only tid, so two topics with tid 7 but different titles or prices are equal and
     * collapse to one entry in a HashSet.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object != null && object instanceof TopicItem) {
            equal = (this.tid == (((TopicItem) object).tid));
        }
        return equal;
    }

    /**
     * Returns tid itself, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return tid;
    }
}
