/*
 * Provides the bearer result view model's class-name string from one shared factory instance. get
 * delegates to provide, and create always returns the holder's instance.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PersonalIdentityBearerPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PersonalIdentityBearerPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Preconditions.checkNotNullFromProvides is applied to the name returned by
    // PersonalIdentityBearerPhotoResultViewModelName.getViewModelName().
    return Preconditions.checkNotNullFromProvides(PersonalIdentityBearerPhotoResultViewModelName.getViewModelName());
  }

  /**
   * The shared instance is created when the holder class is first touched, and JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final PersonalIdentityBearerPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalIdentityBearerPhotoResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
