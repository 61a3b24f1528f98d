/*
 * Fills one text line from a formatted string resource. The arguments are, in order: the
 * fragment's "url" argument, then two extras read from the host Activity's Intent. It therefore
 * needs both arguments and an attached Activity when the view is created.
 */
package gotit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.oblemex.android.R;

/**
 * The submitted writing problem: its id (the "url" argument), and the file name and description
 * that the confirm screen forwarded in its host's extras.
 */
public class ProblemSubmittedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_problem_submitted, container, false);
        // getActivity() is non-null here because onCreateView runs only while the fragment is
        // attached.
        Intent intent = getActivity().getIntent();
        ((TextView) root.findViewById(R.id.text_problem)).setText(getString(R.string.problem_submitted,
                getArguments().getString("url"), intent.getStringExtra("EXTRA_ASK_ENGLISH_FILE_NAME"),
                intent.getStringExtra("selected_additional_detail")));
        return root;
    }
}
