/*
 * Menu entry whose id, title, link and description sit in public final fields, built from the
 * values directly or copied from an ItemData, and able to tell whether its link leaves the app.
 */
package gotit;

/** Menu entry with an id, title, link and description. */
public class ActionItem implements MenuEntry {
    public final String title;
    public final int id;
    public final String link;
    public final String description;

    public ActionItem(int id, String title, String link, String description) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.description = description;
    }

    /**
     * Description becomes the empty string rather than null, so getDescription never returns null
     * for entries built here.
     */
    public ActionItem(int id, String title, String link) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.description = "";
    }

    @Override
    public String getLink() {
        return link;
    }


    @Override
    public boolean isExternal() {
        // Empty and "ask" links never count as external.
        return !"".equals(this.link) && !"ask".equalsIgnoreCase(link)
                && (StringUtils.isEmpty(this.link) || !this.link.startsWith("gotit://"));
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Delegates to the four-argument constructor with the ItemData's own getters.
     */
    public ActionItem(ItemData item) {
        this(item.getId(), item.getTitle(), item.getLink(), item.getDescription());
    }
}
