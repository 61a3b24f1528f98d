/*
 * Subject screen at the start of the ask flow. The chosen topic's id, parent id, title, image and
 * price text go to ConfirmAskActivity along with this screen's own extras, started with request
 * code 105. When the confirm screen returns result code 2, this screen returns 2 to its caller and
 * closes. For any other result it stays open.
 */
package co.oblemex.android.screens.ask.choose_subject;

import android.content.Intent;

import co.oblemex.android.screens.ask.confirm.ConfirmAskActivity;

import gotit.TopicItem;

public class FirstChooseSubjectActivity extends BaseChooseSubjectActivity {
    @Override
    public void onSubjectSelected(TopicItem item) {
        Intent intent = new Intent(this, ConfirmAskActivity.class);
        intent.putExtra("selected_subject_id", item.getTid());
        intent.putExtra("selected_subject_parent_id", item.getParentTid());
        intent.putExtra("selected_subject_text", item.getTitle());
        intent.putExtra("selected_subject_image", item.getImage());
        intent.putExtra("selected_subject_price", item.getSessionPriceExplain());
        intent.putExtras(getIntent());
        // The delay in the base class plus clickPending allow only one launch per visit to this
        // screen.
        startActivityForResult(intent, 105);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }


    @Override
    public String getFlowName() {
        return "Ask Flow";
    }

    @Override
    public String getViewName() {
        return "Subject Selection View";
    }
}
