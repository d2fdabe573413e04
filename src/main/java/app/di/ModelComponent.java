package app.di;

/**
 * Factory that builds the model manager zzg from the container's MlKitContext.
 */
public final class ModelComponent implements com.google.firebase.components.ComponentFactory {

    public static final ModelComponent INSTANCE = new ModelComponent();

    private ModelComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        // Resolves MlKitContext eagerly, at construction time.
        return new com.google.mlkit.common.internal.model.zzg(container.get(com.google.mlkit.common.sdkinternal.MlKitContext.class));
    }
}
