package gotit;

import java.io.Serializable;

public class RemoteItem implements Serializable {
    /**
     * The JSON keys are fixed, and Serializable makes the field names and types part of the stored
     * form.
     */
    @JsonKey("id")
    public int id;
    @JsonKey("url")
    public String url;
}
