package app.di;

/**
 * Factory that builds an a5.a_2 from the container's h_2 instance.
 */
public final class ReaderCallerComponent implements d4.h_2 {

    public static final ReaderCallerComponent INSTANCE = new ReaderCallerComponent();

    private ReaderCallerComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // The h_2 lookup runs each time this factory is invoked.
        return new a5.a_2(container.a(com.google.mlkit.common.sdkinternal.h_2.class));
    }
}
