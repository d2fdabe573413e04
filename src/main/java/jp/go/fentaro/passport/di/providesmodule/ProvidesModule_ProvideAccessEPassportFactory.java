/*
 * Supplies AccessEPassport objects by delegating to ProvidesModule.createAccessEPassport and
 * rejecting a null result through Dagger's Preconditions.
 */
package jp.go.fentaro.passport.di.providesmodule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.go.solletor.f_jla_eps.AccessEPassport;

/**
 * AccessEPassport を返すクラス
 */
public final class ProvidesModule_ProvideAccessEPassportFactory implements Factory<AccessEPassport> {

    private final ProvidesModule module;

    public ProvidesModule_ProvideAccessEPassportFactory(ProvidesModule module) {
        this.module = module;
    }

    @Override
    public AccessEPassport get() {
        // Each call goes back to the module, which builds a new AccessEPassport every time.
        return provideAccessEPassport(module);
    }

    public static ProvidesModule_ProvideAccessEPassportFactory create(ProvidesModule module) {
        return new ProvidesModule_ProvideAccessEPassportFactory(module);
    }

    public static AccessEPassport provideAccessEPassport(ProvidesModule instance) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.createAccessEPassport());
    }
}
