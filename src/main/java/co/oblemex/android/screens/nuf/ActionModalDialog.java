package co.oblemex.android.screens.nuf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import gotit.Account;
import gotit.AnalyticsManager;
import co.oblemex.android.screens.a_base.BaseDialogFragment;
import gotit.DynamicStoreData;
import gotit.ImageLoader;

/**
 * Modal shown from a DynamicStoreData passed as the serializable "EXTRA_ACTION_MODAL" argument.
 * Tapping the close image reports the action to the listener and then calls dismiss().
 */
@Deprecated
public class ActionModalDialog extends BaseDialogFragment {
    @BindView(R.id.modal_title)
    public TextView mTextTitle;
    @BindView(R.id.modal_description)
    public TextView mTextDescription;
    @BindView(R.id.modal_action_button)
    public Button mButtonAction;
    @BindView(R.id.modal_image)
    public ImageView mImageBody;
    public DynamicStoreData action;

    public ActionListener listener;

    public final void bindContent() {
        mTextTitle.setText(action.getTitle());
        mTextDescription.setText(action.getDescription());
        mButtonAction.setText(action.getActionText());
        ImageLoader.with(getContext())
                .load(action.getImageUrl())
                .into(mImageBody);
    }

    /**
     * When there is no arguments bundle, nothing is read and dismiss() is called instead, so action
     * keeps whatever value it already had.
     */
    public final void readArguments(Bundle arguments) {
        if (arguments != null) {
            action = (DynamicStoreData) arguments.getSerializable("EXTRA_ACTION_MODAL");
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.img_close)
    public void onClickAction() {
        // The listener is optional, but dismiss() runs either way.
        if (listener != null) {
            listener.onAction(action);
        }

        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the content view is created. The null check
        // skips this when getDialog() yields no dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        final View v = inflater.inflate(R.layout.dialog_action_modal, container, false);
        ButterKnife.bind(this, v);

        // Arguments are read before binding because bindContent dereferences action.
        readArguments(getArguments());
        if (action != null) {
            bindContent();
        }

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Logged on every dismissal, whatever closed the dialog, before the superclass handles it.
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Bypass quiz");
        event.putAttribute("uid", Account.getUserId());
        event.submit();
        super.onDismiss(dialog);
    }

    public interface ActionListener {
        public void onAction(DynamicStoreData action);
    }
}
