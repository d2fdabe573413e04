package app.di;

import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

/**
 * Factory whose output does not depend on anything in the container.
 */
public final class ThreadPoolComponent implements d4.h_2 {

    public static final ThreadPoolComponent INSTANCE = new ThreadPoolComponent();

    private ThreadPoolComponent() {
    }

    @Override
    public final Object a(d4.e_2 container) {
        // A new pool is created on every call, and the container argument is ignored.
        return new MlKitThreadPool();
    }
}
