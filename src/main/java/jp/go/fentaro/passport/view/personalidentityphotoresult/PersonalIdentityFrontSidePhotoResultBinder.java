/*
 * Declares the single callback through which a front-side photo result activity gets bound.
 */
package jp.go.fentaro.passport.view.personalidentityphotoresult;

public interface PersonalIdentityFrontSidePhotoResultBinder {
    void bindActivity(PersonalIdentityFrontSidePhotoResultActivity personalIdentityFrontSidePhotoResultActivity);
}
