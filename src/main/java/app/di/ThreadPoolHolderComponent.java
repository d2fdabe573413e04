package app.di;

import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

/**
 * Factory that wraps the thread pool lookup for c_2.
 */
public final class ThreadPoolHolderComponent implements d4.h_2 {

    public static final ThreadPoolHolderComponent INSTANCE = new ThreadPoolHolderComponent();

    private ThreadPoolHolderComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // Passes the result of b() rather than a(), so c_2 receives the lookup form, not the
        // resolved pool.
        return new com.google.mlkit.common.sdkinternal.c_2(container.b(MlKitThreadPool.class));
    }
}
