/*
 * A row with a title, a subtitle, and a value title and unit set through the right-hand setters,
 * all inflated from view_store_option_info. Every constructor reaches initView through the
 * three-argument one, so binding happens once per instance. Each setter writes its string straight
 * to one TextView with no empty check, so visibility never changes here.
 */
package co.oblemex.android.screens.main.store.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;

public class StoreOptionInfoView extends RelativeLayout {

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.sub_title)
    public TextView mSubtitle;

    @BindView(R.id.value_title)
    public TextView mValueTitle;

    @BindView(R.id.value_unit)
    public TextView mValueUnit;

    public StoreOptionInfoView(Context context) {
        this(context, null);
    }

    public StoreOptionInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreOptionInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, because the ids are looked up among the
     * children just attached to this layout.
     */
    public final void initView() {
        inflate(getContext(), R.layout.view_store_option_info, this);
        ButterKnife.bind(this, this);
    }

    /**
     * A null argument simply shows no text; the same holds for the other three setters.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    public void setRightTitle(String rightTitle) {
        mValueTitle.setText(rightTitle);
    }

    public void setRightUnit(String rightUnit) {
        mValueUnit.setText(rightUnit);
    }

}
