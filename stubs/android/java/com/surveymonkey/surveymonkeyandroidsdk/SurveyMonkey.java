package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the SurveyMonkey SDK, which is not served and whose survey service can't be had
 * here. It opens SMFeedbackActivity with the survey and its variables, which comes back
 * at once, cancelled.
 */
public class SurveyMonkey {

    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash, JSONObject customVariables) {
        Intent intent = new Intent(activity, SMFeedbackActivity.class);
        intent.putExtra(SMFeedbackActivity.EXTRA_SURVEY_HASH, surveyHash);
        intent.putExtra(SMFeedbackActivity.EXTRA_CUSTOM_VARIABLES, customVariables == null ? "{}" : customVariables.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
