/*
 * Provides the view model key string from SignatureGrantCardSetViewModelName.getViewModelName(),
 * throwing a NullPointerException if it is null. Being stateless, the factory hands out one
 * instance from a nested holder class.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * ViewModelのキー名
 */
public final class SignatureGrantCardSetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    public static SignatureGrantCardSetViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return SingletonHolder.getInstance();
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(SignatureGrantCardSetViewModelName.getViewModelName());
    }

    @Override
    public String get() {
        return provide();
    }

    private static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which the JVM initializes exactly once even
         * under concurrent first calls.
         */
        private static final SignatureGrantCardSetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignatureGrantCardSetViewModel_HiltModules_KeyModule_ProvideFactory();

        static SignatureGrantCardSetViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
            return INSTANCE;
        }
    }
}
