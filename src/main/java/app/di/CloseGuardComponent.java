package app.di;

import com.google.mlkit.common.sdkinternal.CloseGuard;

/**
 * Factory for CloseGuard.a_2 that depends on the a_2 registered in the container.
 */
public final class CloseGuardComponent implements d4.h_2 {

    public static final CloseGuardComponent INSTANCE = new CloseGuardComponent();

    private CloseGuardComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // a_2 must be registered in the container before this factory is invoked.
        return new CloseGuard.a_2(container.a(com.google.mlkit.common.sdkinternal.a_2.class));
    }
}
