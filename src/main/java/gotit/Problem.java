/*
 * Gson model of a problem, readable by getters. It is Serializable, so it can go into an Intent
 * extra or a Bundle. problemId is an int and becomes 0 when the JSON leaves it out. The other
 * fields are strings that stay null when missing, so callers must check contentType before reading
 * content.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An academy practice problem. The content is text when its type is "string", else an image URL. */
public class Problem implements Serializable {
    @SerializedName("problem_id")
    public int problemId;
    @SerializedName("title")
    public String title;
    @SerializedName("status")
    public String status;
    /**
     * Compared with "string" to decide how content is shown.
     */
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("content")
    public String content;
    @SerializedName("description")
    public String description;
    /**
     * The name of the concept the problem practises.
     */
    @SerializedName("concept_name")
    public String conceptName;

    public int getProblemId() {
        return problemId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getConceptName() {
        return conceptName;
    }
}
