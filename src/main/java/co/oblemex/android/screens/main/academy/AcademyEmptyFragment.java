/*
 * Shows the empty academy layout and sends a tap on its store button to tab 3 of the host
 * MainActivity. ButterKnife.bind in onCreateView builds the generated binding, which attaches the
 * click listener that calls GoToStoreClicked.
 */
package co.oblemex.android.screens.main.academy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.main.MainActivity;

import co.oblemex.android.screens.a_base.BaseFragment;

public class AcademyEmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_empty_academy, container, false);
        ButterKnife.bind(this, root);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        return root;
    }

    @OnClick(R.id.btn_enter_store)
    public void GoToStoreClicked() {
        ((MainActivity) getActivity()).selectTab(3);
    }
}
