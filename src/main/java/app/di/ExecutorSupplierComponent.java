package app.di;

/**
 * Factory that ignores the container.
 */
public final class ExecutorSupplierComponent implements com.google.firebase.components.ComponentFactory {

    public static final ExecutorSupplierComponent INSTANCE = new ExecutorSupplierComponent();

    private ExecutorSupplierComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        // Returns whatever Cleaner.create() yields, with no new object created here.
        return com.google.mlkit.common.sdkinternal.Cleaner.create();
    }
}
