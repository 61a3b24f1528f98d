package co.oblemex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the app's backend server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that keeps its state in memory and answers the app's calls under the paths the app
 * uses. Tests and the start command run it in-process; the app reaches it through the system
 * property "api.base.url".
 */
public class BackendStub {
    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    /** One request: method, path, query and form fields, and the signed-in user if any. */
    public static class Call {
        public String method;
        public String path;
        public Map<String, String> params = new HashMap<>();
        public String authorization;
        public JsonObject user;
    }

    public static class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public static final Gson GSON = new Gson();

    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Users by uid. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Signed-in sessions: Authorization token to uid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public boolean allowedToSignUp = true;
    public HttpServer server;

    public BackendStub() {
        routes.put("GET /app/config", call -> json(200, object("allowed_to_sign_up", allowedToSignUp)));
        routes.put("GET /check.php", call -> new Reply(200, "ok"));
        routes.put("GET /launch", call -> json(200, new JsonObject()));
        routes.put("GET /accounts/auth", call -> call.user == null ? error(401, "Unauthorized")
                : json(200, accountUpdate(call.user, call.authorization)));
        routes.put("DELETE /accounts/auth", call -> {
            tokens.remove(call.authorization);
            return json(200, new JsonObject());
        });
    }

    public BackendStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a user and signs them in; returns the Authorization token. */
    public String signIn(JsonObject user) {
        String uid = user.get("uid").getAsString();
        users.put(uid, user);
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        return token;
    }

    public JsonObject accountUpdate(JsonObject user, String token) {
        JsonObject update = new JsonObject();
        update.add("user", user);
        update.addProperty("auth_token", token);
        return update;
    }

    public static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, GSON.toJsonTree(value));
        return object;
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, GSON.toJson(body));
    }

    /** An error body in the shape the app reads: {"data": {"message": ...}}. */
    public static Reply error(int status, String message) {
        return json(status, object("data", object("message", message)));
    }

    public void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(read(exchange.getRequestBody()), call.params);
        }
        call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String uid = call.authorization == null ? null : tokens.get(call.authorization);
        call.user = uid == null ? null : users.get(uid);

        Route route = routes.get(call.method + " " + call.path);
        Reply reply = route == null ? error(404, "Not found") : route.handle(call);
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
