/*
 * getPinpointManager reads its settings from system properties on every call. It returns a new
 * PinpointManager with event collection allowed, using static keys and the fixed US East 1 region.
 */
package gotit;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.regions.Regions;

/**
 * Builds the Pinpoint manager for AnalyticsManager. The Pinpoint project id and its keys are
 * settings (system properties pinpoint.app.id, pinpoint.access.key, pinpoint.secret.key); event
 * collection stays off unless a project id is set.
 */
public class AppConfig {

    public static PinpointManager getPinpointManager() {
        String appId = System.getProperty("pinpoint.app.id", "");
        // Reads DeviceInfo.context, so DeviceInfo.init must have run before this.
        PinpointConfiguration config = new PinpointConfiguration(DeviceInfo.context,
                appId.isEmpty() ? "none" : appId, Regions.US_EAST_1,
                new StaticCredentialsProvider(new BasicAWSCredentials(
                        System.getProperty("pinpoint.access.key", ""), System.getProperty("pinpoint.secret.key", ""))))
                .withAllowsEventCollection(true);
        return new PinpointManager(config);
    }
}
