/*
 * Supplies, as a String binding, the view model class name read from ViewModelKeys. provide passes
 * it through Preconditions, which rejects a null. create always returns one shared instance, held
 * in a nested class that the JVM initializes only on first use.
 */
package jp.go.fentaro.passport.view.facephotouploadresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FacePhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FacePhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ViewModelKeys.viewModelClassName());
  }

  private static final class InstanceHolder {
    private static final FacePhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FacePhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory();

    static FacePhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
