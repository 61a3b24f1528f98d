/*
 * Gson fills this object from the surge-info response, and the getters return the parsed fields as
 * they are. initialize announces, on the default EventBus, that the data is loaded.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * GET /questions/surgeinfo: the user's session balance, the subjects that can be asked, the store
 * and an optional in-app message.
 */
public class SessionManager {
    @SerializedName("surge_id")
    public long surgeId;
    @SerializedName("type")
    public int type;
    @SerializedName("balance")
    public int balance;
    @SerializedName("session_count")
    public int sessionCount;
    @SerializedName("credits")
    public int credits;
    /**
     * subjects is null, not an empty list, when the response omits the key.
     */
    @SerializedName("subjects")
    public List<TopicItem> subjects;
    @SerializedName("user")
    public User user;
    /**
     * inAppMessage and storeData share the DynamicStoreData type. Either is null when its key is
     * absent.
     */
    @SerializedName("in_app_message")
    public DynamicStoreData inAppMessage;
    @SerializedName("store")
    public DynamicStoreData storeData;

    public long getSurgeId() {
        return surgeId;
    }

    public int getType() {
        return type;
    }

    public int getBalance() {
        return balance;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public int getCredits() {
        return credits;
    }

    public List<TopicItem> getSubjects() {
        return subjects;
    }

    public User getUser() {
        return user;
    }

    public DynamicStoreData getInAppMessage() {
        return inAppMessage;
    }

    public DynamicStoreData getStoreData() {
        return storeData;
    }

    /** Tells the screens that show the balance that it is loaded. */
    public void initialize() {
        // Posts a new SurgeInfoEvent on each call, so calling it twice notifies subscribers twice.
        EventBus.getDefault().post(new SurgeInfoEvent());
    }
}
