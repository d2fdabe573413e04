/*
 * Supplies the bearer photo shoot view model's fully qualified class name as a constant string.
 */
package jp.go.fentaro.passport.view.personalidentityphotoshoot;

public final class PersonalIdentityBearerPhotoShootViewModelName {

    public static String getClassName() {
        return "jp.go.fentaro.passport.view.personalidentityphotoshoot.PersonalIdentityBearerPhotoShootViewModel";
    }

}
