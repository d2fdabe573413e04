/*
 * Supplies the fully qualified name of the bearer photo result ViewModel class as a plain string.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public final class PersonalIdentityBearerPhotoResultViewModelName {
    public static String getViewModelName() {
        return "jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBearerPhotoResultViewModel";
    }
}
