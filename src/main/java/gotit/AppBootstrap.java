/*
 * initialize wires up logging, settings and libraries once per process and registers a
 * connectivity receiver. connect creates one Pusher client lazily and runs again after reconnects.
 * Static fields keep at most one private subscription and one presence subscription. Channel
 * events are not handled here: they are posted to the default EventBus as PusherPrivateEvent or
 * PusherPresenceEvent for the screens. connect, disconnect and unsubscribePrivate are synchronized
 * on the class because they share the client and the channel names.
 */
package gotit;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import co.oblemex.android.receiver.ConnectionReceiver;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.User;
import com.pusher.client.util.HttpAuthorizer;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.util.Set;

/**
 * Starts the app's shared services from App.onCreate, and keeps the realtime connection that
 * brings the expert chat's events: the user's private channel and the active session's presence
 * channel, on the server given by the settings pusher.key (none: no connection), pusher.host
 * (default: the API host) and pusher.port (default 80, or 443 over TLS when the API is https).
 * Channels are authorised at the API's /pusher/auth.
 */
public class AppBootstrap {
    public static final Logger2 LOG = Logger2.create().tag("BOOTSTRAP").clearContext();

    /**
     * Only these event names are bound on the private channel, so an event missing from this list
     * never reaches the EventBus.
     */
    static final String[] PRIVATE_EVENTS = {"firstRegularBid", "firstRegularRoute", "questionClaimed", "questionRejected",
            "questionAnswered", "sessionIdleWarning", "sessionIdleTimeout", "questionDead"};
    /**
     * The client- names are events that another member of the channel sends through the channel
     * itself.
     */
    static final String[] PRESENCE_EVENTS = {"client-tutorTyping", "client-tutorStoppedTyping", "newDiscussionMessage",
            "editDiscussionMessage", "questionGranted", "discussionSessionEnded"};

    /**
     * Created once by connect and kept across disconnect, so a later connect reuses the same
     * client.
     */
    private static Pusher pusher;
    /**
     * Null means not subscribed. The name is set when the subscribe call is made, so an
     * authentication failure is only logged and the channel still counts as subscribed.
     */
    private static String privateChannel;
    private static String presenceChannel;

    public static void initialize(Application app) {
        // Sends Logger2 output to logcat with the same priority and tag, and appends the stack
        // trace on a new line when a throwable comes along.
        Logger2.addAdapter((priority, tag, message, throwable) ->
                Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable)));
        Logger2.setReady();
        Preferences.init(app);
        DeviceInfo.init(app);
        AccessibilityHelper.init(app);
        ru.noties.jlatexmath.JLatexMathAndroid.init(app);
        AnalyticsManager.getInstance().init(app);
        RxUtils.setErrorHandler(e -> LOG.infoThrowable(e, "Undelivered error"));
        // The receiver is registered on the application and never unregistered here, so it lives
        // as long as the process.
        app.registerReceiver(new ConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Runs again what needs the network once the connection is back. */
    public static void init() {
        connect();
    }

    /** The main screen is up: server modals may show, and billing results come back to billing. */
    public static void setupBilling(Activity activity) {
        AppState.setReady(true);
        BillingManager manager = BillingManager.getInstance();
        // With no BillingManager instance the handler is set to null, so readers of
        // AppState.getResultHandler must check for null.
        AppState.setResultHandler(manager == null ? null : manager::handleActivityResult);
    }

    /** Connects and subscribes the signed-in user's channels; does nothing without a key or a user. */
    public static synchronized void connect() {
        String key = System.getProperty("pusher.key", "");
        String userId = Account.getUserId();
        if (key.isEmpty() || StringUtils.isEmpty(userId)) {
            return;
        }
        // The options are read only when the client is first made. Changing the pusher settings or
        // the API base URL later does not affect a client that already exists.
        if (pusher == null) {
            URI api = URI.create(ApiClient2.getBaseUrl());
            // The headers are taken from HeaderProvider at the moment the client is built.
            HttpAuthorizer authorizer = new HttpAuthorizer(ApiClient2.getBaseUrl() + "/pusher/auth");
            authorizer.setHeaders(HeaderProvider.getInstance().getHeaders());
            // When pusher.port is set it overrides both ports; otherwise ws uses 80 and wss uses
            // 443. The API scheme picks between them, so an https base URL connects with TLS on
            // 443.
            PusherOptions options = new PusherOptions()
                    .setHost(System.getProperty("pusher.host", api.getHost()))
                    .setWsPort(Integer.parseInt(System.getProperty("pusher.port", "80")))
                    .setWssPort(Integer.parseInt(System.getProperty("pusher.port", "443")))
                    .setEncrypted("https".equalsIgnoreCase(api.getScheme()))
                    .setAuthorizer(authorizer);
            pusher = new Pusher(key, options);
        }
        pusher.connect();
        if (privateChannel == null) {
            // For example, user 42 gives private-user-42. A later connect with a different user
            // keeps this channel until unsubscribePrivate clears it.
            privateChannel = "private-user-" + userId;
            pusher.subscribePrivate(privateChannel, new PrivateChannelEventListener() {
                @Override
                public void onEvent(String channel, String event, String data) {
                    EventBus.getDefault().post(new PusherPrivateEvent(channel, event, data));
                }

                @Override
                public void onSubscriptionSucceeded(String channel) {
                }

                @Override
                public void onAuthenticationFailure(String message, Exception e) {
                    LOG.infoThrowable(e, "Private channel: " + message);
                }
            }, PRIVATE_EVENTS);
        }
        String sessionId = Account.getActiveSessionId();
        // For example, session abc gives presence-session-abc, and no active session gives null.
        String channel = StringUtils.isEmpty(sessionId) ? null : "presence-session-" + sessionId;
        // Leaves the old presence channel when the session has changed or ended, so only the
        // current session's events arrive.
        if (presenceChannel != null && !presenceChannel.equals(channel)) {
            pusher.unsubscribe(presenceChannel);
            presenceChannel = null;
        }
        // Subscribes only when nothing is subscribed, so repeated connects for the same session
        // never subscribe twice.
        if (presenceChannel == null && channel != null) {
            presenceChannel = channel;
            pusher.subscribePresence(presenceChannel, new PresenceChannelEventListener() {
                @Override
                public void onEvent(String channel, String event, String data) {
                    EventBus.getDefault().post(new PusherPresenceEvent(channel, event, data));
                }

                @Override
                public void onUsersInformationReceived(String channel, Set<User> users) {
                }

                @Override
                public void userSubscribed(String channel, User user) {
                }

                @Override
                public void userUnsubscribed(String channel, User user) {
                }

                @Override
                public void onSubscriptionSucceeded(String channel) {
                }

                @Override
                public void onAuthenticationFailure(String message, Exception e) {
                    LOG.infoThrowable(e, "Presence channel: " + message);
                }
            }, PRESENCE_EVENTS);
        }
    }

    /**
     * Keeps the client and the channel names, so the next connect reconnects the same client and
     * skips subscribing again.
     */
    public static synchronized void disconnect() {
        if (pusher != null) {
            pusher.disconnect();
        }
    }

    /** Leaves the user's private channel, as the main screen closes. */
    public static synchronized void unsubscribePrivate() {
        if (pusher != null && privateChannel != null) {
            pusher.unsubscribe(privateChannel);
        }
        // Cleared even when there is no client, so the next connect subscribes the channel of
        // whoever is signed in then.
        privateChannel = null;
    }
}
