/*
 * Supplies the password view model's fully qualified class name as a String key, taken from
 * InputPasswordViewModelKey. create hands out one shared factory instance.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BasicFourInformationInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BasicFourInformationInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The name is passed through Preconditions.checkNotNullFromProvides before it is returned as the key.
    return Preconditions.checkNotNullFromProvides(InputPasswordViewModelKey.getViewModelName());
  }

  // Holder class: INSTANCE is built when create first touches it, and class initialization ensures
  // that only one instance is made.
  private static final class InstanceHolder {
    private static final BasicFourInformationInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BasicFourInformationInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
