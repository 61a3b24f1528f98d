package co.oblemex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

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
        /** The file parts of a multipart form, by field name. */
        public Map<String, byte[]> files = new HashMap<>();
        public String authorization;
        public JsonObject user;
    }

    public static class Reply {
        public final int status;
        public final String body;

        public final byte[] bytes;
        public final String contentType;

        public Reply(int status, String body) {
            this(status, body, body.getBytes(StandardCharsets.UTF_8), body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        }

        public Reply(int status, String body, byte[] bytes, String contentType) {
            this.status = status;
            this.body = body;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public static final Gson GSON = new Gson();

    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The code of each captcha handed out, by nonce, until it is used. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Sign-up tokens handed out for a verified contact that has no account yet. */
    public final Map<String, String> signUpTokens = new ConcurrentHashMap<>();
    /** The accounts (e-mail, or user id when signed in) that asked for a password reset. */
    public final List<String> passwordResets = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** First-run steps (terms gate, courses, fork, walkthrough) sent once with an account's next sign-in, by contact. */
    public final Map<String, JsonObject> firstSteps = new ConcurrentHashMap<>();
    /** The promo codes the server knows, with the sessions each gives; each user redeems one once. */
    public final Map<String, Integer> promoCodes = new ConcurrentHashMap<>();
    /**
     * What the recognizer stand-in reads from the next photo or sample (no OCR or solver runs
     * here); a test changes it to take the other paths, e.g. "show_solution_card" or "is_solvable".
     */
    public final JsonObject recognition = parse("{\"is_recognizable\":true,\"is_solvable\":true,\"show_solution_card\":0,"
            + "\"options\":[{\"id\":\"solve\",\"title\":\"Solve for x\"}],"
            + "\"formats\":{\"latex\":\"x^2 = 4\",\"wolfram\":\"x^2 = 4\",\"sympy_expr\":\"Eq(x**2, 4)\"}}").getAsJsonObject();
    /** The photos (base64) and samples ("sample:" and its id) sent for recognition, in order. */
    public final List<String> recognized = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The sample problems offered on the camera screen, each served as a picture of its text. */
    public final List<String> samples = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList("x^2 = 4", "2x + 3 = 7"));
    /** The offers that web pages link to, by id, with what redeeming one says; each user redeems one once. */
    public final Map<String, String> offers = new ConcurrentHashMap<>();
    /** The photo each question was asked with, by qid. */
    public final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    /** Each user's uploaded avatar picture. */
    public final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** The banner the home tab shows (its title, picture and the link it opens), or null for none. */
    public volatile JsonObject homeBanner;
    /** How many new things the home tab announces (the app then walks the student through the solver bot). */
    public volatile int homeNewContent;
    /** The in-app message (a text, an action modal, a web page or a survey) the surge info carries, or null. */
    public volatile JsonObject inAppMessage;
    /** Each user's notifications, newest last. */
    public final Map<String, JsonArray> notifications = new ConcurrentHashMap<>();
    /** Each answered question's answer, with the student's vote once rated. */
    public final Map<String, JsonObject> answers = new ConcurrentHashMap<>();
    /** While non-zero, every call is answered with this status: 503 (maintenance) or 426 (update required). */
    public volatile int outage;
    /** The realtime server that carries the backend's events to the app, when one runs. */
    public volatile PusherStub realtime;
    /** The subject names of the subject ids that questions are asked under. */
    public static final Map<String, String> SUBJECTS = new HashMap<>();
    /** The academy's subject id of each subject that the academy teaches. */
    public static final Map<String, Integer> ACADEMY_SUBJECTS = new HashMap<>();

    static {
        SUBJECTS.put("1", "Math");
        SUBJECTS.put("2", "Physics");
        SUBJECTS.put("3", "Algebra");
        SUBJECTS.put("4", "Chemistry");
        ACADEMY_SUBJECTS.put("3", 11);
    }
    /** The store that the surge info carries: the session packs on sale. */
    public final JsonObject store = object("type", "static");

    {
        JsonArray options = new JsonArray();
        for (int count : new int[]{1, 5}) {
            JsonObject option = object("id", "sessions_" + count);
            option.addProperty("name", count + " sessions");
            option.addProperty("offer_id", "offer_" + count);
            option.addProperty("title", count + " sessions");
            option.addProperty("price", "$" + (count * 5) + ".00");
            option.addProperty("subtitle", count == 1 ? "One expert session" : "Save on five sessions");
            option.addProperty("sessions", count);
            options.add(option);
        }
        store.addProperty("title", "Get more sessions");
        store.add("options", options);
    }
    /** Users by uid. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Signed-in sessions: Authorization token to uid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public boolean allowedToSignUp = true;
    /** Verification codes sent, by phone or e-mail. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Push tokens of registered devices, by user id. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Questions by qid, and their discussion messages. */
    public final Map<String, JsonObject> questions = new ConcurrentHashMap<>();
    public final Map<String, JsonArray> messages = new ConcurrentHashMap<>();
    /** Sessions left per user, and the saved card-payment nonce per user. */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    public final Map<String, String> paymentMethods = new ConcurrentHashMap<>();
    /** Free questions left per user (one unless set), used once no session is left. */
    public final Map<String, Integer> quotas = new ConcurrentHashMap<>();
    public JsonObject appConfig = new JsonObject();

    {
        // The subjects a question can be asked under.
        JsonArray topics = new JsonArray();
        for (Map.Entry<String, String> subject : new java.util.TreeMap<>(SUBJECTS).entrySet()) {
            JsonObject topic = object("tid", Integer.parseInt(subject.getKey()));
            topic.addProperty("title", subject.getValue());
            topics.add(topic);
        }
        appConfig.add("surge_topics", topics);
        // The kinds of help (mindsets) a question asks for; type 2 is the one the student types.
        appConfig.add("surge_info", parse("[{\"id\":1,\"text\":\"Explain the steps\",\"type\":1},"
                + "{\"id\":2,\"text\":\"Check my answer\",\"type\":1},{\"id\":3,\"text\":\"Something else\",\"type\":2}]"));
    }
    private final AtomicInteger ids = new AtomicInteger(1000);
    public HttpServer server;

    public BackendStub() {
        routes.put("GET /app/config", call -> {
            JsonObject config = appConfig.deepCopy();
            config.addProperty("allowed_to_sign_up", allowedToSignUp);
            return json(200, config);
        });
        routes.put("GET /check.php", call -> new Reply(200, "ok"));
        routes.put("GET /launch", call -> json(200, new JsonObject()));
        // An account that the school's preset account must replace is locked (423) until it signs in with it.
        routes.put("GET /accounts/auth", call -> call.user == null ? error(401, "Unauthorized")
                : call.user.has("preset") ? json(423, object("preset", call.user.get("preset")))
                : json(200, accountUpdate(call.user, call.authorization)));
        routes.put("DELETE /accounts/auth", call -> {
            if (call.authorization != null) {
                tokens.remove(call.authorization);
            }
            return json(200, new JsonObject());
        });
        accountRoutes();
        deviceRoutes();
        questionRoutes();
        paymentRoutes();
        captchaRoutes();
        academyRoutes();
        solverRoutes();
        otherRoutes();
    }

    /** Sign-in by a code sent to a phone or e-mail, sign-up, and the account settings. */
    private void accountRoutes() {
        routes.put("POST /accounts/gotit/code", call -> {
            String contact = contact(call);
            if (contact.isEmpty()) {
                return error(400, "Phone or e-mail is required");
            }
            String nonce = call.params.getOrDefault("nonce", "");
            if (captchas.containsKey(nonce) && !captchas.remove(nonce).equalsIgnoreCase(call.params.getOrDefault("captcha_code", ""))) {
                JsonObject wrong = errorBody("Wrong captcha");
                wrong.addProperty("captcha_error", true);
                return json(400, wrong);
            }
            codes.put(contact, String.valueOf(100000 + ids.incrementAndGet()));
            return json(200, object("status", 1));
        });
        routes.put("POST /accounts/gotit/auth", call -> {
            String contact = contact(call);
            if (!call.params.getOrDefault("code", "").equals(codes.get(contact))) {
                return error(400, "Wrong code");
            }
            JsonObject user = findUser("contact", contact);
            if (user == null) {
                // The contact comes back as a token that proves the code was right, for the sign-up.
                String token = UUID.randomUUID().toString();
                signUpTokens.put(token, contact);
                JsonObject body = errorBody("User not found.");
                body.getAsJsonObject("data").addProperty("contact", token);
                return json(404, body);
            }
            return json(200, accountUpdate(user, signIn(user)));
        });
        routes.put("POST /accounts/gotit/register", call -> {
            String verified = signUpTokens.remove(call.params.getOrDefault("code", ""));
            String contact = verified != null ? verified : contact(call);
            if (!allowedToSignUp || verified == null && !call.params.getOrDefault("code", "").equals(codes.get(contact))) {
                return error(400, "Sign-up is not possible");
            }
            JsonObject user = newUser(contact, call.params.get("grade"));
            redeemPromo(user, call.params.getOrDefault("promo_code", ""));
            return json(200, accountUpdate(user, signIn(user)));
        });
        routes.put("POST /accounts/facebook/auth", call -> {
            JsonObject user = findUser("contact", "facebook:" + call.params.get("access_token"));
            return user == null ? error(404, "User not found.") : json(200, accountUpdate(user, signIn(user)));
        });
        routes.put("POST /accounts/facebook/register", call -> {
            JsonObject user = newUser("facebook:" + call.params.get("access_token"), call.params.get("grade"));
            redeemPromo(user, call.params.getOrDefault("promo_code", ""));
            return json(200, accountUpdate(user, signIn(user)));
        });
        routes.put("GET /accounts/whitelistemail", call -> {
            // Only school accounts are whitelisted; others sign in by a code.
            JsonObject user = schoolAccount(call.params.getOrDefault("email", ""));
            JsonObject body = object("message", user == null ? "Not registered" : "Registered");
            body.addProperty("registered", user != null);
            body.addProperty("has_password", user != null && user.has("password"));
            return json(200, body);
        });
        routes.put("POST /accounts/presetsignin", call -> {
            JsonObject user = schoolAccount(call.params.getOrDefault("email", ""));
            if (user == null) {
                return error(400, "Invalid preset email address");
            }
            // A school account without a password yet keeps the first one it signs in with.
            if (!user.has("password")) {
                user.addProperty("password", call.params.getOrDefault("password", ""));
            }
            if (!user.get("password").getAsString().equals(call.params.get("password"))) {
                return error(400, "Invalid password");
            }
            JsonObject body = accountUpdate(user, signIn(user));
            body.addProperty("status", 1);
            return json(200, body);
        });
        routes.put("POST /accounts/password/recovery", call -> {
            // An e-mail names the account; without one it is the signed-in user's.
            String email = call.params.getOrDefault("email", "");
            if (email.isEmpty() && call.user == null) {
                return error(400, "E-mail is required");
            }
            if (!email.isEmpty() && findUser("contact", email) == null) {
                // The app shows this call's error body as it comes, so it is plain text.
                String message = "Invalid email address";
                return new Reply(400, message, message.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            }
            passwordResets.add(email.isEmpty() ? uid(call) : email);
            return json(200, object("status", 1));
        });
        routes.put("POST /accounts/grade", call -> signedIn(call, () -> {
            call.user.addProperty("grade", Integer.parseInt(call.params.getOrDefault("grade", "0")));
            return json(200, object("user", call.user));
        }));
        routes.put("POST /accounts/courses", call -> signedIn(call, () -> {
            JsonArray courses = new JsonArray();
            for (int i = 0; call.params.containsKey("course_ids[" + i + "]"); i++) {
                courses.add(Integer.parseInt(call.params.get("course_ids[" + i + "]")));
            }
            call.user.add("courses", courses);
            return json(200, object("status", 1));
        }));
        routes.put("POST /tos/agree", call -> signedIn(call, () -> {
            call.user.addProperty("tos_agreed", Integer.parseInt(call.params.getOrDefault("id", "0")));
            return json(200, object("status", 1));
        }));
        routes.put("POST /accounts/promocode/", call -> {
            if (!promoCodes.containsKey(call.params.getOrDefault("promo_code", ""))) {
                JsonObject invalid = errorBody("This promo code is not valid");
                invalid.getAsJsonObject("error").addProperty("details", "This promo code is not valid");
                return json(400, invalid);
            }
            JsonObject body = object("valid", true);
            body.addProperty("promo_valid", true);
            return json(200, body);
        });
        routes.put("POST /accounts/setting", call -> signedIn(call, () -> {
            if (call.params.containsKey("fullname")) {
                call.user.addProperty("name", call.params.get("fullname"));
            }
            if (call.params.containsKey("location")) {
                call.user.addProperty("location", call.params.get("location"));
            }
            if (call.files.containsKey("file")) {
                avatars.put(uid(call), call.files.get("file"));
                call.user.addProperty("avatar", url() + "/avatars/" + uid(call));
            }
            JsonObject body = object("fullname", call.user.has("name") ? call.user.get("name").getAsString() : "");
            body.addProperty("avatar_path", call.user.has("avatar") ? call.user.get("avatar").getAsString() : "");
            body.addProperty("location", call.user.has("location") ? call.user.get("location").getAsString() : "");
            return json(200, body);
        }));
        routes.put("GET /avatars/{uid}", call -> {
            byte[] avatar = avatars.get(call.params.get("uid"));
            return avatar == null ? error(404, "No avatar") : new Reply(200, "", avatar, "image/jpeg");
        });
        routes.put("GET /tabs/home", call -> signedIn(call, () -> {
            JsonArray mine = new JsonArray();
            for (JsonObject question : questions.values()) {
                if (question.get("uid").getAsString().equals(uid(call))) {
                    mine.add(question);
                }
            }
            JsonObject tab = object("id", "my_questions");
            tab.addProperty("title", "My questions");
            tab.add("content", mine);
            JsonArray tabs = new JsonArray();
            tabs.add(tab);
            JsonObject home = object("tabs", tabs);
            home.add("popup", homeBanner);
            home.addProperty("new_content_count", homeNewContent);
            return json(200, home);
        }));
    }

    /** One page (start, count) of the caller's own questions, or of everyone else's, newest first. */
    private JsonArray page(Call call, boolean own) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject question : questions.values()) {
            if (question.get("uid").getAsString().equals(uid(call)) == own) {
                list.add(question);
            }
        }
        list.sort((x, y) -> Integer.compare(y.get("qid").getAsInt(), x.get("qid").getAsInt()));
        int start = Integer.parseInt(call.params.getOrDefault("start", "0"));
        int count = Integer.parseInt(call.params.getOrDefault("count", "20"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + count); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** Adds an unread notification for the user: an action (claim_question, add_answer, ...) about a question. */
    public void notify(String uid, String action, String qid, String actorName) {
        JsonObject raw = object("action", action);
        raw.addProperty("qid", qid);
        raw.addProperty("actor_name", actorName);
        raw.addProperty("question_title", questions.containsKey(qid) ? questions.get(qid).get("title").getAsString() : "");
        JsonObject item = object("nid", String.valueOf(ids.incrementAndGet()));
        item.addProperty("created", System.currentTimeMillis() / 1000);
        item.addProperty("read", 0);
        item.add("raw_data", raw);
        notifications.computeIfAbsent(uid, u -> new JsonArray()).add(item);
    }

    /** The expert answers the question: it is solved (processing status 5) and its answer can be rated. */
    public void answer(String qid, String content) {
        questions.get(qid).addProperty("processing_status", "5");
        JsonObject answer = object("aid", "a" + qid);
        answer.addProperty("content", content);
        answers.put(qid, answer);
    }

    /** An expert claims the question: the student hears of it on the private channel. */
    public void claim(String qid, String expertName) {
        JsonObject question = questions.get(qid);
        question.addProperty("processing_status", "1");
        question.add("processing_data", object("name", expertName));
        JsonObject claim = object("session_id", qid);
        claim.addProperty("qid", Integer.parseInt(qid));
        trigger("private-user-" + question.get("uid").getAsString(), "questionClaimed", claim);
    }

    /** The claiming expert is granted the session: the chat goes live for half an hour. */
    public void grant(String qid) {
        JsonObject question = questions.get(qid);
        question.addProperty("processing_status", "5");
        question.addProperty("discussion_end_time", System.currentTimeMillis() / 1000 + 1800);
        JsonObject info = object("header", "Hi! I'm " + question.getAsJsonObject("processing_data").get("name").getAsString() + ".");
        info.addProperty("rating", "4.8");
        info.addProperty("helped_text", "I have helped 120 students.");
        JsonObject grant = object("session_id", qid);
        grant.add("info", info);
        grant.add("details", object("message", new String[]{"Your expert is reading your question."}));
        trigger("presence-session-" + qid, "questionGranted", grant);
    }

    /** The expert sends a message in the question's chat. */
    public void expertSays(String qid, String text) {
        JsonObject message = object("id", String.valueOf(ids.incrementAndGet()));
        message.addProperty("session_id", qid);
        message.addProperty("content", text);
        message.add("sender", object("uid", "expert"));
        messages.get(qid).add(message);
        trigger("presence-session-" + qid, "newDiscussionMessage", message);
    }

    /** The expert ends the session. */
    public void endSession(String qid) {
        questions.get(qid).addProperty("discussion_status", 12);
        JsonObject end = object("session_id", qid);
        end.addProperty("session_length", 1800 - (questions.get(qid).get("discussion_end_time").getAsLong() - System.currentTimeMillis() / 1000));
        trigger("presence-session-" + qid, "discussionSessionEnded", end);
    }

    /** The session has been idle: the student is warned on the private channel. */
    public void idleWarning(String qid) {
        trigger("private-user-" + questions.get(qid).get("uid").getAsString(), "sessionIdleWarning", object("session_id", qid));
    }

    private void trigger(String channel, String event, JsonObject data) {
        if (realtime != null) {
            realtime.trigger(channel, event, data.toString());
        }
    }

    /** Push-token registration and the notification list. */
    private void deviceRoutes() {
        routes.put("POST /devices/register", call -> signedIn(call, () -> {
            devices.put(uid(call), call.params.getOrDefault("token", ""));
            return json(200, object("status", 1));
        }));
        routes.put("POST /devices/unregister", call -> {
            devices.remove(call.params.getOrDefault("user_id", ""));
            return json(200, object("status", 1));
        });
        routes.put("GET /notifications", call -> signedIn(call, () -> json(200, notifications.getOrDefault(uid(call), new JsonArray()))));
        routes.put("GET /notifications/unread", call -> signedIn(call, () -> {
            int unread = 0;
            for (com.google.gson.JsonElement item : notifications.getOrDefault(uid(call), new JsonArray())) {
                unread += item.getAsJsonObject().get("read").getAsInt() == 0 ? 1 : 0;
            }
            return json(200, object("count", unread));
        }));
        routes.put("POST /notifications/read", call -> signedIn(call, () -> {
            List<String> ids = java.util.Arrays.asList(call.params.getOrDefault("ids", "").split(","));
            for (com.google.gson.JsonElement item : notifications.getOrDefault(uid(call), new JsonArray())) {
                if (ids.contains(item.getAsJsonObject().get("nid").getAsString())) {
                    item.getAsJsonObject().addProperty("read", 1);
                }
            }
            return json(200, object("status", 1));
        }));
    }

    /** Asking, the session balance and the expert chat. */
    private void questionRoutes() {
        routes.put("GET /questions/surgeinfo", call -> signedIn(call, () -> {
            JsonObject info = object("balance", sessions.getOrDefault(uid(call), 0));
            info.addProperty("session_count", sessions.getOrDefault(uid(call), 0));
            info.addProperty("credits", sessions.getOrDefault(uid(call), 0));
            info.addProperty("surge_id", 1);
            info.add("user", call.user);
            info.add("in_app_message", inAppMessage);
            // The store ends with the auto-refill switch, on while the user has it.
            JsonObject userStore = store.deepCopy();
            JsonObject refill = object("id", "sessions_5");
            refill.addProperty("type", "toggle");
            refill.addProperty("title", "Refill automatically");
            refill.addProperty("subtitle", "5 sessions when you run out");
            refill.addProperty("checked", call.user.has("auto_refill"));
            userStore.getAsJsonArray("options").add(refill);
            info.add("store", userStore);
            JsonArray subjects = appConfig.getAsJsonArray("surge_topics").deepCopy();
            subjects.forEach(topic -> topic.getAsJsonObject().addProperty("academy_tid",
                    ACADEMY_SUBJECTS.getOrDefault(topic.getAsJsonObject().get("tid").getAsString(), 0)));
            info.add("subjects", subjects);
            return json(200, info);
        }));
        routes.put("GET /questions/canask", call -> signedIn(call, () -> {
            String open = "";
            for (JsonObject question : questions.values()) {
                if (question.get("uid").getAsString().equals(uid(call)) && question.get("discussion_status").getAsInt() < 10) {
                    open = question.get("qid").getAsString();
                }
            }
            JsonObject body = object("can_ask", open.isEmpty() ? 1 : 0);
            body.addProperty("can_ask_info", open);
            body.addProperty("remaining", open.isEmpty() ? 1 : 0);
            return json(200, body);
        }));
        routes.put("GET /questions/balance", call -> signedIn(call, () -> {
            JsonObject body = object("sessions", sessions.getOrDefault(uid(call), 0));
            body.addProperty("quota", quotas.getOrDefault(uid(call), 1));
            return json(200, body);
        }));
        routes.put("POST /questions/add", call -> signedIn(call, () -> {
            // Each expert question costs a session, or the free quota while no session is left.
            int free = quotas.getOrDefault(uid(call), 1);
            if (sessions.getOrDefault(uid(call), 0) > 0) {
                sessions.merge(uid(call), -1, Integer::sum);
            } else if (free > 0) {
                quotas.put(uid(call), free - 1);
            } else {
                return error(402, "You don't have enough credit to ask this question");
            }
            String tid = call.params.getOrDefault("tid", "0");
            JsonObject question = newQuestion(call, call.params.getOrDefault("title", ""), tid, SUBJECTS.getOrDefault(tid, "Homework"));
            String qid = question.get("qid").getAsString();
            for (String field : new String[]{"mindset_id", "solver_session_id", "solver_option", "academy_unit_id", "academy_concept_id"}) {
                if (call.params.containsKey(field)) {
                    question.addProperty(field, call.params.get(field));
                }
            }
            if (call.params.containsKey("solver_option")) {
                // A question handed over from the solver bot shows the solver's solution card.
                question.addProperty("solution_card_url", url() + "/solvers/card/" + call.params.get("solver_option"));
                question.getAsJsonObject("meta").addProperty("solver_session_id", call.params.get("solver_session_id"));
            }
            if (call.files.containsKey("file")) {
                photos.put(qid, call.files.get("file"));
            }
            return json(200, question);
        }));
        routes.put("GET /quiz", call -> signedIn(call, () -> json(200, object("data", object("url", url() + "/quiz/page")))));
        routes.put("GET /quiz/page", call -> new Reply(200, "<html><body><h1>Daily quiz</h1><p>What is 6 x 7?</p></body></html>"));
        routes.put("GET /questions/history", call -> signedIn(call, () -> json(200, page(call, true))));
        routes.put("GET /questions/livefeed", call -> signedIn(call, () -> json(200, page(call, false))));
        routes.put("GET /questions", call -> {
            JsonObject question = questions.get(call.params.getOrDefault("qid", ""));
            if (question == null) {
                return error(404, "No such question");
            }
            JsonObject body = object("question", question);
            body.add("discussion_messages", messages.get(question.get("qid").getAsString()));
            if (answers.containsKey(question.get("qid").getAsString())) {
                body.add("answers", answers.get(question.get("qid").getAsString()));
            }
            return json(200, body);
        });
        routes.put("POST /questions/discussion/send", call -> signedIn(call, () -> {
            JsonArray thread = messages.get(call.params.getOrDefault("qid", ""));
            if (thread == null) {
                return error(404, "No such question");
            }
            JsonObject message = object("id", String.valueOf(ids.incrementAndGet()));
            message.addProperty("session_id", call.params.get("qid"));
            message.addProperty("content", call.params.getOrDefault("body", ""));
            message.add("sender", object("uid", uid(call)));
            thread.add(message);
            return json(200, message);
        }));
        routes.put("POST /questions/discussion/resettimeout", call -> {
            JsonObject question = questions.get(call.params.getOrDefault("qid", ""));
            if (question == null) {
                return error(404, "No such question");
            }
            // The idle timer starts again from now.
            question.addProperty("last_activity", System.currentTimeMillis() / 1000);
            return json(200, object("status", 1));
        });
        routes.put("POST /questions/end", call -> {
            JsonObject question = questions.get(call.params.getOrDefault("qid", ""));
            if (question == null) {
                return error(404, "No such question");
            }
            question.addProperty("discussion_status", 10);
            question.addProperty("discussion_flag", Integer.parseInt(call.params.getOrDefault("flag", "0")));
            return json(200, object("session_id", question.get("qid").getAsString()));
        });
        routes.put("POST /answers/vote", call -> signedIn(call, () -> {
            for (JsonObject answer : answers.values()) {
                if (answer.get("aid").getAsString().equals(call.params.getOrDefault("aid", ""))) {
                    JsonObject vote = object("voter_uid", uid(call));
                    vote.addProperty("point", Integer.parseInt(call.params.getOrDefault("point", "0")));
                    answer.add("vote", vote);
                    JsonObject body = object("result", 1);
                    body.addProperty("answer_id", answer.get("aid").getAsString());
                    if (vote.get("point").getAsInt() < 3) {
                        // A low rating offers to post the question again for another expert.
                        JsonObject repost = object("rate_status", "repost_modal");
                        repost.addProperty("title", "Try another expert?");
                        repost.addProperty("message", "We can post your question again, free.");
                        repost.addProperty("positive_button", "Repost");
                        repost.addProperty("negative_button", "No thanks");
                        body.add("repost_info", repost);
                    }
                    return json(200, body);
                }
            }
            return error(404, "No such answer");
        }));
        routes.put("POST /questions/repost/{questionId}", call -> signedIn(call, () -> {
            JsonObject old = questions.get(call.params.get("questionId"));
            if (old == null || !old.get("uid").getAsString().equals(uid(call))) {
                return error(404, "No such question");
            }
            String qid = String.valueOf(ids.incrementAndGet());
            JsonObject question = old.deepCopy();
            question.addProperty("qid", qid);
            question.addProperty("processing_status", "0");
            question.addProperty("discussion_status", 0);
            question.addProperty("reposted_from", old.get("qid").getAsString());
            questions.put(qid, question);
            messages.put(qid, new JsonArray());
            return json(200, question);
        }));
        routes.put("GET /autobid/count", call -> json(200, object("items", new JsonArray())));
    }

    /** The store: the card-payment method and buying sessions with it. */
    private void paymentRoutes() {
        // The client token is a plain string made from the uid, not one issued by Braintree's
        // gateway.
        routes.put("GET /payment/clienttoken", call -> signedIn(call, () -> json(200, object("token", "client-" + uid(call)))));
        routes.put("POST /payment/method", call -> signedIn(call, () -> {
            paymentMethods.put(uid(call), call.params.getOrDefault("nonce", ""));
            return new Reply(200, "{}");
        }));
        routes.put("GET /payment/methods", call -> signedIn(call, () -> {
            String nonce = paymentMethods.get(uid(call));
            if (nonce == null) {
                return json(200, new JsonObject());
            }
            JsonObject method = object("type", "Card");
            method.addProperty("description", "Card ending in " + nonce.substring(Math.max(0, nonce.length() - 4)));
            method.addProperty("image_url", url() + "/payment/methods/image");
            return json(200, method);
        }));
        routes.put("GET /payment/methods/image", call -> new Reply(200, "", textImage("CARD"), "image/png"));
        routes.put("POST /payment/buycredit", call -> signedIn(call, () -> {
            if (!paymentMethods.containsKey(uid(call))) {
                return NO_CARD;
            }
            JsonObject product = product(call.params.getOrDefault("product_id", ""));
            if (product == null) {
                return error(400, "No such product");
            }
            // Sessions are added without charging the saved nonce, since no payment gateway is
            // called here.
            int credits = sessions.merge(uid(call), product.get("sessions").getAsInt(), Integer::sum);
            return json(200, object("credits", credits));
        }));
        // Auto-refill buys the named pack with the saved card when the sessions run out.
        routes.put("POST /payment/auto", call -> signedIn(call, () -> {
            if (!paymentMethods.containsKey(uid(call))) {
                return NO_CARD;
            }
            if ("1".equals(call.params.get("enabled")) && product(call.params.getOrDefault("product_id", "")) != null) {
                call.user.addProperty("auto_refill", call.params.get("product_id"));
            } else {
                call.user.remove("auto_refill");
            }
            return new Reply(200, "{}");
        }));
    }

    /** A captcha: its code drawn as a PNG (base64 in the answer) and read out as tones at an audio url. */
    private void captchaRoutes() {
        routes.put("GET /captcha", call -> {
            String nonce = UUID.randomUUID().toString();
            String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
            captchas.put(nonce, code);
            JsonObject body = object("nonce", nonce);
            body.addProperty("captcha_image", "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(textImage(code)));
            body.addProperty("captcha_audio_data", url() + "/captcha/audio/" + nonce);
            return json(200, body);
        });
        routes.put("GET /captcha/audio/{nonce}", call -> {
            String code = captchas.get(call.params.get("nonce"));
            return code == null ? error(404, "No such captcha") : new Reply(200, "", captchaAudio(code), "audio/wav");
        });
    }

    /** The text drawn dark on white as a PNG: a captcha's code, or a sample problem. */
    static byte[] textImage(String code) {
        try {
            int width = 80 + 20 * code.length();
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, width, 48);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 32));
            g.drawString(code, 40, 36);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One 300 ms tone per digit, 400 Hz plus 100 Hz per digit value, with 100 ms of silence between. */
    static byte[] captchaAudio(String code) {
        int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (char digit : code.toCharArray()) {
            for (int i = 0; i < rate * 3 / 10; i++) {
                pcm.write((int) (127 + 100 * Math.sin(2 * Math.PI * (400 + 100 * (digit - '0')) * i / rate)));
            }
            for (int i = 0; i < rate / 10; i++) {
                pcm.write(127);
            }
        }
        byte[] data = pcm.toByteArray();
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data.length).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length).put(data);
        return wav.array();
    }

    /** The academy tree (domains, subjects, units, concepts), its problems and the problem bot. */
    private void academyRoutes() {
        routes.put("GET /domains", call -> json(200, parse("{\"domains\":[{\"id\":1,\"title\":\"Math\"},{\"id\":999,\"title\":\"Test prep\"}]}")));
        routes.put("GET /domains/{domain_id}/subjects", call -> json(200, parse("[{\"id\":11,\"tid\":3,\"title\":\"Algebra\",\"image_url\":\"" + url() + "/quiz/page\"}]")));
        routes.put("GET /subjects/{subject_id}/units", call -> json(200, parse("[{\"id\":21,\"title\":\"Linear equations\"}]")));
        routes.put("GET /units/{unit_id}/concepts", call -> json(200, parse("[{\"id\":31,\"title\":\"Slope\"}]")));
        routes.put("GET /concepts/{concept_id}/problems", call -> json(200, "1".equals(call.params.getOrDefault("page", "1"))
                ? parse("[{\"problem_id\":41,\"title\":\"Find the slope\",\"status\":\"enabled\",\"content_type\":\"string\",\"content\":\"y = 2x + 1\",\"concept_name\":\"Slope\"}]")
                : new JsonArray()));
        routes.put("GET /problems/{problem_id}", call -> json(200, parse("{\"problem_id\":" + call.params.get("problem_id")
                + ",\"title\":\"Find the slope\",\"status\":\"started\",\"content_type\":\"string\",\"content\":\"y = 2x + 1\",\"concept_name\":\"Slope\"}")));
        routes.put("POST /problems/{problem_id}/messages", call -> {
            boolean right = "2".equals(call.params.getOrDefault("reply", "").trim());
            return json(200, parse("[{\"bot\":true,\"message_id\":" + ids.incrementAndGet() + ",\"type\":\"text\",\"chat_enabled\":" + !right
                    + ",\"content\":\"" + (right ? "Right, the slope is 2. Try another?" : "Not quite: the slope is the number before x.") + "\""
                    + (right ? ",\"options\":[{\"id\":1,\"text\":\"Yes\"},{\"id\":2,\"text\":\"No\"}]" : "") + "}]"));
        });
        routes.put("POST /problems/{problem_id}/messages/{message_id}", call -> json(200, "1".equals(call.params.get("option_id"))
                ? parse("[{\"bot\":true,\"message_id\":" + ids.incrementAndGet() + ",\"type\":\"text\",\"chat_enabled\":true,\"content\":\"What is the slope of y = 3x?\"}]")
                : new JsonArray()));
    }

    /** The photo bot: recognition, its lines, the solution steps and the sample problems. */
    private void solverRoutes() {
        routes.put("POST /solvers/ocr", call -> signedIn(call, () -> {
            recognized.add(call.params.containsKey("sample_photo_id") ? "sample:" + call.params.get("sample_photo_id") : call.params.getOrDefault("image_data", ""));
            JsonObject data = recognition.deepCopy();
            data.addProperty("image_url", url() + "/quiz/page");
            data.addProperty("solver_session_id", "s" + ids.incrementAndGet());
            data.getAsJsonArray("options").forEach(option -> option.getAsJsonObject().addProperty("solution_card_url",
                    url() + "/solvers/card/" + option.getAsJsonObject().get("id").getAsString()));
            return json(200, success(data));
        }));
        routes.put("GET /solvers/card/{option_id}", call -> new Reply(200, "<html><body><p>"
                + recognition.getAsJsonObject("formats").get("latex").getAsString() + "</p></body></html>"));
        routes.put("GET /solvers/messages", call -> json(200, success(parse("{"
                + "\"messages\":[{\"id\":1,\"type\":\"text\",\"content\":\"Here is the problem I read:\"},{\"id\":2,\"type\":\"problem_latex\",\"content\":\"\"},"
                + "{\"id\":3,\"type\":\"suggested\",\"content\":\"Did I get it right?\",\"options\":[{\"id\":1,\"title\":\"Yes\",\"link\":\"continue\"},{\"id\":2,\"title\":\"No\",\"link\":\"display_fork\"}],\"fork_message\":{\"id\":13,\"type\":\"text\",\"content\":\"Sorry I misread it. An expert can help with this one.\"}},"
                + "{\"id\":4,\"type\":\"wolframalpha_options\",\"content\":\"How should I solve it?\"}],"
                + "\"step_confirmation_messages\":[{\"id\":5,\"type\":\"suggested\",\"content\":\"Does this step make sense?\",\"options\":[{\"id\":1,\"title\":\"Yes\",\"link\":\"continue\"},{\"id\":2,\"title\":\"No\",\"link\":\"explain\"}]}],"
                + "\"declined_confirmation_messages\":[{\"id\":6,\"type\":\"suggested\",\"content\":\"Let me put it another way: the square root of 4 is 2.\",\"options\":[{\"id\":1,\"title\":\"Got it\",\"link\":\"continue\"},{\"id\":2,\"title\":\"Show all steps\",\"link\":\"display_all\"}]},{\"id\":7,\"type\":\"suggested\",\"content\":\"Think of which numbers squared give 4.\",\"options\":[{\"id\":1,\"title\":\"Got it\",\"link\":\"continue\"},{\"id\":2,\"title\":\"Show all steps\",\"link\":\"display_all\"}]}],"
                + "\"error_message\":{\"id\":8,\"type\":\"text\",\"content\":\"I could not solve this one.\"},"
                + "\"final_message\":{\"id\":9,\"type\":\"text\",\"content\":\"That is the answer: x = 2 or x = -2.\"}}"))));
        routes.put("GET /solvers/steps", call -> json(200, success(parse("{\"steps_count\":2,\"messages\":["
                + "{\"id\":10,\"type\":\"text\",\"content\":\"Take the square root of both sides.\"},"
                + "{\"id\":11,\"type\":\"step_confirmation_message\",\"content\":\"\"},"
                + "{\"id\":12,\"type\":\"text\",\"content\":\"So x = 2 or x = -2.\"},"
                + "{\"id\":14,\"type\":\"latex\",\"content\":\"x = \\\\pm \\\\sqrt{4}\"}]}"))));
        routes.put("GET /solvers/samples", call -> {
            JsonArray items = new JsonArray();
            for (int i = 0; i < samples.size(); i++) {
                JsonObject item = object("index", i);
                item.addProperty("image_url", url() + "/solvers/samples/" + i);
                items.add(item);
            }
            return json(200, success(object("items", items)));
        });
        routes.put("GET /solvers/samples/{index}", call -> new Reply(200, "", textImage(samples.get(Integer.parseInt(call.params.get("index")))), "image/png"));
    }

    /** Practice, test prep, writing, profiles, ratings, offers, unlocks and the realtime sign-in. */
    private void otherRoutes() {
        routes.put("GET /practice", call -> json(200, parse("{\"title\":\"Practice\",\"subtitle\":\"Keep your skills sharp\",\"list_title\":\"Test prep\","
                + "\"items\":[{\"type\":\"sat\",\"subject\":\"SAT\",\"description\":\"Math practice\"},{\"type\":\"act\",\"subject\":\"ACT\",\"description\":\"Math practice\"}]}")));
        for (String test : new String[]{"sat", "act"}) {
            // The diagnostic is free; the full tests open once the test prep is unlocked for the user.
            routes.put("GET /testprep/" + test, call -> signedIn(call, () -> json(200, parse("{\"subheader_text\":\"" + test.toUpperCase() + " practice\",\"menu_items\":["
                    + "{\"name\":\"Diagnostic test\",\"description\":\"Free\",\"action\":\"" + url() + "/testprep/" + test + "/diagnostic\",\"active\":1,\"unlocked\":1},"
                    + "{\"name\":\"Full practice tests\",\"description\":\"Unlock to practise\",\"action\":\"" + url() + "/testprep/" + test + "/full\",\"active\":1,\"unlocked\":"
                    + (call.user.has("unlocked") && call.user.getAsJsonArray("unlocked").contains(new com.google.gson.JsonPrimitive(test)) ? 1 : 0) + "}]}"))));
        }
        // Writing help is one question at a time: a student with one open is not eligible for another.
        routes.put("GET /writing/eligibility", call -> signedIn(call, () -> json(200, parse("{\"eligible\":"
                + !hasOpenWritingQuestion(uid(call)) + ",\"accessible\":true}"))));
        routes.put("GET /writing/googledoc", call -> json(200, parse("{\"eligible\":true,\"accessible\":" + call.params.getOrDefault("url", "").startsWith("https://docs.google.com/") + "}")));
        routes.put("POST /writing/questions", call -> signedIn(call, () -> {
            // One writing question at a time: while one is open the answer carries no problem id.
            if (hasOpenWritingQuestion(uid(call))) {
                return json(200, object("problem_id", ""));
            }
            JsonObject question = newQuestion(call, call.params.getOrDefault("problem", ""), "0", "Writing");
            question.addProperty("doc_url", call.params.getOrDefault("doc_url", call.params.getOrDefault("file", "")));
            return json(200, object("problem_id", question.get("qid").getAsString()));
        }));
        routes.put("POST /profiles/{session_id}", call -> signedIn(call, () -> {
            String code = call.params.getOrDefault("promo_code", "");
            if (!promoCodes.containsKey(code)) {
                return error(400, "This promo code is not valid");
            }
            JsonObject body = object("success", redeemOnce(call.user, "promo_codes", code));
            if (!body.get("success").getAsBoolean()) {
                body.addProperty("message", "You have already used this promo code");
                return json(200, body);
            }
            sessions.merge(uid(call), promoCodes.get(code), Integer::sum);
            body.addProperty("message", "You got " + promoCodes.get(code) + " free sessions");
            JsonObject button = object("action", "gotit://display_home");
            button.addProperty("text", "Start asking");
            body.add("button", button);
            return json(200, body);
        }));
        routes.put("GET /check.php", call -> json(200, object("status", "ok")));
        routes.put("POST /services/rating", call -> json(200, object("status", 1)));
        routes.put("POST /offers/redeem", call -> signedIn(call, () -> {
            String offer = call.params.getOrDefault("offer_id", "");
            if (!offers.containsKey(offer)) {
                return error(400, "This offer is not available");
            }
            if (!redeemOnce(call.user, "offers", offer)) {
                return error(400, "You have already redeemed this offer");
            }
            JsonObject data = object("offer_id", Integer.parseInt(offer));
            data.addProperty("success", true);
            data.addProperty("message", offers.get(offer));
            JsonObject body = object("status", 1);
            body.add("data", data);
            return json(200, body);
        }));
        // Buys the store's first (default) pack with the nonce given, else with the saved card.
        routes.put("POST /payment/surge", call -> signedIn(call, () -> {
            if (!call.params.getOrDefault("nonce", "").isEmpty()) {
                paymentMethods.put(uid(call), call.params.get("nonce"));
            }
            if (!paymentMethods.containsKey(uid(call))) {
                return NO_CARD;
            }
            int pack = store.getAsJsonArray("options").get(0).getAsJsonObject().get("sessions").getAsInt();
            return json(200, object("credits", sessions.merge(uid(call), pack, Integer::sum)));
        }));
        routes.put("POST /payment/unlock_feature", call -> signedIn(call, () -> error(402, "Purchase not verified")));
        routes.put("POST /discussion/backgrounded", call -> json(200, object("status", 1)));
        routes.put("POST /discussion/message/{message_id}", call -> json(200, object("message", object("content", call.params.getOrDefault("response_id", "")))));
        routes.put("POST /pusher/auth", call -> signedIn(call, () -> {
            String channel = call.params.getOrDefault("channel_name", "");
            // The auth value is "stub:" followed by the channel name, not the key and HMAC
            // signature of socket id and channel that Pusher's channel authentication uses.
            JsonObject body = object("auth", "stub:" + channel);
            if (channel.startsWith("presence-")) {
                // A presence channel's members are known by their id and info.
                JsonObject member = object("user_id", uid(call));
                member.add("user_info", object("name", call.user.has("name") ? call.user.get("name").getAsString() : ""));
                body.addProperty("channel_data", member.toString());
            }
            return json(200, body);
        }));
    }

    /** A solver answer: {"success": true, "data": ...}. */
    public static JsonObject success(com.google.gson.JsonElement data) {
        JsonObject body = object("success", true);
        body.add("data", data);
        return body;
    }

    public static com.google.gson.JsonElement parse(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }

    /** The store's session pack of that id, or null. */
    private JsonObject product(String id) {
        for (com.google.gson.JsonElement option : store.getAsJsonArray("options")) {
            if (option.getAsJsonObject().get("id").getAsString().equals(id)) {
                return option.getAsJsonObject();
            }
        }
        return null;
    }

    /** Gives a new user the sessions of the promo code it signed up with, if the code is known. */
    private void redeemPromo(JsonObject user, String promo) {
        if (promoCodes.containsKey(promo)) {
            redeemOnce(user, "promo_codes", promo);
            sessions.put(user.get("uid").getAsString(), promoCodes.get(promo));
        }
    }

    /** Adds the id to the user's list of that name; false when it was there already. */
    private static boolean redeemOnce(JsonObject user, String list, String id) {
        JsonArray redeemed = user.has(list) ? user.getAsJsonArray(list) : new JsonArray();
        if (redeemed.contains(new com.google.gson.JsonPrimitive(id))) {
            return false;
        }
        redeemed.add(id);
        user.add(list, redeemed);
        return true;
    }

    /** A new open question of the signed-in user, kept with an empty discussion. */
    private JsonObject newQuestion(Call call, String title, String tid, String subjectTitle) {
        String qid = String.valueOf(ids.incrementAndGet());
        JsonObject question = object("qid", qid);
        question.addProperty("uid", uid(call));
        question.addProperty("title", title);
        JsonObject subject = object("tid", tid);
        subject.addProperty("title", subjectTitle);
        question.add("subject", subject);
        question.add("meta", parse("{\"in_autobid\":0,\"has_autobid\":0,\"footer_messages\":[]}"));
        question.addProperty("created", System.currentTimeMillis() / 1000);
        question.addProperty("updated", System.currentTimeMillis() / 1000);
        question.addProperty("processing_status", "0");
        question.addProperty("discussion_status", 0);
        questions.put(qid, question);
        messages.put(qid, new JsonArray());
        return question;
    }

    private boolean hasOpenWritingQuestion(String uid) {
        for (JsonObject open : questions.values()) {
            if (open.get("uid").getAsString().equals(uid) && open.has("doc_url") && open.get("discussion_status").getAsInt() < 10) {
                return true;
            }
        }
        return false;
    }

    private Reply signedIn(Call call, java.util.function.Supplier<Reply> reply) {
        return call.user == null ? error(401, "Unauthorized") : reply.get();
    }

    private String uid(Call call) {
        return call.user.get("uid").getAsString();
    }

    private static String contact(Call call) {
        String phone = call.params.getOrDefault("phone", "");
        return phone.isEmpty() ? call.params.getOrDefault("email", "") : phone;
    }

    private JsonObject findUser(String key, String value) {
        for (JsonObject user : users.values()) {
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    /** The account with this e-mail when it is in the school programme ("trio_program"), or null. */
    private JsonObject schoolAccount(String email) {
        JsonObject user = findUser("contact", email);
        return user != null && user.has("programs") && user.getAsJsonArray("programs").contains(new JsonPrimitive("trio_program")) ? user : null;
    }

    private JsonObject newUser(String contact, String grade) {
        JsonObject user = object("uid", String.valueOf(ids.incrementAndGet()));
        user.addProperty("contact", contact);
        user.addProperty("name", contact);
        user.addProperty("grade", grade == null ? 0 : Integer.parseInt(grade));
        user.addProperty("is_new_user", true);
        return user;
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
        update.addProperty("token", token);
        JsonObject steps = user.has("contact") ? firstSteps.remove(user.get("contact").getAsString()) : null;
        if (steps != null) {
            steps.entrySet().forEach(step -> update.add(step.getKey(), step.getValue()));
        }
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

    /** The answer to a payment while the user has no saved card, in the shape the store reads. */
    private static final Reply NO_CARD = error(400, "missing braintree payment method");

    public static Reply error(int status, String message) {
        return json(status, errorBody(message));
    }

    /** An error body with the message in each place the app reads one: at the top, under "error" and under "data". */
    public static JsonObject errorBody(String message) {
        JsonObject body = object("message", message);
        body.add("error", object("message", message));
        body.add("data", object("message", message));
        return body;
    }

    /** Matches "GET /a/{id}/b" against a request line, putting the path parameters into params. */
    private static boolean matches(String template, String line, Map<String, String> params) {
        String[] want = template.split("/");
        String[] got = line.split("/");
        if (want.length != got.length) {
            return false;
        }
        Map<String, String> found = new HashMap<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].startsWith("{") && want[i].endsWith("}")) {
                found.put(want[i].substring(1, want[i].length() - 1), got[i]);
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        params.putAll(found);
        return true;
    }

    public void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, com.google.gson.JsonElement> field : parse(read(exchange.getRequestBody())).getAsJsonObject().entrySet()) {
                call.params.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(read(exchange.getRequestBody()), call.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(readBytes(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), call.params, call.files);
        }
        call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String uid = call.authorization == null ? null : tokens.get(call.authorization);
        call.user = uid == null ? null : users.get(uid);

        Route route = routes.get(call.method + " " + call.path);
        for (Map.Entry<String, Route> template : routes.entrySet()) {
            if (route == null && template.getKey().contains("{") && matches(template.getKey(), call.method + " " + call.path, call.params)) {
                route = template.getValue();
            }
        }
        Reply reply = outage != 0 ? error(outage, outage == 426 ? "Please update the app" : "Down for maintenance")
                : route == null ? error(404, "Not found") : route.handle(call);
        if (route == null) System.err.println("stub 404: " + call.method + " " + call.path);
        byte[] bytes = reply.bytes;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The fields of a multipart form: text parts into params, file parts (those with a file name) into files. */
    public static void parseMultipart(byte[] body, String boundary, Map<String, String> into, Map<String, byte[]> files) {
        // Latin-1 keeps each byte as one char, so file parts come back byte for byte.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=\"")) {
                files.put(key, bytes);
            }
            into.put(key, new String(bytes, StandardCharsets.UTF_8));
        }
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
