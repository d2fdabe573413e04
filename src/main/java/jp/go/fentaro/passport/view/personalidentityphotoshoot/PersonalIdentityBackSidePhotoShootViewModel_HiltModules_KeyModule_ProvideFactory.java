/*
 * Supplies the ViewModel's key string, taken from
 * PersonalIdentityBackSidePhotoShootViewModelName.getClassName(). provide throws if that call
 * returns null. create always returns one shared instance, which the nested holder class builds
 * lazily on first use.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

import dagger.internal.Factory;

public final class PersonalIdentityBackSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    public static PersonalIdentityBackSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.getInstance();
    }

    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PersonalIdentityBackSidePhotoShootViewModelName.getClassName());
    }

    @Override
    public String get() {
        return provide();
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE once, thread-safely, on first access.
     */
    private static final class InstanceHolder {
        private static final PersonalIdentityBackSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalIdentityBackSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory();

        static PersonalIdentityBackSidePhotoShootViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
            return INSTANCE;
        }
    }
}
