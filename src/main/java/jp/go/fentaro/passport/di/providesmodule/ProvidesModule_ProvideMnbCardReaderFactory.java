/*
 * Supplies IsoDepCardAccessor objects by passing each request to
 * ProvidesModule.createMnbCardReader, which calls IsoDepCardAccessor.create, and rejecting a null
 * result through Dagger's Preconditions.
 */
package jp.go.fentaro.passport.di.providesmodule;

import nfc.IsoDepCardAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * IsoDepCardAccessor を返すクラス
 */
public final class ProvidesModule_ProvideMnbCardReaderFactory implements Factory<IsoDepCardAccessor> {

    private final ProvidesModule module;

    public ProvidesModule_ProvideMnbCardReaderFactory(ProvidesModule module) {
        this.module = module;
    }

    @Override
    public IsoDepCardAccessor get() {
        // The module is called again on every get; nothing is cached.
        return provideMnbCardReader(module);
    }

    public static ProvidesModule_ProvideMnbCardReaderFactory create(ProvidesModule module) {
        return new ProvidesModule_ProvideMnbCardReaderFactory(module);
    }

    public static IsoDepCardAccessor provideMnbCardReader(ProvidesModule instance) {
        // Throws NullPointerException if create returns null.
        return Preconditions.checkNotNullFromProvides(instance.createMnbCardReader());
    }
}
