/*
 * Supplies the password view model's class name as a String key. One shared factory instance is
 * served by create.
 */
package jp.go.fentaro.passport.view.signaturegrant;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignatureGrantInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SignatureGrantInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails if the name is null, because a provider must not return null.
    return Preconditions.checkNotNullFromProvides(SignatureGrantInputPasswordViewModelName.getViewModelName());
  }

  /**
   * The holder class is initialized on first access, which creates INSTANCE lazily and only once
   * without locking.
   */
  private static final class InstanceHolder {
    private static final SignatureGrantInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignatureGrantInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
