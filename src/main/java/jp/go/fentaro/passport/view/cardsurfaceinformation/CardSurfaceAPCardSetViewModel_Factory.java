/*
 * Builds CardSurfaceAPCardSetViewModel instances for dependency injection from five providers, one
 * for each constructor argument. create wraps the providers in a factory. get asks each provider
 * for a value at call time and passes the values to newInstance, which calls the package-private
 * constructor. Because get reads the providers on every call, each call yields a new view model
 * built from whatever instances the providers supply at that moment.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import dagger.internal.Factory;

import javax.inject.Provider;

import repository.CardIssueNumberRepository;
import repository.CardSurfaceRepository;
import repository.IcChipDetectRepository;

import app.passport.CardErrorMapper;
import api.QrReadApiCallHandler;

public final class CardSurfaceAPCardSetViewModel_Factory implements Factory<CardSurfaceAPCardSetViewModel> {
    /**
     * Each provider field matches, by type, one constructor parameter of the view model.
     */
    private final Provider<IcChipDetectRepository> icChipDetectRepositoryProvider;

    private final Provider<CardSurfaceRepository> cardSurfaceAPRepositoryProvider;

    private final Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider;

    private final Provider<CardErrorMapper> cardSurfaceAPReadErrorCodeMapperProvider;

    private final Provider<QrReadApiCallHandler> qrCardSurfaceAPReadAPICallHandlerProvider;

    public CardSurfaceAPCardSetViewModel_Factory(
            Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
            Provider<CardSurfaceRepository> cardSurfaceAPRepositoryProvider,
            Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider,
            Provider<CardErrorMapper> cardSurfaceAPReadErrorCodeMapperProvider,
            Provider<QrReadApiCallHandler> qrCardSurfaceAPReadAPICallHandlerProvider) {
        this.icChipDetectRepositoryProvider = icChipDetectRepositoryProvider;
        this.cardSurfaceAPRepositoryProvider = cardSurfaceAPRepositoryProvider;
        this.cardIssueNumberRepositoryProvider = cardIssueNumberRepositoryProvider;
        this.cardSurfaceAPReadErrorCodeMapperProvider = cardSurfaceAPReadErrorCodeMapperProvider;
        this.qrCardSurfaceAPReadAPICallHandlerProvider = qrCardSurfaceAPReadAPICallHandlerProvider;
    }

    @Override
    public CardSurfaceAPCardSetViewModel get() {
        // Queries the providers in constructor parameter order and builds a new view model on each
        // call.
        return newInstance(icChipDetectRepositoryProvider.get(), cardSurfaceAPRepositoryProvider.get(), cardIssueNumberRepositoryProvider.get(), cardSurfaceAPReadErrorCodeMapperProvider.get(), qrCardSurfaceAPReadAPICallHandlerProvider.get());
    }

    public static CardSurfaceAPCardSetViewModel_Factory create(
            Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
            Provider<CardSurfaceRepository> cardSurfaceAPRepositoryProvider,
            Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider,
            Provider<CardErrorMapper> cardSurfaceAPReadErrorCodeMapperProvider,
            Provider<QrReadApiCallHandler> qrCardSurfaceAPReadAPICallHandlerProvider) {
        // Only stores the providers; nothing is resolved until get runs.
        return new CardSurfaceAPCardSetViewModel_Factory(icChipDetectRepositoryProvider, cardSurfaceAPRepositoryProvider, cardIssueNumberRepositoryProvider, cardSurfaceAPReadErrorCodeMapperProvider, qrCardSurfaceAPReadAPICallHandlerProvider);
    }

    public static CardSurfaceAPCardSetViewModel newInstance(
            IcChipDetectRepository icChipDetectRepository, CardSurfaceRepository cardSurfaceRepository,
            CardIssueNumberRepository cardIssueNumberRepository,
            CardErrorMapper readErrorCodeMapper, QrReadApiCallHandler qrReadApiCallHandler) {
        // Sits in the same package as the view model, which lets it reach the package-private
        // constructor.
        return new CardSurfaceAPCardSetViewModel(icChipDetectRepository, cardSurfaceRepository, cardIssueNumberRepository, readErrorCodeMapper, qrReadApiCallHandler);
    }
}
