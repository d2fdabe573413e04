/*
 * Supplies CardFaceInfoReader by passing each request to ProvidesModule.createCardFaceInfoReader,
 * which returns CardFaceInfoReader.getInstance, and refusing a null result through Dagger's
 * Preconditions.
 */
package jp.go.fentaro.passport.di.providesmodule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.go.solletor.f_jla_cfi.CardFaceInfoReader;

/**
 * CardFaceInfoReader を返すクラス
 */
public final class ProvidesModule_ProvideCardFaceInfoReaderFactory implements Factory<CardFaceInfoReader> {

    private final ProvidesModule module;

    public ProvidesModule_ProvideCardFaceInfoReaderFactory(ProvidesModule module) {
        this.module = module;
    }

    @Override
    public CardFaceInfoReader get() {
        // No caching happens here; whether callers share one reader depends only on getInstance.
        return provideCardFaceInfoReader(module);
    }

    public static ProvidesModule_ProvideCardFaceInfoReaderFactory create(ProvidesModule module) {
        return new ProvidesModule_ProvideCardFaceInfoReaderFactory(module);
    }

    public static CardFaceInfoReader provideCardFaceInfoReader(ProvidesModule instance) {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.createCardFaceInfoReader());
    }
}
