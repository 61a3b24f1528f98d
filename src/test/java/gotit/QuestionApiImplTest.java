/*
 * Drives Network, taken from ServiceLocator, against a BackendStub with user 9 signed in. Mindsets
 * come out of the app config, and an open question blocks further asks while its chat takes
 * messages.
 */
package gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.oblemex.stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class QuestionApiImplTest {
    BackendStub backend;
    Network network;

    @Before
    public void signIn() throws Exception {
        backend = new BackendStub().start(0);
        System.setProperty("api.base.url", backend.url());
        JsonObject user = new JsonObject();
        user.addProperty("uid", "9");
        Preferences.putString("Authorization", backend.signIn(user));
        network = ServiceLocator.getInstance().getNetwork();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void mindsetsComeFromTheConfigThatTheStartFetched() {
        JsonObject mindset = new JsonObject();
        mindset.addProperty("id", 4);
        mindset.addProperty("text", "Check my answer");
        JsonArray mindsets = new JsonArray();
        mindsets.add(mindset);
        // One mindset, id 4, is put under the config's surge_info key. getAuthStatus runs first so
        // that config is fetched before fetchMindsets(false) reads it.
        backend.appConfig.add("surge_info", mindsets);

        ServiceLocator.getInstance().getServerApi().getAuthStatus().blockingFirst();

        assertEquals("Check my answer", network.fetchMindsets(false).blockingFirst().get(0).getText());
    }

    @Test
    public void anOpenQuestionStopsTheNextAskAndItsChatCarriesMessages() {
        // canAsk is 1 before any question is open.
        assertEquals(1, network.checkCanAsk().blockingFirst().canAsk);

        Question question = network.askQuestion("x^2 = 4", 3, 1, "Explain", "", null).blockingFirst();
        CanAskResponse canAsk = network.checkCanAsk().blockingFirst();

        // Once a question is open, canAsk drops to 0 and canAskInfo names that question.
        assertEquals(0, canAsk.canAsk);
        assertEquals(question.getQuestionId(), canAsk.canAskInfo);
        // getBid sends a chat message on the question. Its content comes back unchanged, and the
        // question's detail then lists exactly one message.
        DiscussionMessage sent = network.getBid("How do I start?", question.getQuestionId()).blockingFirst();
        assertEquals("How do I start?", sent.content);
        assertEquals(1, network.getQuestionDetail(question.getQuestionId()).blockingFirst().discussionMessages.size());
    }
}
