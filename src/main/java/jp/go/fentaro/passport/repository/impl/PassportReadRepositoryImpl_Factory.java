/*
 * Builds PassportReadRepositoryImpl from a Provider of AccessEPassport and a Provider of
 * AppExecutors. get() resolves both providers, passport access first and executors second, and
 * passes them to newInstance. The factory itself holds no built objects, only the two providers,
 * so every get() produces a new repository.
 */
package jp.go.fentaro.passport.repository.impl;

import repositories.PassportReadRepositoryImpl;

import dagger.internal.Factory;

import jp.go.fentaro.passport.util.AppExecutors;
import jp.go.solletor.f_jla_eps.AccessEPassport;

import javax.inject.Provider;

public final class PassportReadRepositoryImpl_Factory implements Factory<PassportReadRepositoryImpl> {
  private final Provider<AccessEPassport> accessEPassportProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public PassportReadRepositoryImpl_Factory(Provider<AccessEPassport> accessEPassportProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.accessEPassportProvider = accessEPassportProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public PassportReadRepositoryImpl get() {
    // Resolution order follows the constructor's parameters; both values are fetched anew on every
    // call.
    return newInstance(accessEPassportProvider.get(), appExecutorsProvider.get());
  }

  public static PassportReadRepositoryImpl_Factory create(
      Provider<AccessEPassport> accessEPassportProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new PassportReadRepositoryImpl_Factory(accessEPassportProvider, appExecutorsProvider);
  }

  public static PassportReadRepositoryImpl newInstance(AccessEPassport accessEPassport,
      AppExecutors appExecutors) {
    return new PassportReadRepositoryImpl(accessEPassport, appExecutors);
  }
}
