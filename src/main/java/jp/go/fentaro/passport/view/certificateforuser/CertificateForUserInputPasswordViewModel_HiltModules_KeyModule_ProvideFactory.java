/*
 * Supplies the password view model's fully qualified class name as a String. One shared factory
 * instance is held in a lazily loaded holder class. provide passes the name through Dagger's
 * non-null check for @Provides results before returning it.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CertificateForUserInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CertificateForUserInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides( CertificateForUserInputPasswordViewModelName.getClassName());
  }

  private static final class InstanceHolder {
    private static final CertificateForUserInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertificateForUserInputPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
