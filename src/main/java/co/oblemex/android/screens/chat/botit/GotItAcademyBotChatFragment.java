/*
 * Runs a bot chat screen. A BotChatPresenter, bound to this fragment when the fragment is
 * constructed, drives the conversation. The fragment supplies a BotChatAdapter, the layout, and
 * the selected problem id and title read from its arguments. The options menu's ask action opens
 * AskCameraActivity, and when the presenter reports that the chat is finished the host activity is
 * closed. getPresenter and getChatPresenter return the same presenter instance.
 */
package co.oblemex.android.screens.chat.botit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;
import co.oblemex.android.screens.chat.base.BaseChatFragment;

import gotit.BotChatAdapter;
import gotit.BotChatContract;
import gotit.BotChatPresenter;
import gotit.ChatAdapter;
import gotit.ChatContract;
import gotit.ChatPresenter;

public class GotItAcademyBotChatFragment extends BaseChatFragment implements BotChatContract.View {

    private BotChatPresenter presenter = new BotChatPresenter(this);

    @Override
    public ChatPresenter getPresenter() {
        return getChatPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the parent creates the view so that onCreateOptionsMenu and
        // onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_chat_bot;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_botit_chat, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_ask:
                // No extras are passed; after the activity starts, the event still reaches the
                // parent handler, whose result is returned.
                startActivityWithExtras(AskCameraActivity.class);
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public ChatContract.Presenter getChatPresenter() {
        return presenter;
    }

    @Override
    public ChatAdapter createAdapter() {
        BotChatAdapter adapter = new BotChatAdapter(getContext());
        adapter.setChatType(2);
        return adapter;
    }

    @Override
    public int getSelectedProblemId() {
        // Reads the selected_problem argument, or 0 when it is absent; the arguments must have
        // been set, or this throws NullPointerException.
        return getArguments().getInt("selected_problem", 0);
    }

    @Override
    public int getLastMessageId() {
        // Dereferences the adapter's last message directly, so it expects the chat to hold at
        // least one message.
        return getAdapter().getLastMessage().getId();
    }

    @Override
    public void showTitle() {
        Bundle arguments = getArguments();

        // Falls back to "BotIt" when the problem_concept_name argument is missing.
        getActivity().setTitle(arguments.getString("problem_concept_name", "BotIt"));

    }

    @Override
    public void onChatFinished() {
        getActivity().finish();
    }
}
