/*
 * Gson model of a server in-app message. Its type string says which of the fields apply, and all
 * of them are also read through getters. getOptions, getOffers and getPurchaseOptions return the
 * same list reference, so a change made through one shows through all three.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An in-app message from the surge info: a text, an action or web view modal, a survey, or a
 * store with its purchase options.
 */
public class DynamicStoreData implements Serializable {
    /**
     * A free string with no constants here, so callers must compare it against literal values.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("message")
    public String message;
    @SerializedName("text")
    public String text;
    @SerializedName("description")
    public String description;
    @SerializedName("action_text")
    public String actionText;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("url")
    public String url;
    @SerializedName("survey_hash")
    public String surveyHash;
    @SerializedName("question_id")
    public String questionId;
    /**
     * Null when the JSON has no options, so callers check for null before iterating.
     */
    @SerializedName("options")
    public List<PurchaseOption> options;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getSurveyHash() {
        return surveyHash;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<PurchaseOption> getOptions() {
        return options;
    }

    public List<PurchaseOption> getOffers() {
        return options;
    }

    public List<PurchaseOption> getPurchaseOptions() {
        return options;
    }
}
