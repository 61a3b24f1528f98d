/*
 * Keeps one SurveyMonkey SDK object per launcher and forwards each call unchanged, so the survey's
 * outcome comes back to the given activity under requestCode.
 */
package gotit;

import android.app.Activity;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;

import org.json.JSONObject;

/** Opens a SurveyMonkey survey for a result, with the question and user as custom variables. */
public class SurveyLauncher {
    private final SurveyMonkey surveyMonkey = new SurveyMonkey();

    public void startForResult(Activity activity, int requestCode, String surveyHash, JSONObject customVariables) {
        surveyMonkey.startSMFeedbackActivityForResult(activity, requestCode, surveyHash, customVariables);
    }
}
