package gotit;

import android.app.Activity;

public class ResultDialogFragment extends PresenterFragment {
    public ResultPresenter presenter = new ResultPresenter(this);

    @Override
    public StorePresenterImpl getPresenter() {
        return presenter;
    }

    @Override
    public void close() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
