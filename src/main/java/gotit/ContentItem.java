/*
 * Chat item that holds three public strings (label, content and subtitle), each returned by a
 * plain getter.
 */
package gotit;

public class ContentItem extends ChatItem {
    public String label;
    public String content;
    public String subtitle;


    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
