/*
 * Supplies as a Dagger Factory the string from
 * PersonalIdentityBearerPhotoShootViewModelName.getClassName(); checkNotNullFromProvides throws a
 * NullPointerException if it is null.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PersonalIdentityBearerPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PersonalIdentityBearerPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PersonalIdentityBearerPhotoShootViewModelName.getClassName());
  }

  /**
   * The single instance is created when the holder class is first initialized by create(), and the
   * JVM runs that initialization once.
   */
  private static final class InstanceHolder {
    private static final PersonalIdentityBearerPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalIdentityBearerPhotoShootViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
