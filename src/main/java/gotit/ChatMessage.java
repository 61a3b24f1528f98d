/*
 * Holds one chat message as read from JSON, with plain getters over the public fields.
 */
package gotit;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Chat message mapped from JSON by the SerializedName keys. Fields the parser leaves unset keep Java
 * defaults: 0, false or null.
 */
public class ChatMessage implements Serializable {
    @SerializedName("bot")
    public boolean bot;
    @SerializedName("content")
    public String content;
    @SerializedName("delay")
    public int delay;
    @SerializedName("problem_state")
    public String problemState;
    @SerializedName("type")
    public String type;
    @SerializedName("options")
    public List<ChatOption> options;
    /**
     * An absent key also leaves 0 here, so a messageId of 0 cannot tell a missing id from a real
     * zero.
     */
    @SerializedName("message_id")
    public int messageId;
    @SerializedName("chat_enabled")
    public boolean chatEnabled;

    public String getContent() {
        return content;
    }

    public int getDelay() {
        return delay;
    }

    public String getProblemState() {
        return problemState;
    }

    public boolean isBot() {
        return bot;
    }

    public String getType() {
        return type;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this message's options.
     */
    public List<ChatOption> getOptions() {
        return options;
    }

    /**
     * Reads the chat_enabled key of this message; false when the key was not present.
     */
    public boolean isChatEnabled() {
        return chatEnabled;
    }
}
