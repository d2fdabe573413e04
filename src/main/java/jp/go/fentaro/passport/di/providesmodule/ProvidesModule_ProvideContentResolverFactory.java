/*
 * Supplies the ContentResolver of an injected Context: get resolves the Context from its provider,
 * passes it to ProvidesModule.createContentResolver, and Dagger's Preconditions rejects a null
 * result.
 */
package jp.go.fentaro.passport.di.providesmodule;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ContentResolver を返すクラス
 */
public final class ProvidesModule_ProvideContentResolverFactory implements Factory<ContentResolver> {

    private final ProvidesModule module;
    /**
     * Held as a provider, not a Context, so the Context is looked up on every get rather than
     * fixed at construction.
     */
    private final Provider<Context> contextProvider;

    public ProvidesModule_ProvideContentResolverFactory(ProvidesModule module,
                                                        Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ContentResolver get() {
        return provideContentResolver(module, contextProvider.get());
    }

    public static ProvidesModule_ProvideContentResolverFactory create(ProvidesModule module,
                                                                      Provider<Context> contextProvider) {
        return new ProvidesModule_ProvideContentResolverFactory(module, contextProvider);
    }

    public static ContentResolver provideContentResolver(ProvidesModule instance,
                                                         Context context) {
        // Throws NullPointerException if the Context yields a null resolver.
        return Preconditions.checkNotNullFromProvides(instance.createContentResolver(context));
    }
}
