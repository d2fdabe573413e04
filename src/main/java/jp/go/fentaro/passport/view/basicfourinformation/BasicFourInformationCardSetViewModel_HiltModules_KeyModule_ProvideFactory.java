/*
 * Supplies the String key for the ViewModel, taken from CardSetViewModelKey.getViewModelName(). A
 * single shared factory instance comes from a nested holder class.
 */
package jp.go.fentaro.passport.view.basicfourinformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BasicFourInformationCardSetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BasicFourInformationCardSetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Passes the key name through Preconditions.checkNotNullFromProvides and returns the result.
    return Preconditions.checkNotNullFromProvides(CardSetViewModelKey.getViewModelName());
  }

  /**
   * The JVM initializes this nested class on first use, so INSTANCE is created only when create()
   * first calls getInstance.
   */
  private static final class InstanceHolder {
    private static final BasicFourInformationCardSetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BasicFourInformationCardSetViewModel_HiltModules_KeyModule_ProvideFactory();

    static BasicFourInformationCardSetViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
