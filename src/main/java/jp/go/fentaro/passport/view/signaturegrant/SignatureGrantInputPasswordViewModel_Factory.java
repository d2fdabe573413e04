/*
 * Dagger factory that builds SignatureGrantInputPasswordViewModel from a PreferencesStore
 * provider. create wraps a provider, get builds a new view model on each call, and newInstance
 * calls the constructor directly.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import app.common.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignatureGrantInputPasswordViewModel_Factory implements Factory<SignatureGrantInputPasswordViewModel> {
  private final Provider<PreferencesStore> preferenceUtilProvider;

  public SignatureGrantInputPasswordViewModel_Factory(
      Provider<PreferencesStore> preferenceUtilProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public SignatureGrantInputPasswordViewModel get() {
    // The provider is asked on every get, so whether the store is shared depends on its own
    // binding.
    return newInstance(preferenceUtilProvider.get());
  }

  public static SignatureGrantInputPasswordViewModel_Factory create(
      Provider<PreferencesStore> preferenceUtilProvider) {
    return new SignatureGrantInputPasswordViewModel_Factory(preferenceUtilProvider);
  }

  public static SignatureGrantInputPasswordViewModel newInstance(PreferencesStore preferenceUtil) {
    return new SignatureGrantInputPasswordViewModel(preferenceUtil);
  }
}
