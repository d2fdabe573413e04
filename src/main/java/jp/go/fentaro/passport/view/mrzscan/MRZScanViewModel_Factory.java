package jp.go.fentaro.passport.view.mrzscan;

import dagger.internal.Factory;

import e9.QrMrzScanApiHandler;

import z8.PassportRepository;

/**
 * Builds MRZScanViewModel from providers, asking each provider for a fresh value on every get.
 */
public final class MRZScanViewModel_Factory implements Factory<MRZScanViewModel> {
    private final w5.a_2<PassportRepository> repositoryProvider;

    private final w5.a_2<QrMrzScanApiHandler> qrMRZScanAPICallHandlerProvider;

    public MRZScanViewModel_Factory(
            w5.a_2<PassportRepository> repositoryProvider,
            w5.a_2<QrMrzScanApiHandler> qrMRZScanAPICallHandlerProvider
    ) {
        this.repositoryProvider = repositoryProvider;
        this.qrMRZScanAPICallHandlerProvider = qrMRZScanAPICallHandlerProvider;
    }

    @Override
    public MRZScanViewModel get() {
        // The repository and handler are fetched at creation time, not stored in the view model as
        // providers.
        return newInstance(repositoryProvider.get(), qrMRZScanAPICallHandlerProvider.get());
    }

    public static MRZScanViewModel_Factory create(
            w5.a_2<PassportRepository> repositoryProvider,
            w5.a_2<QrMrzScanApiHandler> qrMRZScanAPICallHandlerProvider
    ) {
        return new MRZScanViewModel_Factory(repositoryProvider, qrMRZScanAPICallHandlerProvider);
    }

    /**
     * Lets callers build the view model directly without going through providers.
     */
    public static MRZScanViewModel newInstance(PassportRepository repository, e9.QrMrzScanApiHandler qrMRZScanAPICallHandler) {
        return new MRZScanViewModel(repository, qrMRZScanAPICallHandler);
    }
}
