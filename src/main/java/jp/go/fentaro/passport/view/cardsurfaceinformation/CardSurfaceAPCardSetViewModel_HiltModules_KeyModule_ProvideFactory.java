/*
 * Supplies the view model's class name as a String key for Hilt through one shared factory
 * instance; provide throws if CardSurfaceAPCardSetViewModelName.className() returns null.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardSurfaceAPCardSetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CardSurfaceAPCardSetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CardSurfaceAPCardSetViewModelName.className());
  }

  /**
   * The holder class defers creating the shared instance until create is first called.
   */
  private static final class InstanceHolder {
    private static final CardSurfaceAPCardSetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CardSurfaceAPCardSetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
