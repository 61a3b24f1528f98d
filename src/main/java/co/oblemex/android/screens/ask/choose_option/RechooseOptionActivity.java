/*
 * Mindset screen used to change an earlier choice. Instead of opening another screen, it returns
 * the chosen option to its caller as RESULT_OK and closes.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.content.Intent;

import gotit.MindsetOption;

public class RechooseOptionActivity extends BaseChooseOptionActivity {
  @Override
  public void onOptionChosen(MindsetOption mindset, String optionText) {
    // The result carries every incoming extra too, with the option's id, type, text and image
    // replaced by the new choice. The text is the typed one when the type is 2.
    Intent intent = new Intent();
    intent.putExtras(getIntent());
    intent.putExtra("selected_option_id", mindset.getId());
    intent.putExtra("selected_option_type", mindset.getType());
    intent.putExtra("selected_option_text", mindset.getType() == 2 ? optionText : mindset.getText());
    intent.putExtra("selected_option_image", mindset.getImageUrl());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public String getFlowName() {
    return "Ask Summary Change";
  }

  @Override
  public String getViewName() {
    return "Mindset Selection View";
  }
}
