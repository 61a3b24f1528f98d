package gotit;

/**
 * Host callbacks for support-library action modes. Started and finished report an existing mode,
 * while the window hook returns the new mode it creates.
 */
public interface ActionModeCallback {

  /**
   * Support library version of {@link android.app.Activity#onActionModeStarted(android.view.ActionMode)}.
   *
   * @param mode The new action mode.
   */
  void onSupportActionModeStarted(SupportActionMode mode);

  /**
   * Support library version of {@link android.app.Activity#onActionModeFinished(android.view.ActionMode)}.
   *
   * @param mode The action mode that just finished.
   */
  void onSupportActionModeFinished(SupportActionMode mode);

  /**
   * This method is called whenever the user chooses to start a ActionMode from the user interface.
   *
   * @param callback The callback that should control the new action mode
   * @return The new action mode
   */
  SupportActionMode onWindowStartingSupportActionMode(SupportActionMode.Callback callback);

}
