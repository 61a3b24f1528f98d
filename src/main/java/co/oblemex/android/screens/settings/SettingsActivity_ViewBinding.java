/*
 * Connects SettingsActivity to its layout. The constructor finds three display views and eight
 * clickable rows in the given root view. It stores the display views and the change-password and
 * promo rows in the activity's fields, and gives each row a listener that calls the matching
 * handler. Each row view is also kept in a field here so unbind can remove its listener. unbind
 * clears the activity's fields, detaches all eight listeners and nulls the target, and it may run
 * only once.
 */
package co.oblemex.android.screens.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.oblemex.android.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity target;

    /**
     * There is one field per clickable row, kept so unbind can detach that row's listener.
     */
    public View viewLogout;
    public View viewFacebook;
    public View viewRate;
    public View viewSendFeedback;
    public View viewPromo;
    public View viewRestore;
    public View viewPrivacy;
    public View viewChangePassword;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textViewVersion'", TextView.class);
        target.mImageUserInfo = Utils.findRequiredViewAsType(source, R.id.image_user_info, "field 'mImageUserInfo'", ImageView.class);
        target.mTextViewUserInfo = Utils.findRequiredViewAsType(source, R.id.text_user_email, "field 'mTextViewUserInfo'", TextView.class);
        // This row is both a bound field and a click target, so the lookup label names both, and
        // the same view goes to the activity field and to viewChangePassword.
        view = Utils.findRequiredView(source, R.id.layout_change_password, "field 'mLayoutChangePassword' and method 'onChangePasswordClick'");
        target.mLayoutChangePassword = view;
        viewChangePassword = view;
        // Debouncing listeners drop a tap that arrives right after another, so a quick repeat tap
        // does not call a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangePasswordClick();
            }
        });
        // The promo row is also stored in the activity, because refreshUserInfo toggles its
        // visibility.
        view = Utils.findRequiredView(source, R.id.layout_promo, "field 'mLayoutPromo' and method 'onPromoCodeClicked'");
        target.mLayoutPromo = view;
        viewPromo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPromoCodeClicked();
            }
        });
        // The rows from here on are click targets only and are held just in this binding's fields.
        view = Utils.findRequiredView(source, R.id.layout_privacy, "method 'onPrivacyClicked'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrivacyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_send_feedback, "method 'onSendFeedbackClicked'");
        viewSendFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendFeedbackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_rate, "method 'onRateAppClicked'");
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRateAppClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_facebook, "method 'onFacebookClicked'");
        viewFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFacebookClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_restore, "method 'onRestoreFeatureByIAPClicked'");
        viewRestore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestoreFeatureByIAPClicked();
            }
        });
        // This handler only opens a confirmation dialog; the real logout runs from that dialog's
        // positive button.
        view = Utils.findRequiredView(source, R.id.layout_logout, "method 'onLogoutClicked'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared first, so its views can be released even while the
        // activity object is still alive.
        target.textViewVersion = null;
        target.mImageUserInfo = null;
        target.mTextViewUserInfo = null;
        target.mLayoutChangePassword = null;
        target.mLayoutPromo = null;

        // Each listener is removed before its reference is dropped, so a retained row view no
        // longer calls into the activity.
        viewChangePassword.setOnClickListener(null);
        viewChangePassword = null;
        viewPromo.setOnClickListener(null);
        viewPromo = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewSendFeedback.setOnClickListener(null);
        viewSendFeedback = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
        viewRestore.setOnClickListener(null);
        viewRestore = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
