package gotit;

/**
 * Response whose data object carries a single message string under data.message.
 */
public class MessageResponse extends AccountUpdate {

    @JsonField("data")
    public MessageData data;

    public static class MessageData {

        @JsonField("message")
        public String message;
    }

}
