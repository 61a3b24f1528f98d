/*
 * Holds the message lists and single messages of a JSON payload mapped by Gson field names, and
 * lets extra items be added to the final message's options.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.ocr.Message;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class MessageBundle
{
    /**
     * List fields stay null when their key is absent from the JSON.
     */
    @SerializedName("step_confirmation_messages")
    public List<Message> stepConfirmationMessages = null;

    @SerializedName("declined_confirmation_messages")
    public List<Message> declinedConfirmationMessages = null;

    @SerializedName("messages")
    public List<Message> messages = null;

    @SerializedName("error_message")
    public Message errorMessage;

    @SerializedName("final_message")
    public Message finalMessage;

    public List<Message> getDeclinedConfirmationMessages()
    {
        return declinedConfirmationMessages;
    }

    public Message getErrorMessage()
    {
        return errorMessage;
    }

    public Message getFinalMessage()
    {
        return finalMessage;
    }

    public List<Message> getMessages()
    {
        return messages;
    }

    public List<Message> getStepConfirmationMessages()
    {
        return stepConfirmationMessages;
    }

    public void appendMessages(List<ItemData> items)
    {
        if (items != null)
        {
            // finalMessage must be set, since it is dereferenced whenever items is non-null; a
            // null items list changes nothing.
            getFinalMessage().getOptions().addAll(items);
        }
    }
}
