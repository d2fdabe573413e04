package progress;

/**
 * An activity that shows and hides the app's progress dialog itself; ProgressDialogFragment's
 * helpers forward to it.
 */
public interface ProgressHost {
    void showProgress();

    void dismissProgress();
}
