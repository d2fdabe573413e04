/*
 * Supplies the face-photo view model's fully qualified class name as a String. One shared factory
 * instance is held in a lazily loaded holder class. provide passes the name through Dagger's
 * non-null check before returning it.
 */
package jp.go.fentaro.passport.view.facephotoresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FacePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides( FacePhotoResultViewModelName.getClassName());
  }

  private static final class InstanceHolder {
    private static final FacePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FacePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
