/*
 * Binds LoginActivity's views for ButterKnife. The constructor finds each required view in source,
 * assigns the eight annotated fields on the activity, keeps every clickable view in a field here,
 * and attaches debouncing click listeners that forward to the activity's handlers. Paired sign-in
 * and sign-up buttons get separate listeners that call the same handler, with the clicked view
 * passed where the handler takes one. unbind may run only once: it clears the activity fields,
 * removes each listener and drops the stored views.
 */
package co.oblemex.android.screens.account.login;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * unbind nulls this field, which is how a repeated unbind is detected.
     */
    public LoginActivity target;

    /**
     * Each view that has a click listener gets a field, so unbind can remove the listener later.
     * Views bound only to an activity field are not stored here.
     */
    public View viewChangeToSignUp;
    public View viewChangeToLogin;
    public View viewPresetSignIn;
    public View viewPresetSignUp;
    public View viewTos;
    public View viewContactSupport;
    public View viewPhoneSignIn;
    public View viewPhoneSignUp;
    public View viewEmailSignIn;
    public View viewEmailSignUp;
    public View viewFbSignIn;
    public View viewFbSignUp;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // The variable is reused for each lookup below. Each block finds the view, casts it into
        // an activity field if one exists, stores it, and then sets its listener.
        View view;
        // If the view_switcher id is missing, findRequiredViewAsType throws and names the field in
        // its message.
        target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
        view = Utils.findRequiredView(source, R.id.change_to_sign_up, "field 'mChangeToSignUp' and method 'onChangeToSignUpClicked'");
        // castView checks that the found view is a TextView before assigning it, so a layout with
        // another view type fails here instead of at first use.
        target.mChangeToSignUp = Utils.castView(view, R.id.change_to_sign_up, "field 'mChangeToSignUp'", TextView.class);
        viewChangeToSignUp = view;
        // ButterKnife's debouncing listener ignores further clicks on any of its views until a
        // posted reset runs on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeToSignUpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_to_login, "field 'mChangeToLogin' and method 'onChangeToLoginClicked'");
        target.mChangeToLogin = Utils.castView(view, R.id.change_to_login, "field 'mChangeToLogin'", TextView.class);
        viewChangeToLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeToLoginClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_sign_in, "field 'mPresetSignIn' and method 'onPresetAccountClicked'");
        target.mPresetSignIn = Utils.castView(view, R.id.preset_sign_in, "field 'mPresetSignIn'", TextView.class);
        viewPresetSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both preset views call the same handler. castParam converts the clicked view to
                // the TextView parameter and throws if it has another type.
                target.onPresetAccountClicked(Utils.castParam(p0, "doClick", 0, "onPresetAccountClicked", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_sign_up, "field 'mPresetSignUp' and method 'onPresetAccountClicked'");
        target.mPresetSignUp = Utils.castView(view, R.id.preset_sign_up, "field 'mPresetSignUp'", TextView.class);
        viewPresetSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPresetAccountClicked(Utils.castParam(p0, "doClick", 0, "onPresetAccountClicked", 0, TextView.class));
            }
        });
        // text_description has no click handler, so it is only assigned to the activity and not
        // stored here.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tos, "field 'mTos' and method 'onTosClicked'");
        target.mTos = Utils.castView(view, R.id.tos, "field 'mTos'", TextView.class);
        viewTos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTosClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_support, "field 'mContactSupport' and method 'onContactSupportClicked'");
        target.mContactSupport = Utils.castView(view, R.id.contact_support, "field 'mContactSupport'", TextView.class);
        viewContactSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactSupportClicked();
            }
        });
        // phone_sign_in and phone_sign_up have no activity field. The listener passes the raw
        // view, and onPhoneClicked reads its id.
        view = Utils.findRequiredView(source, R.id.phone_sign_in, "method 'onPhoneClicked'");
        viewPhoneSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_sign_up, "method 'onPhoneClicked'");
        viewPhoneSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneClicked(p0);
            }
        });
        // Email follows the same pattern: the handler picks sign_in or sign_up from the id of the
        // view passed in.
        view = Utils.findRequiredView(source, R.id.email_sign_in, "method 'onEmailClicked'");
        viewEmailSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.email_sign_up, "method 'onEmailClicked'");
        viewEmailSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_sign_in, "method 'onFacebookClicked'");
        viewFbSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onFacebookClicked takes no argument, so the clicked view is dropped and both
                // Facebook buttons behave the same.
                target.onFacebookClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_sign_up, "method 'onFacebookClicked'");
        viewFbSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Copying target into a local before nulling the field lets this call still clear the
        // activity fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewSwitcher = null;
        target.mChangeToSignUp = null;
        target.mChangeToLogin = null;
        target.mPresetSignIn = null;
        target.mPresetSignUp = null;
        target.mDescription = null;
        target.mTos = null;
        target.mContactSupport = null;

        // The listeners capture the constructor's target, so removing them from the views is what
        // releases the activity from these views.
        viewChangeToSignUp.setOnClickListener(null);
        viewChangeToSignUp = null;
        viewChangeToLogin.setOnClickListener(null);
        viewChangeToLogin = null;
        viewPresetSignIn.setOnClickListener(null);
        viewPresetSignIn = null;
        viewPresetSignUp.setOnClickListener(null);
        viewPresetSignUp = null;
        viewTos.setOnClickListener(null);
        viewTos = null;
        viewContactSupport.setOnClickListener(null);
        viewContactSupport = null;
        viewPhoneSignIn.setOnClickListener(null);
        viewPhoneSignIn = null;
        viewPhoneSignUp.setOnClickListener(null);
        viewPhoneSignUp = null;
        viewEmailSignIn.setOnClickListener(null);
        viewEmailSignIn = null;
        viewEmailSignUp.setOnClickListener(null);
        viewEmailSignUp = null;
        viewFbSignIn.setOnClickListener(null);
        viewFbSignIn = null;
        viewFbSignUp.setOnClickListener(null);
        viewFbSignUp = null;
    }
}
