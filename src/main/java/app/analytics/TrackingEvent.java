/*
 * Base for analytics events: holds the Context, the event name and one fresh Bundle per instance,
 * which subclass constructors fill through getBundle() before send() is called.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

abstract class TrackingEvent {
    private final Context context;
    private final String eventName;
    private final Bundle bundle = new Bundle();

    public TrackingEvent(final Context context, final String eventName) {
        this.context = context;
        this.eventName = eventName;
    }

    public void send() {
        // No-op: the event is not sent anywhere.
    }

    protected Bundle getBundle() {
        return bundle;
    }
}
