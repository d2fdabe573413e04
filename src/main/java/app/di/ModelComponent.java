package app.di;

/**
 * Factory that builds the model a_2 from the container's h_2.
 */
public final class ModelComponent implements d4.h_2 {

    public static final ModelComponent INSTANCE = new ModelComponent();

    private ModelComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // Resolves h_2 eagerly, at construction time.
        return new com.google.mlkit.common.internal.model.a_2(container.a(com.google.mlkit.common.sdkinternal.h_2.class));
    }
}
