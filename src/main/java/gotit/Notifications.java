/*
 * Interface for the solver bot's requests, each returned as an RxJava Observable. The two
 * getFullSteps overloads take the same expression forms (latex, wolfram, sympy) and option, and
 * the longer one also takes a sample id, as solve does.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.ocr.FullStepData;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;

import io.reactivex.Observable;

/**
 * The solver bot calls (recognition, steps, samples, messages), as ServiceLocator hands them out under getNotifications().
 */
public interface Notifications {
    Observable<OcrData> getOcr(String imageData);

    Observable<OcrData> solve(int sampleId);

    Observable<FullStepData> getFullSteps(String latex, String wolfram, String sympyExpr, String option);

    Observable<FullStepData> getFullSteps(String latex, String wolfram, String sympyExpr, String option, int sampleId);

    Observable<SampleList> getPesList();

    Observable<MessageBundle> getConfigMessages();
}
