/*
 * Supplies the ViewModel's class name as a string key for injection. provide reads the name from
 * PersonalIdentityFrontSidePhotoShootViewModelName and throws if it is null. create always returns
 * one shared factory, built when InstanceHolder is first loaded.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import dagger.internal.Factory;

public final class PersonalIdentityFrontSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PersonalIdentityFrontSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(PersonalIdentityFrontSidePhotoShootViewModelName.getClassName());
  }

  private static final class InstanceHolder {
    private static final PersonalIdentityFrontSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalIdentityFrontSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
