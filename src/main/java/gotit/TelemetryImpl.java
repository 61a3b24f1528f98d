/*
 * Wraps each synchronous ApiClient2 call in RxUtils.fromCallable, keeping the request inside the
 * lambda. The two postQuestion overloads share one path and answer type and differ only in body: a
 * url-encoded form with the link, or a multipart form with the file.
 */
package gotit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Telemetry over the backend: /writing/eligibility, /writing/googledoc and /writing/questions. */
public class TelemetryImpl implements Telemetry {

    @Override
    public Observable<Eligibility> checkEligibility() {
        return RxUtils.fromCallable(() -> ApiClient2.get("/writing/eligibility", Eligibility.class));
    }

    @Override
    public Observable<DocAccess> verifyGoogleDoc(String url) {
        return RxUtils.fromCallable(() -> ApiClient2.get("/writing/googledoc", DocAccess.class, "url", url));
    }

    @Override
    public Observable<AskResponse> postQuestion(String docUrl, String problem, String email) {
        // A null email becomes an empty field, so the email key is always present in the form.
        return RxUtils.fromCallable(() -> ApiClient2.post("/writing/questions", new FormBody.Builder()
                .add("doc_url", docUrl)
                .add("problem", problem)
                .add("email", email == null ? "" : email)
                .build(), AskResponse.class));
    }

    @Override
    public Observable<AskResponse> postQuestion(RequestBody file, String fileName, String problem, String email) {
        // MultipartBody.FORM sets the multipart/form-data type; the file part carries fileName as
        // its file name, and email follows the same null-to-empty rule.
        return RxUtils.fromCallable(() -> ApiClient2.post("/writing/questions", new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, file)
                .addFormDataPart("problem", problem)
                .addFormDataPart("email", email == null ? "" : email)
                .build(), AskResponse.class));
    }
}
