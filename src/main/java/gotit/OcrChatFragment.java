/*
 * Chat screen for the OCR bot. newInstance stores the OCR data, image URL and sample id in the
 * arguments, and onCreateView adds the image as the first message and then starts the presenter
 * with the data and id. Back handling goes through closeZoom, which first lets the base class
 * close a zoom, then either lets an exit through when the presenter reports the chat finished or
 * asks for confirmation. A confirmed exit logs "exited" on the host activity and finishes it with
 * result code 2. The ask menu action opens the option chooser with the same image.
 */
package gotit;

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
import co.oblemex.android.screens.chat.ocrbot.OCRBotActivity;

public class OcrChatFragment extends BaseChatFragment implements OcrView {

    public static final Logger2 LOG = Logger2.create()
            .tag("OCR")
            .clearContext();

    /**
     * The presenter is created in the constructor with this fragment as its view, so it exists
     * before any lifecycle callback runs.
     */
    public final OcrPresenter presenter;

    public OcrChatFragment() {
        this.presenter = new OcrPresenter(this);
    }


    @Override
    public boolean closeZoom() {
        boolean isZoomClosed = super.closeZoom();
        // A zoom closed by the base class consumes the press.
        if (isZoomClosed) return isZoomClosed;
        if (presenter.isChatFinished()) {
            ((OCRBotActivity) getActivity()).logSessionState("exited");
            // After logging, false leaves the press unconsumed, with no confirmation shown.
            return false;
        }

        showExitConfirmation();
        return true;
    }

    public final void showExitConfirmation() {
        // newInstance always stores sampleId, so the -1 default matters only when the key is
        // absent. Any non-negative id selects the sample-specific message.
        if (getArguments().getInt("sampleId", -1) >= 0) {
            AlertDialogBuilder
                    .newBuilder(getActivity())
                    .setTitle(R.string.dialog_ocr_exit_chat_title)
                    .setMessage(R.string.dialog_sample_exit_chat_message)
                    .setPositiveButton(R.string.all_yes, (dialog, i) -> {
                        ((OCRBotActivity) getActivity()).logSessionState("exited");
                        getActivity().setResult(2);
                        getActivity().finish();
                    })
                    .setNegativeButton(R.string.all_cancel, null).show();
        } else {
            AlertDialogBuilder
                    .newBuilder(getActivity())
                    .setTitle(R.string.dialog_ocr_exit_chat_title)
                    .setMessage(R.string.dialog_ocr_exit_chat_message)
                    .setPositiveButton(R.string.all_yes, (dialog, i) -> {
                        ((OCRBotActivity) getActivity()).logSessionState("exited");
                        getActivity().setResult(2);
                        getActivity().finish();
                    })
                    .setNegativeButton(R.string.all_cancel, null).show();
        }

    }

    @Override
    public void closeChat() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be invoked and the ask action would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_ocr_chat_bot, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        //Display initial image
        String imageUrl = getArguments().getString("image");
        final ImageChatMessage imageChatMessage = new ImageChatMessage(imageUrl, false, true);
        addMessage(imageChatMessage);

        LOG.infoFormat("Number of message: %s", getAdapter().getMessageCount());

        OcrData ocrData = (OcrData) getArguments().getParcelable("ocr-data");
        // For fragments built by newInstance, containsKey is always true, so the stored id is
        // passed even when it is negative. Null is passed only when the key is missing.
        presenter.start(ocrData,
                getArguments()
                        .containsKey("sampleId") ?
                        Integer.valueOf(getArguments().getInt("sampleId")) : null);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ask) {
            openAskFlow();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_chat_ocr_bot;
    }

    @Override
    public ChatAdapter createAdapter() {
        final OcrChatAdapter adapter = new OcrChatAdapter(getContext());
        // Sets the adapter's chat type (bot avatar) to 1.
        adapter.setChatType(1);
        return adapter;
    }

    @Override
    public void openAskFlow() {
        // Logging happens only under an OCRBotActivity, but the chooser opens under any host.
        if(getActivity() instanceof OCRBotActivity){
            ((OCRBotActivity) getActivity()).logSessionState("ask_conversion");
        }

        final Intent intent = new Intent(getContext(), FirstChooseOptionActivity.class);

        // The chooser receives the same image URL that was shown as the first chat message,
        // together with the is_ask_ocr flag.
        intent.putExtra("selected_cropped_image", getArguments().getString("image"));
        intent.putExtra("is_ask_ocr",true);

        startActivity(intent);
    }

    @Override
    public ChatPresenter getPresenter() {
        return presenter;
    }

    /**
     * The sampleId stored here is what later decides both the exit message and the id given to the
     * presenter.
     */
    public static OcrChatFragment newInstance(OcrData ocrData, String imageUrl, int sampleId) {
        final OcrChatFragment fragment = new OcrChatFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("ocr-data", ocrData);
        bundle.putString("image", imageUrl);
        bundle.putInt("sampleId", sampleId);
        fragment.setArguments(bundle);

        return fragment;
    }
}
