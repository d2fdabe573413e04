package jp.go.fentaro.passport.view.signphotoshoot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the fully qualified view model class name as a string key; the result is passed through
 * Preconditions.checkNotNullFromProvides before it is returned.
 */
public final class SignPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SignPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SignPhotoShootViewModelKey.provide());
  }

  /**
   * Holder idiom: the single instance is created lazily and thread-safely on first access.
   */
  private static final class InstanceHolder {
    private static final SignPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory();

    static SignPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
