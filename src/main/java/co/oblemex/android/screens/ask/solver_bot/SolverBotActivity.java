/*
 * Shows the solver's solution card in a WebView and lets the user pick one mood from a
 * server-supplied list and type a description, then sends the question to an expert after
 * confirmation. onCreate binds views, sets up the web view, requests the moods and watches the
 * description text. The mood selection (selectedMoodIndex) and the text both feed updateAskButton,
 * which enables asking only when both are present. Tapping ask opens SolverBotConfirmationDialog:
 * submit leads to sendQuestion, and close finishes the screen. OCR data and option are read from
 * AskFlowManager each time they are needed. Result code 2 is set on back and on close from the
 * dialog, and is passed on when a started activity returns it.
 */
package co.oblemex.android.screens.ask.solver_bot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.backend.server_api.json.ocr.OcrOption;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;
import co.oblemex.android.screens.ask.concept_clinic.AskConceptClinicProblemActivity;
import co.oblemex.android.views.ButtonProgressBar;

import gotit.AnalyticsManager;
import gotit.AskFlowManager;
import gotit.HeaderProvider;
import gotit.ImageLoader;
import gotit.Logger2;
import gotit.NetworkManager;
import gotit.RxUtils;
import gotit.StringUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.List;
import gotit.MindsetOption;

public class SolverBotActivity extends BaseAskActivity implements View.OnClickListener {

    /**
     * Used only to log failures of the question post in sendQuestion.
     */
    public static final Logger2 solverLogger = Logger2.create().tag(AskConceptClinicProblemActivity.class.getCanonicalName()).build();

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.latex_webview)
    public WebView latexWebview;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.mindsets_layout)
    public LinearLayout mindsetsLayout;

    @BindView(R.id.description_edit_text)
    public EditText descriptionEditText;

    @BindView(R.id.btn_ask)
    public ButtonProgressBar askButton;

    /**
     * Position in moods of the chosen mood, with -1 meaning none. selectMood also compares it with
     * child positions in mindsetsLayout, where populateMoods adds the mood cells in list order.
     */
    public int selectedMoodIndex = -1;

    /**
     * Stays null until the moods request succeeds; onAskClicked, sendQuestion and onClick index
     * into it.
     */
    public List<MindsetOption> moods;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solver_bot);
        ButterKnife.bind(this);

        mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
        setSupportActionBar(mToolbar);

        initBalanceView();

        setupWebView();

        NetworkManager instance = NetworkManager.getInstance();
        // The mood list arrives in populateMoods. The error handler is empty, so on failure the
        // mood row stays empty and the ask button stays disabled.
        instance.getSolverBotApi()
                .getMoods()
                .compose(bindToLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe((List<MindsetOption> moods) -> {
                    populateMoods(moods);
                }, (Throwable throwable) -> {
                });

        // Each edit re-evaluates the ask button; the mapped string itself is not used.
        RxTextView.textChanges(this.descriptionEditText)
                .map(CharSequence::toString)
                .subscribe((String s) -> {
                    updateAskButton();
                }, (Throwable throwable) -> {

                });
        // First evaluation: no mood is selected yet, so the button starts disabled.
        updateAskButton();
        // getOcrData is used without a null check here and in the handlers below, so the ask flow
        // must have stored OCR data before this screen opens.
        OcrData data = AskFlowManager.getInstance().getOcrData();
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Solution Card did appear");
        event.putAttribute("solution_card_id", data.getSolverSessionId());
        event.submit();
    }

    public final void updateAskButton() {
        // Needs both conditions. For example, index 1 with the text "x" enables the button, while
        // index -1 with any text keeps it disabled.
        askButton.setEnabled(selectedMoodIndex >= 0 && !StringUtils.isEmpty(descriptionEditText.getText()));
    }


    public final void populateMoods(List<MindsetOption> moods) {

        this.moods = moods;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each mood becomes an equal-width cell: width 0 with weight 1 splits the row evenly, and
        // every cell after the first gets the spacing_dp8 dimension as its left margin.
        for (int i = 0; i < moods.size(); i++) {

            MindsetOption mood = moods.get(i);
            FrameLayout moodLayout = (FrameLayout) inflater.inflate(R.layout.item_solver_bot_mood, mindsetsLayout, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            if (i == 0) {
                layoutParams.leftMargin = 0;
            } else {
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.spacing_dp8);
            }
            mindsetsLayout.addView(moodLayout, layoutParams);
            ImageView moodImageView = (ImageView) moodLayout.findViewById(R.id.image_view);
            ImageLoader.withActivity(this)
                    .load(mood.getImageUrl())
                    .into(moodImageView);
            TextView moodTextView = (TextView) moodLayout.findViewById(R.id.text_view);
            moodTextView.setText(mood.getName());
            Button moodButton = (Button) moodLayout.findViewById(R.id.button);
            // The tag stores the list position so onClick can map a tapped button back to its
            // mood.
            moodButton.setTag(i);
            moodButton.setContentDescription(mood.getName());
            // Routes the tap to this activity's onClick, which logs the choice and selects the
            // mood.
            moodButton.setOnClickListener(this::onClick);
        }

        // If nothing was chosen yet, the index is already -1 and selectMood returns at once, so
        // the cells keep the background from their layout. After an earlier choice, this call
        // resets the selection.
        selectMood(-1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow goes through onBackPressed, so it also sets the result code and
        // logs the back event.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_ask)
    public void onAskClicked() {
        OcrData data = AskFlowManager.getInstance().getOcrData();
        // Depends on the ask button being enabled only while selectedMoodIndex is 0 or more.
        MindsetOption mood = moods.get(this.selectedMoodIndex);
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Send To Expert Chat");
        event.putAttribute("solution_card_id", data.getSolverSessionId());
        event.putAttribute("mood_id", mood.getId());
        event.putAttribute("description", descriptionEditText.getText().toString());
        event.submit();

        // The confirmation dialog is not cancelable, so the user leaves it only through its close
        // or submit buttons.
        final SolverBotConfirmationDialog dialog = SolverBotConfirmationDialog.newInstance();
        dialog.setListener(new SolverBotConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onClose() {
                // The dialog is dismissed before the activity either finishes or starts sending.
                dialog.dismiss();
                finishFromConfirmation(SolverBotActivity.this);
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                sendFromConfirmation(SolverBotActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "solver_bot_confirmation_dialog");
    }

    /**
     * Static forwarders called from the anonymous listener above.
     */
    public static void sendFromConfirmation(SolverBotActivity solverBotActivity) {
        solverBotActivity.sendQuestion();
    }

    public static void finishFromConfirmation(SolverBotActivity solverBotActivity) {
        solverBotActivity.finishWithResult();
    }

    public final void finishWithResult() {
        // Result code 2 is the same value that onActivityResult checks and passes on.
        setResult(2);
        finish();
    }

    public final void selectMood(int position) {

        // Reselecting the current position changes nothing, so backgrounds are not redrawn and the
        // button is not re-evaluated.
        if (this.selectedMoodIndex == position) {
            return;
        }

        this.selectedMoodIndex = position;

        // Only the child at the chosen position gets the selected background. Position -1 matches
        // no child, so every cell gets the plain background.
        for (int i = 0; i < this.mindsetsLayout.getChildCount(); i++) {

            View childView = this.mindsetsLayout.getChildAt(i);

            if (i == position) {
                childView.setBackgroundResource(R.drawable.solver_bot_selected_mood_background);
            } else {
                childView.setBackgroundResource(R.drawable.solver_bot_mood_background);
            }
        }

        this.updateAskButton();
    }

    public final void setupWebView() {
        WebSettings webSettings = latexWebview.getSettings();
        // JavaScript is on because the card page signals when rendering has finished by navigating
        // to the app URL handled below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(14);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even a stale one, and
        // goes to the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        latexWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page reports that rendering is done by navigating to this app URL
                if ("gotit://webview/finished_loading".equals(url)) {
                    progressBar.setVisibility(View.GONE);
                    latexWebview.setVisibility(View.VISIBLE);
                    latexWebview.setBackgroundColor(Color.TRANSPARENT);
                    return true;
                }
                return url.startsWith("gotit://");
            }
        });
        OcrOption ocrOption = AskFlowManager.getInstance().getOcrOption();
        // Without a card URL, both the spinner and the WebView are hidden, so the card area stays
        // empty instead of showing a spinner that never stops.
        if (ocrOption != null && !StringUtils.isEmpty(ocrOption.getSolutionCardUrl())) {
            latexWebview.loadUrl(ocrOption.getSolutionCardUrl(), HeaderProvider.getInstance().getHeaders());
        } else {
            progressBar.setVisibility(View.GONE);
            latexWebview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives 2.
        setResult(2);
        OcrData data = AskFlowManager.getInstance().getOcrData();
        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Solution Card Back Button Selected");
        event.putAttribute("solution_card_id", data.getSolverSessionId());
        event.submit();
        super.onBackPressed();
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A started activity that returns 2 makes this one finish with 2 as well, passing the code
        // further back.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onBalanceClicked() {
        super.onBalanceClicked();
        OcrData data = AskFlowManager.getInstance().getOcrData();

        AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Solution Card Credit Button Selected");
        event.putAttribute("solution_card_id", data.getSolverSessionId());
        event.submit();
    }

    public final void sendQuestion() {

        // The progress state ends in showSuccess on success or hideProgress on failure.
        askButton.showProgress();
        MindsetOption mood = moods.get(this.selectedMoodIndex);
        OcrData data = AskFlowManager.getInstance().getOcrData();
        OcrOption option = AskFlowManager.getInstance().getOcrOption();
        // Posts the description, the mood id and name, the solver session id and the OCR option
        // id. Unlike setupWebView, this dereferences getOcrOption without a null check.
        NetworkManager.getInstance().getSolverBotApi().postQuestion(descriptionEditText.getText().toString(), mood.getId(), mood.getName(), data.getSolverSessionId(), option.getId())
                .compose(this.bindUntilDestroy())
                .compose(RxUtils.ioToMain())
                .subscribe(response -> {
                    askButton.showSuccess();
                    // The new question id is handed to openChatWithQuestion from the base class.
                    openChatWithQuestion(response.getQuestionId());
                }, (Throwable throwable) -> {
                    solverLogger.infoThrowable(throwable, "post solver bot question");
                    askButton.hideProgress();
                    handleRequestError(throwable);
                });
    }

    @Override
    public void onClick(View view) {

        // Every view with this listener is a mood button whose tag populateMoods set to its list
        // position.
        int position = (Integer) view.getTag();

        {
            // The event is logged before selection, so tapping the already selected mood still
            // logs it even though selectMood changes nothing.
            OcrData data = AskFlowManager.getInstance().getOcrData();
            MindsetOption mood = moods.get(position);
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Solver Mood Selected");
            event.putAttribute("solution_card_id", data.getSolverSessionId());
            event.putAttribute("mood_id", mood.getId());
            event.submit();
        }
        selectMood(position);
    }

    @Override
    public String getFlowName() {
        return null;
    }

    @Override
    public String getViewName() {
        return null;
    }
}
