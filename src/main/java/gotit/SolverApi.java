/*
 * Wraps the solver backend endpoints as Observables: each method passes a lambda to
 * RxUtils.fromCallable that builds the request, sends it through ApiClient2 and unwraps the typed
 * response. Most calls first read the current user through the ServiceLocator account chain and
 * send its uid; getPesList sends no parameters. Every method turns an unsuccessful response into
 * an UnsuccessfulRequestException with code -1 and the server's message, and otherwise returns the
 * response's data.
 */
package gotit;

import co.oblemex.android.backend.server_api.json.ocr.FullStepData;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.support_libs.backend.http.UnsuccessfulRequestException;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import io.reactivex.Observable;

public class SolverApi implements Notifications {

    /**
     * Sends the image as a form field with the JPEG data-URI header prepended, so imageData should
     * be bare base64 without a header of its own.
     */
    @Override
    public Observable<OcrData> getOcr(final String imageData) {
        return RxUtils.fromCallable(() ->{
            final User user = (User) ServiceLocator.getInstance().getAccountRepository().getUserManager().getCurrentUser();
            // FormBody URL-encodes each field, so the base64 text and its prefix travel as one
            // form value.
            final RequestBody body = new FormBody.Builder()
                    .add("uid", user.getUid())
                    .add("image_data", "data:image/jpeg;base64," + imageData)
                    .build();

            final OcrResponse response =
                    ApiClient2.postForm("/solvers/ocr", body, OcrResponse.class);

            if (!response.isSuccessful()) {
                throw new UnsuccessfulRequestException(-1, response.getMessage());
            }

            return response.getData();
        });
    }

    /**
     * Posts to the same OCR endpoint as getOcr but names a stored sample photo instead of
     * uploading an image; the id becomes its decimal string, e.g. 42 gives "42".
     */
    @Override
    public Observable<OcrData> solve(final int sampleId) {
        return RxUtils.fromCallable(() ->{
            final User user = (User) ServiceLocator.getInstance().getAccountRepository().getUserManager().getCurrentUser();
            final RequestBody body = new FormBody.Builder()
                    .add("uid", user.getUid())
                    .add("sample_photo_id", sampleId + "")
                    .build();

            final OcrResponse response =
                    ApiClient2.postForm("/solvers/ocr", body, OcrResponse.class);

            if (!response.isSuccessful()) {
                throw new UnsuccessfulRequestException(-1, response.getMessage());
            }

            return response.getData();
        });
    }

    /**
     * Passes the expression forms and option to ApiClient2.request as alternating key and value
     * arguments after the response class.
     */
    @Override
    public Observable<FullStepData> getFullSteps(final String latex, final String wolfram, final String sympyExpr, final String option) {
        return RxUtils.fromCallable(() ->{
            final User user = (User) ServiceLocator.getInstance().getAccountRepository().getUserManager().getCurrentUser();
            final StepsResponse response = ApiClient2.request("/solvers/steps", StepsResponse.class,
                    "uid", user.getUid(),
                    "latex", latex,
                    "wolfram", wolfram,
                    "sympy_expr", sympyExpr,
                    "option", option
            );

            if (!response.isSuccessful()) {
                throw new UnsuccessfulRequestException(-1, response.getMessage());
            }

            return response.getData();
        });
    }

    /**
     * Same steps request as the four-argument overload plus sample_photo_id, passed here as an int
     * rather than a string.
     */
    @Override
    public Observable<FullStepData> getFullSteps(final String latex, final String wolfram, final String sympyExpr, final String option, final int sampleId) {
        return RxUtils.fromCallable(() ->{
            final User user = (User) ServiceLocator.getInstance().getAccountRepository().getUserManager().getCurrentUser();
            final StepsResponse response = ApiClient2.request("/solvers/steps", StepsResponse.class,
                    "uid", user.getUid(),
                    "latex", latex,
                    "wolfram", wolfram,
                    "sympy_expr", sympyExpr,
                    "option", option,
                    "sample_photo_id", sampleId
            );

            if (!response.isSuccessful()) {
                throw new UnsuccessfulRequestException(-1, response.getMessage());
            }

            return response.getData();
        });
    }

    /**
     * Fetches the sample list without a uid and does not read the current user.
     */
    @Override
    public Observable<SampleList> getPesList() {
        return RxUtils.fromCallable(() ->{
            final SamplesResponse response = ApiClient2.request("/solvers/samples", SamplesResponse.class);

            if (!response.isSuccessful()) {
                throw new UnsuccessfulRequestException(-1, response.getMessage());
            }

            return response.getData();
        });
    }

    /**
     * Requests the message bundle with the current user's uid as the only parameter.
     */
    @Override
    public Observable<MessageBundle> getConfigMessages() {
        return RxUtils.fromCallable(() -> {
            final User user = (User) ServiceLocator.getInstance().getAccountRepository().getUserManager().getCurrentUser();
            final MessagesResponse response = ApiClient2.request(
                    "/solvers/messages", MessagesResponse.class,
                    "uid", user.getUid()
            );

            if (!response.isSuccessful()) {
                throw new UnsuccessfulRequestException(-1, response.getMessage());
            }

            return response.getData();
        });
    }
}
