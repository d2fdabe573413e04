/*
 * Dagger factory for LoadingViewModel that keeps one Provider per API handler. On each get() it
 * asks every provider for a handler and passes the three to newInstance in constructor order: MRZ
 * scan, passport read, then card surface. create wraps providers in a new factory. newInstance
 * calls the constructor directly, so callers that already hold handlers can skip the providers.
 */
package jp.go.fentaro.passport.view.loading;

import dagger.internal.Factory;

import api.QrMrzScanApiHandler;
import api.QrPassportReadApiCallHandler;
import api.QrReadApiCallHandler;

import javax.inject.Provider;

public final class LoadingViewModel_Factory implements Factory<LoadingViewModel> {
  /**
   * Field order matches the constructor parameters of LoadingViewModel.
   */
  private final Provider<QrMrzScanApiHandler> qrmrzScanAPICallHandlerProvider;

  private final Provider<QrPassportReadApiCallHandler> passportReadAPICallHandlerProvider;

  private final Provider<QrReadApiCallHandler> cardSurfaceAPReadAPICallHandlerProvider;

  public LoadingViewModel_Factory(
      Provider<QrMrzScanApiHandler> qrmrzScanAPICallHandlerProvider,
      Provider<QrPassportReadApiCallHandler> passportReadAPICallHandlerProvider,
      Provider<QrReadApiCallHandler> cardSurfaceAPReadAPICallHandlerProvider) {
    this.qrmrzScanAPICallHandlerProvider = qrmrzScanAPICallHandlerProvider;
    this.passportReadAPICallHandlerProvider = passportReadAPICallHandlerProvider;
    this.cardSurfaceAPReadAPICallHandlerProvider = cardSurfaceAPReadAPICallHandlerProvider;
  }

  @Override
  public LoadingViewModel get() {
    // Whether each get() yields new handlers depends on the providers' scopes; this factory caches
    // nothing itself.
    return newInstance(qrmrzScanAPICallHandlerProvider.get(), passportReadAPICallHandlerProvider.get(), cardSurfaceAPReadAPICallHandlerProvider.get());
  }

  public static LoadingViewModel_Factory create(
      Provider<QrMrzScanApiHandler> qrmrzScanAPICallHandlerProvider,
      Provider<QrPassportReadApiCallHandler> passportReadAPICallHandlerProvider,
      Provider<QrReadApiCallHandler> cardSurfaceAPReadAPICallHandlerProvider) {
    return new LoadingViewModel_Factory(qrmrzScanAPICallHandlerProvider, passportReadAPICallHandlerProvider, cardSurfaceAPReadAPICallHandlerProvider);
  }

  public static LoadingViewModel newInstance(
      QrMrzScanApiHandler qrmrzScanAPICallHandler, QrPassportReadApiCallHandler passportReadAPICallHandler, QrReadApiCallHandler cardSurfaceAPReadAPICallHandler) {
    return new LoadingViewModel(qrmrzScanAPICallHandler, passportReadAPICallHandler, cardSurfaceAPReadAPICallHandler);
  }
}
