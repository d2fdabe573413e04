/*
 * Builds MRZScanViewModel instances for Dagger. get pulls a repository and a QR API handler from
 * the two providers and passes them through newInstance to the view model's package-private
 * constructor. create only wraps the providers, so nothing is resolved until get is called.
 */
package jp.go.fentaro.passport.view.mrzscan;

import dagger.internal.Factory;

import api.QrMrzScanApiHandler;

import repository.PassportRepository;

public final class MRZScanViewModel_Factory implements Factory<MRZScanViewModel> {
    private final javax.inject.Provider<PassportRepository> repositoryProvider;

    private final javax.inject.Provider<QrMrzScanApiHandler> qrMRZScanAPICallHandlerProvider;

    public MRZScanViewModel_Factory(
            javax.inject.Provider<PassportRepository> repositoryProvider,
            javax.inject.Provider<QrMrzScanApiHandler> qrMRZScanAPICallHandlerProvider
    ) {
        this.repositoryProvider = repositoryProvider;
        this.qrMRZScanAPICallHandlerProvider = qrMRZScanAPICallHandlerProvider;
    }

    @Override
    public MRZScanViewModel get() {
        // Each call asks both providers again and returns a new view model; whether the
        // dependencies are shared depends on how the providers are scoped.
        return newInstance(repositoryProvider.get(), qrMRZScanAPICallHandlerProvider.get());
    }

    public static MRZScanViewModel_Factory create(
            javax.inject.Provider<PassportRepository> repositoryProvider,
            javax.inject.Provider<QrMrzScanApiHandler> qrMRZScanAPICallHandlerProvider
    ) {
        return new MRZScanViewModel_Factory(repositoryProvider, qrMRZScanAPICallHandlerProvider);
    }

    public static MRZScanViewModel newInstance(PassportRepository repository, QrMrzScanApiHandler qrMRZScanAPICallHandler) {
        return new MRZScanViewModel(repository, qrMRZScanAPICallHandler);
    }
}
