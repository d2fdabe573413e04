package app.di;

/**
 * Registers the model a_2 under z4.a_2 as one entry of the set that ThreadPoolExecutorComponent
 * reads.
 */
public final class ModelRegistrarComponent implements d4.h_2 {

    public static final ModelRegistrarComponent INSTANCE = new ModelRegistrarComponent();

    private ModelRegistrarComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // Uses the b() lookup, so the model a_2 is handed over as a lookup rather than resolved
        // here.
        return new z4.c_2.a_2(z4.a_2.class, container.b(com.google.mlkit.common.internal.model.a_2.class));
    }
}
