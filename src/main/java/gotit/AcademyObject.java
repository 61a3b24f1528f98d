/*
 * Lets domains, subjects, units and concepts be handled alike; an implementation must supply only
 * the id and title, and there is no image by default.
 */
package gotit;

/** An item of the academy tree: a domain, subject, unit or concept. */
public interface AcademyObject {
    int getId();

    String getTitle();

    /** The name shown for the item; the same as its title. */
    default String getName() {
        return getTitle();
    }

    default String getImageUrl() {
        return null;
    }
}
