/*
 * Dagger factory that supplies the FacePhotoUploadViewModel class name from ViewModelClassName as
 * a view-model key string. InstanceHolder keeps one shared instance. provide() throws through
 * checkNotNullFromProvides if the name is null.
 */
package jp.go.fentaro.passport.view.facephotoupload;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class FacePhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FacePhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ViewModelClassName.getViewModelClassName());
  }

  private static final class InstanceHolder {
    static final FacePhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FacePhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
