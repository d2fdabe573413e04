package jp.go.fentaro.passport.view.loading;

import dagger.internal.Factory;

import api.QrMrzScanApiHandler;
import api.QrPassportReadApiCallHandler;
import api.QrReadApiCallHandler;

import w5.a_2;

/**
 * Builds LoadingViewModel from providers of its three API handlers.
 */
public final class LoadingViewModel_Factory implements Factory<LoadingViewModel> {
  private final a_2<QrMrzScanApiHandler> qrmrzScanAPICallHandlerProvider;

  private final a_2<QrPassportReadApiCallHandler> passportReadAPICallHandlerProvider;

  private final a_2<QrReadApiCallHandler> cardSurfaceAPReadAPICallHandlerProvider;

  public LoadingViewModel_Factory(
      a_2<QrMrzScanApiHandler> qrmrzScanAPICallHandlerProvider,
      a_2<QrPassportReadApiCallHandler> passportReadAPICallHandlerProvider,
      a_2<QrReadApiCallHandler> cardSurfaceAPReadAPICallHandlerProvider) {
    this.qrmrzScanAPICallHandlerProvider = qrmrzScanAPICallHandlerProvider;
    this.passportReadAPICallHandlerProvider = passportReadAPICallHandlerProvider;
    this.cardSurfaceAPReadAPICallHandlerProvider = cardSurfaceAPReadAPICallHandlerProvider;
  }

  @Override
  public LoadingViewModel get() {
    // Each call asks every provider anew, so the handlers are resolved at creation time, not when
    // the factory is made.
    return newInstance(qrmrzScanAPICallHandlerProvider.get(), passportReadAPICallHandlerProvider.get(), cardSurfaceAPReadAPICallHandlerProvider.get());
  }

  public static LoadingViewModel_Factory create(
      a_2<QrMrzScanApiHandler> qrmrzScanAPICallHandlerProvider,
      a_2<QrPassportReadApiCallHandler> passportReadAPICallHandlerProvider,
      a_2<QrReadApiCallHandler> cardSurfaceAPReadAPICallHandlerProvider) {
    return new LoadingViewModel_Factory(qrmrzScanAPICallHandlerProvider, passportReadAPICallHandlerProvider, cardSurfaceAPReadAPICallHandlerProvider);
  }

  /**
   * Creates the view model directly without providers, passing the handlers in constructor order:
   * MRZ scan, passport read, card surface.
   */
  public static LoadingViewModel newInstance(
      QrMrzScanApiHandler qrmrzScanAPICallHandler, QrPassportReadApiCallHandler passportReadAPICallHandler, QrReadApiCallHandler cardSurfaceAPReadAPICallHandler) {
    return new LoadingViewModel(qrmrzScanAPICallHandler, passportReadAPICallHandler, cardSurfaceAPReadAPICallHandler);
  }
}
