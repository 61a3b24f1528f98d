/*
 * A linear layout that shows a header image, a title and a description for either helper type,
 * with a cancel icon. Each constructor inflates the layout and binds the four views.
 * setContentType picks the drawable and string resources that bindContent applies. Taps on the
 * cancel icon are passed to the registered listener.
 */
package co.oblemex.android.screens.ask.crop_image.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.ResourceUtils;

public class HelperInfoView extends LinearLayout {

    public interface OnCancelClickListener {
        void onCancel();
    }

    @BindView(R.id.img_header)
    public ImageView imgHeader;
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.text_description)
    public TextView textDescription;
    @BindView(R.id.img_cancel)
    public ImageView imgCancel;

    /**
     * Can stay null; cancel taps are then ignored.
     */
    public OnCancelClickListener cancelListener;

    public HelperInfoView(Context context) {
        super(context);
        initView();
    }

    public HelperInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HelperInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_helper_info, this);
        ButterKnife.bind(this, this);
        // Reads the listener at click time, so a listener set after construction still receives
        // taps.
        imgCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }

    // 1 = bot helper, 2 = expert helper
    public void setContentType(int type) {
        // Types other than 1 and 2 leave the current content unchanged.
        switch (type) {
            case 1:
                bindContent(R.drawable.png_bot_detail,
                        R.string.text_title_bot_helper,
                        R.string.text_description_bot_helper);
                break;
            case 2:
                bindContent(R.drawable.png_expert_detail,
                        R.string.text_title_expert_helper,
                        R.string.text_description_expert_helper);
                break;
        }
    }

    public final void bindContent(int headerImg, int title, int desc) {
        imgHeader.setImageDrawable(ResourceUtils.getDrawable(getContext(), headerImg));
        textTitle.setText(title);
        textDescription.setText(desc);
        // Requests a redraw after the image and texts are replaced.
        invalidate();
    }

    public void setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelListener = cancelClickListener;
    }
}
