package jp.go.fentaro.jpki.ui.base;

/**
 * Holds a value that is to be handled once, e.g. a status sent through LiveData: the first
 * {@link #getContentIfNotHandled()} returns it, later calls return null until {@link #reset()}.
 */
public class ConsumableEvent<T> {

    private final T content;
    private boolean hasBeenHandled = false;

    public ConsumableEvent(T content) {
        this.content = content;
    }

    /**
     * Returns the content and marks it handled; returns null if it was handled already.
     */
    public T getContentIfNotHandled() {
        // Content that is itself null looks the same as already handled; hasBeenHandled tells the
        // two apart.
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /**
     * Returns the content whether or not it was handled, without marking it.
     */
    public T peekContent() {
        return content;
    }

    public boolean hasBeenHandled() {
        return hasBeenHandled;
    }

    /**
     * Makes the content available again to the next {@link #getContentIfNotHandled()}.
     */
    public void reset() {
        // Lets the same event be delivered once more.
        hasBeenHandled = false;
    }
}
