/*
 * Interface for an Android activity host that stores lifecycle callbacks under string keys, looks
 * them up by key and expected class, and starts activities for a result.
 */
package gotit;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface ActivityHost {
    <T extends LifecycleCallback> T getCallback(String key, Class<T> type);

    void addCallback(String key, LifecycleCallback callback);

    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
