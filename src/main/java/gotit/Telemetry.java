/*
 * Declares the writing-help calls as RxJava Observables of parsed answers. Eligibility and
 * DocAccess are Gson bodies whose one boolean is read from the "eligible" or "accessible" key and
 * stays false when that key is absent.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * The writing-help calls (eligibility, Google Doc check, question with a file or a link), as
 * ServiceLocator hands them out under getTelemetry().
 */
public interface Telemetry {
    Observable<Eligibility> checkEligibility();

    Observable<DocAccess> verifyGoogleDoc(String url);

    Observable<AskResponse> postQuestion(String docUrl, String problem, String email);

    /**
     * This overload sends an uploaded file body under fileName in place of a document link.
     */
    Observable<AskResponse> postQuestion(RequestBody file, String fileName, String problem, String email);

    class Eligibility {
        @SerializedName("eligible")
        public boolean eligible;

        public boolean isEligible() {
            return eligible;
        }
    }

    class DocAccess {
        @SerializedName("accessible")
        public boolean accessible;

        public boolean isAccessible() {
            return accessible;
        }
    }
}
