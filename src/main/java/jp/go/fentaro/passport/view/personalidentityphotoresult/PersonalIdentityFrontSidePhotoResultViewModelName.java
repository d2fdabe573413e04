/*
 * Supplies the fully qualified name of the front-side photo result ViewModel class as a plain
 * string.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public final class PersonalIdentityFrontSidePhotoResultViewModelName {
    public static String getViewModelName() {
        return "jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityFrontSidePhotoResultViewModel";
    }
}
