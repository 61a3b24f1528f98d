/*
 * Cleans up a pending result when either its binder dies or the result is released. It removes the
 * result's entry from a ResultStore and unlinks itself from the binder. All three references are
 * weak, so this recipient keeps none of them alive, and any that have been collected are skipped.
 */
package gotit;

import android.os.IBinder;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.lang.ref.WeakReference;
import java.util.NoSuchElementException;

public final class ResultDeathRecipient implements IBinder.DeathRecipient, PendingResultListener {
    public final WeakReference<ResultStore> callbackRef;
    public final WeakReference<BasePendingResult<?>> resultRef;
    public final WeakReference<IBinder> binderRef;

    public ResultDeathRecipient(BasePendingResult<?> basePendingResult, ResultStore resultStore, IBinder iBinder) {
        this.callbackRef = new WeakReference<>(resultStore);
        this.resultRef = new WeakReference<>(basePendingResult);
        this.binderRef = new WeakReference<>(iBinder);
    }

    @Override
    public final void binderDied() {
        release();
    }

    @Override
    public final void onResultReleased(BasePendingResult<?> basePendingResult) {
        release();
    }

    public final void release() {
        BasePendingResult<?> basePendingResult = this.resultRef.get();
        ResultStore resultStore = this.callbackRef.get();
        // The entry is removed only if both the store and the result are still reachable. The key
        // is whatever the result's e() returns.
        if (!(resultStore == null || basePendingResult == null)) {
            resultStore.remove(basePendingResult.e());
        }
        // Unlinking is attempted even when the result or the store has already been collected.
        IBinder iBinder = this.binderRef.get();
        if (iBinder != null) {
            try {
                iBinder.unlinkToDeath(this, 0);
            } catch (NoSuchElementException unused) {
                // the recipient was not linked anymore
            }
        }
    }

    public ResultDeathRecipient(BasePendingResult basePendingResult, ResultStore resultStore, IBinder iBinder, DeathRecipientAccess access) {
        this(basePendingResult, resultStore, iBinder);
    }
}
