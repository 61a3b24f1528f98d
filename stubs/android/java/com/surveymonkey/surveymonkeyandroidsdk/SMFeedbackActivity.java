package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.os.Bundle;

/** Part of the SurveyMonkey SDK stand-in: no survey can be shown, so it finishes cancelled. */
public class SMFeedbackActivity extends Activity {
    public static final String EXTRA_SURVEY_HASH = "survey_hash";
    public static final String EXTRA_CUSTOM_VARIABLES = "custom_variables";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
