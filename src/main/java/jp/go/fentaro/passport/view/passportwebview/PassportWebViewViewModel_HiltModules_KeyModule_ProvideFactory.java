/*
 * Provides the view model's class name as a string, through a lazily created singleton factory.
 */
package jp.go.fentaro.passport.view.passportwebview;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassportWebViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PassportWebViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides would throw a NullPointerException on a null name; here the name is
    // a constant literal.
    return Preconditions.checkNotNullFromProvides(PassportWebViewViewModelName.getClassName());
  }

  /**
   * The holder class delays creating INSTANCE until create first touches it, and class
   * initialization guarantees that creation happens once.
   */
  private static final class InstanceHolder {
    private static final PassportWebViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PassportWebViewViewModel_HiltModules_KeyModule_ProvideFactory();

    static PassportWebViewViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
