package app.flow;

import androidx.lifecycle.LifecycleOwner;

import component.LifecycleFlow;

/**
 * Binds a lifecycle object to participate in a flow.
 */
public interface LifecycleFlowBinder {
    /**
     * Binds the lifecycle owner so the flow can follow its lifecycle; returns this binder for
     * chaining.
     */
    LifecycleFlowBinder bindLifecycle(LifecycleOwner lifecycleOwner);
    LifecycleFlow getFlow();
}
