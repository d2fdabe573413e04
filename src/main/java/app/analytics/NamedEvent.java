/*
 * Base for events built from an event name and a screen id.
 */
package app.analytics;

import android.content.Context;

abstract class NamedEvent extends TrackingEvent {

    NamedEvent(final Context context, final String eventName, final int screenId) {
        super(context, eventName);
    }
}
