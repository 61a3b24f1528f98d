package gotit;

/** Groups the presenter contracts of the screens. */
public interface BaseContract extends MvpContract.Presenter {
}
