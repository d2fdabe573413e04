/*
 * Builds CertificateForUserCardSetViewModel for Dagger. Each get() asks each of the three
 * providers for a value and passes them to newInstance in constructor order. create wraps the
 * providers in a new factory, while newInstance calls the constructor directly, so the view model
 * can be built with or without providers.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import dagger.internal.Factory;

import javax.inject.Provider;

import repository.CardIssueNumberRepository;
import repository.CertificateForUserRepository;
import repository.IcChipDetectRepository;

public final class CertificateForUserCardSetViewModel_Factory implements Factory<CertificateForUserCardSetViewModel> {
  private final Provider<IcChipDetectRepository> icChipDetectRepositoryProvider;

  private final Provider<CertificateForUserRepository> basicFourInformationRepositoryProvider;

  private final Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider;

  public CertificateForUserCardSetViewModel_Factory(
      Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
      Provider<CertificateForUserRepository> basicFourInformationRepositoryProvider,
      Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider) {
    this.icChipDetectRepositoryProvider = icChipDetectRepositoryProvider;
    this.basicFourInformationRepositoryProvider = basicFourInformationRepositoryProvider;
    this.cardIssueNumberRepositoryProvider = cardIssueNumberRepositoryProvider;
  }

  @Override
  public CertificateForUserCardSetViewModel get() {
    // The argument order must match the constructor: detection repository, then certificate
    // repository, then card issue number repository.
    return newInstance(icChipDetectRepositoryProvider.get(), basicFourInformationRepositoryProvider.get(), cardIssueNumberRepositoryProvider.get());
  }

  public static CertificateForUserCardSetViewModel_Factory create(
      Provider<IcChipDetectRepository> icChipDetectRepositoryProvider,
      Provider<CertificateForUserRepository> basicFourInformationRepositoryProvider,
      Provider<CardIssueNumberRepository> cardIssueNumberRepositoryProvider) {
    return new CertificateForUserCardSetViewModel_Factory(icChipDetectRepositoryProvider, basicFourInformationRepositoryProvider, cardIssueNumberRepositoryProvider);
  }

  /**
   * Takes already-resolved repositories, so no provider lookup happens on this path.
   */
  public static CertificateForUserCardSetViewModel newInstance(
      IcChipDetectRepository icChipDetectRepository,
      CertificateForUserRepository basicFourInformationRepository,
      CardIssueNumberRepository cardIssueNumberRepository) {
    return new CertificateForUserCardSetViewModel(icChipDetectRepository, basicFourInformationRepository, cardIssueNumberRepository);
  }
}
