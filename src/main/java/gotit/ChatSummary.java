/*
 * Chat item carrying a title, subtitle and count, readable as public fields or through getters.
 */
package gotit;

public class ChatSummary extends ChatItem {

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getCount() {
        return this.count;
    }

    public String title;

    public String subtitle;

    public int count;
}
