/*
 * Gives screen fragments shared helpers, most of which forward to the host activity: messages,
 * loading and progress dialogs, the action bar title and subtitle, hiding the keyboard, launching
 * activities with serialized extras, and a value store that works only when the host is a
 * ValueHolder. Permission results are matched by request code against a static table that all
 * instances share. Each matched entry is removed after it is handled. Its callback runs at once,
 * or, for a DeferredPermissionCallback, is queued on this instance and run in the next onResume.
 * RxLifecycle transformers end streams at STOP or when the view is destroyed.
 */
package co.oblemex.android.screens.a_base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.appcompat.app.ActionBar;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle3.components.support.RxFragment;

import gotit.BundleUtils;
import gotit.ValueHolder;
import com.trello.rxlifecycle3.android.FragmentEvent;
import gotit.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.trello.rxlifecycle3.LifecycleTransformer;

/**
 * Base fragment providing some util methods dealing with the UI
 */
public abstract class BaseFragment extends RxFragment {


    private static final Logger2 logger = Logger2.builder().tag("BASE").build();

    /**
     * Shared by every BaseFragment instance and keyed by request code; onRequestPermissionsResult
     * reads and removes entries, and does nothing while the array is null.
     */
    private static SparseArray<PermissionRequest> pendingRequests;
    private static int requestCounter = 0;

    /**
     * Per-instance queue of answered requests whose callbacks wait for onResume; it is created
     * lazily on the first deferred result.
     */
    private List<PermissionRequest> deferredRequests;

    @Override
    public void onResume() {
        super.onResume();

        // Runs after super.onResume so deferred callbacks reach a resumed fragment; clearing the
        // list afterwards keeps each result from being delivered twice.
        if (deferredRequests != null) {
            for (PermissionRequest deferredRequest : deferredRequests) {
                deferredRequest.callback.onPermissionResult(deferredRequest.permissions, deferredRequest.grantResults, deferredRequest.granted);
            }
            deferredRequests.clear();
        }

    }

    /**
     * Does nothing when the view is null or the fragment has no context because it is not
     * attached; the keyboard is hidden with no flags.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            if (getContext() != null) {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Requires the host to be a BaseActivity: unlike showProgress there is no instanceof check, so
     * another host throws ClassCastException. hideLoading has the same requirement.
     */
    public void showMessage(CharSequence title, CharSequence message, boolean negativeButton) {
        ((BaseActivity) getActivity()).showMessage(title, message, negativeButton);
    }

    public void showMessage(CharSequence title, CharSequence message) {
        showMessage(title, message, true);
    }

    public void hideLoading() {
        ((BaseActivity) getActivity()).hideLoading();
    }

    /**
     * The varargs values are packed into the Intent's extras by BundleUtils.toBundle;
     * launchActivity calls this with an empty array.
     */
    public void startActivityWithExtras(Class<? extends Activity> activityClass, Serializable... data) {
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtras(BundleUtils.toBundle(data));
        startActivity(intent);
    }

    /**
     * Silently drops the value when the host is not a ValueHolder.
     */
    public void putData(int dataId, Object data) {
        if (getActivity() instanceof ValueHolder) {
            ((ValueHolder) getActivity()).putValue(dataId, data);
        }
    }

    /**
     * Returns defaultValue when the host is not a ValueHolder or holds null for dataId. The cast
     * is unchecked, so a stored value of another type shows up as a ClassCastException where the
     * caller uses it, not here.
     */
    public <T> T getData(int dataId, T defaultValue) {
        if (getActivity() instanceof ValueHolder) {
            Object result = ((ValueHolder) getActivity()).getValue(dataId);
            if (result != null) {
                defaultValue = (T) result;
            }
        }
        return defaultValue;
    }

    /**
     * Back-key hook: true means the fragment consumed the press, and the default false lets it
     * proceed; subclasses such as OCRFragment override it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (pendingRequests != null) {
            PermissionRequest request = pendingRequests.get(requestCode);

            if (request != null) {
                // Example: grantResults {GRANTED, DENIED} starts as true and turns false at index
                // 1, while {GRANTED, GRANTED} stays true.
                boolean granted = grantResults.length > 0;

                // Granted only if every entry is PERMISSION_GRANTED. An empty result array counts
                // as not granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                request.granted = granted;
                // The matched request now carries the outcome, so a deferred callback invoked
                // later from onResume gets the same three values as an immediate one.
                request.grantResults = permissions;

                // Deferred callbacks are delivered on the next onResume
                if (request.callback instanceof DeferredPermissionCallback) {
                    if (deferredRequests == null) {
                        deferredRequests = new ArrayList<>();
                    }

                    deferredRequests.add(request);
                } else {
                    request.callback.onPermissionResult(request.permissions, permissions, granted);
                }

            }

            // Removed whether or not a request was found, so each request code is answered at most
            // once.
            pendingRequests.remove(requestCode);
        }

    }

    /**
     * The stream completes at the STOP event; bindToView waits for DESTROY_VIEW instead.
     */
    public <T> LifecycleTransformer<T> bindUntilStop() {
        return bindUntilEvent(FragmentEvent.STOP);
    }

    /**
     * Prefers the support action bar and falls back to the platform ActionBar; nothing happens for
     * a host that is not a BaseActivity or is destroyed or finishing. setSubtitle follows the same
     * path.
     */
    protected void setTitle(String title) {

        if(getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();

            if (activity != null && !activity.isDestroyedOrFinishing()) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                } else {
                    android.app.ActionBar defActionBar = activity.getActionBar();
                    if (defActionBar != null) {
                        defActionBar.setTitle(title);
                    }
                }
            }
        }
    }

    protected void setSubtitle(String subtitle) {

        if(getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();

            if (activity != null && !activity.isDestroyedOrFinishing()) {
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setSubtitle(subtitle);
                } else {
                    android.app.ActionBar defActionBar = activity.getActionBar();
                    if (defActionBar != null) {
                        defActionBar.setSubtitle(subtitle);
                    }
                }
            }
        }
    }

    public interface DeferredPermissionCallback extends PermissionCallback {
        //Mark interface
    }

    public interface PermissionCallback {
        void onPermissionResult(String[] permissions, String[] grantResults, boolean granted);
    }

    static class PermissionRequest {
        String[] permissions;
        PermissionCallback callback;
        String[] grantResults;
        boolean granted;
    }

    /** The host screen's progress dialog. */
    public void showProgress(CharSequence title, CharSequence message) {
        // Skips silently when the host is not a BaseActivity, as hideProgress does.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(title, message);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * The toolbar variants delegate to setTitle and setSubtitle, so they share those host checks.
     */
    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    protected void setToolbarSubtitle(String subtitle) {
        setSubtitle(subtitle);
    }

    /** Ends the stream when the fragment's view is destroyed. */
    public <T> LifecycleTransformer<T> bindToView() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    /**
     * Starts the activity with an empty extras array through startActivityWithExtras.
     */
    public void launchActivity(Class<? extends Activity> activityClass) {
        startActivityWithExtras(activityClass);
    }
}
