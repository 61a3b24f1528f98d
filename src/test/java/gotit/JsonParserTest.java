/*
 * Checks that JsonParser copes with QuestionResponse's loosely typed answers. An empty array comes
 * out null, a single object is read as one DefaultAnswer, and its vote may be false, which reads
 * as null, or an object.
 */
package gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import co.oblemex.android.backend.server_api.json.response.QuestionResponse;

public class JsonParserTest {
    @Test
    public void emptyAnswerListAndFalseVoteBecomeNull() {
        QuestionResponse none = JsonParser.fromJson("{\"answers\": []}", QuestionResponse.class);
        assertNull(none.answers);

        // answers holds a single object here, not a list.
        QuestionResponse unvoted = JsonParser.fromJson("{\"answers\": {\"aid\": \"7\", \"vote\": false}}", QuestionResponse.class);
        assertEquals("7", unvoted.answers.aid);
        assertNull(unvoted.answers.vote);
    }

    @Test
    public void answerAndVoteObjectsAreRead() {
        QuestionResponse voted = JsonParser.fromJson(
                "{\"answers\": {\"aid\": \"7\", \"vote\": {\"voter_uid\": \"9\"}}}", QuestionResponse.class);
        assertTrue(voted.answers instanceof QuestionResponse.DefaultAnswer);
        assertEquals("9", voted.answers.vote.voterUid);
    }
}
