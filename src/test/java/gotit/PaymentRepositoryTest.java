/*
 * Drives Session against a BackendStub with user 7 signed in. @Before also empties ServerEvents
 * slot 0, where Session keeps its cached info, so no test sees another's cache. The tests cover
 * fetching and caching that info, posting its action modal on EventBus, and buying credits, which
 * needs a payment method first.
 */
package gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.oblemex.stub.BackendStub;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

@RunWith(RobolectricTestRunner.class)
public class PaymentRepositoryTest {
    BackendStub backend;
    Session session;
    /**
     * Filled by onModal while this test object is registered on the bus.
     */
    final List<ActionModalEvent> modals = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        backend = new BackendStub().start(0);
        System.setProperty("api.base.url", backend.url());
        JsonObject user = new JsonObject();
        user.addProperty("uid", "7");
        Preferences.putString("Authorization", backend.signIn(user));
        session = ServiceLocator.getInstance().getSession();
        ServerEvents.put(0, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("api.base.url");
    }

    @Subscribe
    public void onModal(ActionModalEvent event) {
        modals.add(event);
    }

    @Test
    public void surgeInfoIsAnErrorUntilFetchedThenCached() {
        try {
            // Before any fetch, reading the manager throws No surge info instead of giving null.
            session.getManager().getValue();
            fail("nothing is cached yet");
        } catch (RuntimeException e) {
            assertEquals("No surge info", e.getMessage());
        }
        // The stub now holds a balance of 3 for user 7. update must fetch and cache it, as the
        // same object that is placed in ServerEvents.
        backend.sessions.put("7", 3);

        session.update().blockingFirst();

        SessionManager cached = session.getManager().getValue();
        assertEquals(3, cached.getBalance());
        assertSame(cached, ServerEvents.get(0, null));
    }

    @Test
    public void actionModalOfTheSurgeInfoIsPostedForTheScreens() {
        // This surgeinfo answer holds only an in_app_message of type action_modal, which refresh
        // must post as one ActionModalEvent.
        backend.routes.put("GET /questions/surgeinfo", call -> {
            JsonObject modal = new JsonObject();
            modal.addProperty("type", "action_modal");
            modal.addProperty("title", "New feature");
            return BackendStub.json(200, BackendStub.object("in_app_message", modal));
        });
        EventBusHelper.getInstance().register(this);
        try {
            session.refresh().blockingFirst();
        } finally {
            // Unregistering in finally keeps this object off the shared bus even if refresh
            // throws.
            EventBusHelper.getInstance().unregister(this);
        }

        assertEquals(1, modals.size());
        assertEquals("New feature", modals.get(0).getModal().getTitle());
    }

    @Test
    public void buyingNeedsAPaymentMethodFirst() {
        try {
            session.buyCredits("sessions_1", "").blockingFirst();
            fail("no payment method yet");
        } catch (UnsuccessfulRequestException e) {
            // The refusal's body is read as ErrorResponse to reach its message.
            assertEquals("missing braintree payment method", JsonParser.fromJson(e.body, ErrorResponse.class).error.message);
        }

        // With nonce-1 stored for user 7, buying sessions_1 gives 1 credit.
        session.addPaymentMethod("nonce-1", 1).blockingFirst();

        assertEquals(1, session.buyCredits("sessions_1", "").blockingFirst().getCredits());
        assertTrue(backend.paymentMethods.containsKey("7"));
    }
}
