/*
 * Test-prep version of the mindset screen. After a choice, it opens the confirmation screen when a
 * subject id is already among its extras, and the subject screen otherwise. Both targets get the
 * incoming extras plus the option's id, type, text and image. A result code of 2 from either one
 * closes this screen with that code.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.content.Intent;

import co.oblemex.android.screens.ask.choose_subject.FirstChooseSubjectActivity;
import co.oblemex.android.screens.ask.confirm.ConfirmAskActivity;

import gotit.MindsetOption;

public class FirstTestPrepChooseOptionActivity extends BaseChooseOptionActivity {
  @Override
  public void onOptionChosen(MindsetOption mindset, String optionText) {
    Intent intent;
    // Only the presence of the extra decides the target, not its value.
    if (getIntent().hasExtra("selected_subject_id")) {
      // Subject already chosen: go straight to confirmation
      intent = new Intent(this, ConfirmAskActivity.class);
    } else {
      intent = new Intent(this, FirstChooseSubjectActivity.class);
    }
    // Incoming extras go in first, so a newly chosen option overwrites the option values already
    // being carried.
    intent.putExtras(getIntent());
    intent.putExtra("selected_option_id", mindset.getId());
    intent.putExtra("selected_option_type", mindset.getType());
    intent.putExtra("selected_option_text", mindset.getType() == 2 ? optionText : mindset.getText());
    intent.putExtra("selected_option_image", mindset.getImageUrl());
    startActivityForResult(intent, 104);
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
    return "Mindset Selection View";
  }
}
