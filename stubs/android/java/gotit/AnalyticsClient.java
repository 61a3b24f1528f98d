package gotit;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's analytics SDK client, which is not served. It sends nothing: tracked
 * events wait in a queue until its task manager flushes them, one JSON object per line, into
 * files/analytics/events.jsonl on the device. Profile properties and the recording switch of each
 * user are kept in the preference file "analytics".
 */
public class AnalyticsClient {
    private final String url;
    private final String token;
    private final SharedPreferences profile;
    private final File eventsFile;
    private final List<JSONObject> queue = new ArrayList<>();
    private TaskManager taskManager;

    private AnalyticsClient(String url, String token, Context context) {
        this.url = url;
        this.token = token;
        this.profile = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        this.eventsFile = new File(new File(context.getFilesDir(), "analytics"), "events.jsonl");
        this.taskManager = new TaskManager(this::writeQueue);
    }

    public static AnalyticsClient create(String url, String token, Context context) {
        return new AnalyticsClient(url, token, context.getApplicationContext());
    }

    public void track(String name, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (queue) {
            queue.add(event);
        }
        taskManager.schedule();
    }

    public void setProfileProperties(JSONObject properties) {
        SharedPreferences.Editor editor = profile.edit();
        for (java.util.Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString("profile." + key, String.valueOf(properties.opt(key)));
        }
        editor.apply();
    }

    public void enableUser(String userId) {
        profile.edit().putBoolean("recording." + userId, true).apply();
    }

    public void disableUser(String userId) {
        profile.edit().putBoolean("recording." + userId, false).apply();
    }

    /** Forgets the profile properties, as on logout; the recorded events stay. */
    public void reset() {
        SharedPreferences.Editor editor = profile.edit();
        for (String key : profile.getAll().keySet()) {
            if (key.startsWith("profile.")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private void writeQueue() {
        List<JSONObject> events;
        synchronized (queue) {
            events = new ArrayList<>(queue);
            queue.clear();
        }
        if (events.isEmpty()) {
            return;
        }
        eventsFile.getParentFile().mkdirs();
        try (Writer out = new FileWriter(eventsFile, true)) {
            for (JSONObject event : events) {
                out.write(event.toString());
                out.write('\n');
            }
        } catch (IOException e) {
            synchronized (queue) {
                queue.addAll(0, events);
            }
        }
    }
}
