/*
 * English ask screens reuse the base ask screen but suppress the one-question dialog, add a plain
 * OK message dialog, and return null flow and view names.
 */
package co.oblemex.android.screens.ask.a_helper;

import co.oblemex.android.R;

import gotit.AlertDialogBuilder;
import gotit.AnalyticsManager;
import gotit.ServiceLocator;
import gotit.User;

/**
 * Common methods for English
 */
public class BaseEnglishAskActivity extends BaseAskActivity {

    @Override
    public void showOneQuestionDialog() {
        // Do nothing.
    }

    public void showMessageDialog(String title, String message) {
        AlertDialogBuilder.create(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.all_ok, null)
            .show();
    }

    /**
     * Adds the current user's email to the event and submits it, so callers must pass an event
     * that has not yet been submitted.
     */
    public void addStudentEmail(AnalyticsManager.AnalyticsEvent event) {
        User user = ServiceLocator.getInstance().getAccountRepository().getUserSubject().getValue();
        event.putAttribute("student_email", user.getEmail());

        event.submit();
    }

    @Override
    public String getFlowName() {
        return null;
    }

    @Override
    public String getViewName() {
        return null;
    }
}
