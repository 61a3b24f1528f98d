/*
 * Covers the settings screens with user 7 signed in. Confirming logout must leave the server with
 * no tokens, sign the app out and start SplashActivity. Restoring purchases must show the
 * missing-Play-Store message in a dialog. The privacy screen's share switch starts on with the
 * request button disabled, and turning it off enables the button. Confirming a password change
 * records a reset for user 7 and opens the success screen.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.oblemex.android.R;
import co.oblemex.android.screens.privacy.PrivacyActivity;
import co.oblemex.android.screens.settings.SettingsActivity;
import co.oblemex.android.screens.settings.ChangePasswordActivity;
import co.oblemex.android.screens.settings.ChangePasswordSuccessActivity;
import co.oblemex.android.screens.splash.SplashActivity;
import gotit.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends ScreenTestBase {

    @Test
    public void loggingOutEndsTheSessionAndGoesBackToTheStart() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.layout_logout).performClick();
        // The wait is only for the dialog to exist; its positive button is then tapped directly.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The token and login checks run only after the splash start has been seen.
        nextStartedOf(SplashActivity.class);
        assertEquals(0, backend.tokens.size());
        assertFalse(ServiceLocator.getInstance().getAccountRepository().isLoggedIn());
    }

    @Test
    public void restoringPurchasesWithoutThePlayStoreSaysSo() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.layout_restore).performClick();
        awaitDialog();
        // android.R.id.message is the platform id of an AlertDialog's message text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.setting_restore_error_No_Play_store_message), message.getText().toString());
    }

    @Test
    public void privacySwitchesStartOnAsTheirFlagsAndTurningOneOffAllowsTheRequest() throws Exception {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        android.widget.Switch share = activity.findViewById(R.id.switch_share);
        View request = activity.findViewById(R.id.btn_change_preferences);
        // With the switch on its initial value, the request button starts disabled.
        assertTrue(share.isChecked() && !request.isEnabled());
        share.performClick();
        assertTrue(!share.isChecked() && request.isEnabled());
    }

    @Test
    public void changingThePasswordSendsAResetAndShowsTheSuccessScreen() throws Exception {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        activity.findViewById(R.id.confirm_yes).performClick();
        nextStartedOf(ChangePasswordSuccessActivity.class);
        // passwordResets holds user ids in request order; the first must be the signed-in user.
        assertEquals("7", backend.passwordResets.get(0));
    }
}
