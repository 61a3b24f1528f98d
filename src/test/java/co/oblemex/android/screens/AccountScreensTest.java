/*
 * Robolectric tests that walk a signed-out user through the account screens, building each screen
 * from the intent the previous one started and answering it from the stub held in the base class's
 * backend field. The stub's maps play the server: captcha answers are read by the captcha view's
 * current nonce, verification codes from codes, accounts from users, and results are checked back
 * in users, sessions, tokens and passwordResets. The helpers emailScreen and continueWith open and
 * fill the e-mail screen, signInWithFirstSteps signs the school account in and answers each
 * first-run dialog the server asks for, and schoolAccount builds the stub user with uid 8 those
 * tests share.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.facebook.login.LoginManager;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import co.oblemex.android.R;
import co.oblemex.android.screens.account.login.LaunchActivity;
import co.oblemex.android.screens.account.login.LoginActivity;
import co.oblemex.android.screens.account.login.SelectGradeActivity;
import co.oblemex.android.screens.account.login.VerifyCodeActivity;
import co.oblemex.android.screens.account.login.promo.SelectPromoCodeActivity;
import co.oblemex.android.screens.account.login.SelectPresetAccountActivity;
import gotit.Account;
import gotit.ServiceLocator;
import co.oblemex.android.screens.account.login.VerifyPhoneActivity;
import co.oblemex.android.screens.account.login.VerifyPresetEmailActivity;
import co.oblemex.android.screens.account.login.WhatNewsActivity;
import co.oblemex.android.views.CaptchaView;
import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.promocode.PromoCodeActivity;
import co.oblemex.android.screens.nuf.CourseModalDialog;
import co.oblemex.android.screens.nuf.NUFForkDialog;
import co.oblemex.android.screens.nuf.WalkthroughDialog;
import co.oblemex.stub.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTestBase {

    /**
     * Answers the base class's hook with false for every test in this class; the accounts each
     * test needs are put into the stub or created through the screens.
     */
    @Override
    protected boolean signsIn() {
        return false;
    }

    @Test
    public void aNewPhonePassesTheCaptchaAndItsCodeAndPromoCodeLeadThroughSignUp() throws Exception {
        // The test reads the captcha view's nonce to look up the answer in backend.captchas, so it
        // waits until the nonce is non-null and non-empty before typing anything.
        VerifyPhoneActivity phone = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        CaptchaView captcha = phone.findViewById(R.id.captcha_view);
        await(() -> captcha.getNonce() != null && !captcha.getNonce().isEmpty());
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("5550100");
        ((Spinner) phone.findViewById(R.id.country_code_spinner)).setSelection(1);

        // Keeps the nonce the wrong answer is given against; the wait below holds only once the
        // view shows a different nonce that the stub also knows, that is, a fresh captcha has
        // replaced the refused one.
        String wrong = captcha.getNonce();
        ((EditText) captcha.findViewById(R.id.edit_captcha)).setText("0000");
        phone.findViewById(R.id.btn_continue).performClick();
        await(() -> !wrong.equals(captcha.getNonce()) && backend.captchas.containsKey(captcha.getNonce()));
        // No verification code was issued for the refused captcha, so the phone number never
        // reached the code step.
        assertTrue(backend.codes.isEmpty());

        ((EditText) captcha.findViewById(R.id.edit_captcha)).setText(backend.captchas.get(captcha.getNonce()));
        // The second try types the stub's answer for the new nonce, which lets the screen go on to
        // the code screen.
        phone.findViewById(R.id.btn_continue).performClick();
        // peekNextStartedActivityForResult leaves the recorded intent in place, so the wait can
        // check it repeatedly; getNextStartedActivityForResult on the next line then takes it out.
        await(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());

        // Built from the captured intent, the code screen receives whatever extras the phone
        // screen put on it.
        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
        ((EditText) code.findViewById(R.id.edit_code)).setText(backend.codes.values().iterator().next());
        // The code typed above is the first value in backend.codes, the code the stub holds for
        // this phone.
        code.findViewById(R.id.btn_confirm).performClick();
        await(() -> shadowOf(code).peekNextStartedActivityForResult() != null);
        Intent grade = shadowOf(code).getNextStartedActivityForResult().intent;
        assertEquals(SelectGradeActivity.class.getName(), grade.getComponent().getClassName());

        SelectGradeActivity grades = Robolectric.buildActivity(SelectGradeActivity.class, grade).setup().get();
        // Grade 12 is picked here and checked on the created user below.
        grades.findViewById(R.id.level_12).performClick();
        Intent promo = nextStartedOf(SelectPromoCodeActivity.class);
        SelectPromoCodeActivity codes = Robolectric.buildActivity(SelectPromoCodeActivity.class, promo).setup().get();
        // Registers FREE2 with the value 2 before either submission; NOPE is not in the map, so
        // the first try must show the error, and after FREE2 the new user's entry in
        // backend.sessions must read 2.
        backend.promoCodes.put("FREE2", 2);
        ((EditText) codes.findViewById(R.id.edit_promo_code)).setText("NOPE");
        codes.findViewById(R.id.btn_continue).performClick();
        await(() -> "This promo code is not valid".equals(((TextView) codes.findViewById(R.id.text_error)).getText().toString()));
        ((EditText) codes.findViewById(R.id.edit_promo_code)).setText("FREE2");
        codes.findViewById(R.id.btn_continue).performClick();
        // The account is created only after the valid promo code, so the first value read from
        // users next is that new account.
        await(() -> !backend.users.isEmpty());
        JsonObject user = backend.users.values().iterator().next();
        assertEquals(12, user.get("grade").getAsInt());
        // Sessions are keyed by the user's uid, read from the created user's JSON.
        assertEquals(2, (int) backend.sessions.get(user.get("uid").getAsString()));
        // The app's account repository must also report a signed-in state once sign-up ends.
        await(() -> ServiceLocator.getInstance().getAccountRepository().isLoggedIn());
    }

    @Test
    public void facebookSignInOfANewAccountLeadsToSignUpAndACancelledOneStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This first tap comes before any token is set through LoginManager.setNextToken; this is
        // the cancelled case.
        login.findViewById(R.id.fb_sign_in).performClick();
        // Waits on a condition that is already true; after it the login screen must not have
        // started any screen.
        await(() -> true);
        assertEquals(null, shadowOf(login).peekNextStartedActivityForResult());

        // With a token set, the second tap signs in an account unknown to the stub, and the login
        // screen must go to the grade screen, the start of sign-up.
        LoginManager.setNextToken("fb-token");
        login.findViewById(R.id.fb_sign_in).performClick();
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SelectGradeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLinkHandedToTheOpenLaunchOrLoginScreenIsOpened() throws Exception {
        // Both screens are checked the same way: each is open and set up when the link arrives.
        for (Class<? extends Activity> screen : Arrays.asList(LaunchActivity.class, LoginActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // newIntent hands the link to the already running activity rather than building a new
            // one; the code query parameter FREE2 must reach the promo screen as its promo_code
            // extra.
            controller.newIntent(new Intent().putExtra("EXTRA_DEEPLINK", "gotit://promo_code?code=FREE2"));
            assertEquals("FREE2", nextStartedOf(PromoCodeActivity.class).getStringExtra("promo_code"));
        }
    }

    @Test
    public void theLoginPageShowsTheSignUpButtonsFirstAndItsToggleTheSignInOnes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On open, the sign-up button and the switch to sign-in show, while the sign-in button and
        // the switch back stay hidden.
        assertTrue(login.findViewById(R.id.phone_sign_up).isShown() && login.findViewById(R.id.change_to_login).isShown());
        assertTrue(!login.findViewById(R.id.phone_sign_in).isShown() && !login.findViewById(R.id.change_to_sign_up).isShown());

        // One tap on the switch reverses this: the phone and school sign-in buttons and the switch
        // back show, and the sign-up button hides.
        login.findViewById(R.id.change_to_login).performClick();
        assertTrue(login.findViewById(R.id.phone_sign_in).isShown() && login.findViewById(R.id.preset_sign_in).isShown());
        assertTrue(!login.findViewById(R.id.phone_sign_up).isShown() && login.findViewById(R.id.change_to_sign_up).isShown());
    }

    @Test
    public void emailSignInRefusesAWrongCaptchaThenSendsASchoolAccountToItsPasswordAndOthersACode() throws Exception {
        // Two stub accounts: uid 8 is the school account with a password, its contact changed to
        // an address with a plus sign, and uid 9 has only a uid and a contact, with no password or
        // programs.
        backend.users.put("8", schoolAccount("secret123"));
        backend.users.get("8").addProperty("contact", "jo+math@school.edu");
        JsonObject coded = new JsonObject();
        coded.addProperty("uid", "9");
        coded.addProperty("contact", "ada@example.com");
        backend.users.put("9", coded);

        // A school account (one with a password) goes on to its password, "+" and all.
        VerifyPresetEmailActivity school = emailScreen();
        // The captcha answer is read from the stub by the screen's current nonce, so this first
        // try is right.
        continueWith(school, "jo+math@school.edu", backend.captchas.get(((CaptchaView) school.findViewById(R.id.captcha_view)).getNonce()));
        await(school::isFinishing);
        // For the school account the screen finishes with RESULT_OK and has_password set to true
        // in its result, rather than starting the code screen.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(school).getResultCode());
        assertTrue(shadowOf(school).getResultIntent().getBooleanExtra("has_password", false));

        // An account made by an e-mail code is not a school account: it signs in by a code again,
        // once the captcha is right.
        VerifyPresetEmailActivity email = emailScreen();
        CaptchaView captcha = email.findViewById(R.id.captcha_view);
        String wrong = captcha.getNonce();
        // This time the captcha answer is wrong on purpose.
        continueWith(email, "ada@example.com", "0000");
        // The refusal must show the error text and swap in a new captcha that the stub knows
        // before the test retries.
        await(() -> "Wrong captcha".equals(((TextView) captcha.findViewById(R.id.error_captcha)).getText().toString())
                && !wrong.equals(captcha.getNonce()) && backend.captchas.containsKey(captcha.getNonce()));
        // Runs the main looper's queued work so the retry tap does not fall in the same frame as
        // the first one, which would be taken as a single tap.
        ShadowLooper.idleMainLooper();
        // Right answer for the fresh nonce; the screen then starts the code screen and the stub
        // records a code under the address.
        continueWith(email, "ada@example.com", backend.captchas.get(captcha.getNonce()));
        await(() -> shadowOf(email).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(email).getNextStartedActivityForResult().intent;
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(backend.codes.containsKey("ada@example.com"));
    }

    /** The e-mail screen as the login page's e-mail sign-in opens it, once its captcha is up. */
    private VerifyPresetEmailActivity emailScreen() throws Exception {
        return emailScreen(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.email_sign_in);
    }

    /** The e-mail screen as the login page's button opens it, once its captcha is up. */
    private VerifyPresetEmailActivity emailScreen(LoginActivity login, int button) throws Exception {
        login.findViewById(button).performClick();
        // Read at once, with no wait: if the click had not started a screen, the result would be
        // null and reading intent would throw.
        Intent chosen = shadowOf(login).getNextStartedActivityForResult().intent;
        VerifyPresetEmailActivity email = Robolectric.buildActivity(VerifyPresetEmailActivity.class, chosen).setup().get();
        CaptchaView captcha = email.findViewById(R.id.captcha_view);
        // Callers look the answer up by this nonce straight after, so the helper only returns once
        // it is set.
        await(() -> captcha.getNonce() != null && !captcha.getNonce().isEmpty());
        return email;
    }

    /**
     * Fills the address and captcha fields and taps continue without waiting; each caller waits
     * for the outcome it expects.
     */
    private static void continueWith(VerifyPresetEmailActivity email, String address, String captchaCode) {
        ((EditText) email.findViewById(R.id.edit_mail)).setText(address);
        ((EditText) email.findViewById(R.id.captcha_view).findViewById(R.id.edit_captcha)).setText(captchaCode);
        email.findViewById(R.id.btn_continue).performClick();
    }

    @Test
    public void aSchoolAccountSignsInWithItsPasswordAfterTheLengthRule() throws Exception {
        // The stub account's password is secret123.
        backend.users.put("8", schoolAccount("secret123"));
        SelectPresetAccountActivity preset = Robolectric.buildActivity(SelectPresetAccountActivity.class,
                SelectPresetAccountActivity.createIntent(RuntimeEnvironment.getApplication(), "student@school.edu", true, "")).setup().get();
        ((EditText) preset.findViewById(R.id.edit_mail)).setText("student@school.edu");

        ((EditText) preset.findViewById(R.id.edit_password)).setText("short");
        // "short" has five characters, below the minimum of eight, and the error is asserted with
        // no wait, so it is set during the click itself without a server round trip.
        preset.findViewById(R.id.btn_continue).performClick();
        assertEquals("Oops! Password must be at least 8 characters.", ((TextView) preset.findViewById(R.id.text_error)).getText().toString());

        // Taps closer together than one frame count as one.
        ShadowLooper.idleMainLooper();
        ((EditText) preset.findViewById(R.id.edit_password)).setText("secret999");
        // secret999 has nine characters, so it passes the length rule and goes to the stub, which
        // refuses it as a wrong password.
        preset.findViewById(R.id.btn_continue).performClick();
        await(() -> preset.getString(R.string.preset_error_invalid_password).equals(((TextView) preset.findViewById(R.id.text_error)).getText().toString()));

        ShadowLooper.idleMainLooper();
        ((EditText) preset.findViewById(R.id.edit_password)).setText("secret123");
        preset.findViewById(R.id.btn_continue).performClick();
        // The matching password signs in as uid 8, and the stub has handed out a token for that
        // uid.
        await(() -> "8".equals(Account.getUserId()));
        assertTrue(backend.tokens.containsValue("8"));
    }

    @Test
    public void aSchoolAccountWithoutAPasswordReachesForgotPasswordFromTheSchoolSignInAndIsResetForAKnownAddressOnly() throws Exception {
        // Built with no password key.
        backend.users.put("8", schoolAccount(null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Reached through the school sign-in button instead of the e-mail one.
        VerifyPresetEmailActivity email = emailScreen(login, R.id.preset_sign_in);
        continueWith(email, "student@school.edu", backend.captchas.get(((CaptchaView) email.findViewById(R.id.captcha_view)).getNonce()));
        await(email::isFinishing);
        // Robolectric does not pass a finished activity's result back to its caller, so the test
        // hands the e-mail screen's result code and intent to the login screen itself; the login
        // screen then starts the preset screen.
        shadowOf(login).receiveResult(email.getIntent(), shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
        SelectPresetAccountActivity preset = Robolectric.buildActivity(SelectPresetAccountActivity.class, nextStartedOf(SelectPresetAccountActivity.class)).setup().get();
        assertTrue(preset.findViewById(R.id.text_forget_password).isShown());
        preset.findViewById(R.id.text_forget_password).performClick();
        // Tapping forgot password asks the stub for a reset; the test also waits for a dialog
        // before checking that exactly this one address was reset.
        await(() -> !backend.passwordResets.isEmpty());
        awaitDialog();
        assertEquals(Arrays.asList("student@school.edu"), backend.passwordResets);

        // An address the stub holds no account for.
        SelectPresetAccountActivity unknown = Robolectric.buildActivity(SelectPresetAccountActivity.class,
                SelectPresetAccountActivity.createIntent(RuntimeEnvironment.getApplication(), "nobody@school.edu", false, "")).setup().get();
        unknown.findViewById(R.id.text_forget_password).performClick();
        await(() -> unknown.getString(R.string.preset_error_Invalid_message).equals(((TextView) unknown.findViewById(R.id.text_error)).getText().toString()));
        // The list still has only the earlier entry: the unknown address gets an error and no
        // reset is recorded.
        assertEquals(1, backend.passwordResets.size());
    }

    @Test
    public void theTermsAndForkTheServerSendsRunBeforeTheMainScreenOpensOnTheChosenTab() throws Exception {
        // gate_data carries terms with id 3, and fork_options offers two choices, Ask with action
        // 2 and Store with action 4; the helper accepts the terms and taps the second fork button.
        JsonObject steps = new JsonObject();
        steps.add("gate_data", BackendStub.GSON.toJsonTree(java.util.Map.of("tos_id", 3, "title", "Terms", "message", "Accept them")));
        steps.add("fork_options", BackendStub.GSON.fromJson("{title:'Welcome',body:'Where to?',demo:{type:0},"
                + "fork:{title:'Start with',options:[{label:'Ask',action:2},{label:'Store',action:4}]}}", JsonObject.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signInWithFirstSteps(steps)).setup().get();
        // The main screen must land on page index 3 of its pager after the Store choice.
        await(() -> ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem() == 3 && texts(main).contains("5 sessions"));
        // Accepting the terms stores their id, 3, on the account as tos_agreed.
        assertEquals(3, backend.users.get("8").get("tos_agreed").getAsInt());
    }

    @Test
    public void theCoursesPickedAfterSignInAreSavedWithTheAccount() throws Exception {
        // Two courses, ids 4 and 7; the helper taps the second row, Biology.
        JsonObject steps = new JsonObject();
        steps.add("courses", BackendStub.GSON.fromJson("{title:'Your courses',action_text:'Save',"
                + "courses:[{id:4,name:'Algebra'},{id:7,name:'Biology'}]}", JsonObject.class));
        Intent main = signInWithFirstSteps(steps);
        // With no fork among the steps, the main screen is started without an EXTRA_INIT_VIEW
        // extra.
        assertEquals(null, main.getStringExtra("EXTRA_INIT_VIEW"));
        // Only the tapped course is saved, so the account's courses read [7].
        assertEquals("[7]", backend.users.get("8").get("courses").toString());
    }

    @Test
    public void theWalkthroughTheServerAsksForPagesThroughToTheMainScreenAndWhatsNew() throws Exception {
        JsonObject steps = new JsonObject();
        // One walkthrough is asked for, plus a what's new page whose content URL the stub serves.
        steps.addProperty("walkthrough_count", 1);
        steps.add("whats_new", BackendStub.object("content", backend.url() + "/quiz/page"));
        signInWithFirstSteps(steps);
        // What's new opens over the main screen.
        assertEquals(backend.url() + "/quiz/page", nextStartedOf(WhatNewsActivity.class).getStringExtra("url"));
    }

    /**
     * Signs the school account in with its password while the server holds first-run steps for
     * it, takes each step (accepts the terms, picks the second fork option or the second course,
     * pages through the walkthrough)
     * and returns the main screen it then opens.
     */
    private Intent signInWithFirstSteps(JsonObject steps) throws Exception {
        // The first-run steps are keyed by the contact address this account signs in with.
        backend.users.put("8", schoolAccount("secret123"));
        backend.firstSteps.put("student@school.edu", steps);
        SelectPresetAccountActivity preset = Robolectric.buildActivity(SelectPresetAccountActivity.class,
                SelectPresetAccountActivity.createIntent(RuntimeEnvironment.getApplication(), "student@school.edu", false, "")).setup().get();
        ((EditText) preset.findViewById(R.id.edit_password)).setText("secret123");
        preset.findViewById(R.id.btn_continue).performClick();
        // Each step is answered only if its key is present, in the order gate, fork, courses,
        // walkthrough.
        if (steps.has("gate_data")) {
            // The terms come as a showing AlertDialog; its positive button accepts them.
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        if (steps.has("fork_options")) {
            // dialog() returns null until the fragment has a view, so this waits for the fork
            // dialog to be laid out before its second action button is tapped.
            await(() -> dialog(preset, NUFForkDialog.class) != null);
            dialog(preset, NUFForkDialog.class).getView().findViewById(R.id.demoview_action2).performClick();
        }
        if (steps.has("courses")) {
            await(() -> dialog(preset, CourseModalDialog.class) != null);
            CourseModalDialog courses = dialog(preset, CourseModalDialog.class);
            RecyclerView list = courses.getView().findViewById(R.id.recycler_course);
            // Both course rows must be in the list before the second one is tapped and the modal's
            // action button saves the choice.
            await(() -> list.getChildCount() == 2);
            list.getChildAt(1).performClick();
            courses.getView().findViewById(R.id.modal_action_button).performClick();
        }
        if (steps.has("walkthrough_count")) {
            await(() -> dialog(preset, WalkthroughDialog.class) != null);
            View walkthrough = dialog(preset, WalkthroughDialog.class).getView();
            ViewPager pages = walkthrough.findViewById(R.id.view_pager);
            // Pages forward one at a time until the last page; before each tap no screen may have
            // been started yet.
            while (pages.getCurrentItem() < pages.getAdapter().getCount() - 1) {
                int page = pages.getCurrentItem();
                assertEquals(null, nextStarted());
                walkthrough.findViewById(R.id.next).performClick();
                // Each tap must move the pager exactly one page before the loop checks again.
                await(() -> pages.getCurrentItem() == page + 1);
            }
            // On the last page the next button reads Finish, and tapping it ends the walkthrough.
            assertEquals("Finish", ((TextView) walkthrough.findViewById(R.id.next)).getText().toString());
            walkthrough.findViewById(R.id.next).performClick();
        }
        // The main screen's intent is taken last, after every step was answered.
        return nextStartedOf(MainActivity.class);
    }

    /**
     * Scans the preset screen's fragments for the first of the given type that already has a view,
     * returning null when none has; the awaits above poll it until it is non-null.
     */
    private static <T extends Fragment> T dialog(SelectPresetAccountActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static JsonObject schoolAccount(String password) {
        JsonObject student = new JsonObject();
        student.addProperty("uid", "8");
        student.addProperty("contact", "student@school.edu");
        student.add("programs", BackendStub.GSON.toJsonTree(Arrays.asList("trio_program")));
        if (password != null) {
            student.addProperty("password", password);
        }
        return student;
    }
}
