/*
 * Supplies the ViewModel's fully qualified class name as a String key for the injection graph.
 * create returns one shared instance, and provide returns the name from ViewModelNames after a
 * not-null check.
 */
package jp.go.fentaro.passport.view.signphotouploadresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SignPhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SignPhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ViewModelNames.viewModelClassName());
  }

  // Holder class delays building the instance until create first touches it. Class initialization
  // makes that step thread-safe.
  private static final class InstanceHolder {
    private static final SignPhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignPhotoUploadResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
