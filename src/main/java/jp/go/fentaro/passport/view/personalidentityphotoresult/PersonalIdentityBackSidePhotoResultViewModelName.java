/*
 * Returns the back-side result view model's fully qualified class name as a fixed string.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public final class PersonalIdentityBackSidePhotoResultViewModelName {
    public static String getViewModelName(){
        return "jp.go.fentaro.passport.view.personalidentityphotoresult.PersonalIdentityBackSidePhotoResultViewModel";
    }
}
