/*
 * Dagger factory for CertificateForUserInputPasswordViewModel. The constructor and create only
 * store the PreferencesStore provider. Each get asks that provider for a store and passes it to
 * newInstance, which calls the constructor, so every get returns a new view model. newInstance
 * also lets callers build one directly from a store.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import app.common.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CertificateForUserInputPasswordViewModel_Factory implements Factory<CertificateForUserInputPasswordViewModel> {
  private final Provider<PreferencesStore> preferenceUtilProvider;

  public CertificateForUserInputPasswordViewModel_Factory(
          Provider<PreferencesStore> preferenceUtilProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  public static CertificateForUserInputPasswordViewModel_Factory create(
          Provider<PreferencesStore> preferenceUtilProvider) {
    return new CertificateForUserInputPasswordViewModel_Factory(preferenceUtilProvider);
  }

  public static  CertificateForUserInputPasswordViewModel newInstance(PreferencesStore preferenceUtil) {
    return new  CertificateForUserInputPasswordViewModel(preferenceUtil);
  }

  @Override
  public  CertificateForUserInputPasswordViewModel get() {
    return newInstance(preferenceUtilProvider.get());
  }
}
