package co.oblemex.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.BitmapCompression;
import com.bumptech.glide.load.DecodeFormat;
import gotit.DiskCacheStrategy;
import gotit.ImageLoader;
import gotit.ImageRequest;
import gotit.CallToAction;

/**
 * An extended version of {@link LinearLayout} which represents a simple CTA.
 */
public class CTAView extends LinearLayout {
  @BindView(R.id.tv_more_credit) public TextView mTitle;
  @BindView(R.id.img_icon) public ImageView mIcon;

  /**
   * Default constructor.
   *
   * @param context    that this view will run in.
   */
  public CTAView(Context context) {
    this(context, null);
  }

  /**
   * Default constructor.
   *
   * @param context    that this view will run in.
   * @param attrSet    holding this view params.
   */
  public CTAView(Context context, AttributeSet attrSet) {
    this(context, attrSet, 0);
  }

  /**
   * Default constructor.
   *
   * @param context       that this view will run in.
   * @param attrSet       holding this view params.
   * @param styleIndex    defining this view style.
   */
  public CTAView(Context context, AttributeSet attrSet, int styleIndex) {
    super(context, attrSet, styleIndex);
    initView();
  }

  public final void initView() {
    // Must be inflated before bind, which requires both ids to be present in the layout.
    inflate(getContext(), R.layout.view_cta, this);
    ButterKnife.bind(this, this);
  }

  /**
   * Sets the text title to be used in this CTA as well as the image icon, text color and background.
   *
   * @param ctaData    to update this view internal references with.
   */
  public void setData(CallToAction ctaData) {
    // A null title shows as empty text.
    mTitle.setText(ctaData.getTitle() != null ? ctaData.getTitle() : "");
    // Same request setup as CTABannerView.setImage: a lossless PNG re-encode, ARGB_8888 decoding
    // and the source cached on disk.
    ImageRequest request = ImageLoader.with(getContext()).load(ctaData.getImageUrl()).asBitmap();
    request.noTransition();
    request.transform(new BitmapCompression(Bitmap.CompressFormat.PNG, 100));
    request.decodeFormat(DecodeFormat.PREFER_ARGB_8888);
    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
    request.into(mIcon);
    // Colours come without '#', such as "FFFFFF". There is no null check here, so a null colour
    // becomes "#null" and parseColor throws IllegalArgumentException. The background colour
    // applies to this whole layout.
    mTitle.setTextColor(Color.parseColor("#" + ctaData.getTextColor()));
    setBackgroundColor(Color.parseColor("#" + ctaData.getBackgroundColor()));
  }
}
