package co.oblemex.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import gotit.AppPrefs;
import gotit.BitmapCompression;
import com.bumptech.glide.load.DecodeFormat;
import gotit.DeviceInfo;
import gotit.DiskCacheStrategy;
import gotit.ImageLoader;
import gotit.ImageRequest;
import gotit.ResourceUtils;

/**
 * An extended version of {@link CardView} which represents a CTA banner.
 */
public class CTABannerView extends CardView {
  /**
   * Set by CTABannerView_ViewBinding during ButterKnife.bind in initView, and set back to null by
   * its unbind.
   */
  @BindView(R.id.image) public ImageView mImageView;
  @BindView(R.id.title) public TextView mTitle;
  @BindView(R.id.sub_title) public TextView mSubtitle;
  @BindView(R.id.layout_container) public ViewGroup mContainer;

  /**
   * Value handed to the click listener as is; it stays null until setAction is called.
   */
  public String action;

  /**
   * Default constructor.
   *
   * @param context    that this view will run in.
   */
  public CTABannerView(Context context) {
    this(context, null);
  }

  /**
   * Default constructor.
   *
   * @param context    that this view will run in.
   * @param attrSet    holding this view params.
   */
  public CTABannerView(Context context, AttributeSet attrSet) {
    this(context, attrSet, 0);
  }

  /**
   * Default constructor.
   *
   * @param context       that this view will run in.
   * @param attrSet       holding this view params.
   * @param styleIndex    defining this view style.
   */
  public CTABannerView(Context context, AttributeSet attrSet, int styleIndex) {
    super(context, attrSet, styleIndex);
    // The other two constructors delegate here, so the layout is inflated and bound once per
    // instance.
    initView();
  }

  public void initView() {
    // Inflation must come before bind, because binding looks up each child by id and fails on any
    // that is missing.
    inflate(getContext(), R.layout.view_cta_banner, this);
    ButterKnife.bind(this, this);

    // The whole card is clickable. The listener is read at click time, so it may be set after
    // construction; with no listener the click is ignored.
    setOnClickListener(clickedView -> {
      if (ctaClickListener != null) {
        ctaClickListener.onAction(action);
      }
    });
  }

  public Runnable closeListener;

  public void setCloseListener(Runnable closeListener) {
    this.closeListener = closeListener;
  }

  /**
   * Invoked through the binding class's debounced listener rather than directly by the close view.
   */
  @OnClick(R.id.close)
  public void onCloseClicked() {
    if (closeListener != null) {
      closeListener.run();
    }
  }

  public void setAction(String action) {
    this.action = action;
  }

  /**
   * Sets the image to be used in this CTA through its URL.
   *
   * @param imageUrl    URL to the image.
   */
  public void setImage(String imageUrl) {
    // Each call starts a new request into mImageView. The bitmap is re-encoded as lossless PNG at
    // quality 100 and decoded as ARGB_8888, which keeps alpha, and the disk cache keeps the
    // downloaded source.
    ImageRequest request = ImageLoader.with(getContext()).load(imageUrl).asBitmap();
    request.noTransition();
    request.transform(new BitmapCompression(Bitmap.CompressFormat.PNG, 100));
    request.decodeFormat(DecodeFormat.PREFER_ARGB_8888);
    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
    request.into(mImageView);
  }

  /**
   * Sets the title.
   *
   * @param title    text for the title.
   */
  public void setTitle(String title) {
    mTitle.setText(title);
  }

  /**
   * Sets the subtitle.
   *
   * @param subtitle    text for the subtitle.
   */
  public void setSubtitle(String subtitle) {
    mSubtitle.setText(subtitle);
  }

  /**
   * Sets the CTA styling based on its type and the provided colors.
   *
   * @param type               used to determine the CTA look.
   * @param backgroundColor    to refine the CTA background.
   * @param titleColor         to refine the CTA title.
   * @param subtitleColor      to refine the CTA subtitle.
   */
  public void setStyleByType(String type,
                             String backgroundColor,
                             String titleColor,
                             String subtitleColor) {
    // Matched ignoring case; any other type, including null, gets the compact 125dp style. Heights
    // are dp converted to pixels, and text sizes are in sp.
    if ("extended".equalsIgnoreCase(type)) {
      // Within the extended style, this check chooses between the 250dp layout with large text and
      // the 210dp layout with compact text.
      if (AppPrefs.isAllowedToSignUp(true)) {
        mContainer.setMinimumHeight(DeviceInfo.toPixels(250, getContext()));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
      } else {
        mContainer.setMinimumHeight(DeviceInfo.toPixels(210, getContext()));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      }
      // The subtitle colours set by the style are defaults, replaced below when subtitleColor is
      // given.
      mSubtitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.color_deep_red));
    } else {
      mContainer.setMinimumHeight(DeviceInfo.toPixels(125, getContext()));
      mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      mSubtitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.color_white));
    }

    // Colours arrive as hex without '#', such as "FF0000" or "80FF0000". A null colour keeps the
    // style default, and a malformed one makes Color.parseColor throw IllegalArgumentException.
    if (backgroundColor != null) {
      mContainer.setBackgroundColor(Color.parseColor("#" + backgroundColor));
    }
    if (titleColor != null) {
      mTitle.setTextColor(Color.parseColor("#" + titleColor));
    }
    if (subtitleColor != null) {
      mSubtitle.setTextColor(Color.parseColor("#" + subtitleColor));
    }
  }

  public OnCtaActionListener ctaClickListener;

  /**
   * Sets the click listener to be used when this CTA is clicked.
   *
   * @param listener    to act whenever this view is clicked.
   */
  public void setOnCTAClickListener(OnCtaActionListener listener) {
    ctaClickListener = listener;
  }

  /**
   * Defines the behaviour that a click during the user interaction within a CTA should trigger.
   */
  public interface OnCtaActionListener {
    void onAction(String action);
  }
}
