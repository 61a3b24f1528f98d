/*
 * Base class for app screens that ties screen lifecycle to an event bus, runtime permission
 * requests, activity-result callbacks, orientation locking around dialogs, one shared progress
 * dialog and server-driven modals. onResume runs queued work and deferred permission results and
 * then registers with EventBusHelper; onPause unregisters and dismisses dialogs, so modal,
 * purchase, logout and connectivity events are handled only while the screen is in front.
 * checkPermissions files a PermissionRequest under a request code in a static map, and
 * onRequestPermissionsResult takes it out and delivers the result at once or holds it for onResume
 * or onPostResume by callback type. showAlert locks the current orientation, and
 * restoreOrientation returns to the one recorded in onCreate and carried across recreation in the
 * saved state.
 */
package co.oblemex.android.screens.a_base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import co.oblemex.android.R;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;
import co.oblemex.android.screens.main.store.DynamicStoreActivity;
import co.oblemex.android.screens.nointernet.InternetCutOffActivity;
import co.oblemex.android.screens.splash.SplashActivity;
import co.oblemex.android.screens.webview.WebviewActivity;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import gotit.Account;
import gotit.AnalyticsManager;
import gotit.ActionModalEvent;
import gotit.AlertDialogBuilder;
import gotit.ApiError;
import gotit.AppBootstrap;
import gotit.AppState;
import gotit.AuthGate;
import gotit.BundleUtils;
import gotit.DeviceInfo;
import gotit.DynamicPurchaseModalEvent;
import gotit.DynamicStoreData;
import gotit.ErrorResponse;
import gotit.EventBusHelper;
import gotit.FeatureFlags;
import gotit.ForceLogoutEvent;
import gotit.InternetEvent;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;
import gotit.SurveyLauncher;
import gotit.ValueHolder;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import androidx.fragment.app.FragmentTransaction;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.LifecycleTransformer;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Also acts as a ValueHolder backed by an int-keyed map, and exposes RxLifecycle binding to
 * subclasses.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements ValueHolder {
    public static final Logger2 LOG = Logger2.create().tag("BASE").clearContext();

    static {
        // A static block runs once, when the class is first loaded, so AppCompat vector loading
        // from resources is on before any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public SurveyLauncher surveyLauncher;
    public ProgressDialog progressDialog;
    public boolean homeAsUpEnabled = false;
    /**
     * The orientation requested at first creation, which restoreOrientation goes back to. It is
     * saved under "init-orientation" so that a recreated screen does not read an orientation set
     * by lockOrientation as its initial one.
     */
    public int initialOrientation;
    /**
     * Set in onPause and cleared in onResume.
     */
    public boolean paused = false;
    /**
     * Set in onDestroy and cleared again in onStart and onResume; showAlert and showProgress check
     * it.
     */
    public boolean destroyed = false;
    /**
     * Permission results for OnResumeCallback requests, held until the next onResume; created on
     * first use.
     */
    public List<PermissionRequest> pendingOnResume;
    /**
     * Permission results for OnPostResumeCallback requests, held until the next onPostResume;
     * created on first use.
     */
    public List<PermissionRequest> pendingPostResume;
    /**
     * Result callbacks keyed by request code; each entry is removed after its first delivery.
     */
    public SparseArray<ActivityResultCallback> activityResultListeners;

    /**
     * Storage behind putValue and getValue.
     */
    public SparseArray<Object> values = new SparseArray<>();

    /**
     * Run and then cleared on the next onResume while holding this list's lock.
     */
    public final List<Runnable> pendingRunnables = new ArrayList<>();

    /**
     * Static, so it is shared by every BaseActivity instance in the process and outlives one
     * screen; keys come from nextRequestCode.
     */
    public static SparseArray<PermissionRequest> pendingRequests;
    public static int requestCodeCounter = 0;
    /**
     * Time in milliseconds when the throttled webview modal last opened; static, so the throttle
     * in handleModal holds across screens.
     */
    public static long lastWebviewModalTime = 0;

    /**
     * Increments and wraps into 0..255: starting from 0 the first code is 1, and after 255 the
     * next is 0. This keeps codes within the range that onRequestPermissionsResult accepts.
     */
    public static int nextRequestCode() {
        return requestCodeCounter = (requestCodeCounter + 1) % 256;
    }

    /**
     * Tries the AppCompat action bar first and the framework one second. With neither, only the
     * flag changes, and the flag still decides whether onOptionsItemSelected treats home as back.
     */
    public void setHomeAsUpEnabled(boolean enabled) {
        homeAsUpEnabled = enabled;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        } else {
            android.app.ActionBar frameworkActionBar = getActionBar();
            if (frameworkActionBar != null) {
                frameworkActionBar.setDisplayHomeAsUpEnabled(enabled);
            }
        }
    }

    /**
     * Unchecked cast to whatever type the caller assigns it to; a wrong type fails with
     * ClassCastException at the call site.
     */
    public <T> T findView(int id) {
        return (T) super.findViewById(id);
    }

    /**
     * Streams composed with this complete at onDestroy, whichever lifecycle event they were
     * subscribed in.
     */
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Does nothing once finishing. Otherwise it dismisses the current dialog, then returns to the
     * initial orientation unless a subclass reports its orientation as fixed.
     */
    public void restoreOrientation() {
        if (isFinishing()) {
            return;
        }

        AlertDialogBuilder.dismissCurrent();

        if (!isOrientationFixed()) {
            setRequestedOrientation(initialOrientation);
        }
    }

    /**
     * Maps the current configuration to a sensor-based lock: landscape gives SENSOR_LANDSCAPE, so
     * the screen can still flip 180 degrees but not turn to portrait; any other configuration
     * gives SENSOR_PORTRAIT.
     */
    public final int getLockedOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Hook: returning true makes restoreOrientation leave the requested orientation as it is.
     */
    public boolean isOrientationFixed() {
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void lockOrientation() {
        setRequestedOrientation(getLockedOrientation());
    }

    /**
     * Same effect as setHomeAsUpEnabled(true).
     */
    public void enableHomeAsUp() {
        homeAsUpEnabled = true;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        } else {
            android.app.ActionBar frameworkActionBar = getActionBar();
            if (frameworkActionBar != null) {
                frameworkActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * On the splash screen the launch waits 1000 ms; other screens launch at once. The Handler
     * binds to the calling thread's looper, so this runs on a looper thread such as the main
     * thread.
     */
    public final void openNoInternetScreen() {
        if (this instanceof SplashActivity) {
            new Handler().postDelayed(() -> {
                launchActivity(InternetCutOffActivity.class);
            }, 1000);
        } else {
            launchActivity(InternetCutOffActivity.class);
        }
    }

    /**
     * Sticky, so a modal posted while no screen is registered reaches the next screen that
     * registers in onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onActionModalEvent(ActionModalEvent e) {
        LOG.infoFormat("onActionModalEvent: %s", AppState.isReady());
        if (!AppState.isReady()) {
            // The sticky event is left in place here, so a later registration after the app is
            // ready can still show it.
            return;
        }

        showPopup(e.getModal());
        // Removed only after showing, so the modal appears once.
        EventBusHelper.getInstance().removeSticky(e);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order matters here: the survey code returns early, so neither the global handler nor the
        // listeners see it. Every other result goes first to the AppState handler and then to the
        // listener registered for its code.
        LOG.infoFormat("requestCode = " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);

        // 12345 is the request code the survey is started with
        if (requestCode == 12345) {
            // Undoes the orientation lock taken by the waiting alert that handleModal shows before
            // launching the survey.
            restoreOrientation();
            LOG.infoFormat("SURVEYMONKEY DISMISSED");
            return;
        }
        if (AppState.getResultHandler() != null) {
            AppState.getResultHandler().onActivityResult(requestCode, resultCode, data);
        }

        if (activityResultListeners != null && activityResultListeners.get(requestCode) != null) {
            activityResultListeners.get(requestCode).onResult(requestCode, resultCode, data);
            // One-shot: a second result with the same code finds no listener.
            activityResultListeners.delete(requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) { // Fresh start
            initialOrientation = getRequestedOrientation();
        } else {
            // Falls back to 0 when the key is missing.
            initialOrientation = savedInstanceState.getInt("init-orientation", 0);
        }

        surveyLauncher = new SurveyLauncher();
    }

    @Override
    public void onDestroy() {
        // Set before super so showAlert and showProgress calls made during teardown are skipped.
        destroyed = true;
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDynamicPurchaseModalEvent(DynamicPurchaseModalEvent e) {
        LOG.infoFormat("onDynamicPurchaseModalEvent: %s", AppState.isReady());
        if (!AppState.isReady()) {
            return;
        }

        // Removed before launching, so the store screen opens once per event.
        EventBusHelper.getInstance().removeSticky(e);
        launchActivity(DynamicStoreActivity.class);
    }

    /**
     * Shows the server's error title, message and button, or the relogin string when the response
     * has no error. Pressing the button logs out, and whether logout succeeds or fails, the screen
     * returns to SplashActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceLogoutEvent(ForceLogoutEvent e) {
        EventBusHelper.getInstance().removeSticky(e);
        ErrorResponse errorResponse = e.getErrorResponse();
        ApiError error = null;
        if (errorResponse != null) {
            error = errorResponse.getError();
        }

        AlertDialogBuilder.showDialog(this, (error != null) ? error.title : getString(R.string.all_need_relogin), (error != null) ? error.message : null, (error != null) ? error.button : null, false, (dialog, which) -> ServiceLocator.getInstance().getAccountRepository().logout().compose(bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(result -> {
                    dialog.dismiss();
                    // finishAffinity finishes this activity and those below it with the same
                    // affinity, so back cannot return to screens of the logged-out account.
                    finishAffinity();
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }, error2 -> {
                    dialog.dismiss();
                    finishAffinity();
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }));
    }

    /**
     * Default thread mode, so this runs on the posting thread. When offline, it opens the
     * no-internet screen and disconnects the bootstrap.
     */
    @Subscribe
    public void onInternetUpdateEvent(InternetEvent e) {
        if (!DeviceInfo.isOnline(this)) {
            openNoInternetScreen();
            AppBootstrap.disconnect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back only when up navigation was enabled here; super still runs, and its
        // value is returned.
        if (item.getItemId() == android.R.id.home && homeAsUpEnabled) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        paused = true;
        // Unregistered before dismissing dialogs. Sticky events posted while paused wait for the
        // next onResume; non-sticky ones are missed.
        EventBusHelper.getInstance().unregister(this);

        AlertDialogBuilder.dismissAll();
        super.onPause();
    }

    @Override
    public void onPostResume() {
        // Delivers OnPostResumeCallback results after the activity and its fragments have resumed,
        // then clears the list so each result is delivered once.
        super.onPostResume();
        if (pendingPostResume != null) {
            LOG.infoFormat("onPostResume: %s", pendingPostResume.size());
            for (PermissionRequest item : pendingPostResume) {
                item.callback.onPermissionResult(item.permissions, item.resultPermissions, item.granted);
            }
            pendingPostResume.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes above 255 cannot come from nextRequestCode and are left to super.
        if (requestCode > 255) return;
        LOG.infoFormat("onRequestPermissionResult: requestCode = %s for %s   granted: %s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
        if (pendingRequests != null) {
            PermissionRequest r = pendingRequests.get(requestCode);
            if (r != null) {
                // Granted only if every returned result is PERMISSION_GRANTED. An empty result
                // array, from an interrupted request, counts as not granted.
                boolean granted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                // Stored on the request so a deferred delivery has the same values.
                r.granted = granted;
                // These are only the permissions sent to the system. For example, asking for A and
                // B with A already held gives permissions [A, B] here but resultPermissions [B].
                r.resultPermissions = permissions;

                // The callback's type picks the delivery time: OnResumeCallback waits for the next
                // onResume, OnPostResumeCallback for onPostResume, and any other callback runs
                // now.
                if (r.callback instanceof OnResumeCallback) {
                    if (pendingOnResume == null) {
                        pendingOnResume = new ArrayList<>();
                    }

                    pendingOnResume.add(r);
                } else if (r.callback instanceof OnPostResumeCallback) {
                    if (pendingPostResume == null) {
                        pendingPostResume = new ArrayList<>();
                    }

                    pendingPostResume.add(r);
                } else {
                    r.callback.onPermissionResult(r.permissions, permissions, granted);
                }
            }
            // The entry is removed whether or not a request was found, so a repeated result for
            // the same code is ignored.
            pendingRequests.remove(requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order in onResume: queued runnables first, then the flags reset, then deferred
        // permission results, then bus registration, so sticky events arrive after permission
        // callbacks, and last the connectivity check.
        synchronized (pendingRunnables) {
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }

            pendingRunnables.clear();
        }

        paused = false;
        destroyed = false;

        if (pendingOnResume != null) {
            for (PermissionRequest item : pendingOnResume) {
                item.callback.onPermissionResult(item.permissions, item.resultPermissions, item.granted);
            }
            pendingOnResume.clear();
        }

        // Registering delivers pending sticky modal and purchase events.
        EventBusHelper.getInstance().register(this);

        // Checked on each resume, since an InternetEvent posted while the screen was unregistered
        // is not seen.
        if (!DeviceInfo.isOnline(this)) {
            openNoInternetScreen();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so recreation keeps the first orientation.
        outState.putInt("init-orientation", initialOrientation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the flag when the screen starts again, so checks in showAlert and showProgress
        // pass.
        destroyed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Start chat-with-expert screen
     *
     * @param expertId the expert to focus on
     */
    public void startExpertChat(String expertId, String routeId, String subject) {
        // An id of "0" or an empty id opens nothing.
        if ("0".equals(expertId) || StringUtils.isEmpty(expertId)) {
            return;
        }

        // Without both a route and a subject, the plain question intent is used.
        if (TextUtils.isEmpty(routeId) || TextUtils.isEmpty(subject)) {
            startActivity(ExpertChatActivity.createQuestionIntent(this, expertId));
        } else {
            startActivity(ExpertChatActivity.createIntent(this, expertId, routeId, subject));
        }
    }

    public void showAlert(int titleId, int messageId) {
        showAlert(titleId, messageId, false);
    }

    public void showAlert(int titleId, int messageId, boolean keepOrientation) {
        // A resource id of 0 or less means no text, so showAlert(0, id) gives an alert with a
        // message only.
        final String title = (titleId > 0) ? getString(titleId) : null;
        final String message = (messageId > 0) ? getString(messageId) : null;
        showAlert(title, message, keepOrientation);
    }

    public void showAlert(CharSequence title, CharSequence message) {
        showAlert(title, message, false);
    }

    public void showAlert(CharSequence title, CharSequence message, boolean keepOrientation) {
        showAlert(title, message, keepOrientation, null);
    }

    public void showAlert(CharSequence title, CharSequence message, boolean keepOrientation, DialogInterface.OnDismissListener dismissListener) {
        // Skipped once the screen is finishing or destroyed.
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }

        // Debug builds throw when both title and message are empty; other builds show the dialog
        // anyway.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(message) && FeatureFlags.isDebug()) {
            throw new RuntimeException("Dude, please have at least one title or message");
        }

        AlertDialogBuilder.create(this, title, message, keepOrientation, dismissListener).show();

        // Locks the current orientation so the screen cannot rotate while the alert is up;
        // restoreOrientation releases the lock.
        if (!keepOrientation) {
            lockOrientation();
        }
    }

    public void replaceFragment(Fragment fragment, int target, String tag) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(target, fragment, tag);
        // commit() throws IllegalStateException if called after the state has been saved.
        transaction.commit();
    }

    public void launchActivity(Class<? extends Activity> cls, Serializable... extras) {
        Intent intent = new Intent(this, cls);
        // Extras pass through BundleUtils.toBundle; the same conversion is used by
        // launchActivityForResult.
        intent.putExtras(BundleUtils.toBundle(extras));
        startActivity(intent);
    }

    public void launchActivityForResult(int requestCode, Class<? extends Activity> cls, Serializable... extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(BundleUtils.toBundle(extras));
        startActivityForResult(intent, requestCode);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first permission is mandatory and the rest are optional, so permissions holds the
     * request followed by others. Before API 23 permissions are granted at install, so the
     * callback runs at once as granted with null resultPermissions.
     */
    public void checkPermissions(PermissionCallback callback, String request, String... others) {
        String[] permissions = new String[others.length + 1];
        permissions[0] = request;
        System.arraycopy(others, 0, permissions, 1, others.length);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionResult(permissions, null, true);
            return;
        }

        // Only permissions not yet held are requested from the system.
        List<String> notGranted = new ArrayList<>(permissions.length + 1);

        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(p);
            }
        }

        if (notGranted.isEmpty()) {
            // Everything is already held, so the callback runs synchronously, before this method
            // returns, with null resultPermissions.
            callback.onPermissionResult(permissions, null, true);
        } else {
            int requestCode = nextRequestCode();
            if (pendingRequests == null) {
                pendingRequests = new SparseArray<>();
            }

            // Stores the full list while asking only for the missing ones; the callback later
            // receives both lists.
            pendingRequests.put(requestCode, new PermissionRequest(permissions, callback));
            ActivityCompat.requestPermissions(this, notGranted.toArray(new String[notGranted.size()]), requestCode);
        }
    }

    /**
     * A listener for a code already in use replaces the old one; onActivityResult removes it after
     * the first result.
     */
    public void startActivityWithResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        if (activityResultListeners == null) {
            activityResultListeners = new SparseArray<>();
        }

        activityResultListeners.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void putValue(int type, Object object) {
        // A null value deletes the key, so getValue then returns null.
        if (object == null) {
            values.remove(type);
        } else {
            values.put(type, object);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getValue(int type) {
        // Unchecked cast; an absent key gives null, and a wrong type fails at the call site.
        return (T) values.get(type);
    }

    /**
     * Dispatches on the modal type, ignoring case; null data and unknown types do nothing.
     */
    public void handleModal(DynamicStoreData data) {
        if (data == null) {
            return;
        }
        LOG.infoFormat("Modal type = %s", data.getType());
        StringUtils.isEmpty(data.getTitle());
        if ("action_modal".equalsIgnoreCase(data.getType())) {
            AuthGate.showActionModal(this, data);
        } else if ("webview_modal".equalsIgnoreCase(data.getType())) {
            LOG.infoFormat("webview modal: %s", data.getUrl());
            // Only for this one URL, opening is throttled to once per 20000 ms. If it last opened
            // at t, a request at t+15 s is dropped and one at t+25 s opens; the time is recorded
            // after the start. Other URLs open every time.
            if ("http://quiz.portal-one.example/trio/deleted".equals(data.getUrl())) {
                if ((System.currentTimeMillis() - lastWebviewModalTime) < 20000) {
                    return;
                }
                startActivity(WebviewActivity.createWebviewIntent(this, data.getUrl()));
                lastWebviewModalTime = System.currentTimeMillis();
            } else {
                startActivity(WebviewActivity.createWebviewIntent(this, data.getUrl()));
            }
        } else if ("survey".equalsIgnoreCase(data.getType())) {
            LOG.infoFormat("SURVEYMONKEY CALLED");
            // This alert locks orientation; the survey result in onActivityResult calls
            // restoreOrientation, which dismisses it and unlocks the screen.
            showAlert(null,"Please wait...");

            // The survey launches only when a hash is present.
            if(data.getSurveyHash() != null) {
                JSONObject customVariables = new JSONObject();
                try {
                    String userID = Account.getUserId("");
                    customVariables.put("QID", data.getQuestionId());
                    customVariables.put("UID", userID);
                } catch (JSONException e) {
                    // On a JSON failure the survey still launches with whatever variables were
                    // put.
                    e.printStackTrace();
                }
                // 12345 is the code that onActivityResult recognises as the survey returning.
                this.surveyLauncher.startForResult(this, 12345, data.getSurveyHash(), customVariables);
            }
        }
    }


    /** Shows a server modal; screens that must hold modals back override this. */
    public void showPopup(DynamicStoreData data) {
        handleModal(data);
    }

    /**
     * These four forward to launchActivity or launchActivityForResult with the same arguments.
     */
    public void openScreen(Class<? extends Activity> cls) {
        launchActivity(cls);
    }

    public void openActivity(Class<? extends Activity> cls, Serializable... extras) {
        launchActivity(cls, extras);
    }

    public void openActivityForResult(int requestCode, Class<? extends Activity> cls, Serializable... extras) {
        launchActivityForResult(requestCode, cls, extras);
    }

    public void openForResult(int requestCode, Class<? extends Activity> cls) {
        launchActivityForResult(requestCode, cls);
    }

    /**
     * Adds the fragment under the tag, unless the fragment manager has already restored one under
     * it after a configuration change or a process restore. Returns the fragment that is shown.
     */
    @SuppressWarnings("unchecked")
    public <F extends Fragment> F addFragment(F fragment, int target, String tag) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
        if (restored != null) {
            // The fragment passed in is discarded in favour of the restored one, so callers should
            // use the return value.
            return (F) restored;
        }
        getSupportFragmentManager().beginTransaction().add(target, fragment, tag).commit();
        return fragment;
    }

    public void requestPermission(PermissionCallback callback, String request, String... others) {
        checkPermissions(callback, request, others);
    }

    /**
     * True while finishing, and after onDestroy until the next onStart or onResume clears the
     * flag.
     */
    public boolean isDestroyedOrFinishing() {
        return isFinishing() || isActivityDestroyed();
    }

    /**
     * Aliases of isDestroyedOrFinishing.
     */
    public boolean isActivityGone() {
        return isDestroyedOrFinishing();
    }

    public boolean isScreenDestroyed() {
        return isDestroyedOrFinishing();
    }

    /**
     * These four bindToLifecycle aliases end a stream at the lifecycle event that matches the one
     * it was subscribed in, for example onPause for a subscription made in onResume.
     */
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> lifecycleTransformer() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> requestTransformer() {
        return bindToLifecycle();
    }

    public <T> LifecycleTransformer<T> bindToViewLifecycle() {
        return bindToLifecycle();
    }

    public Scheduler getIoScheduler() {
        return Schedulers.io();
    }

    /** Sets the layout's R.id.toolbar as the action bar, with the up button. */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without a toolbar view the existing action bar stays, and up is still enabled on it.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        enableHomeAsUp();
    }

    public void setupActionBar() {
        setupToolbar();
    }

    public void initToolbar() {
        setupToolbar();
    }

    public void setupHomeAsUp() {
        setupToolbar();
    }

    /**
     * setupToolbar enables up first, then this sets the requested state, so passing false leaves
     * the button hidden.
     */
    public void setBackButtonVisible(boolean visible) {
        setupToolbar();
        setHomeAsUpEnabled(visible);
    }

    /**
     * The one progress dialog of the screen, under the names that screens use. A title or
     * message resource of 0 or less means none.
     */
    public void showProgress(int titleId, int messageId) {
        showProgress(titleId > 0 ? getString(titleId) : null, messageId > 0 ? getString(messageId) : null);
    }

    public void showProgress(CharSequence title, CharSequence message) {
        // Skipped once finishing or destroyed.
        if (isDestroyedOrFinishing()) {
            return;
        }
        // Created lazily once per screen and made non-cancelable, so back does not dismiss it;
        // later calls reuse it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Calling again while it is showing only updates its title and message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * The methods from here through showState forward to showProgress or hideProgress.
     */
    public void showProgressDialog(int titleId, int messageId) {
        showProgress(titleId, messageId);
    }

    public void showProgressDialog(CharSequence title, CharSequence message) {
        showProgress(title, message);
    }

    public void hideProgressDialog() {
        hideProgress();
    }

    public void dismissProgressDialog() {
        hideProgress();
    }

    public void showLoading(int titleId, int messageId) {
        showProgress(titleId, messageId);
    }

    public void hideLoading() {
        hideProgress();
    }

    public void showLoadingDialog(int titleId, int messageId) {
        showProgress(titleId, messageId);
    }

    public void hideLoadingDialog() {
        hideProgress();
    }

    public void showState(int titleId, int messageId) {
        showProgress(titleId, messageId);
    }

    /**
     * Forwards to showAlert.
     */
    public void showMessage(CharSequence title, CharSequence message, boolean keepOrientation) {
        showAlert(title, message, keepOrientation);
    }

    public void showError(String message) {
        // Uses the error string from resources as the title.
        showAlert(getString(R.string.all_error), message);
    }

    /** Hooks that screens fill in for their own views; by default they do nothing. */
    public void initViews() {
    }

    public void initBaseViews() {
    }

    public void setupViews() {
    }

    public void completeSetup() {
    }

    /** Ends the waiting state that showState started. */
    public void showContent() {
        hideProgress();
    }

    public void trackEvent(AnalyticsManager.AnalyticsEvent event) {
        // Submits the event as built by the caller.
        event.submit();
    }

    /**
     * Permission callbacks
     */

    public interface PermissionCallback {
        /**
         * resultPermissions is null when no system request was needed; otherwise it holds only the
         * permissions actually requested.
         */
        void onPermissionResult(String[] permissions, String[] resultPermissions, boolean granted);
    }

    public interface ActivityResultCallback {
        /**
         * Registered per request code through startActivityWithResult.
         */
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Marker type: onRequestPermissionsResult holds the result until onPostResume.
     */
    public interface OnPostResumeCallback extends PermissionCallback {
    }

    /**
     * Marker type: onRequestPermissionsResult holds the result until the next onResume.
     */
    public interface OnResumeCallback extends PermissionCallback {
    }

    /**
     * A pending permission request
     */
    public static class PermissionRequest {
        /**
         * The full list passed to checkPermissions, including permissions already held.
         */
        public String[] permissions;
        public PermissionCallback callback;
        /**
         * Set when the system replies; these are only the permissions that were requested.
         */
        public String[] resultPermissions;
        public boolean granted;

        public PermissionRequest(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

}
