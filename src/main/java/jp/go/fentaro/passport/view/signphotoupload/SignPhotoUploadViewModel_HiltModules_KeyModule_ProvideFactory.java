/*
 * Supplies the view model's key string for injection. get and provide both return
 * SignPhotoUploadViewModelKey.getKey() and fail with an exception if it is null. create hands out
 * one shared instance.
 */
package jp.go.fentaro.passport.view.signphotoupload;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SignPhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SignPhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SignPhotoUploadViewModelKey.getKey());
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first loaded, which the JVM does once and thread-safely on
     * the first create call.
     */
    private static final SignPhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignPhotoUploadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
