/*
 * Holds one shared Gson instance and wraps its read and write calls. Every method goes through the
 * same instance, so the answer and vote deserializers apply to every parse, including nested ones.
 * No call changes state, and callers may use any method in any order.
 */
package gotit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;

/**
 * The app's one Gson, with the deserializers that the server's loose JSON needs.
 */
public class JsonParser {
    /**
     * A registered adapter runs wherever its type appears, so an Answer or Vote nested deep inside
     * a QuestionResponse still goes through AnswerJson or VoteJson.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(QuestionResponse.Answer.class, new QuestionResponse.AnswerJson())
            .registerTypeAdapter(QuestionResponse.Vote.class, new QuestionResponse.VoteJson())
            .create();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * This overload takes a full Type, which is needed for generic targets such as a list of a
     * class, because a Class cannot carry its type arguments.
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Same result as fromJson with a Class; it only forwards the call.
     */
    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * Passing the Type makes Gson serialize by the declared generic type rather than the runtime
     * class of value.
     */
    public static String toJson(Object value, Type type) {
        return gson.toJson(value, type);
    }
}
