/*
 * The two methods differ only in path. Each wraps a blocking ApiClient2.get, parsed into
 * HeaderData, in RxUtils.fromCallable.
 */
package gotit;

import io.reactivex.Observable;

/** Storage over the backend: GET /testprep/sat and /testprep/act. */
public class StorageImpl implements Storage {

    @Override
    public Observable<HeaderData> getSatPrep() {
        return RxUtils.fromCallable(() -> ApiClient2.get("/testprep/sat", HeaderData.class));
    }

    @Override
    public Observable<HeaderData> getActPrep() {
        return RxUtils.fromCallable(() -> ApiClient2.get("/testprep/act", HeaderData.class));
    }
}
