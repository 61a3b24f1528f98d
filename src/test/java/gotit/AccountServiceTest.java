/*
 * Exercises the account repository against a fresh BackendStub for each test. The stub's URL goes
 * into the api.base.url system property before the repository is taken from ServiceLocator, and is
 * cleared after the test. Each call blocks on its observable's first value, so the steps run
 * strictly in order: verify phone, verify code or sign up, save, then logout.
 */
package gotit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.oblemex.stub.BackendStub;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    BackendStub backend;
    AccountApi accounts;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStub().start(0);
        System.setProperty("api.base.url", backend.url());
        accounts = ServiceLocator.getInstance().getAccountRepository();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void phoneCodeSignsUpANewUserAndKeepsTheSession() {
        String phone = "+15550100";
        // verifyPhone must answer status 1; the stub keeps the code it issued in backend.codes
        // under the phone, where the test reads it back.
        assertEquals(1, accounts.verifyPhone(phone, "", "nonce", "captcha").blockingFirst().getStatus());
        String code = backend.codes.get(phone);
        // A correct code for a phone with no account is still refused, and the refusal's body
        // parses as AuthResponse.
        try {
            accounts.verifyCode(code, phone, "").blockingFirst();
            fail("an unknown phone must be refused");
        } catch (UnsuccessfulRequestException e) {
            assertEquals("User not found.", JsonParser.fromJson(e.body, AuthResponse.class).message);
        }

        AuthResponse created = accounts.signUp(code, 1, 12, "", "", phone, "").blockingFirst();
        // saveAccount stores the new user; afterwards the session must show alike in isLoggedIn,
        // Account, the Authorization preference and the server's verifySession.
        accounts.saveAccount(created, true).blockingFirst();

        assertTrue(accounts.isLoggedIn());
        assertEquals(created.user.getUserId(), Account.getUserId());
        assertEquals(created.authToken, Preferences.getString("Authorization", null));
        assertEquals(created.user.getUserId(), accounts.verifySession().blockingFirst().user.getUserId());
    }

    @Test
    public void logoutForgetsTheUserButKeepsThePushTokenAndUnregistersTheDevice() throws InterruptedException {
        String phone = "+15550101";
        accounts.verifyPhone(phone, "", "n", "c").blockingFirst();
        AuthResponse created = accounts.signUp(backend.codes.get(phone), 1, 9, "", "", phone, "").blockingFirst();
        accounts.saveAccount(created, true).blockingFirst();
        AppPrefs.setPushNotificationToken("push-1");
        // Registering push-1 makes backend.devices map the user to it, so the test can later see
        // logout remove that entry.
        ServiceLocator.getInstance().getPreferences().registerToken("push-1").blockingFirst();
        assertEquals("push-1", backend.devices.get(created.user.getUserId()));

        accounts.logout().blockingFirst();

        // Logout clears the login and the server-side token, yet leaves the locally kept push
        // token as it was.
        assertFalse(accounts.isLoggedIn());
        assertEquals("push-1", AppPrefs.getPushNotificationToken());
        assertFalse(backend.tokens.containsKey(created.authToken));
        // Logout does not wait for the device to be unregistered.
        for (int i = 0; i < 100 && backend.devices.containsKey(created.user.getUserId()); i++) {
            // Up to 100 polls 50 ms apart, about 5 seconds in all, before the final check.
            Thread.sleep(50);
        }
        assertFalse(backend.devices.containsKey(created.user.getUserId()));
        // The current user becomes a blank User whose id is null, not a null value.
        User blank = accounts.getCurrentUser().getValue();
        assertNotNull(blank);
        assertEquals(null, blank.getUserId());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        accounts.verifyPhone("+15550102", "", "n", "c").blockingFirst();
        try {
            accounts.verifyCode("000000", "+15550102", "").blockingFirst();
            fail("a wrong code must be refused");
        } catch (UnsuccessfulRequestException e) {
            // A wrong code gives status 400, with the server's message in the body.
            assertEquals(400, e.statusCode);
            assertEquals("Wrong code", JsonParser.fromJson(e.body, AuthResponse.class).message);
        }
        // The app then logs out, with no session to name.
        accounts.logout().blockingFirst();
    }
}
