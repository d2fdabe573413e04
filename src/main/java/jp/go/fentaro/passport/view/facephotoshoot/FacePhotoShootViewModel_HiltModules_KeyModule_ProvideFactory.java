/*
 * Supplies the ViewModel's class-name key as a String binding: provide reads it from
 * FacePhotoShootViewModelKeys and checks that it is non-null, get delegates to provide, and create
 * returns one shared instance.
 */
package jp.go.fentaro.passport.view.facephotoshoot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FacePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FacePhotoShootViewModelKeys.viewModelClassName());
  }

  /**
   * The holder class is loaded on the first create call, which gives a single instance without
   * explicit locking.
   */
  private static final class InstanceHolder {
    private static final FacePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FacePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
