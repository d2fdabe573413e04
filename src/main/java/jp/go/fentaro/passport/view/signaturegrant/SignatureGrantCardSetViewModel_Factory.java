/*
 * Dagger factory for the signature-grant card view model: it keeps one provider per repository,
 * and get() asks each provider for an instance and passes both to newInstance. create and
 * newInstance are static entry points, and newInstance shares the view model's package so it can
 * call the package-private constructor.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import dagger.internal.Factory;

import javax.inject.Provider;

import repository.IcChipDetectRepository;
import repository.SignatureGrantRepository;

/**
 * ViewModelファクトリ
 */
public final class SignatureGrantCardSetViewModel_Factory implements Factory<SignatureGrantCardSetViewModel> {
    private final Provider<IcChipDetectRepository> icChipDetectRepositoryProvider;

    private final Provider<SignatureGrantRepository> signatureGrantRepositoryProvider;

    public SignatureGrantCardSetViewModel_Factory(
            Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
            Provider<SignatureGrantRepository> signatureGrantRepositoryProvider) {
        this.icChipDetectRepositoryProvider = icChipDetectRepositoryProvider;
        this.signatureGrantRepositoryProvider = signatureGrantRepositoryProvider;
    }

    @Override
    public SignatureGrantCardSetViewModel get() {
        // Providers are queried on every get(), so whether repositories are shared depends on
        // their bindings, not on this factory.
        return newInstance(
                icChipDetectRepositoryProvider.get(),
                signatureGrantRepositoryProvider.get());
    }

    public static SignatureGrantCardSetViewModel_Factory create(
            Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
            Provider<SignatureGrantRepository> signatureGrantRepositoryProvider) {
        return new SignatureGrantCardSetViewModel_Factory(
                icChipDetectRepositoryProvider,
                signatureGrantRepositoryProvider);
    }

    public static SignatureGrantCardSetViewModel newInstance(
            IcChipDetectRepository icChipDetectRepository,
            SignatureGrantRepository signatureGrantRepository) {
        return new SignatureGrantCardSetViewModel(
                icChipDetectRepository,
                signatureGrantRepository);
    }
}
