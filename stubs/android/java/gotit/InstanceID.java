package gotit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for Google Play services' InstanceID (play-services-iid), which is not served. It
 * issues the push token of this app install: one random token per sender and scope, kept until the
 * app's data is cleared, as the real service does for one install.
 */
public class InstanceID {
    public final SharedPreferences store;

    public InstanceID(Context context) {
        store = context.getApplicationContext().getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = authorizedEntity + "|" + scope;
        // The token comes from local preferences with no network call; the Play services getToken
        // fetches it from its server and blocks until it answers.
        String token = store.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(key, token).apply();
        }
        return token;
    }
}
