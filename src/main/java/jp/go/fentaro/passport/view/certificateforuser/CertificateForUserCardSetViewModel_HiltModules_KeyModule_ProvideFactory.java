/*
 * Supplies the view model's class name string as a Dagger-provided key through one shared factory.
 * provide fails if getClassName returns null.
 */
package jp.go.fentaro.passport.view.certificateforuser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CertificateForUserCardSetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CertificateForUserCardSetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CertificateForUserCardSetViewModelName.getClassName());
  }

  /**
   * The holder class is initialized on the first create() call, which builds INSTANCE only once.
   */
  private static final class InstanceHolder {
    static final CertificateForUserCardSetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CertificateForUserCardSetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
