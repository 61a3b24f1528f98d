/*
 * Gson fills the sign-up flag and three lists from the configuration JSON. The surge keys hold
 * mindset options and topic items, and each list is null when its key is missing, so readers check
 * before iterating. allowedToSignUp stays false when its key is absent.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app configuration (GET /app/config): sign-up, and the mindsets and subjects that can be asked.
 */
public class AuthStatus {
    @SerializedName("allowed_to_sign_up")
    public boolean allowedToSignUp;

    @SerializedName("surge_info")
    public List<MindsetOption> surgeInfo;
    @SerializedName("surge_summary")
    public List<MindsetOption> surgeSummary;
    @SerializedName("surge_topics")
    public List<TopicItem> surgeTopics;

    public List<MindsetOption> getSurgeInfo() {
        return surgeInfo;
    }

    public List<MindsetOption> getSurgeSummary() {
        return surgeSummary;
    }

    public List<TopicItem> getSurgeTopics() {
        return surgeTopics;
    }

    public boolean isAllowedToSignUp() {
        return allowedToSignUp;
    }
}
