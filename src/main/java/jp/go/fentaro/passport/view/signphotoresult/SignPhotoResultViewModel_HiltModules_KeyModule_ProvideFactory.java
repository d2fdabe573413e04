package jp.go.fentaro.passport.view.signphotoresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SignPhotoResultViewModel's class name as a String key through one lazily created shared
 * factory.
 */
public final class SignPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SignPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Rejects a null name, since provided values must be non-null.
    return Preconditions.checkNotNullFromProvides(SignPhotoResultViewModelName.getViewModelName());
  }

  private static final class InstanceHolder {
    private static final SignPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
