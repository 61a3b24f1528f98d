/*
 * Maps a question response from JSON with Gson: the question, two call-to-action items, the
 * discussion messages and an answer. The nested deserializers let the answers and vote keys arrive
 * in more than one shape. An empty or primitive form becomes null instead of causing a type
 * mismatch. Small reference classes each hold a single named value: a name, a uid or a url.
 */
package co.oblemex.android.backend.server_api.json.response;

import com.google.gson.JsonParseException;

import gotit.DiscussionMessage;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import gotit.Question;

import java.lang.reflect.Type;
import java.util.List;
import com.google.gson.annotations.SerializedName;
import gotit.CallToAction;

public class QuestionResponse {
    @SerializedName("question")
    public Question question;
    @SerializedName("answered_state_cta")
    public CallToAction answeredStateCta;
    @SerializedName("share_cta")
    public CallToAction shareCta;
    @SerializedName("discussion_messages")
    public List<DiscussionMessage> discussionMessages;
    @SerializedName("answers")
    public Answer answers;

    /**
     * Turns an answers element into null when it is JSON null or an array (an empty answer list). Otherwise it builds a
     * DefaultAnswer.
     */
    public static class AnswerJson implements JsonDeserializer<Answer> {
        @Override
        public Answer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json.isJsonNull() || json.isJsonArray()) {
                return null;
            } else {
                // Deserializing into the DefaultAnswer subclass rather than Answer keeps Gson from
                // choosing this same deserializer again for the nested call. If this class is
                // registered for Answer, that would repeat without end.
                return (Answer) context.deserialize(json, DefaultAnswer.class);
            }
        }
    }

    public static class NameRef {
        @SerializedName("name")
        public String name;
    }
    public static class UserRef {
        @SerializedName("uid")
        public String uid;
    }
    public static class Url {
        @SerializedName("url")
        public String url;
    }

    public static class Answer {
        @SerializedName("aid")
        public String aid;
        @SerializedName("vote")
        public Vote vote;
    }
    public static class DefaultAnswer extends Answer {
    }

    public static class VoteJson implements JsonDeserializer<Vote> {
        @Override
        public Vote deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A vote element becomes null when it is a primitive such as false. Any other element is read as a
            // DefaultVote.
            if (json.isJsonPrimitive()) {
                return null;
            } else {
                // Asking for DefaultVote rather than Vote avoids re-entering this deserializer
                // when it is registered for Vote. The subclass adds no fields, so it keeps the
                // voter_uid mapping it inherits.
                return (Vote) context.deserialize(json, DefaultVote.class);
            }
        }
    }

    public static class Vote {
        @SerializedName("voter_uid")
        public String voterUid;
    }
    public static class DefaultVote extends Vote {
    }
}
