package base;

import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

/**
 * ViewModel of the passport screens: holds the screen (view or navigator) it reports to. The
 * screen attaches itself when it is created; the reference is weak so a finished screen is not
 * kept alive by the ViewModel.
 *
 * @param <V> the view or navigator interface of the screen
 */
public abstract class BaseViewModel<V> extends ViewModel {

    /**
     * Starts empty, so getView returns null rather than failing before the screen attaches.
     */
    private WeakReference<V> viewReference = new WeakReference<>(null);

    public void attachView(V view) {
        // Replaces the previous screen; only the last attached one receives calls.
        this.viewReference = new WeakReference<>(view);
    }

    /** Same as {@link #attachView(Object)}. */
    public void setView(V view) {
        attachView(view);
    }

    /** Same as {@link #attachView(Object)}. */
    public void setNavigator(V navigator) {
        attachView(navigator);
    }

    /**
     * Null before attach or once the screen is collected, so check before use.
     */
    public V getView() {
        return viewReference.get();
    }

    /** Same as {@link #getView()}. */
    public V getNavigator() {
        return getView();
    }
}
