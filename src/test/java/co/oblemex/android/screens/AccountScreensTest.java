package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import co.oblemex.android.R;
import co.oblemex.android.screens.account.login.LoginActivity;
import co.oblemex.android.screens.account.login.SelectGradeActivity;
import co.oblemex.android.screens.account.login.VerifyCodeActivity;
import co.oblemex.android.screens.account.login.promo.SelectPromoCodeActivity;
import co.oblemex.android.screens.account.login.SelectPresetAccountActivity;
import gotit.Account;
import gotit.ServiceLocator;
import co.oblemex.android.screens.account.login.VerifyPhoneActivity;
import co.oblemex.android.screens.account.login.VerifyPresetEmailActivity;
import co.oblemex.android.views.CaptchaView;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTestBase {

    @Override
    protected boolean signsIn() {
        return false;
    }

    @Test
    public void aNewPhonePassesTheCaptchaAndItsCodeLeadsThroughSignUp() throws Exception {
        VerifyPhoneActivity phone = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        CaptchaView captcha = phone.findViewById(R.id.captcha_view);
        await(() -> captcha.getNonce() != null && !captcha.getNonce().isEmpty());
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("5550100");

        String wrong = captcha.getNonce();
        ((EditText) captcha.findViewById(R.id.edit_captcha)).setText("0000");
        phone.findViewById(R.id.btn_continue).performClick();
        await(() -> !wrong.equals(captcha.getNonce()) && backend.captchas.containsKey(captcha.getNonce()));
        assertTrue(backend.codes.isEmpty());

        ((EditText) captcha.findViewById(R.id.edit_captcha)).setText(backend.captchas.get(captcha.getNonce()));
        phone.findViewById(R.id.btn_continue).performClick();
        await(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());

        VerifyCodeActivity code = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
        ((EditText) code.findViewById(R.id.edit_code)).setText(backend.codes.values().iterator().next());
        code.findViewById(R.id.btn_confirm).performClick();
        await(() -> shadowOf(code).peekNextStartedActivityForResult() != null);
        Intent grade = shadowOf(code).getNextStartedActivityForResult().intent;
        assertEquals(SelectGradeActivity.class.getName(), grade.getComponent().getClassName());

        SelectGradeActivity grades = Robolectric.buildActivity(SelectGradeActivity.class, grade).setup().get();
        grades.findViewById(R.id.level_12).performClick();
        Intent promo = nextStartedOf(SelectPromoCodeActivity.class);
        SelectPromoCodeActivity skip = Robolectric.buildActivity(SelectPromoCodeActivity.class, promo).setup().get();
        skip.findViewById(R.id.btn_skip).performClick();
        await(() -> !backend.users.isEmpty());
        assertEquals(12, backend.users.values().iterator().next().get("grade").getAsInt());
        await(() -> ServiceLocator.getInstance().getAnalytics().isLoggedIn());
    }

    @Test
    public void facebookSignInOfANewAccountLeadsToSignUpAndACancelledOneStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fb_sign_in).performClick();
        await(() -> true);
        assertEquals(null, shadowOf(login).peekNextStartedActivityForResult());

        LoginManager.setNextToken("fb-token");
        login.findViewById(R.id.fb_sign_in).performClick();
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SelectGradeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emailSignInChecksTheAddressThenSendsItACode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.email_sign_in).performClick();
        Intent chosen = shadowOf(login).getNextStartedActivityForResult().intent;
        VerifyPresetEmailActivity email = Robolectric.buildActivity(VerifyPresetEmailActivity.class, chosen).setup().get();
        CaptchaView captcha = email.findViewById(R.id.captcha_view);
        await(() -> captcha.getNonce() != null && !captcha.getNonce().isEmpty());

        ((EditText) email.findViewById(R.id.edit_mail)).setText("ada@example.com");
        ((EditText) captcha.findViewById(R.id.edit_captcha)).setText(backend.captchas.get(captcha.getNonce()));
        email.findViewById(R.id.btn_continue).performClick();
        await(() -> shadowOf(email).peekNextStartedActivityForResult() != null);
        Intent verify = shadowOf(email).getNextStartedActivityForResult().intent;
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(backend.codes.containsKey("ada@example.com"));
    }

    @Test
    public void aSchoolAccountSignsInWithItsPasswordAfterTheLengthRule() throws Exception {
        JsonObject student = new JsonObject();
        student.addProperty("uid", "8");
        student.addProperty("contact", "student@school.edu");
        student.addProperty("password", "secret123");
        backend.users.put("8", student);
        SelectPresetAccountActivity preset = Robolectric.buildActivity(SelectPresetAccountActivity.class,
                SelectPresetAccountActivity.createIntent(RuntimeEnvironment.getApplication(), "student@school.edu", true, "")).setup().get();
        ((EditText) preset.findViewById(R.id.edit_mail)).setText("student@school.edu");

        ((EditText) preset.findViewById(R.id.edit_password)).setText("short");
        preset.findViewById(R.id.btn_continue).performClick();
        assertEquals("Oops! Password must be at least 8 characters.", ((TextView) preset.findViewById(R.id.text_error)).getText().toString());

        // Taps closer together than one frame count as one.
        ShadowLooper.idleMainLooper();
        ((EditText) preset.findViewById(R.id.edit_password)).setText("secret123");
        preset.findViewById(R.id.btn_continue).performClick();
        await(() -> "8".equals(Account.getUserId()));
        assertTrue(backend.tokens.containsValue("8"));
    }
}
