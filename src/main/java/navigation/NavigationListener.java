package navigation;

/**
 * Receives the outcome of a step and decides, through a {@link Navigator}, where to go next.
 */
public interface NavigationListener {

    /**
     * Each callback maps one outcome of a step to a navigation decision.
     */
    void onError(String error);

    void onSuccess();

    void onRetry(String retry);
}
