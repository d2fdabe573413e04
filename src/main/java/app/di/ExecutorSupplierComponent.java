package app.di;

/**
 * Factory that ignores the container.
 */
public final class ExecutorSupplierComponent implements d4.h_2 {

    public static final ExecutorSupplierComponent INSTANCE = new ExecutorSupplierComponent();

    private ExecutorSupplierComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // Returns whatever a_2.a() yields, with no new object created here.
        return com.google.mlkit.common.sdkinternal.a_2.a();
    }
}
