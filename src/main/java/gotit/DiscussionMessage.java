/*
 * Gson model of one chat message: sender, content, attachment, suggested replies with the chosen
 * one, and header fields. The chat adapter uses messageType -1 to mark its local header row, and
 * compares sender.userId with the signed-in user's id to decide which side a message sits on.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One message of an expert chat, as the server sends it.
 */
public class DiscussionMessage implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("sender")
    public Sender sender;
    @SerializedName("content")
    public String content;
    /**
     * Boxed, so a missing type stays null and is not confused with 0. -1 is only ever set locally,
     * for the question header.
     */
    @SerializedName("message_type")
    public Integer messageType;
    /**
     * Declared as Number so that both whole and fractional delays parse; it is null when absent.
     */
    @SerializedName("delay")
    public Number delaySeconds;
    @SerializedName("payload")
    public String payload;
    @SerializedName("attachment")
    public Attachment attachment;
    @SerializedName("suggestions")
    public List<Suggestion> suggestions;
    /**
     * Null until a suggestion has been chosen. The adapter lets suggestions be answered only while
     * this is null.
     */
    @SerializedName("selected_suggestion")
    public String selectedSuggestion;
    @SerializedName("latex_label")
    public String latexLabel;
    /**
     * False when the JSON omits it.
     */
    @SerializedName("edited")
    public boolean edited;
    @SerializedName("header_text")
    public String headerText;
    @SerializedName("header_image_url")
    public String headerImageUrl;
    @SerializedName("text")
    public String text;
    @SerializedName("image_url")
    public String imageUrl;
    /**
     * A primitive, so it reads 0 when absent.
     */
    @SerializedName("created")
    public long createdAt;
    @SerializedName("label")
    public String label;

    public boolean isEdited() {
        return edited;
    }

    public static class Sender implements Serializable {
        @SerializedName("uid")
        public String userId;
        @SerializedName("avatar_url")
        public String avatarUrl;
    }

    public static class Attachment implements Serializable {
        @SerializedName("url")
        public String url;
    }

    public static class Suggestion implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("type")
        public String type;
        @SerializedName("text")
        public String text;
    }
}
