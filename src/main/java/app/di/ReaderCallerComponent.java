package app.di;

/**
 * Factory that builds a ModelFileHelper from the container's MlKitContext instance.
 */
public final class ReaderCallerComponent implements com.google.firebase.components.ComponentFactory {

    public static final ReaderCallerComponent INSTANCE = new ReaderCallerComponent();

    private ReaderCallerComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        // The MlKitContext lookup runs each time this factory is invoked.
        return new com.google.mlkit.common.sdkinternal.model.ModelFileHelper(container.get(com.google.mlkit.common.sdkinternal.MlKitContext.class));
    }
}
