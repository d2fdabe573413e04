package app.flow;

import component.Flow;

/**
 * Provides flow session to UI components.
 */
public interface FlowProvider {
    /**
     * Returns the flow session that UI components share through this provider.
     */
    Flow getFlow();
}
