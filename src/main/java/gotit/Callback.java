/*
 * Maps the presenter's resume and pause onto onStart and onStop, so implementers write only those
 * two.
 */
package gotit;

/**
 * A presenter that is told when its screen starts and stops being shown.
 */
public interface Callback extends MvpContract.Presenter {
    void onStart();

    void onStop();

    @Override
    default void resume() {
        onStart();
    }

    @Override
    default void pause() {
        onStop();
    }
}
