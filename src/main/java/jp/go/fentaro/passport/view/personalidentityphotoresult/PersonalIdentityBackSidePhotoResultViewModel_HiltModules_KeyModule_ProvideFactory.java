/*
 * Supplies the String returned by
 * PersonalIdentityBackSidePhotoResultViewModelName.getViewModelName(). The factory holds no state,
 * so create returns one shared instance, and get delegates to the static provide.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PersonalIdentityBackSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PersonalIdentityBackSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.instance();
  }

  /**
   * The value comes from PersonalIdentityBackSidePhotoResultViewModelName.getViewModelName() and is passed through Preconditions.checkNotNullFromProvides before it is
   * returned.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PersonalIdentityBackSidePhotoResultViewModelName.getViewModelName());
  }

  /**
   * Holder class: INSTANCE is built when instance() is first called, and class initialization
   * guarantees this happens once, even across threads.
   */
  private static final class InstanceHolder {
    private static final PersonalIdentityBackSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalIdentityBackSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory();

    static PersonalIdentityBackSidePhotoResultViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
