/*
 * Supplies the birthday view model's fully qualified class name as a String, through one shared
 * factory instance.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReferenceNumberBInputViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReferenceNumberBInputViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the name were null; className returns a constant, so it never is.
    return Preconditions.checkNotNullFromProvides(ReferenceNumberBInputViewModelName.className());
  }

  /**
   * The holder class creates the shared instance on the first create() call.
   */
  private static final class InstanceHolder {
    private static final ReferenceNumberBInputViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReferenceNumberBInputViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
