/*
 * Gson-mapped option id and text; BotChatPresenter turns each one into an ActionItem suggestion.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An answer that the academy problem bot offers. */
public class ChatOption implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;
}
