/*
 * Subject screen used to change an earlier choice. Instead of opening another screen, it returns
 * RESULT_OK with the caller's extras and the chosen topic's fields, then closes.
 */
package co.oblemex.android.screens.ask.choose_subject;

import android.content.Intent;

import gotit.TopicItem;

public class RechooseSubjectActivity extends BaseChooseSubjectActivity {

    @Override
    public void onSubjectSelected(TopicItem item) {
        Intent intent = new Intent();
        // The caller's extras are copied first, so the selected_subject values written afterwards
        // replace any older ones.
        intent.putExtras(getIntent());
        intent.putExtra("selected_subject_id", item.getTid());
        intent.putExtra("selected_subject_parent_id", item.getParentTid());
        intent.putExtra("selected_subject_text", item.getTitle());
        intent.putExtra("selected_subject_image", item.getImage());
        intent.putExtra("selected_subject_price", item.getSessionPriceExplain());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public String getFlowName() {
        return "Ask Summary Change";
    }

    @Override
    public String getViewName() {
        return "Subject Selection View";
    }
}
