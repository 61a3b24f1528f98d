/*
 * Checks ApiClient2's direct requests against a per-test BackendStub reached through the
 * api.base.url system property. A failed answer must throw UnsuccessfulRequestException, and a
 * stored Authorization preference must sign requests in.
 */
package gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.oblemex.stub.BackendStub;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

@RunWith(RobolectricTestRunner.class)
public class ApiClient2Test {
    BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStub().start(0);
        System.setProperty("api.base.url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void errorAnswerReachesCallerWithStatusAndBody() throws Exception {
        try {
            // With no token set in this test, /accounts/auth is expected to answer 401. That
            // status is reported as statusCode and as code alike, along with the raw errorBody and
            // the parsed errorMessage.
            ApiClient2.get("/accounts/auth", AuthStatus.class);
            fail("a 401 answer must throw");
        } catch (UnsuccessfulRequestException e) {
            assertEquals(401, e.statusCode);
            assertEquals(401, e.code);
            assertTrue(e.errorBody.contains("Unauthorized"));
            assertEquals("Unauthorized", e.errorMessage);
        }
    }

    @Test
    public void storedTokenSignsRequestsIn() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("uid", "42");
        // signIn gives the stub's token for uid 42; once that token is stored, the same endpoint
        // answers with that user.
        Preferences.putString("Authorization", backend.signIn(user));

        String answer = ApiClient2.get("/accounts/auth");

        assertTrue(answer.contains("\"uid\":\"42\""));
    }
}
