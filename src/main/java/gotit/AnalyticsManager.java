/*
 * Records analytics through two back ends: a Pinpoint manager that holds the endpoint's user id
 * and global device attributes, and an analytics client that receives profile properties and
 * tracked events. init must run first, because it stores the Context and creates both back ends,
 * which most other methods dereference. Events are built with the nested AnalyticsEvent builder,
 * whose submit adds defaults and a uid and then passes through forwardEvent to logEvent, which
 * filters by event type. A lazily generated session id is shared by every event until clearSession
 * drops it.
 */
package gotit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfile;
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationDetails;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

  public static final Logger2 LOG = Logger2.create().tag("ANALYTICS").clearContext();

  /**
   * Created on the first getInstance call; AnalyticsEvent reaches the manager only through
   * getInstance, since the nested class is static.
   */
  public static AnalyticsManager sInstance;
  public AnalyticsClient client;
  public PinpointManager pinpointManager;

  public Context context;

  /**
   * Null means getSessionId will generate a fresh id on its next call.
   */
  public String sessionId;

  public static AnalyticsManager getInstance() {
    if (sInstance == null) {
      sInstance = new AnalyticsManager();
    }
    return sInstance;
  }


  /**
   * Pushes the updated endpoint profile first, then re-applies the global attributes so that later
   * Pinpoint events carry the same uid; pinpointManager must already be set by init.
   */
  public final void setUserId(String userId) {
    EndpointProfile endpointProfile = pinpointManager.getTargetingClient().currentEndpoint();
    endpointProfile.getUser().setUserId(userId);

    pinpointManager.getTargetingClient().updateEndpointProfile(endpointProfile);
    applyDeviceAttributes(userId);
  }

  /**
   * Global attributes attach to each later Pinpoint analytics event. Values are read from the
   * context at call time, so Wi-Fi state and carrier are a snapshot that only changes when this
   * runs again. Numeric screen metrics become strings through concatenation with an empty string.
   */
  public final void applyDeviceAttributes(String userId) {
    pinpointManager.getAnalyticsClient().addGlobalAttribute("uid", userId);
    pinpointManager.getAnalyticsClient().addGlobalAttribute("native_app", "YES");
    pinpointManager.getAnalyticsClient().addGlobalAttribute("_$wifi", DeviceInfo.isWifiConnected(context) ? "YES"
        : "NO");
    pinpointManager.getAnalyticsClient().addGlobalAttribute("_$carrier", DeviceInfo.getCarrier(context));
    pinpointManager.getAnalyticsClient().addGlobalAttribute("_$google_play_service",
        DeviceInfo.isGooglePlayServicesAvailable(context) ? "YES" : "NO");
    pinpointManager.getAnalyticsClient().addGlobalAttribute("_$timezone", DateUtils.getTimezone());
    pinpointManager.getAnalyticsClient().addGlobalAttribute("_$screen_width", (DisplayUtils.getScreenWidth(context)) + "");
    pinpointManager.getAnalyticsClient().addGlobalAttribute("_$screen_height", (DisplayUtils.getScreenHeight(context)) + "");
    pinpointManager.getAnalyticsClient().addGlobalAttribute("_$screen_dpi", (DisplayUtils.getScreenDpi(context)) + "");
  }


  public void clearSession() {
    sessionId = null;
  }


  /**
   * Repeated calls replace the stored context but keep any existing pinpointManager and client.
   */
  public void init(Context context) {
    this.context = context;
    if (pinpointManager == null) {
      pinpointManager = AppConfig.getPinpointManager();
    }

    if (client == null) {
      client = AnalyticsClient.create(
          "https://analytics-api.example",
          "YOUR_ANALYTICS_TOKEN",
          context);
    }
  }

  /**
   * The name is copied into first_name, Nickname and full_name, and last_name is left empty. Every
   * prompt and claimed flag starts as "NO". If any put throws, the client is never called, so no
   * partial profile is sent.
   */
  public void setDefaultProperties(User user) {
    try {
      JSONObject data = new JSONObject();

      data.put("first_name", user.getName());
      data.put("last_name", "");
      data.put("Nickname", user.getName());
      data.put("email", user.getEmail());
      data.put("created",
          DeviceInfo.formatDate(user.getCreatedAt())
      );
      data.put("type", user.getType());
      data.put("native_app_version", DeviceInfo.getAppVersion());
      data.put("App Version", DeviceInfo.getAppVersion());
      data.put("native_os", "Android");
      data.put("native_os_version", DeviceInfo.getOsVersion());
      data.put("uid", user.getUid());
      data.put("First Question Notification Prompt", "NO");
      data.put("First Explanation Notification Prompt", "NO");
      data.put("Weekly Question Notification Prompt", "NO");
      data.put("First Question Reward Prompt", "NO");
      data.put("First Explanation Reward Prompt", "NO");
      data.put("Weekly Question Reward Prompt", "NO");
      data.put("First Question Reward Claimed", "NO");
      data.put("First Explanation Reward Claimed", "NO");
      data.put("Weekly Question Reward Claimed", "NO");
      data.put("channel", "Other");
      data.put("gender", user.getGender());
      data.put("full_name", user.getName());
      client.setProfileProperties(data);
    } catch (JSONException e) {
      e.printStackTrace();
      LOG.debugFormat("setDefaultPropertiesForGIAP " + e.toString());
    }
  }

  /**
   * Does nothing when the user id is empty.
   */
  public void setRecording(String userId, boolean enable) {
    if (!StringUtils.isEmpty(userId)) {
      if (enable) {
        client.enableUser(userId);
      } else {
        client.disableUser(userId);
      }
    }
  }

  /**
   * Updates the Pinpoint endpoint before switching recording on the analytics client.
   */
  public void identifyUser(User user) {
    setUserId(user.getUserId());
    setRecording(user.getUserId(), user.isRecordingEnabled());
  }


  /**
   * The first call stores a 32-character random string, and later calls return that same string
   * until clearSession sets it back to null.
   */
  public String getSessionId() {
    if (this.sessionId == null) {
      this.sessionId = StringUtils.randomString(32);
    }

    return this.sessionId;
  }


  /**
   * Sends a profile object with a single key; on a JSONException nothing is sent.
   */
  public void addProperty(final String key, final Object object) {
    try {
      final JSONObject data = new JSONObject();
      data.put(key, object);
      client.setProfileProperties(data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * A fluent builder; new events include both defaults and uid, and eventType 1 is the value
   * logEvent forwards.
   */
  public static final class AnalyticsEvent {

    public JSONObject attributes = new JSONObject();
    public boolean includeUserId = true;
    public boolean includeDefaults = true;
    public int eventType = 1;
    public String name;
    public String userId;

    public AnalyticsEvent(final String name) {
      this.name = name;
    }

    public AnalyticsEvent putAttribute(String key, final Object object) {
      try {
        // An ArrayList is serialized with Gson and reparsed into an org.json JSONArray, so
        // attributes holds JSON rather than the list object. For example, [1, "a"] becomes the
        // array [1,"a"]. Other List types are stored as given.
        if (object instanceof ArrayList) {
          final JsonArray jsonArray = new Gson()
              .toJsonTree(object, new TypeToken<List<Object>>() {
              }.getType())
              .getAsJsonArray();

          attributes.put(key, new JSONArray(jsonArray.toString()));
        } else {
          attributes.put(key, object);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return this;
    }

    public AnalyticsEvent addProperty(String key, final Object object) {
      return putAttribute(key, object);
    }

    public void send() {
      submit();
    }

    public AnalyticsEvent withUserId(String id) {
      this.userId = id;
      return this;
    }

    public AnalyticsEvent withoutDefaults() {
      this.includeDefaults = false;
      return this;
    }

    public AnalyticsEvent withoutUserId() {
      this.includeUserId = false;
      return this;
    }

    /**
     * Defaults overwrite any attribute already put under the same keys. The uid key is written in
     * every case: from the current user when userId is empty and includeUserId is true, and
     * otherwise from userId. Put failures are swallowed, so an attribute can silently be missing.
     */
    public void addDefaults() {
      if (includeDefaults) {
        try {
          attributes.put("model", DeviceInfo.getModel());
          attributes.put("native_app", "YES");
          attributes.put("native_version",
              DeviceInfo.getAppVersion());
          attributes.put("os", DeviceInfo.getOsName());
          attributes.put("os_version", DeviceInfo.getOsVersion());
          attributes.put("session",
              AnalyticsManager.getInstance().getSessionId());
          attributes.put("platform", "android");
        } catch (JSONException ignored) {
        }
      }

      try {
        // Falls back to the current user when no explicit id was given.
        if (TextUtils.isEmpty(userId) && includeUserId) {
          User user = (User) ServiceLocator.getInstance().getAccountRepository().getTelemetry()
              .getValue();
          // The id is parsed as an integer, with -1 passed as the fallback.
          attributes.put("uid",
              StringUtils.parseInt(user.getUserId(), -1));
        } else {
          attributes.put("uid",
              StringUtils.parseInt(userId, -1));
        }
      } catch (JSONException ignored) {
      }
    }

    /**
     * Defaults must be added before forwarding so that they are part of the sent attributes; a
     * second submit re-puts them over the same keys.
     */
    public void submit() {
      addDefaults();
      forwardEvent(AnalyticsManager.getInstance(), this.eventType, this.name, this.attributes);
    }
  }

  public AnalyticsEvent newEvent(final String name) {
    return new AnalyticsEvent(name);
  }

  /**
   * A campaign id key takes precedence. Otherwise the raw pinpoint string is matched for a quoted
   * journey_id key. Bundles matching neither are ignored, and any exception is only printed.
   */
  public void trackNotificationOpen(Bundle data) {
    if (pinpointManager == null || data == null) {
      return;
    }

    try {
      String eventType = null;
      if (data.containsKey("pinpoint.campaign.campaign_id")) {
        eventType = "_campaign.opened_notification";
      } else if (data.containsKey("pinpoint")) {
        if (data.getString("pinpoint").matches(".*\"journey_id\".*")) {
          eventType = "_journey.opened_notification";
        }
      }

      if (eventType == null) {
        return;
      }

      // Builds details shaped like a received push, with the chosen event type as the from value,
      // for handleCampaignPush to record.
      NotificationDetails notificationDetails =
          NotificationDetails.builder()
              .intentAction("com.google.android.c2dm.intent.RECEIVE")
              .from(eventType)
              .bundle(data)
              .build();

      pinpointManager.getNotificationClient().handleCampaignPush(notificationDetails);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void forwardEvent(
      AnalyticsManager manager, int eventType, String name, JSONObject attributes) {
    manager.logEvent(eventType, name, attributes);
  }

  public final void logEvent(int eventType, String name, JSONObject attributes) {
    // Only events of type 1 are sent to the analytics client.
    if (eventType == 1) {
      client.track(name, attributes);
    }
  }

  public void resetSession() {
    client.reset();
    UUID.randomUUID().toString();
  }

  /**
   * Reads the client's private taskManager field and its flush Runnable by reflection, then runs
   * the Runnable on the calling thread. A missing field, a null value or any exception ends the
   * method with an info log. This depends on those private field names staying as they are.
   */
  public void forceFlush() {
    try {
      if (client == null) return;
      Field taskManagerField = client.getClass().getDeclaredField("taskManager");
      taskManagerField.setAccessible(true);
      TaskManager taskManager = (TaskManager) taskManagerField.get(client);
      if (taskManager == null) return;
      Field flushField = taskManager.getClass().getDeclaredField("flush");
      flushField.setAccessible(true);
      Runnable flush = (Runnable) flushField.get(taskManager);
      if (flush == null) return;
      flush.run();
    } catch (Exception e) {
      LOG.infoThrowable(e, "fail to flush GIAP");
    }
  }
}
