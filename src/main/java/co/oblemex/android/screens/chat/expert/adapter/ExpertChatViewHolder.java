/*
 * Declares a holder with six public view fields that ExpertChatViewHolder_ViewBinding fills from a
 * source view. Each field stays null when its id is missing from that view.
 */
package co.oblemex.android.screens.chat.expert.adapter;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import co.oblemex.android.R;
import co.oblemex.gotitviews.RoundedBorderLinearLayout;

import gotit.BaseViewHolder;

@Deprecated
public class ExpertChatViewHolder extends BaseViewHolder {

    @BindView(R.id.text_content) public TextView textContent;

    @BindView(R.id.text_time) public TextView textTime;

    @BindView(R.id.text_latex) public WebView latexContent;

    @BindView(R.id.image_attachment) public ImageView imageAttachment;

    @BindView(R.id.layout_list_suggested) public RoundedBorderLinearLayout layoutListSuggested;

    @BindView(R.id.list_suggested) public ListView listSuggested;

    /**
     * Passes null to the BaseViewHolder constructor. The fields stay null until a binding assigns
     * them.
     */
    protected ExpertChatViewHolder() {
        super(null);
    }

}
