/*
 * A purchase row that shows a title, an optional struck-through old price, a price on the buy
 * view, and a subtitle as either plain text or a vertical list of bullet lines. initView inflates
 * the layout, binds the views and installs BulletAdapter with a vertical LinearLayoutManager, so
 * setSubtitle can later hand it lines. A tap on the buy view reaches onBuyClicked. That method
 * forwards the stored PurchaseOption to the registered listener, and does so only when both have
 * been set.
 */
package co.oblemex.android.screens.main.store.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import gotit.PurchaseOption;
import gotit.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreOptionBuySessionView extends RelativeLayout {

    /**
     * Either field may still be null when a tap arrives; onBuyClicked checks both before calling
     * out.
     */
    public BuySessionClickListener clickListener;
    public PurchaseOption purchaseOption;

    /**
     * Created once in initView and kept for the view's lifetime; setSubtitle only swaps its items.
     */
    public BulletAdapter bulletAdapter;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.sub_title)
    public TextView mSubtitle;

    @BindView(R.id.old_price)
    public TextView mOldPrice;

    @BindView(R.id.strike)
    public View mStrike;

    @BindView(R.id.buy)
    public TextView mPrice;

    @BindView(R.id.bullet_text_list)
    public RecyclerView bulletView;

    public StoreOptionBuySessionView(Context context) {
        this(context, null);
    }

    public StoreOptionBuySessionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreOptionBuySessionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * The RecyclerView has to be bound by ButterKnife before its layout manager and adapter can be
     * set on it, so the order of these lines matters.
     */
    public final void initView() {
        inflate(getContext(), R.layout.view_store_option_buy_session, this);
        ButterKnife.bind(this, this);
        bulletAdapter = new BulletAdapter(getContext());
        bulletView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        bulletView.setAdapter(bulletAdapter);
    }

    public void setOnBuySessionClickListener(BuySessionClickListener listener) {
        clickListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    // Bullet-separated text is shown as a list, anything else as plain text
    public void setSubtitle(String subtitle) {
        // The separator is the literal entity text, not a decoded bullet character. subtitle must
        // be non-null. Pieces are trimmed only after the empty check, so a piece of plain spaces
        // survives as an empty row. For example, "A &#8226; B" splits into "A " and " B", which
        // are shown as "A" and "B".
        if (subtitle.contains("&#8226;")) {
            String[] stringsLine = subtitle.split("&#8226;");
            List<String> lines = new ArrayList<>();
            for(String line : stringsLine) {
                // Newlines and "&nbsp;" are stripped before the empty check, so a piece holding
                // only those is dropped. Example: "A&#8226; B\n&#8226;&nbsp;" gives ["A", "B"].
                line = line.replace("\n", "")
                        .replace("&nbsp;", "");
                if(!TextUtils.isEmpty(line)) {
                    lines.add(line.trim());
                }
            }
            // Only one subtitle form is visible at a time. This branch leaves mSubtitle's previous
            // text untouched behind GONE.
            mSubtitle.setVisibility(GONE);
            bulletAdapter.setItems(lines);
            bulletView.setVisibility(VISIBLE);
        } else {
            // The adapter keeps whatever lines it held before; they are only hidden.
            mSubtitle.setVisibility(VISIBLE);
            mSubtitle.setText(subtitle);
            bulletView.setVisibility(GONE);
        }

    }

    /**
     * The strike view is shown and hidden together with the old price, so it never appears on its
     * own.
     */
    public void setOldPrice(String oldPrice) {
        if(StringUtils.isEmpty(oldPrice)) {
            mOldPrice.setVisibility(GONE);
            mStrike.setVisibility(GONE);
        } else {
            mOldPrice.setVisibility(VISIBLE);
            mStrike.setVisibility(VISIBLE);
            mOldPrice.setText(oldPrice);
        }
    }

    public void setPrice(String price) {
        mPrice.setText(price);
    }

    public void setPurchaseOption(PurchaseOption option) {
        purchaseOption = option;
    }

    public PurchaseOption getPurchaseOption() {
        return purchaseOption;
    }

    /**
     * A tap made before both setOnBuySessionClickListener and setPurchaseOption have been called
     * is dropped without notice.
     */
    @OnClick(R.id.buy)
    public void onBuyClicked() {
        if(null != clickListener && null != purchaseOption) {
            clickListener.onPurchaseClicked(purchaseOption);
        }
    }

    public interface BuySessionClickListener {
        void onPurchaseClicked(PurchaseOption option);
    }

    /**
     * Each string becomes one item_bullet_text_view row. Rows are inflated with attachToRoot
     * false, so the RecyclerView adds them itself.
     */
    public static class BulletAdapter extends RecyclerView.Adapter<BulletViewHolder> {
        public List<String> items;
        public LayoutInflater inflater;

        public BulletAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Stores the caller's list reference rather than a copy, and redraws every row through
         * notifyDataSetChanged.
         */
        public void setItems(List<String> items) {
            this.items = items;

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list, before the first setItems, counts as zero rows, so onBindViewHolder is
            // never called with no items.
            return null == items ? 0 : items.size();
        }

        @NonNull
        @Override
        public BulletViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new BulletViewHolder(inflater.inflate(R.layout.item_bullet_text_view, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BulletViewHolder bulletViewHolder, int i) {
            bulletViewHolder.bind(items.get(i));
        }
    }

    /**
     * Finds text_content once per holder, so rebinding a recycled row only replaces its text.
     */
    public static class BulletViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public BulletViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_content);
        }

        public void bind(String item) {
            textView.setText(item);
        }
    }

}
