/*
 * Supplies the view model's class name as a String key. get and the static provide both return the
 * value from MRZScanViewModelKey, and create returns one shared factory instance.
 */
package jp.go.fentaro.passport.view.mrzscan;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MRZScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    public static MRZScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // The key passes through Preconditions.checkNotNullFromProvides before being returned.
        return Preconditions.checkNotNullFromProvides(MRZScanViewModelKey.getViewModelClassName());
    }

    /**
     * The holder class is loaded on the first call to create, so the single instance is built
     * lazily and without locking.
     */
    private static final class InstanceHolder {
        private static final MRZScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MRZScanViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
