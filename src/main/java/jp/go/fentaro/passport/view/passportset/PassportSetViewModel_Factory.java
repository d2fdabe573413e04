/*
 * Builds PassportSetViewModel instances for Dagger from five providers, one for each constructor
 * dependency. create and the constructor only store the providers and never call them. Each get
 * call asks every provider for a value and passes the five values to newInstance, which calls the
 * package-private view model constructor. Whether repeated get calls share dependencies depends on
 * the providers that were passed in.
 */
package jp.go.fentaro.passport.view.passportset;

import api.ErrorCodeLookup;
import api.MrzParser;

import dagger.internal.Factory;

import api.QrPassportReadApiCallHandler;

import javax.inject.Provider;

import repository.PassportICChipDetectRepository;
import repository.PassportReadRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
    })
public final class PassportSetViewModel_Factory implements Factory<PassportSetViewModel> {
private final Provider<PassportICChipDetectRepository> passportIcChipDetectRepositoryProvider;

 private final Provider<PassportReadRepository> passportReadRepositoryProvider;

 // Supplies the MrzParser, which is passed third and becomes the view model's
 // passportReadDataParser.
 private final Provider<MrzParser> mrzStringExtractorProvider;

 private final Provider<ErrorCodeLookup> passportReadErrorCodeMapperProvider;

 private final Provider<QrPassportReadApiCallHandler> qrPassportReadAPICallHandlerProvider;

 public PassportSetViewModel_Factory(
     Provider<PassportICChipDetectRepository> passportIcChipDetectRepositoryProvider,
     Provider<PassportReadRepository> passportReadRepositoryProvider,
     Provider<MrzParser> mrzStringExtractorProvider,
     Provider<ErrorCodeLookup> passportReadErrorCodeMapperProvider,
     Provider<QrPassportReadApiCallHandler> qrPassportReadAPICallHandlerProvider
 ) {
   this.passportIcChipDetectRepositoryProvider = passportIcChipDetectRepositoryProvider;
   this.passportReadRepositoryProvider = passportReadRepositoryProvider;
   this.mrzStringExtractorProvider = mrzStringExtractorProvider;
   this.passportReadErrorCodeMapperProvider = passportReadErrorCodeMapperProvider;
   this.qrPassportReadAPICallHandlerProvider = qrPassportReadAPICallHandlerProvider;
 }

 @Override
 public PassportSetViewModel get() {
   // The order must match the constructor: detect repository, read repository, parser, error
   // lookup, then API handler. All five types differ, so a reordering fails to compile.
   return newInstance(passportIcChipDetectRepositoryProvider.get(), passportReadRepositoryProvider.get(), mrzStringExtractorProvider.get(), passportReadErrorCodeMapperProvider.get(), qrPassportReadAPICallHandlerProvider.get());
 }

 // Static entry point that wraps the five providers in a new factory without resolving any of
 // them.
 public static PassportSetViewModel_Factory create(
     Provider<PassportICChipDetectRepository> passportIcChipDetectRepositoryProvider,
     Provider<PassportReadRepository> passportReadRepositoryProvider,
     Provider<MrzParser> mrzStringExtractorProvider,
     Provider<ErrorCodeLookup> passportReadErrorCodeMapperProvider,
     Provider<QrPassportReadApiCallHandler> qrPassportReadAPICallHandlerProvider) {
   return new PassportSetViewModel_Factory(passportIcChipDetectRepositoryProvider, passportReadRepositoryProvider, mrzStringExtractorProvider, passportReadErrorCodeMapperProvider, qrPassportReadAPICallHandlerProvider);
 }

 // Builds the view model from ready values without providers; it works only because this class
 // shares the view model's package, which makes the constructor visible.
 public static PassportSetViewModel newInstance(PassportICChipDetectRepository passportIcChipDetectRepository,
     PassportReadRepository passportReadRepository, MrzParser mrzStringExtractor,
     ErrorCodeLookup passportReadErrorCodeMapper,
     QrPassportReadApiCallHandler qrPassportReadAPICallHandler) {
   return new PassportSetViewModel(passportIcChipDetectRepository, passportReadRepository, mrzStringExtractor, passportReadErrorCodeMapper, qrPassportReadAPICallHandler);
 }
}
