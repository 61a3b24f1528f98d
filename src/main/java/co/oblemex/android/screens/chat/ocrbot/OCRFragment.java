/*
 * Runs the chat that follows a text-recognition result. newInstance packs the OCR data, image path
 * and sample id into the fragment's arguments. When the view is created, the image is added as a
 * message and the data and id are handed to an OcrChatPresenter bound to this fragment.
 * openAskScreen, reached from the presenter or from the ask menu item, forwards the image path to
 * FirstChooseOptionActivity. Leaving an unfinished conversation with the back key asks for
 * confirmation; a confirmed exit reports an "exited" event to the OCRBotActivity host, sets result
 * code 2 and finishes the activity.
 */
package co.oblemex.android.screens.chat.ocrbot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.screens.ask.choose_option.FirstChooseOptionActivity;
import co.oblemex.android.screens.chat.base.BaseChatFragment;

import gotit.AlertDialogs;
import gotit.ChatAdapter;
import gotit.ChatContract;
import gotit.ImageMessage;
import gotit.MvpContract;
import gotit.OcrChatAdapter;
import gotit.OcrChatContract;
import gotit.OcrChatPresenter;
import gotit.Logger2;

public class OCRFragment extends BaseChatFragment implements OcrChatContract.View {

    private final static Logger2 logger = Logger2.builder().tag("OCR").buildDebug();

    private final OcrChatPresenter presenter = new OcrChatPresenter(this);

    @Override
    public MvpContract.Presenter getPresenter() {
        return getChatPresenter();
    }

    /**
     * Every argument key is written here, so sampleId is present even when the caller passes a
     * negative value, which showExitDialog treats as not a sample.
     */
    static OCRFragment newInstance(OcrData ocrData, String imagePath, int sampleId) {
        OCRFragment ocrFragment = new OCRFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ocr-data", ocrData);
        bundle.putString("image", imagePath);
        bundle.putInt("sampleId", sampleId);


        ocrFragment.setArguments(bundle);

        return ocrFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu so the ask menu is inflated.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        String path = getArguments().getString("image");
        // Added after the parent view is built and before the presenter starts, so the image is
        // already in the chat when start runs.
        addMessage(new ImageMessage(path, false, true));

        logger.log("Number of message: %s", getChatAdapter().getMessageCount());

        OcrData ocrData = getArguments().getParcelable("ocr-data");
        // The conditional mixes int and null, so the value is a boxed Integer; it is null only
        // when the key is missing, and newInstance never leaves it out.
        presenter.start(ocrData, getArguments().containsKey("sampleId") ? getArguments().getInt("sampleId") : null);

        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_chat_ocr_bot;
    }

    public ChatContract.Presenter getChatPresenter() {
        return presenter;
    }


    @Override
    protected ChatAdapter createAdapter() {
        OcrChatAdapter adapter = new OcrChatAdapter(getContext());
        adapter.setChatType(1);
        return adapter;
    }

    @Override
    public void openAskScreen() {

        // The event is reported only for an OCRBotActivity host; the ask screen opens either way,
        // with the cropped image path and the is_ask_ocr flag.
        if(getActivity() instanceof OCRBotActivity){
            ((OCRBotActivity) getActivity()).reportEvent("ask_conversion");
        }

        Intent intent = new Intent(getContext(), FirstChooseOptionActivity.class);
        intent.putExtra("selected_cropped_image", getArguments().getString("image"));
        intent.putExtra("is_ask_ocr", true);
        startActivity(intent);
    }

    @Override
    public void closeChat() {
        getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled here only if the parent does not consume it. A finished chat reports
        // "exited" and lets the press through by returning false, while an unfinished one shows
        // the exit dialog and consumes the press. On the finished path the host must be an
        // OCRBotActivity, because the cast is unchecked.
        boolean backed = super.onBackPressed();

        if (!backed) {
            if (presenter.isChatFinished()) {
                ((OCRBotActivity) getActivity()).reportEvent("exited");
            } else {
                showExitDialog();
                backed = true;
            }
        }

        return backed;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_ocr_chat_bot, menu);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean enable = false;

        // The ask item is consumed here; any other item goes to the parent handler, whose answer
        // is returned.
        if (item.getItemId() == R.id.action_ask) {
            openAskScreen();
            enable = true;
        } else {
            enable = super.onOptionsItemSelected(item);
        }

        return enable;
    }

    private void showExitDialog() {


        // Arguments without sampleId read as -1. Example: sampleId 4 selects the sample exit
        // message, while -1 selects the OCR one; the two dialogs share a title and buttons and
        // differ only in their message.
        int sampleId = getArguments().getInt("sampleId", -1);

        if (sampleId >=0) {

            AlertDialogs.builder(getActivity()).a(R.string.dialog_ocr_exit_chat_title).b(R.string.dialog_sample_exit_chat_message).a(R.string.all_yes, (dialog, which) -> onSampleExitConfirmed(this, dialog, which)).b(R.string.all_cancel, null).c();
        } else {
            AlertDialogs.builder(getActivity()).a(R.string.dialog_ocr_exit_chat_title).b(R.string.dialog_ocr_exit_chat_message).a(R.string.all_yes, (dialog, which) -> onExitConfirmed(this, dialog, which)).b(R.string.all_cancel, null).c();
        }

    }

    /**
     * setResult comes before finish so that result code 2 reaches the launching activity; the cast
     * requires an OCRBotActivity host.
     */
    public static void onExitConfirmed(OCRFragment fragment, DialogInterface dialog, int which) {
        ((OCRBotActivity) fragment.getActivity()).reportEvent("exited");
        fragment.getActivity().setResult(2);
        fragment.getActivity().finish();
    }

    /**
     * Same steps as onExitConfirmed; only the dialog that triggers it differs.
     */
    public static void onSampleExitConfirmed(OCRFragment fragment, DialogInterface dialog, int which) {
        ((OCRBotActivity) fragment.getActivity()).reportEvent("exited");
        fragment.getActivity().setResult(2);
        fragment.getActivity().finish();
    }
}
