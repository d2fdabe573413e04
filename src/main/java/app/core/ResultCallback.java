package app.core;

/**
 * T is the success value and E the error type.
 */
public interface ResultCallback <T, E> {
    /**
     * called when execute successfully.
     */
    void onSuccess(T result);

    /**
     * called when execute failed.
     */
    void onFailure(E error);
}
