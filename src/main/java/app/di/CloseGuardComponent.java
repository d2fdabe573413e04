package app.di;

import com.google.mlkit.common.sdkinternal.CloseGuard;

/**
 * Factory for CloseGuard.Factory that depends on the Cleaner registered in the container.
 */
public final class CloseGuardComponent implements com.google.firebase.components.ComponentFactory {

    public static final CloseGuardComponent INSTANCE = new CloseGuardComponent();

    private CloseGuardComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        // Cleaner must be registered in the container before this factory is invoked.
        return new CloseGuard.Factory(container.get(com.google.mlkit.common.sdkinternal.Cleaner.class));
    }
}
