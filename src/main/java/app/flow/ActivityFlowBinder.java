package app.flow;

import android.app.Activity;

import component.ActivityFlow;

/**
 * Binds an activity to an activity-scoped flow.
 */
public interface ActivityFlowBinder {
    /**
     * Registers the activity as this flow's host.
     *
     * @param activity host activity
     * @return the binder
     */
    ActivityFlowBinder bindActivity(Activity activity);

    /**
     * Retrieves the flow for the bound activity.
     *
     * @return the activity-scoped flow
     */
    ActivityFlow getFlow();
}
