package component;

/**
 * A flow session that UI components share (handed out by app.flow.FlowProvider).
 */
public interface Flow {
}
