/*
 * Provides the front-side result view model's class name as a string from one shared factory
 * instance. provide rejects a null name through checkNotNullFromProvides, get delegates to
 * provide, and create always returns the holder's instance.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PersonalIdentityFrontSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PersonalIdentityFrontSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PersonalIdentityFrontSidePhotoResultViewModelName.getViewModelName());
  }

  /**
   * Created on first access to the holder, and class initialization makes that creation
   * thread-safe.
   */
  private static final class InstanceHolder {
    static final PersonalIdentityFrontSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalIdentityFrontSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
