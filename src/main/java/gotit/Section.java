/*
 * Mutable description of one catalog section. The constructor uses the name as the first title and
 * leaves subsection, selectable and hidden at false.
 */
package gotit;

/**
 * A titled group of catalog entries. {@link ItemPlacer} sets how many entries fall into it.
 */
public class Section {
    public String name;
    public String title;
    public int itemCount;
    public boolean subsection;
    public boolean selectable;
    public boolean hidden;

    public Section(String name, int itemCount) {
        this.name = name;
        this.title = name;
        this.itemCount = itemCount;
    }
}
