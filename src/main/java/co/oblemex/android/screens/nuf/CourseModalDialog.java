/*
 * Non-cancelable modal that lists courses from a CourseModalConfig and hands the user's selection
 * back through a listener. newInstance stores the config in the arguments. onCreateView inflates
 * and binds the views and reads the config back; bindContent then fills the texts and builds the
 * CourseAdapter that tracks the selection. In this class the action button is the only path that
 * dismisses the dialog, and it does so only once both the adapter and a listener exist.
 */
package co.oblemex.android.screens.nuf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;

import gotit.AnalyticsManager;
import co.oblemex.android.screens.a_base.BaseDialogFragment;
import gotit.CourseAdapter;
import gotit.CourseItem;
import gotit.CourseModalConfig;

import java.util.List;

public class CourseModalDialog extends BaseDialogFragment {
    @BindView(R.id.modal_title)
    public TextView mTextTitle;
    @BindView(R.id.modal_description)
    public TextView mTextDescription;
    @BindView(R.id.modal_action_button)
    public TextView mTextAction;
    @BindView(R.id.recycler_course)
    public RecyclerView mRecyclerCourse;

    /**
     * Created in bindContent; it stays null until the view has been created, and while it is null
     * onClickActionButton does nothing.
     */
    public CourseAdapter adapter;
    public CourseModalConfig course;
    public CourseActionListener listener;

    public static CourseModalDialog newInstance(CourseModalConfig course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_COURSE_MODAL", course);

        CourseModalDialog dialog = new CourseModalDialog();
        dialog.setArguments(bundle);
        // With cancelable off, back presses and outside taps leave the dialog open.
        dialog.setCancelable(false);

        return dialog;
    }

    public final void bindContent() {
        mTextAction.setText(course.actionText);
        mTextTitle.setText(course.title);
        mTextDescription.setText(course.description);
        mRecyclerCourse.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CourseAdapter(getContext(), course);
        mRecyclerCourse.setAdapter(adapter);

        // The analytics event fires on every bindContent call, so it repeats each time the view is
        // recreated.
        AnalyticsManager.getInstance().newEvent("Course Update Modal").submit();
    }

    /**
     * Without arguments, course keeps its current value.
     */
    public final void readArguments(Bundle arguments) {
        if (arguments != null) {
            course = (CourseModalConfig) arguments.getSerializable("EXTRA_COURSE_MODAL");
        }
    }

    @OnClick(R.id.modal_action_button)
    public void onClickActionButton() {
        // If either is missing, the tap is ignored; because the dialog is not cancelable, it stays
        // on screen.
        if (adapter != null && listener != null) {
            listener.onCoursesSelected(adapter.getSelectedCourses());
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final View v = inflater.inflate(R.layout.dialog_course_modal, container, false);
        ButterKnife.bind(this, v);

        readArguments(getArguments());
        bindContent();

        return v;
    }

    public void setListener(CourseActionListener listener) {
        this.listener = listener;
    }

    public interface CourseActionListener {
        void onCoursesSelected(List<CourseItem> courseIds);
    }
}
