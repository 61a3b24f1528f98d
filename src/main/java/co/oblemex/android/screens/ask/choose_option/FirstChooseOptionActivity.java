/*
 * Mindset screen of the ask flow that sends the chosen option on to FirstChooseSubjectActivity. It
 * carries over every extra it was started with, plus the option's id, type, text and image. It
 * waits for that screen's result and closes itself with the same code when the result code is 2.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.content.Intent;

import co.oblemex.android.screens.ask.choose_subject.FirstChooseSubjectActivity;

import gotit.MindsetOption;

public class FirstChooseOptionActivity extends BaseChooseOptionActivity {
  @Override
  public void onOptionChosen(MindsetOption mindset, String optionText) {
    Intent intent = new Intent(this, FirstChooseSubjectActivity.class);
    // Incoming extras are copied first, so the option extras written after them replace any
    // earlier values.
    intent.putExtras(getIntent());
    intent.putExtra("selected_option_id", mindset.getId());
    intent.putExtra("selected_option_type", mindset.getType());
    // For the other option (type 2) the typed text is sent; for any other type the option's own
    // text is sent.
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
