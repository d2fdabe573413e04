/*
 * Screen-view event sent under the name mpa_screen_view for a given screen id.
 */
package app.analytics;

import android.content.Context;

class ScreenViewEvent extends NamedEvent {
    public ScreenViewEvent(final Context context, final int screenId) {
        super(context, "mpa_screen_view", screenId);
    }
}
