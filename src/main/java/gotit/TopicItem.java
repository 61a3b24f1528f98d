package gotit;

public class TopicItem {

    @ke3("tid")
    public int tid;
    @ke3("title")
    public String title;
    @ke3("image")
    public String image;
    @ke3("badge")
    public String badge;
    @ke3("parent_tid")
    public int parentTid;
    @ke3("academy_tid")
    public int academyTid;

    @ke3("session_price_explain")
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
     * Two items are equal when their tid matches, regardless of title, image or any other field.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        // Null or non-TopicItem arguments always give false.
        if (object != null && object instanceof TopicItem) {
            equal = (this.tid == (((TopicItem) object).tid));
        }
        return equal;
    }
}
