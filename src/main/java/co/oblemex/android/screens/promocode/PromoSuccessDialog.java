/*
 * Full-screen dialog shown after a promo code is redeemed, built entirely from the Bundle made by
 * createArguments. The call-to-action button opens the stored action string through
 * DeepLinkRouter. The close icon opens the home deep link and then dismisses the dialog.
 */
package co.oblemex.android.screens.promocode;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import gotit.DeepLinkRouter;
import gotit.FullScreenDialogFragment;
import gotit.ImageLoader;
import gotit.StringUtils;

public class PromoSuccessDialog extends FullScreenDialogFragment {


  @BindView(R.id.toolbar) public Toolbar mToolbar;
  @BindView(R.id.img_promo_instruction) public ImageView mImageView;
  @BindView(R.id.text_message) public TextView mMessageView;
  @BindView(R.id.btn_ask) public Button mButtonCTA;

  /**
   * The four keys written here are the only ones onCreateView and onAskClicked read back, so both
   * sides must stay in step.
   */
  public static Bundle createArguments(String imgUrl, String message, String buttonAction, String buttonText) {
    Bundle b = new Bundle();
    b.putString("image_url", imgUrl);
    b.putString("message", message);
    b.putString("action", buttonAction);
    b.putString("button_text", buttonText);
    return b;
  }


  @OnClick(R.id.btn_ask) public void onAskClicked() {
    DeepLinkRouter.open(getContext(), getArguments().getString("action")); }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_promo_success, container, false);
    ButterKnife.bind(this, view);

    mToolbar.setTitle(R.string.all_promo_code);
    mToolbar.setTitleTextColor(Color.BLACK);
    mToolbar.setNavigationIcon(R.drawable.vector_ic_cross_black);
    // Closing does not just dismiss: the home screen is opened first, then the dialog is removed.
    mToolbar.setNavigationOnClickListener(v -> {
      DeepLinkRouter.open(getContext(), "gotit://display_home");
      dismissDialog();
    });

    // Each optional value is checked with StringUtils.isEmpty, so a missing or empty argument
    // leaves the layout's own text or image in place.
    String message = getArguments().getString("message");
    if (!StringUtils.isEmpty(message)) {
      mMessageView.setText(message);
    }

    String buttonText = getArguments().getString("button_text");
    if (!StringUtils.isEmpty(buttonText)) {
      mButtonCTA.setText(buttonText);
    }
    String url = getArguments().getString("image_url");
    if (!StringUtils.isEmpty(url)) {
      ImageLoader.with(this)
              .load(url)
              .into(mImageView);
    } 

    return view;
  }
}
