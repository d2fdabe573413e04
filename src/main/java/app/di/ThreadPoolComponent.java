/*
 * Supplies the container with a newly constructed MlKitThreadPool and reads nothing from the
 * container; ThreadPoolHolderComponent hands the lookup for this pool to ExecutorSelector.
 */
package app.di;

import com.google.mlkit.common.sdkinternal.MlKitThreadPool;

public final class ThreadPoolComponent implements com.google.firebase.components.ComponentFactory {

    public static final ThreadPoolComponent INSTANCE = new ThreadPoolComponent();

    private ThreadPoolComponent() {
    }

    @Override
    public final Object create(com.google.firebase.components.ComponentContainer container) {
        return new MlKitThreadPool();
    }
}
