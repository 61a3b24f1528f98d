/*
 * Shows a modal whose title, body, image and button come from an ExpertRepostInfo passed in the
 * arguments under RATE_MODAL. Pressing the button reports the modal's account type to an optional
 * listener. Cancelling the dialog is reported to a separate optional listener. onCreateView fills
 * the views from the arguments, and onStart widens the window.
 */
package co.oblemex.android.screens.chat.expert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import co.oblemex.android.screens.a_base.BaseDialogFragment;
import gotit.ExpertRepostInfo;
import gotit.ImageLoader;

/**
 * Dialog showing a modal with title, body, optional image and optional button.
 */
@Deprecated
public class RepostDialog extends BaseDialogFragment {
    @BindView(R.id.modal_image)
    public ImageView mImageView;
    @BindView(R.id.modal_title)
    public TextView mTitleTextview;
    @BindView(R.id.modal_body)
    public TextView mBodyTextview;
    @BindView(R.id.modal_button)
    public TextView mButtonTextview;

    public ExpertRepostInfo rateModal;

    public CancelListener cancelListener;

    /**
     * Only cancellation (back or an outside tap) reaches cancelListener; a dismissal from code
     * does not.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancelled();
        }
    }

    public interface CancelListener {
        void onCancelled();
    }

    public interface RepostListener {
        void onReposted(String accountType);
    }

    public RepostListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Dialog dialog = getShownDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_expert_repost, container, false);
        ButterKnife.bind(this, view);

        // With no arguments the views keep their layout defaults and rateModal is not assigned.
        if (getArguments() != null) {
            // The stored value must be an ExpertRepostInfo. Any other type under RATE_MODAL fails
            // the cast, and a missing key leaves rateModal null, so the following lines throw.
            rateModal = (ExpertRepostInfo) getArguments().getSerializable("RATE_MODAL");
            mTitleTextview.setText(rateModal.title);
            mBodyTextview.setText(rateModal.body);
            // The image loads only when a URL is present; otherwise mImageView keeps whatever the
            // layout gives it.
            if (!TextUtils.isEmpty(rateModal.imageUrl)) {
                ImageLoader.with(getContext())
                        .load(rateModal.imageUrl)
                        .into(mImageView);
            }
            // An empty or null buttonText hides the button, so onClicked cannot be reached from
            // the layout in that case.
            if (!TextUtils.isEmpty(rateModal.buttonText)) {
                mButtonTextview.setVisibility(View.VISIBLE);
                mButtonTextview.setText(rateModal.buttonText);
            } else {
                mButtonTextview.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is only available once the dialog has started, so its width is set here to
        // MATCH_PARENT and its height to WRAP_CONTENT.
        if (getShownDialog() != null) {
            getShownDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.modal_button)
    public void onClicked() {
        // The listener is called only when both it and the account type are present. Otherwise the
        // tap does nothing and the dialog stays open.
        if (listener != null && rateModal.getAccountType() != null) {
            listener.onReposted(rateModal.getAccountType());
        }
    }
}
