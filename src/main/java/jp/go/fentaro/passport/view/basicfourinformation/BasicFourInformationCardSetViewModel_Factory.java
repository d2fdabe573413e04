/*
 * Builds BasicFourInformationCardSetViewModel for Dagger from three Providers, one for each
 * repository. create wraps the given providers. get calls get() on each provider every time and
 * hands the results to newInstance. newInstance calls the @Inject constructor with chip detection,
 * then basic-info, then card issue number.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import dagger.internal.Factory;

import javax.inject.Provider;

import repository.BasicFourInformationRepository;
import repository.CardIssueNumberRepository;
import repository.IcChipDetectRepository;

/**
 * BasicFourInformationCardSetViewModelの生成
 */
public final class BasicFourInformationCardSetViewModel_Factory implements Factory<BasicFourInformationCardSetViewModel> {

    private final Provider<IcChipDetectRepository> icChipDetectRepositoryProvider;

    private final Provider<BasicFourInformationRepository> basicFourInformationRepositoryProvider;

    private final Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider;

    /**
     * インスタンス生成
     */
    public BasicFourInformationCardSetViewModel_Factory(
            Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
            Provider<BasicFourInformationRepository> basicFourInformationRepositoryProvider,
            Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider
    ) {
        this.icChipDetectRepositoryProvider = icChipDetectRepositoryProvider;
        this.basicFourInformationRepositoryProvider = basicFourInformationRepositoryProvider;
        this.cardIssueNumberRepositoryProvider = cardIssueNumberRepositoryProvider;
    }

    /**
     * インスタンスの生成
     */
    public static BasicFourInformationCardSetViewModel_Factory create(
            Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
            Provider<BasicFourInformationRepository> basicFourInformationRepositoryProvider,
            Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider
    ) {
        // Gives the same result as calling the constructor directly with these providers.
        return new BasicFourInformationCardSetViewModel_Factory(
                icChipDetectRepositoryProvider,
                basicFourInformationRepositoryProvider,
                cardIssueNumberRepositoryProvider
        );
    }

    /**
     * インスタンスの生成
     */
    public static BasicFourInformationCardSetViewModel newInstance(
            IcChipDetectRepository icChipDetectRepository,
            BasicFourInformationRepository basicFourInformationRepository,
            CardIssueNumberRepository cardIssueNumberRepository
    ) {
        // Takes repository instances rather than providers, so a caller that already holds the
        // repositories can build the ViewModel directly.
        return new BasicFourInformationCardSetViewModel(
                icChipDetectRepository,
                basicFourInformationRepository,
                cardIssueNumberRepository
        );
    }

    /**
     * インスタンスの生成の実行
     */
    @Override
    public BasicFourInformationCardSetViewModel get() {
        // The arguments follow the constructor's parameter order; because the three types differ,
        // a swap would not compile.
        return newInstance(
                icChipDetectRepositoryProvider.get(),
                basicFourInformationRepositoryProvider.get(),
                cardIssueNumberRepositoryProvider.get()
        );
    }
}
