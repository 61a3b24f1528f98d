package gotit;

/** Loads the practice screen when it is shown. */
public interface PracticePresenter extends MvpContract.Presenter {
}
