/*
 * Builds PassportWebViewViewModel instances for Dagger from seven providers, one per constructor
 * argument. The constructor and create only store the providers, and nothing is resolved until
 * get. get asks each provider once and passes the values to newInstance in the view model's
 * constructor order. newInstance can also be called directly with ready dependencies.
 */
package jp.go.fentaro.passport.view.passportwebview;

import dagger.internal.Factory;

import javax.inject.Provider;

import usecase.DownloadDeleter;
import app.passport.DownloadFileSaver;
import usecase.ParameterChecker;
import photo.PhotoFileDeleter;
import photo.PhotoFileGetter;
import usecase.UrlChecker;
import usecase.UrlMapper;

public final class PassportWebViewViewModel_Factory implements Factory<PassportWebViewViewModel> {
  /**
   * Providers are stored instead of values, so each get call obtains its dependencies at that
   * moment.
   */
  private final Provider<PhotoFileGetter> photoFileGetterProvider;

  private final Provider<PhotoFileDeleter> photoFileDeleterProvider;

  private final Provider<DownloadFileSaver> downloadFileSaverProvider;

  private final Provider<DownloadDeleter> downloadFileDeleterProvider;

  private final Provider<UrlChecker> urlCheckerProvider;

  private final Provider<ParameterChecker> parameterCheckerProvider;

  private final Provider<UrlMapper> urlMapperProvider;

  public PassportWebViewViewModel_Factory(Provider<PhotoFileGetter> photoFileGetterProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider,
      Provider<DownloadFileSaver> downloadFileSaverProvider,
      Provider<DownloadDeleter> downloadFileDeleterProvider,
      Provider<UrlChecker> urlCheckerProvider, Provider<ParameterChecker> parameterCheckerProvider,
      Provider<UrlMapper> urlMapperProvider) {
    this.photoFileGetterProvider = photoFileGetterProvider;
    this.photoFileDeleterProvider = photoFileDeleterProvider;
    this.downloadFileSaverProvider = downloadFileSaverProvider;
    this.downloadFileDeleterProvider = downloadFileDeleterProvider;
    this.urlCheckerProvider = urlCheckerProvider;
    this.parameterCheckerProvider = parameterCheckerProvider;
    this.urlMapperProvider = urlMapperProvider;
  }

  /**
   * Static entry point equivalent to the constructor; it returns a new factory on every call.
   */
  public static PassportWebViewViewModel_Factory create(
      Provider<PhotoFileGetter> photoFileGetterProvider,
      Provider<PhotoFileDeleter> photoFileDeleterProvider,
      Provider<DownloadFileSaver> downloadFileSaverProvider,
      Provider<DownloadDeleter> downloadFileDeleterProvider,
      Provider<UrlChecker> urlCheckerProvider, Provider<ParameterChecker> parameterCheckerProvider,
      Provider<UrlMapper> urlMapperProvider) {
    return new PassportWebViewViewModel_Factory(photoFileGetterProvider, photoFileDeleterProvider, downloadFileSaverProvider, downloadFileDeleterProvider, urlCheckerProvider, parameterCheckerProvider, urlMapperProvider);
  }

  /**
   * The argument order follows the PassportWebViewViewModel constructor exactly, since every
   * dependency is passed by position.
   */
  public static PassportWebViewViewModel newInstance(PhotoFileGetter photoFileGetter,
      PhotoFileDeleter photoFileDeleter, DownloadFileSaver downloadFileSaver,
      DownloadDeleter downloadFileDeleter, UrlChecker urlChecker,
      ParameterChecker parameterChecker, UrlMapper urlMapper) {
    return new PassportWebViewViewModel(photoFileGetter, photoFileDeleter, downloadFileSaver, downloadFileDeleter, urlChecker, parameterChecker, urlMapper);
  }

  @Override
  public PassportWebViewViewModel get() {
    // Creates a new view model on each call. Whether the dependencies are shared between view
    // models depends on how each provider is bound.
    return newInstance(photoFileGetterProvider.get(), photoFileDeleterProvider.get(), downloadFileSaverProvider.get(), downloadFileDeleterProvider.get(), urlCheckerProvider.get(), parameterCheckerProvider.get(), urlMapperProvider.get());
  }
}
