/*
 * Supplies PreferencesStore objects built from an injected Context: get fetches the Context from
 * its provider, the module wraps it in a new PreferencesStore, and Dagger's Preconditions rejects
 * a null result.
 */
package jp.go.fentaro.passport.di.providesmodule;

import app.common.PreferencesStore;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * PreferencesStore を返すクラス
 */
public final class ProvidesModule_ProvidePreferenceUtilFactory implements Factory<PreferencesStore> {

    private final ProvidesModule module;
    /**
     * A provider rather than a Context, so the Context is resolved lazily on each get.
     */
    private final Provider<Context> contextProvider;

    public ProvidesModule_ProvidePreferenceUtilFactory(ProvidesModule module,
                                                       Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesStore get() {
        // Every call creates a separate PreferencesStore, since the module uses new each time.
        return providePreferenceUtil(module, contextProvider.get());
    }

    public static ProvidesModule_ProvidePreferenceUtilFactory create(ProvidesModule module,
                                                                     Provider<Context> contextProvider) {
        return new ProvidesModule_ProvidePreferenceUtilFactory(module, contextProvider);
    }

    public static PreferencesStore providePreferenceUtil(ProvidesModule instance,
                                                         Context context) {
        // Throws NullPointerException on a null result.
        return Preconditions.checkNotNullFromProvides(instance.createPreferenceUtil(context));
    }
}
