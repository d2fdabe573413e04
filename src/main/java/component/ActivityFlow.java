package component;

/**
 * A flow scoped to the activity bound through app.flow.ActivityFlowBinder.
 */
public interface ActivityFlow extends Flow {
}
