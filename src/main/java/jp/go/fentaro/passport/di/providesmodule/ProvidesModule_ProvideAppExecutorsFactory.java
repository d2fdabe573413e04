/*
 * Supplies AppExecutors by passing each request to ProvidesModule.createAppExecutors and refusing
 * a null result through Dagger's Preconditions.
 */
package jp.go.fentaro.passport.di.providesmodule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.go.fentaro.passport.util.AppExecutors;

/**
 * AppExecutors を返すクラス
 */
public final class ProvidesModule_ProvideAppExecutorsFactory implements Factory<AppExecutors> {

    private final ProvidesModule module;

    public ProvidesModule_ProvideAppExecutorsFactory(ProvidesModule module) {
        this.module = module;
    }

    @Override
    public AppExecutors get() {
        // Nothing is cached, so every get builds a fresh AppExecutors through the module.
        return provideAppExecutors(module);
    }

    public static ProvidesModule_ProvideAppExecutorsFactory create(ProvidesModule module) {
        return new ProvidesModule_ProvideAppExecutorsFactory(module);
    }

    /**
     * Static so the object can be provided without building a factory first; throws
     * NullPointerException on a null result.
     */
    public static AppExecutors provideAppExecutors(ProvidesModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createAppExecutors());
    }
}
