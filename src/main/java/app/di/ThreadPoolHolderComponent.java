package app.di;

import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

/**
 * Factory that wraps the thread pool lookup for ExecutorSelector.
 */
public final class ThreadPoolHolderComponent implements com.google.firebase.components.ComponentFactory {

    public static final ThreadPoolHolderComponent INSTANCE = new ThreadPoolHolderComponent();

    private ThreadPoolHolderComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        // Passes the result of getProvider() rather than get(), so ExecutorSelector receives the lookup form, not the
        // resolved pool.
        return new com.google.mlkit.common.sdkinternal.ExecutorSelector(container.getProvider(MlKitThreadPool.class));
    }
}
