package jp.go.fentaro.jpki.ui.base;

import androidx.lifecycle.Observer;

/**
 * Observer of {@link ConsumableEvent}s that passes each event's content to the handler only the
 * first time it is seen, so a status is not handled again when the observer is registered anew.
 */
public class EventObserver<T> implements Observer<ConsumableEvent<T>> {

    /**
     * Receives the content of an event not yet handled.
     */
    public interface OnEventUnhandledContent<T> {
        void onEventUnhandledContent(T content);
    }

    private final OnEventUnhandledContent<T> onEventUnhandledContent;

    public EventObserver(OnEventUnhandledContent<T> onEventUnhandledContent) {
        this.onEventUnhandledContent = onEventUnhandledContent;
    }

    @Override
    public void onChanged(ConsumableEvent<T> event) {
        // A null value (e.g. from LiveData with nothing posted) is ignored.
        if (event == null) {
            return;
        }
        T content = event.getContentIfNotHandled();
        // Null content never reaches the handler, whether or not it was handled.
        if (content != null) {
            onEventUnhandledContent.onEventUnhandledContent(content);
        }
    }
}
