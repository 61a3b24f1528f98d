/*
 * Keeps each connection's subscribed channels in one map, which subscribe and unsubscribe messages
 * change and trigger and isSubscribed read.
 */
package co.oblemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the app's realtime server (the Pusher protocol), which can't be had here. A
 * WebSocket server on 127.0.0.1 that answers a connection with its socket id, a subscription with
 * its success (with the members for presence channels), a ping with a pong, and sends an event on
 * a channel to the connections subscribed to it. Channels are authorised at the backend, as the
 * app asks it to; this server takes what the app sends.
 */
public class PusherStub extends WebSocketServer {
    /** The channels each connection has subscribed to. */
    private final Map<WebSocket, Set<String>> channels = new ConcurrentHashMap<>();
    private final AtomicInteger sockets = new AtomicInteger();

    public PusherStub(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
    }

    /** Starts on a free port of this machine. */
    public static PusherStub startOnFreePort() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        PusherStub server = new PusherStub(port);
        server.start();
        return server;
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        channels.put(connection, ConcurrentHashMap.newKeySet());
        JsonObject established = BackendStub.object("socket_id", sockets.incrementAndGet() + "." + System.nanoTime() % 100000);
        established.addProperty("activity_timeout", 120);
        connection.send(message("pusher:connection_established", null, established.toString()));
    }

    @Override
    public void onMessage(WebSocket connection, String text) {
        JsonObject message = BackendStub.parse(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonObject data = message.has("data") && message.get("data").isJsonObject() ? message.getAsJsonObject("data") : new JsonObject();
        String channel = data.has("channel") ? data.get("channel").getAsString() : null;
        // Any other event, client events included, is dropped here without reply, unlike Pusher,
        // which relays client events on private and presence channels to their other subscribers.
        if ("pusher:subscribe".equals(event)) {
            channels.get(connection).add(channel);
            JsonObject succeeded = new JsonObject();
            // Unlike Pusher, this stub never sends member_added or member_removed events to a
            // presence channel's other subscribers.
            if (channel.startsWith("presence-")) {
                // The only member known here is the subscriber, as its channel data names it.
                JsonObject member = BackendStub.parse(data.get("channel_data").getAsString()).getAsJsonObject();
                String userId = member.get("user_id").getAsString();
                JsonObject presence = BackendStub.object("count", 1);
                JsonArray ids = new JsonArray();
                ids.add(userId);
                presence.add("ids", ids);
                presence.add("hash", BackendStub.object(userId, member.get("user_info")));
                succeeded.add("presence", presence);
            }
            connection.send(message("pusher_internal:subscription_succeeded", channel, succeeded.toString()));
        } else if ("pusher:unsubscribe".equals(event)) {
            channels.get(connection).remove(channel);
        } else if ("pusher:ping".equals(event)) {
            connection.send(message("pusher:pong", null, "{}"));
        }
    }

    /** Sends the event with its data (JSON) to every connection subscribed to the channel. */
    public void trigger(String channel, String event, String data) {
        for (Map.Entry<WebSocket, Set<String>> connection : channels.entrySet()) {
            if (connection.getValue().contains(channel)) {
                connection.getKey().send(message(event, channel, data));
            }
        }
    }

    /** Whether a connection has subscribed to the channel. */
    public boolean isSubscribed(String channel) {
        for (Set<String> subscribed : channels.values()) {
            if (subscribed.contains(channel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        channels.remove(connection);
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        System.err.println("pusher stub: " + e);
    }

    /** A protocol message: the event, its channel if any, and its data as a JSON string. */
    private static String message(String event, String channel, String data) {
        JsonObject message = BackendStub.object("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        return message.toString();
    }
}
