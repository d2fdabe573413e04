package usecase;

/**
 * Receives the single result of a usage notification, whether it succeeded or failed; the
 * result itself tells the two apart.
 */
public interface UsageCallback<T> {
    /**
     * This is the only method, so failures arrive here too and must be read from the result.
     */
    void onSuccess(T result);
}
