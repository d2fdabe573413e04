package component;

/**
 * A flow that follows the lifecycle owner bound through app.flow.LifecycleFlowBinder.
 */
public interface LifecycleFlow extends Flow {
}
