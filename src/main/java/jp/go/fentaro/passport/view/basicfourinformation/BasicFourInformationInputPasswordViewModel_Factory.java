/*
 * Dagger factory that builds the password view model from a PreferencesStore provider. get
 * resolves the provider and calls the constructor, while newInstance lets a caller pass the store
 * directly.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import app.common.PreferencesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BasicFourInformationInputPasswordViewModel_Factory implements Factory<BasicFourInformationInputPasswordViewModel> {
  private final Provider<PreferencesStore> preferenceUtilProvider;

  public BasicFourInformationInputPasswordViewModel_Factory(
      Provider<PreferencesStore> preferenceUtilProvider) {
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public BasicFourInformationInputPasswordViewModel get() {
    // The provider is resolved on every call, and each call returns a new view model.
    return newInstance(preferenceUtilProvider.get());
  }

  public static BasicFourInformationInputPasswordViewModel_Factory create(
      Provider<PreferencesStore> preferenceUtilProvider) {
    return new BasicFourInformationInputPasswordViewModel_Factory(preferenceUtilProvider);
  }

  public static BasicFourInformationInputPasswordViewModel newInstance(
      PreferencesStore preferenceUtil) {
    return new BasicFourInformationInputPasswordViewModel(preferenceUtil);
  }
}
