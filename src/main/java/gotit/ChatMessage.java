package gotit;

import java.io.Serializable;
import java.util.List;

/**
 * Chat message mapped from JSON by the JsonField keys. Fields the parser leaves unset keep Java
 * defaults: 0, false or null.
 */
public class ChatMessage implements Serializable {
    @JsonField("bot")
    public boolean bot;
    @JsonField("content")
    public String content;
    @JsonField("delay")
    public int delay;
    @JsonField("problem_state")
    public String problemState;
    @JsonField("type")
    public String type;
    @JsonField("options")
    public List<ChatOption> options;
    @JsonField("message_id")
    public int messageId;
    @JsonField("chat_enabled")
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

    public List<ChatOption> getOptions() {
        return options;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }
}
