/*
 * Wires LaunchActivity's description view and three buttons for ButterKnife. The constructor looks
 * up each view in source, stores it on the activity or in a field here, and attaches a debouncing
 * click listener that calls the matching handler. unbind undoes this once, so the views stop
 * referring to the activity.
 */
package co.oblemex.android.screens.account.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class LaunchActivity_ViewBinding implements Unbinder {
    public LaunchActivity target;

    public View viewMethodLogin;
    public View viewMethodSignUp;
    public View viewMethodPresent;

    public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw when the id is missing from source,
        // and the quoted text names the field or method in that error.
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.method_login, "method 'onMethodLoginClicked'");
        viewMethodLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to TextView to match the handler's parameter,
                // and fails if the view has another type.
                target.onMethodLoginClicked(Utils.castParam(p0, "doClick", 0, "onMethodLoginClicked", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.method_sign_up, "method 'onMethodSignUpClicked'");
        viewMethodSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMethodSignUpClicked(Utils.castParam(p0, "doClick", 0, "onMethodSignUpClicked", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.method_present, "method 'onMethodPresentClicked'");
        viewMethodPresent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMethodPresentClicked(Utils.castParam(p0, "doClick", 0, "onMethodPresentClicked", 0, TextView.class));
            }
        });
    }

    @Override
    public void unbind() {
        LaunchActivity target = this.target;
        // A second unbind fails here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescription = null;

        viewMethodLogin.setOnClickListener(null);
        viewMethodLogin = null;
        viewMethodSignUp.setOnClickListener(null);
        viewMethodSignUp = null;
        viewMethodPresent.setOnClickListener(null);
        viewMethodPresent = null;
    }
}
