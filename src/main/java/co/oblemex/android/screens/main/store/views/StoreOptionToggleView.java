/*
 * A row with a title, a subtitle and a Switch that reports each change together with the
 * PurchaseOption it was given. initView attaches the switch listener once. The listener calls out
 * only when both checkChangedListener and purchaseOption are set, so those two setters decide
 * whether changes are reported at all.
 */
package co.oblemex.android.screens.main.store.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

import gotit.PurchaseOption;

public class StoreOptionToggleView extends RelativeLayout {

    public CheckChangedListener checkChangedListener;
    public PurchaseOption purchaseOption;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.sub_title)
    public TextView mSubtitle;

    @BindView(R.id.switch_option)
    public Switch mSwitch;

    public StoreOptionToggleView(Context context) {
        this(context, null);
    }

    public StoreOptionToggleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreOptionToggleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Binding must finish before the switch listener is attached, since mSwitch is only assigned
     * during ButterKnife.bind.
     */
    public final void initView() {
        inflate(getContext(), R.layout.view_store_option_toggle, this);
        ButterKnife.bind(this, this);

        // This listener also fires when setCheck really changes the state, because setChecked
        // notifies OnCheckedChangeListener. To give an initial state without a callback, call
        // setCheck before setting the listener or the option.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(null != checkChangedListener && null != purchaseOption)
                checkChangedListener.onCheckChanged(isChecked, purchaseOption);
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    /**
     * Passing the current state does nothing; a real change is reported just like a user tap.
     */
    public void setCheck(boolean isCheck) {
        mSwitch.setChecked(isCheck);
    }

    public void setCheckChangedListener(CheckChangedListener listener) {
        checkChangedListener = listener;
    }

    public void setPurchaseOption(PurchaseOption option) {
        purchaseOption = option;
    }

    public PurchaseOption getPurchaseOption() {
        return purchaseOption;
    }

    /**
     * purchaseOption is marked NonNull here, and the null guard in initView is what keeps that
     * promise.
     */
    public interface CheckChangedListener {
        void onCheckChanged(boolean isCheck, @NonNull PurchaseOption purchaseOption);
    }
}
