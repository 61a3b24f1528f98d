/*
 * Shared screen for picking a mindset option for a question. It shows the cropped question image,
 * loads the available options from the network into a list, and hands the pick to a subclass
 * through onOptionChosen. A regular option is chosen with one tap. The "other" option swaps the
 * info area for a text field and is chosen when typing is done. The selectionPending flag is
 * shared by both click paths and the done action, so only one choice goes through until onResume
 * clears it.
 */
package co.oblemex.android.screens.ask.choose_option;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;
import co.oblemex.gotitviews.CountableEditText;

import gotit.AskFlowManager;
import gotit.FeatureFlags;
import gotit.ImageLoader;
import gotit.Logger2;
import gotit.MindsetOption;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.StringUtils;

public abstract class BaseChooseOptionActivity extends BaseAskActivity {
  public static final Logger2 optionLogger = Logger2.create().tag("CHOOSESUBJECT").clearContext();
  @BindView(R.id.toolbar) public Toolbar mToolbar;
  @BindView(R.id.countable_text) public CountableEditText mCountableEditText;
  @BindView(R.id.image_preview) public ImageView mImageView;
  @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
  @BindView(R.id.info_container) public View mInfoContainer;
  public ChooseOptionAdapter adapter;
  /**
   * Set when a choice starts and cleared in onResume. Repeated taps while the delayed hand-off is
   * pending are ignored.
   */
  public boolean selectionPending = false;
  /**
   * The "other" option last tapped, used by the text field's done action. It stays null until an
   * other row is tapped.
   */
  public MindsetOption pendingOtherOption;

  @Override
  public void onBackPressed() {
    // While the text field is open, back closes it and restores the info area instead of leaving
    // the screen. The adapter keeps its selected id but takes the typed text, so the other row can
    // show what was typed.
    if (mCountableEditText.getVisibility() == View.VISIBLE) {
      mCountableEditText.setVisibility(View.GONE);
      mInfoContainer.setVisibility(View.VISIBLE);
      int optionId = adapter.getSelectedOptionId();
      adapter.setSelectedOption(optionId, mCountableEditText.getText());
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ask_choose_option);
    ButterKnife.bind(this);

    mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
    setSupportActionBar(mToolbar);

    // setupRecyclerView creates the adapter that onBackPressed and selectOption use, so both
    // depend on onCreate having run.
    setupInput();
    setupRecyclerView();
    setupViews();
    initBalanceView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (android.R.id.home == item.getItemId()) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public abstract void onOptionChosen(MindsetOption mindset, String mindsetText);

  @Override
  public void onPause() {
    // Leaving the screen always collapses the text field back to the info area, so it is hidden
    // when the user returns.
    mInfoContainer.setVisibility(View.VISIBLE);
    mCountableEditText.setVisibility(View.GONE);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clearing the flag re-enables choosing when the user comes back from the next screen.
    selectionPending = false;
    trackScreenView();

    if (canUsePhotoRecognition()) {
      trackView("mindset_selection");
    }
  }

  public final void selectOption(MindsetOption mindset, String mindsetText) {
    // Resets the shared ask-flow state, then returns without selecting if the flow reports
    // inactive. In that case selectionPending stays set until the next onResume.
    AskFlowManager.getInstance().reset();
    if (!AskFlowManager.getInstance().isActive()) {
      return;
    }
    adapter.setSelectedOption(mindset.getId(), mindsetText);
    // The adapter highlights the pick at once. The subclass is called 300 ms later through a post
    // on the info container.
    mInfoContainer.postDelayed(() -> onOptionChosen(mindset, mindsetText), 300);
  }

  public final void setupRecyclerView() {
    adapter = new ChooseOptionAdapter(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adds the spacing_dp32 offset above the first row and below the last row only. A list
        // with a single row gets both.
        int position = parent.getLayoutManager().getPosition(view);
        if (position == 0) {
          outRect.top = getResources().getDimensionPixelOffset(R.dimen.spacing_dp32);
        }
        if (position == parent.getAdapter().getItemCount() - 1) {
          outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.spacing_dp32);
        }
      }
    });

    adapter.setMindsetClickListener(subject -> {
      // A regular option goes straight to selectOption, passing along the text field's current
      // contents.
      if (selectionPending) {
        return;
      }
      selectionPending = true;
      optionLogger.infoFormat("Mindset : %s %s", subject.getId(), subject.getText());
      selectOption(subject, mCountableEditText.getText());
    });

    adapter.setOtherClickListener(subject -> {
      // Tapping other does not set selectionPending. It only remembers the option and opens the
      // text field; the choice completes in the done handler from setupInput.
      if (selectionPending) {
        return;
      }
      optionLogger.infoFormat("On other clicked: %s", subject.getId());
      pendingOtherOption = subject;

      mInfoContainer.setVisibility(View.GONE);
      mCountableEditText.setVisibility(View.VISIBLE);
    });

    // A failed fetch is only logged, so the list stays empty and nothing can be chosen.
    ServiceLocator.getInstance()
        .getNetwork()
        .fetchMindsets(true)
        .compose(bindLifecycle())
        .compose(RxUtils.ioToMain())
        .subscribe(mindsets -> {
          optionLogger.infoFormat("Number mindsets: %s", mindsets.size());
          if (mindsets.isEmpty()) {
            optionLogger.debugFormat("Mindsets is empty");
          }

          Intent intent = getIntent();
          String optionText = intent.getStringExtra("selected_option_text");
          // The launching intent supplies the preselection. Its text is kept only when the saved
          // type is 2, and a missing id defaults to -1. For example, type 1 with id 5 highlights
          // option 5 and drops the text.
          if (intent.getIntExtra("selected_option_type", -1) != 2) {
            optionText = null;
          }
          int optionId = intent.getIntExtra("selected_option_id", -1);
          adapter.setOptions(mindsets, optionText, optionId);
        }, e -> optionLogger.infoThrowable(e, "getMindsets"));
  }

  public void setupInput() {
    Intent intent = getIntent();

    // The preview comes from the cropped bitmap held by the ask flow, or else from an image URL in
    // the intent. With neither, the preview is hidden.
    Bitmap bitmap = AskFlowManager.getInstance().getCroppedBitmap();
    if (bitmap == null) {
      String imageUrl = intent.getStringExtra("selected_cropped_image");
      if (StringUtils.isEmpty(imageUrl)) {
        mImageView.setVisibility(View.GONE);
      } else {
        ImageLoader.with(this).load(imageUrl).into(mImageView);
      }
    } else {
      mImageView.setImageBitmap(bitmap);
    }

    // 2 is the "other" option type, whose text is typed by the user
    if (intent.getIntExtra("selected_option_type", -1) == 2) {
      String optionText = intent.getStringExtra("selected_option_text");
      mCountableEditText.setText(optionText);
    }

    mCountableEditText.setDoneButtonVisible(FeatureFlags.isDoneButtonEnabled());
    mCountableEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    mCountableEditText.setOnEditTextDoneListener(text -> {
      // Blank or whitespace-only input is ignored and the field stays open. Otherwise the typed
      // text becomes the text of pendingOtherOption.
      if (StringUtils.isEmpty(text.trim())) {
        return;
      }
      if (selectionPending) {
        return;
      }
      selectionPending = true;

      selectOption(pendingOtherOption, text);
    });
  }
}
